/*
 * Backs a scrolling list of recipe cards with separator rows mixed in, reading from a FoodItem
 * list shared by all instances. The index of each row added with addSeparatorItem goes into a
 * sorted set. getItemViewType checks that set, so getView inflates either the full card or the
 * separator layout and reuses each through a ViewHolder tag. For card rows, getView fills the
 * texts, picks icons from the ingredient and meal type strings, loads images from app assets and
 * wires a favourite toggle backed by DatabaseHandler2. The lock overlay and the click target
 * depend on the row's premium flag and on the Amazon purchase check, while a Google billing
 * processor records its own purchase flag when it initializes.
 */
package org.garrorex.apps.healthyrecipesforweightloss;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.SystemClock;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.adnan.jbsia.dani.AmazonInApp;
import com.anjlab.android.iab.v3.BillingProcessor;
import com.anjlab.android.iab.v3.TransactionDetails;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.Locale;
import java.util.TreeSet;

public class LunchAdapter extends BaseAdapter implements BillingProcessor.IBillingHandler {

    /**
     * Assigns nothing; the list field is static, so it holds whatever an earlier instance set,
     * while the inflater, context and billing processor stay null.
     */
    public LunchAdapter()
    {

    }

    /**
     * Stores the caller's list reference itself in the static field, so the caller and every
     * instance see the same list, and items added here show up for all of them.
     */
    public LunchAdapter(final Context mContext,ArrayList<FoodItem> data)
    {
        listContact = data;
        mInflater = LayoutInflater.from(mContext);
        this.mContext = mContext;
        // This adapter is passed as the billing handler, so onBillingInitialized below runs on
        // this instance once the processor is ready.
        bp = new BillingProcessor(this.mContext, "YOUR_LICENSE_KEY", this);

    }

    private static final int TYPE_ITEM = 0;
    private static final int TYPE_SEPARATOR = 1;
    /**
     * getViewTypeCount returns this, and the two row types must stay within 0 to count minus one
     * for BaseAdapter recycling to hand back a view of the right kind.
     */
    private static final int TYPE_MAX_COUNT = TYPE_SEPARATOR + 1;

    /**
     * elapsedRealtime in milliseconds of the last accepted card click; the card click handler
     * drops any click less than 1000 ms after it.
     */
    private long mLastClickTime = 0;
    /**
     * Absolute indexes of separator rows, boxed as Integer, so contains(position) in
     * getItemViewType matches them; they stay correct only because rows are only ever appended at
     * the end.
     */
    private TreeSet mSeparatorsSet = new TreeSet();
    /**
     * Static, so one list serves every LunchAdapter and outlives any single instance.
     */
    private static ArrayList<FoodItem> listContact;
    private LayoutInflater mInflater;
    Context mContext;
    /**
     * Reconfigured with its product id and initialized on every getView call, before any row is
     * bound.
     */
    AmazonInApp amazonInApp = new AmazonInApp();
    BillingProcessor bp;
    /**
     * Appends a normal card; its index never enters the separator set, so it reports TYPE_ITEM.
     */
    public void addItem(final FoodItem item) {
        listContact.add(item);
        notifyDataSetChanged();
    }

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
        // Ids are plain positions, so they are not stable when rows change.
        return position;
    }
    /**
     * Set to "yes" or "no" by onBillingInitialized from the Google purchase state.
     */
    String purchaseStat;
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        amazonInApp.setProductID(mContext.getResources().getString(R.string.amazon_inapp_id));
        amazonInApp.onCreateAmazonInApp(mContext);
        // A new view is built only when none is recycled; because the view type count is declared,
        // a recycled view always comes from a row of the same type.
        if (convertView == null) {

            holder = new ViewHolder();
            int type = getItemViewType(position);
            System.out.println("getView " + position + " " + convertView + " type = " + type);


            if (type==TYPE_ITEM) {
                convertView = mInflater.inflate(R.layout.cardview, null);
                holder.ingredient=(TextView) convertView.findViewById(R.id.ingredientvalue);
                holder.mealtype=(TextView)convertView.findViewById(R.id.mealtypevalue);
                holder.foodtype=(TextView)convertView.findViewById(R.id.foodtypevalue);
                holder.recipeImage=(ImageView)convertView.findViewById(R.id.recipieimage);

                holder.recipiename=(TextView)convertView.findViewById(R.id.titletext);
                holder.lockRecip =(ImageView) convertView.findViewById(R.id.lockrecip);
                holder.lockBack =(ImageView) convertView.findViewById(R.id.lockback);
                holder.cal = (TextView)convertView.findViewById(R.id.cal);
                holder.typemmeal = (ImageView)convertView.findViewById(R.id.type_of_meal);
                holder.ingredienttype = (ImageView)convertView.findViewById(R.id.type_of_ing);
                holder.addfav = (ImageView)convertView.findViewById(R.id.add_fav);
                holder.lock_layout = (ImageView)convertView.findViewById(R.id.lock_layout);

            } else {
                // The separator keeps an empty holder; every use of holder fields below is guarded
                // by TYPE_ITEM.
                convertView = mInflater.inflate(R.layout.list_fruit, null);
            }
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        if ((getItemViewType(position)==TYPE_ITEM)) {
            holder.ingredient.setText(listContact.get(position).getIngredientType().toString());
            holder.mealtype.setText(listContact.get(position).getMealType().toString());

            holder.foodtype.setText(listContact.get(position).getFoodType().toString());

            holder.recipiename.setText(listContact.get(position).getRecipename().toString());

            // The fav value names the asset image, "like" or "dislike", so the icon reflects the
            // item's current state.
            Picasso.with(mContext).load("file:///android_asset/southeren/"+listContact.get(position).getFav()+".png").into(holder.addfav);

            // Picks the ingredient icon into the typemmeal view; there is no default, so an
            // unmatched string leaves the icon the recycled view had.
            switch (listContact.get(position).ingredientType){
                case "Vegetable" :
                    holder.typemmeal.setImageResource(R.drawable.carrot);
                    break;
                case "Meat" :
                    holder.typemmeal.setImageResource(R.drawable.meat);
                    break;
                case "Starch" :
                    holder.typemmeal.setImageResource(R.drawable.starch);
                    break;
                case "Fruit" :
                    holder.typemmeal.setImageResource(R.drawable.fruit);
                    break;
                case "Chocolate" :
                    holder.typemmeal.setImageResource(R.drawable.chocolate);
                    break;
                case "Seafood" :
                    holder.typemmeal.setImageResource(R.drawable.seafood);
                    break;
                case "Egg, Fish" :
                    holder.typemmeal.setImageResource(R.drawable.egg);
                    break;
                case "Chicken" :
                    holder.typemmeal.setImageResource(R.drawable.chicken);
                    break;
                case "Egg" :
                    holder.typemmeal.setImageResource(R.drawable.egg);
                    break;
                case "Fish" :
                    holder.typemmeal.setImageResource(R.drawable.fish);
                    break;
                case "Cereal" :
                    holder.typemmeal.setImageResource(R.drawable.cereals);
                    break;
                case "Cheese" :
                    holder.typemmeal.setImageResource(R.drawable.starch);
                    break;
                case "Beef" :
                    holder.typemmeal.setImageResource(R.drawable.beef);
                    break;
                case "Fish, Vegetable" :
                    holder.typemmeal.setImageResource(R.drawable.carrot);
                    break;
                case "Turkey" :
                    holder.typemmeal.setImageResource(R.drawable.turkey);
                    break;
                case "Semolina" :
                    holder.typemmeal.setImageResource(R.drawable.aaa);
                    break;
                case "Lamb" :
                    holder.typemmeal.setImageResource(R.drawable.lamb);
                    break;
                case "Bread" :
                    holder.typemmeal.setImageResource(R.drawable.bread);
                    break;
                case "Tofu" :
                    holder.typemmeal.setImageResource(R.drawable.tofu);
                    break;
                case "Noodle" :
                    holder.typemmeal.setImageResource(R.drawable.noodle);
                    break;


            }


            // Picks the meal icon into the ingredienttype view; again no default, so unknown meal
            // types keep the recycled icon.
            switch (listContact.get(position).getMealType()){
                case "Breakfast" :
                    holder.ingredienttype.setImageResource(R.drawable.mealtype);
                    break;
                case "Lunch" :
                    holder.ingredienttype.setImageResource(R.drawable.meal);
                    break;
                case "Dinner" :
                    holder.ingredienttype.setImageResource(R.drawable.dinner);
                    break;
                case "Snack" :
                    holder.ingredienttype.setImageResource(R.drawable.sandwich);
                    break;
            }

            String cal =listContact.get(position).getCaloriesBudget();
            holder.cal.setText(cal);

            // Anonymous listeners can only capture effectively final locals, hence this copy of
            // holder.
            final ViewHolder finalHolder = holder;
            // Replaced on every bind so a recycled view acts on its current row, captured through
            // position.
            holder.addfav.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    DatabaseHandler2 db = new DatabaseHandler2(mContext);
                    Log.d("Insert: ", "Inserting ..");
                    FoodItem foodItem = listContact.get(position);
                    favouriteobject objectfav = new favouriteobject();
                    objectfav.setRecipeName(foodItem.getRecipename());



                    // "like" marks a recipe not yet bookmarked: a tap saves it and flips to
                    // "dislike". A "dislike" tap flips back and removes the bookmark. Any other
                    // value does nothing.
                    if(foodItem.getFav().equals("like")){
                        Picasso.with(mContext).load("file:///android_asset/southeren/dislike.png").into(finalHolder.addfav);
                        db.addBookmark(objectfav);
                        // The FoodItem in the shared list is changed, so later binds of this row
                        // load the matching icon.
                        foodItem.setFav("dislike");
                    }else if(foodItem.getFav().equals("dislike")){
                        Picasso.with(mContext).load("file:///android_asset/southeren/like.png").into(finalHolder.addfav);
                        foodItem.setFav("like");
                        // Every stored bookmark whose name matches case-insensitively in the
                        // default locale is deleted, so duplicates go too.
                        ArrayList<favouriteobject> book2 = db.getAllBookmarks(); // Reading all bookmarks
                        for (int i = 0; i < book2.size(); i++) {
                            if(book2.get(i).getRecipeName().toLowerCase(Locale.getDefault()).
                                    contentEquals(foodItem.getRecipename().toLowerCase(Locale.getDefault()))){
                                db.deleteBookmark(book2.get(i));
                            }
                        }
                    }

                    Log.d("Reading: ", "Reading all contacts..");
                }

            });

            // Russian locales load the alternate image name; every other locale uses the recipe
            // name as the asset file name.
            if(!Locale.getDefault().getLanguage().startsWith("ru"))
                Picasso.with(mContext).load("file:///android_asset/lunch/"+listContact.get(position).getRecipename()+".jpg").into(holder.recipeImage);
            else
                Picasso.with(mContext).load("file:///android_asset/lunch/"+listContact.get(position).getRecipeImageforNonEnglish()+".jpg").into(holder.recipeImage);
        }

        // The lock overlay is shown only for "YES" rows that have no Amazon purchase. "NO" hides
        // it. Any other value leaves the visibility the recycled view had. Separator rows have no
        // overlay.
        if(getItemViewType(position)==TYPE_ITEM && listContact.get(position).getPremState().toString().contentEquals("YES"))
        {
            // A purchase on Amazon hides the lock even on premium rows.
            if(amazonInApp.getPurchase(mContext)){
                holder.lock_layout.setVisibility(View.GONE);
            }
            else if (!amazonInApp.getPurchase(mContext))
            {

                holder.lock_layout.setVisibility(View.VISIBLE);
            }
        }
        else if(getItemViewType(position)==TYPE_ITEM && listContact.get(position).getPremState().toString().contentEquals("NO")) {
            holder.lock_layout.setVisibility(View.GONE);
            Log.d("purchase Status","failed");
        }
        // Separator rows save the scroll position in the singleton and then open a store listing
        // through a market URI.
        if(getItemViewType(position)==TYPE_SEPARATOR) {
            convertView.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                        SingeltonPattern.getInstance().setScrollPosition(position);
                        mContext.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=org.garrorex.apps.airfryer")));

                }
            });
        }
        else {

            // Like the favourite listener, this is set anew on each bind so it uses the current
            // position.
            convertView.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    // Debounce: with a click accepted at 5000 ms, a click at 5600 ms returns here
                    // and one at 6100 ms goes through.
                    if (SystemClock.elapsedRealtime() - mLastClickTime < 1000) {
                        return;
                    }
                    mLastClickTime = SystemClock.elapsedRealtime();
                    SingeltonPattern.getInstance().setScrollPosition(position);
                    String prem = listContact.get(position).getPremState().toString();
                    // Position and a clicked flag are saved with two separate synchronous commits
                    // before the activity starts.
                    SharedPreferences preferences = mContext.getSharedPreferences("", Context.MODE_PRIVATE);
                    preferences.edit().putInt("position", position).commit();
                    preferences.edit().putBoolean("clicked", true).commit();
                    // "prim" is "YES" only for premium rows without an Amazon purchase; purchased
                    // premium rows and every other row get "NO".
                    if (prem.equals("YES") && !amazonInApp.getPurchase(mContext)) {

                        FoodItem tempValues = listContact.get(position);

                        Intent intent = new Intent(mContext, Main2Activity.class);

                        // The FoodItem travels as an intent extra; MethodNutriDetail reads the
                        // same key back with getSerializableExtra.
                        intent.putExtra("recipie", tempValues);
                        intent.putExtra("prim", "YES");
                        mContext.startActivity(intent);

                    } else {
                        FoodItem tempValues = listContact.get(position);

                        Intent intent = new Intent(mContext, Main2Activity.class);
                        intent.putExtra("recipie", tempValues);
                        intent.putExtra("prim", "NO");
                        mContext.startActivity(intent);
                    }
                }
            });
        }

        return convertView;
    }
    @Override
    public void onBillingInitialized() {
        // Owned purchases are loaded before isPurchased is asked, so the check reflects the Google
        // Play state.
        bp.loadOwnedPurchasesFromGoogle();
        if(bp.isPurchased("airfryer_220"))/*product id the string which is associated with purchase as in-app item*/{
            purchaseStat = "yes";
        }else{
            purchaseStat = "no";
        }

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


    /**
     * Caches the card's views once per inflated layout; separator rows carry an instance whose
     * fields are all null.
     */
    private class ViewHolder{

        ImageView foodName;
        TextView ingredient;
        TextView mealtype;
        TextView foodtype;


        ImageView recipeImage;

        TextView recipiename;


        ImageView lockRecip;
        ImageView lockBack;
        TextView cal;
        ImageView typemmeal;
        ImageView ingredienttype;
        ImageView addfav;
        ImageView lock_layout;

    }
}
