/*
 * Binds favourite FoodItems to rows of a grid or list and handles taps on them. A row is either a
 * recipe card or, at positions recorded by addSeparatorItem, an ad row, and getItemViewType picks
 * the layout so recycled views match their kind. Tapping a card opens Main2Activity with the
 * recipe and a "prim" flag. Tapping the heart removes the favourite and asks FavouriteActivity to
 * rebuild, and tapping an ad row opens a store page. On premium cards, the lock overlay follows
 * the purchase state reported by amazonInApp.
 */
package org.garrorex.apps.healthyrecipesforweightloss;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.res.TypedArray;
import android.net.Uri;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.adnan.jbsia.dani.AmazonInApp;
import com.anjlab.android.iab.v3.BillingProcessor;
import com.anjlab.android.iab.v3.TransactionDetails;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.NativeExpressAdView;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.Locale;
import java.util.TreeSet;

public class FavouriteAdapter extends BaseAdapter implements BillingProcessor.IBillingHandler {
    /**
     * This field is static, so every instance shares one list. Each two-argument constructor call
     * replaces it, including for adapters already attached to a view.
     */
    private static ArrayList<FoodItem> listContact;
    private LayoutInflater mInflater;
    Context mContext;
    private BroadcastReceiver br;

    FavouriteActivity favouriteActivity;
    BillingProcessor bp;

    /**
     * Positions of ad rows. Any position not in the set is a recipe card.
     */
    private TreeSet mSeparatorsSet = new TreeSet();
    private static final int TYPE_ITEM = 0;
    private static final int TYPE_SEPARATOR = 1;
    /**
     * Two view types, so the framework only hands back recycled views of the same kind.
     */
    private static final int TYPE_MAX_COUNT = TYPE_SEPARATOR + 1;
    TypedArray imgs;
    AmazonInApp amazonInApp;


    /**
     * Sets up only amazonInApp; this adapter has no list, inflater or context for building views.
     */
    public FavouriteAdapter() {
        this.amazonInApp = new AmazonInApp();
    }

    /**
     * The context must be a FavouriteActivity, because it is cast to one for the delayed grid
     * rebuild. results is kept by reference, not copied.
     */
    public FavouriteAdapter(Context context, ArrayList<FoodItem> results) {
        amazonInApp = new AmazonInApp();

        listContact = results;
        mInflater = LayoutInflater.from(context);
        this.mContext = context;

        bp = new BillingProcessor(mContext, "YOUR_GOOGLE_PLAY_LICENSE_KEY", this);
        imgs = mContext.getResources().obtainTypedArray(R.array.lunch_imgs);


        favouriteActivity = (FavouriteActivity) context;
    }


    public void addItem(final FoodItem item) {
        listContact.add(item);
        notifyDataSetChanged();
    }

    /**
     * Records the new item's index, size minus one, as a separator. For example, adding to a list
     * of four marks position 4.
     */
    public void addSeparatorItem(final FoodItem item) {
        listContact.add(item);
        // save separator position
        mSeparatorsSet.add(listContact.size() - 1);
        notifyDataSetChanged();
    }

    @Override
    public int getItemViewType(int position) {
        return mSeparatorsSet.contains(position) ? TYPE_SEPARATOR : TYPE_ITEM;
    }

    @Override
    public int getViewTypeCount() {
        return TYPE_MAX_COUNT;
    }

    @Override
    public int getCount() {
        return listContact.size();
    }

    @Override
    public Object getItem(int position) {
        return listContact.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Row ids are positions, so they shift when items are removed.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ImageView light = new ImageView(mContext);
        light.setScaleType(ImageView.ScaleType.CENTER_CROP);
        light.setLayoutParams(new
                AbsListView.LayoutParams(70, 70));
        // The in-app helper is configured with the product id on every getView call, before
        // getPurchase is queried below for the lock overlay and the tap handling.
        amazonInApp.setProductID(mContext.getResources().getString(R.string.amazon_inapp_id));
        amazonInApp.onCreateAmazonInApp(mContext);


        ViewHolder holder;
        if (convertView == null) {

            holder = new ViewHolder();
            int type = getItemViewType(position);
            System.out.println("getView " + position + " " + convertView + " type = " + type);
            // Views are inflated only here. A recycled convertView already carries the holder for
            // its type through setTag.
            switch (type) {
                case TYPE_ITEM:
                    convertView = mInflater.inflate(R.layout.cardview3, null);
                    holder.ingredient = (TextView) convertView.findViewById(R.id.ingredientvalue);
                    holder.mealtype = (TextView) convertView.findViewById(R.id.mealtypevalue);
                    holder.foodtype = (TextView) convertView.findViewById(R.id.foodtypevalue);
                    holder.recipeImage = (ImageView) convertView.findViewById(R.id.recipieimage);
                    holder.recipiename = (TextView) convertView.findViewById(R.id.titletext);

                    holder.addfav = (ImageView) convertView.findViewById(R.id.fav_book);
                    holder.cal = (TextView) convertView.findViewById(R.id.cal);
                    holder.typemmeal = (ImageView) convertView.findViewById(R.id.type_of_meal);
                    holder.ingredienttype = (ImageView) convertView.findViewById(R.id.type_of_ing);
                    holder.lockBack = (ImageView) convertView.findViewById(R.id.lock_layout);
                    holder.lockRecip = (ImageView) convertView.findViewById(R.id.lockrecip);
                    break;
                case TYPE_SEPARATOR:
                    // Separator rows leave the holder's fields null, and the TYPE_ITEM checks
                    // below keep them from being touched.
                    convertView = mInflater.inflate(R.layout.list_fruit, null);

                    NativeExpressAdView adView=(NativeExpressAdView) convertView.findViewById(R.id.adView);

                    AdRequest request = new AdRequest.Builder()
                            .build();

                    // A new ad request is made each time a separator view is inflated, not when it
                    // is reused.
                    adView.loadAd(request);

                    break;
            }
            convertView.setTag(holder);

        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        int type = getItemViewType(position);

        if (type == TYPE_ITEM) {

            holder.ingredient.setText(listContact.get(position).getIngredientType().toString());
            holder.mealtype.setText(listContact.get(position).getMealType().toString());
            holder.foodtype.setText(listContact.get(position).getFoodType().toString());
            holder.recipiename.setText((listContact.get(position).getRecipename().toString()));

            // Every card shows a filled heart, since every row here is a favourite.
            holder.addfav.setImageResource(R.drawable.fil_heart);

            String ingText=listContact.get(position).getIngredientType();


            // Values are matched exactly and case-sensitively. A value not listed sets no icon, so
            // a recycled card keeps the icon it showed before.
            switch (ingText) {
                case "Beef":
                    holder.typemmeal.setImageResource(R.drawable.beef);
                    break;
                case "Egg":
                    holder.typemmeal.setImageResource(R.drawable.egg);
                    break;
                case "Chicken":
                    holder.typemmeal.setImageResource(R.drawable.chicken);
                    break;
                case "Lamb":
                    holder.typemmeal.setImageResource(R.drawable.lamb);
                    break;
                case "Turkey":
                    holder.typemmeal.setImageResource(R.drawable.turkey);
                    break;
                case "Bread":
                    holder.typemmeal.setImageResource(R.drawable.bread);
                    break;
                case "Fish":
                    holder.typemmeal.setImageResource(R.drawable.fish);
                    break;
                case "Seafood":
                    holder.typemmeal.setImageResource(R.drawable.seafood);
                    break;
                case "Semolina":
                    holder.typemmeal.setImageResource(R.drawable.aaa);
                    break;
                case "Cereal":
                    holder.typemmeal.setImageResource(R.drawable.cereals);
                    break;
                case "Chocolate":
                    holder.typemmeal.setImageResource(R.drawable.chocolate);
                    break;
                case "Cheese":
                    holder.typemmeal.setImageResource(R.drawable.starch);
                    break;
                case "Fruit":
                    holder.typemmeal.setImageResource(R.drawable.fruit);
                    break;
                case "Meat":
                    holder.typemmeal.setImageResource(R.drawable.meat);
                    break;
                case "Noodle":
                    holder.typemmeal.setImageResource(R.drawable.noodle);
                    break;
                case "Vegetable":
                    holder.typemmeal.setImageResource(R.drawable.carrot);
                    break;
                case "Egg, Fish":
                    holder.typemmeal.setImageResource(R.drawable.egg);
                    break;
                case "Tofu":
                    holder.typemmeal.setImageResource(R.drawable.tofu);
                    break;
                case "Starch":
                    holder.typemmeal.setImageResource(R.drawable.starch);
                    break;
                case "Fish, Vegetable":
                    holder.typemmeal.setImageResource(R.drawable.carrot);
                    break;

            }


            String cab = listContact.get(position).getMealType();


            // ingredienttype receives the meal-type icon. Only the four listed meal types set one,
            // and other values leave it unchanged.
            switch (cab) {
                case "Breakfast":
                    holder.ingredienttype.setImageResource(R.drawable.mealtype);
                    break;
                case "Lunch":
                    holder.ingredienttype.setImageResource(R.drawable.meal);
                    break;
                case "Dinner":
                    holder.ingredienttype.setImageResource(R.drawable.dinner);
                    break;
                case "Snack":
                    holder.ingredienttype.setImageResource(R.drawable.sandwich);
                    break;
            }



            String calbg = listContact.get(position).getCaloriesBudget();


            holder.cal.setText(calbg);

            String currentLanguage = Locale.getDefault().getLanguage();
            String languagePrefix2 = "ru";

            if (!currentLanguage.startsWith(languagePrefix2)) {
                Picasso.with(mContext).load("file:///android_asset/lunch/" + listContact.get(position).getRecipename() + ".jpg").into(holder.recipeImage);
            } else {
                Picasso.with(mContext).load("file:///android_asset/lunch/" + listContact.get(position).getRecipeImageforNonEnglish() + ".jpg").into(holder.recipeImage);
            }
        }


        // Final copy so the click listener can reach this row's views.
        final ViewHolder holder1 = holder;

        if (type == TYPE_ITEM) holder.addfav.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                DatabaseHandler db = new DatabaseHandler(mContext);

                Log.d("Insert: ", "Inserting ..");

                FoodItem f = listContact.get(position);

                favouriteobject favouriteobject = new favouriteobject();
                favouriteobject.setRecipeName(f.getRecipename());

                // Only a row whose fav flag is "like" reacts. It adds the recipe, then deletes
                // every stored favourite whose name equals it ignoring case, which includes the
                // row just added, and schedules a grid rebuild 500 ms later for each match.
                if (f.getFav().equals("like")) {
                    holder1.addfav.setImageResource(R.drawable.unfil_heart);
                    db.addFavourite(favouriteobject);
                    f.setFav("heart_outline");

                    ArrayList<favouriteobject> list = db.getAllFavourite();
                    // refreshAdapter runs once per stored favourite in this loop, and each call
                    // rereads the database and the resource.
                    for (int i = 0; i < list.size(); i++) {
                        if (list.get(i).getRecipeName().toLowerCase(Locale.getDefault()).contentEquals(f.getRecipename().toLowerCase(Locale.getDefault()))) {
                            db.deleteFavourite(list.get(i));
                            Handler handler = new Handler();
                            handler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    favouriteActivity.setListGridView();
                                }
                            }, 500);

                        }
                        ((FavouriteActivity) mContext).refreshAdapter();

                    }


                }

                Log.d("Reading: ", "Reading all contacts..");

            }
        });

        // Premium "YES" cards show the lock until a purchase is reported, and "NO" cards never
        // show it. Any other value leaves the overlay as the recycled view had it.
        if (type == TYPE_ITEM && listContact.get(position).getPremState().toString().contentEquals("YES")) {

            if (amazonInApp.getPurchase(mContext)) {
                holder.lockBack.setVisibility(View.GONE);
            } else {
                holder.lockBack.setVisibility(View.VISIBLE);
            }
        } else if (type == TYPE_ITEM && listContact.get(position).getPremState().toString().contentEquals("NO")) {
            holder.lockBack.setVisibility(View.GONE);
            Log.d("purchase Status", "failed");
        }


        if (getItemViewType(position) == TYPE_SEPARATOR) {
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    SingeltonPattern singeltonPattern = SingeltonPattern.getInstance();
                    singeltonPattern.setScrollPosition(position);

                    final String appName = "market://details?id=org.garrorex.apps.airfryer";
                    // Opens a store details page with ACTION_VIEW. startActivity throws if no app
                    // handles the market scheme.
                    Intent intent = new Intent(Intent.ACTION_VIEW,
                            Uri.parse(appName));
                    mContext.startActivity(intent);
                }
            });
        } else {
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    SingeltonPattern singeltonPattern = SingeltonPattern.getInstance();
                    singeltonPattern.setScrollPosition(position);

                    // "prim" is "YES" for a premium recipe, so Main2Activity checks the purchase;
                    // a free one sends "NO".
                    if (listContact.get(position).getPremState().toString().equals("YES")) {

                        if (amazonInApp.getPurchase(mContext)) {
                            FoodItem f = listContact.get(position);
                            Intent mainState = new Intent(mContext, Main2Activity.class);
                            // Passing FoodItem as an extra requires it to be Serializable or
                            // Parcelable.
                            mainState.putExtra("recipie", f);
                            mainState.putExtra("prim", "YES");
                            mContext.startActivity(mainState);
                        } else {
                            FoodItem f = listContact.get(position);
                            Intent mainState = new Intent(mContext, Main2Activity.class);
                            mainState.putExtra("recipie", f);
                            mainState.putExtra("prim", "YES");
                            mContext.startActivity(mainState);
                        }

                    } else {
                        FoodItem f = listContact.get(position);
                        Intent mainState = new Intent(mContext, Main2Activity.class);
                        mainState.putExtra("recipie", f);
                        mainState.putExtra("prim", "NO");
                        mContext.startActivity(mainState);
                    }

                }
            });
        }
        return convertView;

    }

    /**
     * Redraws all rows after listContact has been changed elsewhere.
     */
    public void updateList() {
        notifyDataSetChanged();
    }

    /**
     * Caches a card's child views in the view's tag, so recycled views skip findViewById.
     */
    private class ViewHolder {
        TextView mealtype, ingredient, foodtype, cal, recipiename;
        ImageView typemmeal, recipeImage, ingredienttype, addfav, lockBack, lockRecip;
    }


    /**
     * These billing callbacks are required by IBillingHandler and do nothing. Purchase state for
     * the lock comes from amazonInApp.
     */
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
    public void onBillingInitialized() {

    }
}
