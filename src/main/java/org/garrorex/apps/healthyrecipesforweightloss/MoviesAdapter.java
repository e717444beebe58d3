/*
 * Binds a RecyclerView of recipe cards with a native ad row at every fifth position. getItemCount
 * adds the ad rows to the recipe count, getItemViewType marks positions 5, 10 and so on as type 1,
 * and onCreateViewHolder inflates an ad layout and starts ad loading for those rows.
 * onBindViewHolder maps every other position back to a recipe index with position - position / 5.
 * Tapping a premium card's image checks a Google Play product through the BillingProcessor, then
 * either opens the recipe or starts the purchase flow; other cards open directly.
 */
package org.garrorex.apps.healthyrecipesforweightloss;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.adnan.jbsia.dani.AmazonInApp;
import com.anjlab.android.iab.v3.BillingProcessor;
import com.anjlab.android.iab.v3.TransactionDetails;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.NativeExpressAdView;
import com.squareup.picasso.Picasso;

import java.util.List;
import java.util.Locale;

public class MoviesAdapter extends RecyclerView.Adapter<MoviesAdapter.MyViewHolder> implements BillingProcessor.IBillingHandler {
    AmazonInApp amazonInApp= new AmazonInApp();

    Context mContext;
    /**
     * AD_TYPE turns true the first time getItemViewType reports an ad position and is not reset in
     * this class.
     */
    boolean AD_TYPE,CONTENT_TYPE;
    BillingProcessor bp;
    RecyclerOnItemClickListener mItemClickListener;
    private BroadcastReceiver br;
    /**
     * Looks up the card views once per holder; ad rows also use this class, but onBindViewHolder
     * returns before touching their fields.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {
        public TextView ingredient;
        public TextView mealtype;
        public TextView foodtype;
        public ImageView recipieImage;
        TextView recipiename;
        public ImageView lock;
        public ImageView lockback;


        public MyViewHolder(View view) {
            super(view);
            ingredient=(TextView)view.findViewById(R.id.ingredientvalue);
            mealtype=(TextView)view.findViewById(R.id.mealtypevalue);
            foodtype=(TextView)view.findViewById(R.id.foodtypevalue);
            recipieImage=(ImageView)view.findViewById(R.id.recipieimage);
            recipiename = (TextView)view.findViewById(R.id.titletext);
            lock =(ImageView) view.findViewById(R.id.lockrecip);
            lockback =(ImageView) view.findViewById(R.id.lockback);



        }
    }
    /*interface to handle click event*/
    public interface RecyclerOnItemClickListener {
        void onItemClick(View v, int position);
    }


    private List<FoodItem> FoodArray;

    /**
     * The context is cast to Activity here and in the purchase call, so a non-Activity context
     * throws ClassCastException.
     */
    public MoviesAdapter(Context mcontext,List<FoodItem> moviesList) {
        FoodArray = moviesList;
        this.mContext = mcontext;
        bp = new BillingProcessor((Activity) mContext, "YOUR_LICENSE_KEY", this);

    }

    /**
     * The billing callbacks do nothing; the click handler asks bp.isPurchased directly at tap
     * time.
     */
    @Override
    public void onBillingInitialized() {

    }

    @Override
    public void onProductPurchased(String productId, TransactionDetails details) {

    }

    @Override
    public void onPurchaseHistoryRestored() {

    }

    @Override
    public void onBillingError(int errorCode, Throwable error) {

    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {




        // Ad slots (type 1) have no recipe views, so only recipe cards are bound. A card's recipe
        // is its position less the ad slots before it, e.g. position 6 shows recipe 5.
        if(holder.getItemViewType() == 1) {
            return;
        }
        if(holder.getItemViewType() == 2) {
            FoodItem data = FoodArray.get(position - position / 5);
            holder.ingredient.setText(data.getIngredientType());
            holder.mealtype.setText(data.getMealType());
            holder.foodtype.setText(data.getFoodType());
            holder.recipiename.setText(data.getRecipename().toString());
            // FIT_XY stretches the image to fill the card, ignoring its aspect ratio.
            holder.recipieImage.setScaleType(ImageView.ScaleType.FIT_XY);
            holder.lock.setImageResource(R.drawable.lock_icon);

            if (!Locale.getDefault().getLanguage().startsWith("ru"))
                Picasso.with(mContext).load("file:///android_asset/lunch/" + data.getRecipename() + ".jpg").into(holder.recipieImage);
            else
            {
                // Same index mapping as above, e.g. position 11 reads recipe 9.
                FoodItem item = FoodArray.get(position - position / 5);
                Picasso.with(mContext).load("file:///android_asset/lunch/" + item.getRecipeImageforNonEnglish() + ".jpg").into(holder.recipieImage);
            }
        }
        FoodItem data = FoodArray.get(position - position / 5);
        // "YES" shows the lock and its backing. "NO" hides both with INVISIBLE, so they keep their
        // space. Any other value keeps the recycled view's state.
        if(data.getPremState().toString().contentEquals("YES"))
        {
            holder.lock.setVisibility(View.VISIBLE);
            holder.lockback.setVisibility(View.VISIBLE);
        }
        else if(data.getPremState().toString().contentEquals("NO")) {
            holder.lock.setVisibility(View.INVISIBLE);
            holder.lockback.setVisibility(View.INVISIBLE);
        }
        // Set on every bind, with the position captured at that time.
        holder.recipieImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view)
            {
                FoodItem iinfo  = FoodArray.get(position - position / 5);
                // No "prim" extra is sent here, unlike the list adapter; a premium value other
                // than "YES" or "NO" makes the tap do nothing.
                if (iinfo.getPremState().contentEquals( "YES")) {
                    if(bp.isPurchased("airfryer_70")){
                        Intent intent = new Intent(mContext, Main2Activity.class);
                        intent.putExtra("recipie", iinfo);
                        mContext.startActivity(intent);
                    }
                    else if (!bp.isPurchased("airfryer_70"))
                    {

                        // onProductPurchased is empty, so after buying, the recipe opens only on a
                        // later tap once isPurchased reports true.
                        bp.purchase((Activity) mContext, "airfryer_70");
                    }
                }else if (iinfo.getPremState().contentEquals( "NO")){
                    Intent intent = new Intent(mContext, Main2Activity.class);
                    intent.putExtra("recipie", iinfo);
                    mContext.startActivity(intent);

                }
            }

        });



    }
    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // The returned instance is not used.
        SingeltonPattern.getInstance();
        if (viewType == 1) {
            View itemView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.list_fruit, parent, false);
            // Two loads start on the same ad view: first a plain request, then one that lists test
            // devices.
            NativeExpressAdView adView = (NativeExpressAdView) itemView.findViewById(R.id.adView);
            adView.loadAd(new AdRequest.Builder().build());
            AdRequest adRequest = new AdRequest.Builder()
                    .addTestDevice("B3EEABB8EE11C2BE770B684D95219ECB")
                    .addTestDevice("D570C88F8ED9559791A2FFD334903ECF")
                    .build();
            adView.loadAd(adRequest);
            // Ad rows are wrapped in the same holder type, since the adapter has a single holder
            // class.
            return new MyViewHolder(itemView);
        } else {
            View itemView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.cardview, parent, false);
            return new MyViewHolder(itemView);
        }
    }



    @Override
    public int getItemCount() {

        // Positions 5, 10, … are ad slots between the recipes: an ad comes before the 6th recipe
        // and before every 4th one after it, e.g. 6 recipes give 7 rows and 10 recipes give 12.
        int numAd = (FoodArray.size() - 2) / 4;
        return FoodArray.size() + numAd;
    }

    @Override
    public int getItemViewType(int position) {

        // every fifth position (except the first) is an ad slot
        if (position > 0 && position % 5 == 0) {
            // Records that an ad slot has been reached, as a side effect of the type query.
            AD_TYPE = true;
            return 1;

        } else {
            return 2;
        }
    }

}
