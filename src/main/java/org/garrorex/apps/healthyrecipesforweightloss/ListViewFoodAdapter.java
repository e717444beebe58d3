/*
 * Builds the rows of a recipe list from a shared list of FoodItem objects and decides, per row,
 * whether a premium lock overlay shows and what a tap opens. Positions recorded by
 * addSeparatorItem become separator rows; all others become recipe cards whose images Picasso
 * loads from app assets. Tapping a card's favourite icon flips the item's fav value and adds or
 * removes a bookmark through DatabaseHandler2. Tapping a card stores the position in
 * SharedPreferences and opens Main2Activity with the item and a premium flag, after a shared
 * one-second click guard. A Google Play BillingProcessor and the amazonInApp helper supply
 * purchase state: the first sets purchaseStat once billing is initialised, the second decides
 * every lock and premium flag.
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

/**
 * Serves as the ListView adapter and as the billing handler given to its own BillingProcessor, so
 * the four callbacks below run on this instance.
 */
public class
ListViewFoodAdapter extends BaseAdapter implements BillingProcessor.IBillingHandler{

    private static final String LICENSE_KEY = "YOUR_GOOGLE_PLAY_LICENSE_KEY";

    Context mContext;
    /**
     * Static, so every adapter instance shares one list, and each constructor call replaces it;
     * the caller's list object is used directly, so addItem and addSeparatorItem grow it too.
     */
    private static ArrayList<FoodItem> listContact;
    BillingProcessor bp;
    /**
     * Holds "yes" or "no" only after onBillingInitialized has run; until then it is null.
     */
    String purchaseStat;
    /**
     * One timestamp for the whole adapter, so a tap on any card also blocks taps on every other
     * card for the guard period.
     */
    private long mLastClickTime = 0;
    /**
     * Configured and started again on every getView call, and asked for purchase state whenever a
     * lock or premium flag is decided.
     */
    AmazonInApp amazonInApp = new AmazonInApp();

    /**
     * Sets no fields: mContext, mInflater and bp stay null, and listContact keeps whatever list
     * another instance last set.
     */
    public ListViewFoodAdapter() {

    }

    /**
     * Reloads owned purchases before querying, so isPurchased sees purchases made on other
     * installs; only this callback writes purchaseStat.
     */
    @Override
    public void onBillingInitialized() {
        /*
        * Called when BillingProcessor was initialized and it's ready to purchase
        */

        bp.loadOwnedPurchasesFromGoogle();
        if (bp.isPurchased("airfryer_220"))
            purchaseStat = "yes";
        else
            purchaseStat = "no";
    }
    /**
     * Empty, so a purchase completed here neither updates purchaseStat nor redraws rows.
     */
    @Override
    public void onProductPurchased(String productId, TransactionDetails details) {
        /*
        * Called when some product was purchased
        */

    }
    @Override
    public void onPurchaseHistoryRestored() {
            /*
            * Called when purchase history was restored
            */
    }
    @Override
    public void onBillingError(int errorCode, Throwable error) {
            /*
            * Called when some billing error occurred
            */
    }


    /**
     * Only item rows fill the fields; a separator row still gets a holder, with every field left
     * null.
     */
    private class ViewHolder {
        TextView ingredient;
        TextView mealtype;
        TextView foodtype;
        ImageView recipeImage ;
        ImageView foodName;
        TextView recipiename;
        ImageView lockRecip;
        ImageView lockBack;
        ImageView addfav;
        TextView cal;
        ImageView typemmeal;
        ImageView ingredienttype;
        ImageView lock_layout;


    }

    private static final int TYPE_ITEM = 0;
    private static final int TYPE_SEPARATOR = 1;
    /**
     * getItemViewType must stay within 0 to TYPE_MAX_COUNT - 1, so a new row type needs a new
     * constant and a higher count.
     */
    private static final int TYPE_MAX_COUNT = TYPE_SEPARATOR + 1;

    /**
     * Raw set of boxed row indexes; contains(position) autoboxes the int, so the lookups match.
     */
    private TreeSet mSeparatorsSet = new TreeSet();

    private LayoutInflater mInflater;

    /**
     * Creating the BillingProcessor here starts billing setup, which later calls
     * onBillingInitialized on this adapter.
     */
    public ListViewFoodAdapter(Context c, ArrayList<FoodItem> results) {
        listContact = results;
        mInflater = LayoutInflater.from(c);
        mContext = c;
        this.bp = new BillingProcessor(mContext, LICENSE_KEY, this);
    }

    public void addItem(final FoodItem item) {
        listContact.add(item);
        notifyDataSetChanged();
    }

    /**
     * Records the new last index, e.g. a list of 3 items gets the separator at index 3; indexes go
     * stale if items are later inserted before it.
     */
    public void addSeparatorItem(final FoodItem item) {
        listContact.add(item);
        // save separator position
        mSeparatorsSet.add(listContact.size() - 1);
        notifyDataSetChanged();
    }


    @Override
    public int getItemViewType(int position) {
        // Rows present in the constructor list are never in the set, so they render as recipe
        // cards.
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
        // The row id is simply the index, so ids shift if the list is reordered.
        return position;
    }

    @Override
    public View getView(final int position, View view, ViewGroup parent) {
        // Sets the product ID before the helper's setup call, which this code repeats for every
        // row drawn.
        amazonInApp.setProductID(mContext.getResources().getString(R.string.amazon_inapp_id));
        amazonInApp.onCreateAmazonInApp(mContext);
        // a fresh row view is inflated on every call
        View convertView = null;
        // A new holder per call, stored as the view's tag, since the recycled view is ignored.
        ViewHolder holder = new ViewHolder();
        int type = getItemViewType(position);
        System.out.println("getView " + position + " " + convertView + " type = " + type);
        if(type==TYPE_ITEM) {
            convertView       = mInflater.inflate(R.layout.cardview,null);

            holder.ingredient     = (TextView) convertView.findViewById(R.id.ingredientvalue);
            holder.mealtype       = (TextView) convertView.findViewById(R.id.mealtypevalue);
            holder.foodtype       = (TextView) convertView.findViewById(R.id.foodtypevalue);
            holder.recipeImage    = (ImageView) convertView.findViewById(R.id.recipieimage);
            holder.recipiename    = (TextView) convertView.findViewById(R.id.titletext);
            holder.lockBack       = (ImageView) convertView.findViewById(R.id.lockback);
            holder.cal      = (TextView) convertView.findViewById(R.id.cal);
            holder.typemmeal    	= (ImageView) convertView.findViewById(R.id.type_of_meal);
            holder.ingredienttype   = (ImageView) convertView.findViewById(R.id.type_of_ing);
            holder.addfav           = (ImageView) convertView.findViewById(R.id.add_fav);
            holder.lock_layout           = (ImageView) convertView.findViewById(R.id.lock_layout);


        } else {
            convertView = mInflater.inflate(R.layout.list_fruit, null);
        }

        convertView.setTag(holder);

        if(getItemViewType(position)==TYPE_ITEM) {

            // These getters and ingredientType must be non-null: toString and the switch on a
            // String would throw a NullPointerException.
            holder.ingredient.setText(listContact.get(position).getIngredientType().toString());
            holder.mealtype.setText(listContact.get(position).getMealType().toString());
            holder.foodtype.setText(listContact.get(position).getFoodType().toString());

            holder.recipiename.setText(listContact.get(position).getRecipename().toString());
            // The item's fav value names the asset image, so "like" shows like.png and "dislike"
            // shows dislike.png.
            Picasso.with(mContext).load("file:///android_asset/southeren/" + listContact.get(position).getFav() + ".png").into(holder.addfav);

            // No default branch: an unlisted ingredient type leaves whatever image the cardview
            // layout defines; several values share one drawable.
            switch (listContact.get(position).ingredientType) {
                case "Egg":
                    holder.typemmeal.setImageResource(R.drawable.egg);
                    break;

                case "Meat":
                    holder.typemmeal.setImageResource(R.drawable.meat);
                    break;

                case "Chicken":
                    holder.typemmeal.setImageResource(R.drawable.chicken);
                    break;

                case "Lamb":
                    holder.typemmeal.setImageResource(R.drawable.lamb);
                    break;

                case "Beef":
                    holder.typemmeal.setImageResource(R.drawable.beef);
                    break;

                case "Turkey":
                    holder.typemmeal.setImageResource(R.drawable.turkey);
                    break;
                case "Fish":
                    holder.typemmeal.setImageResource(R.drawable.fish);
                    break;
                case "Fish, Vegetable":
                    holder.typemmeal.setImageResource(R.drawable.carrot);
                    break;
                case "Vegetable":
                    holder.typemmeal.setImageResource(R.drawable.carrot);
                    break;
                case "Egg, Fish":
                    holder.typemmeal.setImageResource(R.drawable.egg);
                    break;
                case "Chocolate":
                    holder.typemmeal.setImageResource(R.drawable.chocolate);
                    break;
                case "Fruit":
                    holder.typemmeal.setImageResource(R.drawable.fruit);
                    break;
                case "Noodle":
                    holder.typemmeal.setImageResource(R.drawable.noodle);
                    break;
                case "Tofu":
                    holder.typemmeal.setImageResource(R.drawable.tofu);
                    break;
                case "Starch":
                    holder.typemmeal.setImageResource(R.drawable.starch);
                    break;
                case "Seafood":
                    holder.typemmeal.setImageResource(R.drawable.seafood);
                    break;
                case "Cereal":
                    holder.typemmeal.setImageResource(R.drawable.cereals);
                    break;
                case "Bread":
                    holder.typemmeal.setImageResource(R.drawable.bread);
                    break;
                case "Semolina":
                    holder.typemmeal.setImageResource(R.drawable.aaa);
                    break;
                case "Cheese":
                    holder.typemmeal.setImageResource(R.drawable.starch);
                    break;


            }
            // The meal icon goes into the ingredienttype view, the ingredient icon into typemmeal,
            // and unmatched meal types keep the layout image.
            switch (listContact.get(position).getMealType()) {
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

            String cal = listContact.get(position).getCaloriesBudget();
            holder.cal.setText(cal);


            // Copy captured by the favourite listener, which must reach this row's icon after
            // getView returns.
            final ViewHolder finalHolder = holder;
            holder.addfav.setOnClickListener((new View.OnClickListener() {

                @Override
                public void onClick(View v) {


                    // A new handler is opened on each tap, not held by the adapter.
                    DatabaseHandler2 db = new DatabaseHandler2(mContext);
                    Log.d("Insert: ", "Inserting ..");
                    final FoodItem recipie = listContact.get(position);
                    favouriteobject fav = new favouriteobject();

                    fav.setRecipeName(recipie.getRecipename());
                    // A fav of "like" adds a bookmark and flips to "dislike"; "dislike" removes
                    // bookmarks and flips back; any other value does nothing.
                    if (recipie.getFav().equals("like")) {

                        Picasso.with(mContext).load("file:///android_asset/southeren/dislike.png").into(finalHolder.addfav);
                        db.addBookmark(fav);
                        // Mutates the shared FoodItem, so the row keeps the new icon when it is
                        // redrawn later.
                        recipie.setFav("dislike");
                    } else if (recipie.getFav().equals("dislike")) {


                        Picasso.with(mContext).load("file:///android_asset/southeren/like.png").into(finalHolder.addfav);
                        recipie.setFav("like");
                        String recipiename = recipie.getRecipename();
                        ArrayList<favouriteobject> dbBokmark = db.getAllBookmarks();
                        // Compares names case-insensitively in the default locale and deletes
                        // every match, so duplicate bookmarks for one recipe are all removed.
                        for (int n = 0; n < dbBokmark.size(); n++) {
                            if (dbBokmark.get(n).getRecipeName().toLowerCase(Locale.getDefault()).contentEquals(recipiename.toLowerCase(Locale.getDefault()))) {
                                db.deleteBookmark(dbBokmark.get(n));
                            }
                        }
                    }


                    Log.d("Reading: ", "Reading all contacts..");

                }
            }));


            // Language codes starting with "ru" use a separate image name; all others use the
            // recipe name as the asset file name.
            if (Locale.getDefault().getLanguage().startsWith("ru")) {
                Picasso.with(mContext).load("file:///android_asset/lunch/" + listContact.get(position).getRecipeImageforNonEnglish() + ".jpg").into(holder.recipeImage);


            } else {
                Picasso.with(mContext).load("file:///android_asset/lunch/" + listContact.get(position).getRecipename() + ".jpg").into(holder.recipeImage);

            }
        }



        // Only exact "YES" or "NO" change lock_layout; any other value keeps the layout's
        // visibility. Separator rows have no lock_layout.
        if(type==TYPE_ITEM && listContact.get(position).getPremState().toString().contentEquals("YES")){
            // getPurchase decides the overlay: purchased hides the lock, not purchased shows it;
            // it is queried twice on the not-purchased path.
            if(amazonInApp.getPurchase(mContext))
            {
                final ViewHolder finalHolder = holder;
                finalHolder.lock_layout.setVisibility(View.GONE);
            }
            else if(!amazonInApp.getPurchase(mContext))
            {
                final ViewHolder finalHolder = holder;
                finalHolder.lock_layout.setVisibility(View.VISIBLE);
            }
        }
        else if(type==TYPE_ITEM && listContact.get(position).getPremState().toString().contentEquals("NO")){
            final ViewHolder finalHolder = holder;
            finalHolder.lock_layout.setVisibility(View.GONE);
            // A "NO" row is free, so its lock is always hidden.
            Log.d("purchase Status", "failed");
        }

        // A separator tap does not open a recipe; it starts an ACTION_VIEW Intent for a fixed
        // market details URI.
        if(getItemViewType(position)==TYPE_SEPARATOR){

            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    SingeltonPattern.getInstance();

                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=org.garrorex.apps.airfryer"));
                    mContext.startActivity(intent);
                }
            });

        }
        else {

            convertView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // mis-clicking prevention, using threshold of 1000 ms
                    if (SystemClock.elapsedRealtime() - mLastClickTime < 1000) {
                        return;
                    }
                    // E.g. a tap accepted at 5000 ms blocks a tap at 5600 ms (600 < 1000), while
                    // one at 6100 ms passes.
                    mLastClickTime = SystemClock.elapsedRealtime();





                    SingeltonPattern.getInstance();
                    // Read at tap time, so it reflects the list contents then, not when the row
                    // was drawn.
                    String AppType = listContact.get(position).getPremState().toString();
                    // Two separate edits, each committed synchronously before the activity starts,
                    // so the receiver can read both values.
                    final SharedPreferences preferences = mContext.getSharedPreferences("", Context.MODE_PRIVATE);
                    preferences.edit().putInt("position", position).commit();
                    preferences.edit().putBoolean("clicked", true).commit();

                    // Only premium items without a purchase send "YES"; free items and purchased
                    // premium items both send "NO".
                    if(AppType.equals("YES") && (!amazonInApp.getPurchase(mContext))) {
                        FoodItem recipie2 = listContact.get(position);

                        Intent intent2 = new Intent(mContext, Main2Activity.class);
                        // This putExtra overload needs FoodItem to be Parcelable or Serializable.
                        intent2.putExtra("recipie", recipie2);
                        intent2.putExtra("prim", "YES");
                        mContext.startActivity(intent2);
                    }

                    else {
                        FoodItem recipie2 = listContact.get(position);

                        Intent intent2 = new Intent(mContext, Main2Activity.class);
                        intent2.putExtra("recipie", recipie2);
                        intent2.putExtra("prim", "NO");
                        mContext.startActivity(intent2);


                    }
                }
            });
        }

        // Returns the newly inflated view, never the recycled one passed in.
        return convertView;
    }
}
