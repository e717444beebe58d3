/*
 * Binds a list of FoodItem recipes to list rows of two kinds: recipe cards, and separator rows
 * whose positions are kept in a set. getView reuses or inflates a row for its kind through a
 * ViewHolder. It then fills in the text, picks icons from the ingredient and meal strings, and
 * loads asset images with Picasso. It also wires a favourite toggle backed by DatabaseHandler2 and
 * shows a lock overlay on premium recipes depending on the AmazonInApp purchase state. Card taps
 * are debounced, record the position in SingeltonPattern and preferences, and start Main2Activity
 * with a premium flag, while separator taps start a VIEW intent. The class is also a
 * BillingProcessor handler, and its onBillingInitialized callback records ownership in
 * purchaseStat.
 */
package org.garrorex.apps.healthyrecipesforweightloss;

import android.content.BroadcastReceiver;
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

public class DinnerAdapter extends BaseAdapter implements com.anjlab.android.iab.v3.BillingProcessor.IBillingHandler {
    /**
     * Static, so every adapter instance reads and writes one shared list, and constructing a new
     * adapter replaces the list the others see.
     */
    private static ArrayList<FoodItem> listContact = null;
    private BroadcastReceiver br;


    /**
     * Separator rows are tagged with an empty holder whose fields stay null, so the binding code
     * touches these fields only for TYPE_ITEM rows.
     */
    private class ViewHolder {
        TextView ingredient, mealtype, foodtype, recipiename, cal;
        ImageView recipeImage, foodName, lockRecip, lockBack, ingredienttype, typemmeal, addfav;
        ImageView lock_layout;
    }
    AmazonInApp amazonInApp = new AmazonInApp();
    private LayoutInflater mInflater;
    Context mContext;
    private long mLastClickTime = 0;
    /**
     * getItemViewType must return a value from 0 to getViewTypeCount() - 1, so the list keeps one
     * recycle pool per row kind and a card view is never handed back for a separator.
     */
    private static final int TYPE_ITEM = 0;
    private static final int TYPE_SEPARATOR = 1;
    private static final int TYPE_MAX_COUNT = TYPE_SEPARATOR + 1;
    /**
     * Raw set of Integer positions; positions are recorded as items are appended and are not
     * shifted if the list changes in any other way.
     */
    private TreeSet mSeparatorsSet = new TreeSet();
    BillingProcessor bp;

    String purchaseStat;

    /**
     * Leaves the context, inflater and billing processor unset and the shared list as it was.
     */
    public DinnerAdapter() {
    }

    public DinnerAdapter(Context context, ArrayList<FoodItem> results) {
        listContact = results;
        mInflater = LayoutInflater.from(context);
        mContext = context;
        // Passing this as the handler makes the processor call onBillingInitialized and the other
        // callbacks below.
        bp = new BillingProcessor(mContext,"YOUR_GOOGLE_PLAY_LICENSE_KEY", this);
    }




    public void addItem(final FoodItem item) {
        listContact.add(item);
        notifyDataSetChanged();
    }

    /**
     * The separator's position is its index after appending: with 3 items in the list, it lands at
     * index 3, and 3 is added to the set.
     */
    public void addSeparatorItem(final FoodItem item) {
        listContact.add(item);
        // save separator position
        mSeparatorsSet.add(listContact.size() - 1);
        notifyDataSetChanged();
    }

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

    public Object getItem(int position) {
        return listContact.get(position);
    }

    /**
     * Ids are the positions themselves, so an item's id changes if anything is inserted before it.
     */
    public long getItemId(int position) {
        return position;
    }

    public View getView(final int position, View convertView, ViewGroup parent) {

        amazonInApp.setProductID(mContext.getResources().getString(R.string.amazon_inapp_id));
        amazonInApp.onCreateAmazonInApp(mContext);

        ViewHolder holder = null;
        // With no recycled view, the layout is chosen by row kind; otherwise the tagged holder
        // from the earlier inflation is reused.
        if (convertView == null) {
            holder = new ViewHolder();
            int type = getItemViewType(position);
            System.out.println("getView " + position + " " + convertView + " type = " + type);
            if (type == TYPE_ITEM) {

                convertView = mInflater.inflate(R.layout.cardview, null);

                holder.ingredient = (TextView) convertView.findViewById(R.id.ingredientvalue);
                holder.mealtype = (TextView) convertView.findViewById(R.id.mealtypevalue);
                holder.foodtype = (TextView) convertView.findViewById(R.id.foodtypevalue);
                holder.recipeImage = (ImageView) convertView.findViewById(R.id.recipieimage);
                holder.recipiename = (TextView) convertView.findViewById(R.id.titletext);
                holder.lockRecip = (ImageView) convertView.findViewById(R.id.lockrecip);
                holder.lockBack = (ImageView) convertView.findViewById(R.id.lockback);
                holder.cal = (TextView) convertView.findViewById(R.id.cal);
                holder.typemmeal = (ImageView) convertView.findViewById(R.id.type_of_meal);
                holder.ingredienttype = (ImageView) convertView.findViewById(R.id.type_of_ing);
                holder.addfav = (ImageView) convertView.findViewById(R.id.add_fav);
                holder.lock_layout = (ImageView) convertView.findViewById(R.id.lock_layout);

            } else {
                convertView = mInflater.inflate(R.layout.list_fruit, null);
            }

            convertView.setTag(holder);
        } else

        {

            holder = (ViewHolder) convertView.getTag();

        }

        if (getItemViewType(position) == TYPE_ITEM) {

                holder.ingredient.setText(listContact.get(position).getIngredientType().toString());
            holder.mealtype.setText(listContact.get(position).getMealType().toString());
            holder.foodtype.setText(listContact.get(position).getFoodType().toString());
            holder.recipiename.setText(listContact.get(position).getRecipename().toString());
            // getFav() holds "like" or "dislike", and that text is used directly as the asset file
            // name for the favourite icon.
            Picasso.with(mContext).load("file:///android_asset/southeren/" + listContact.get(position).getFav() + ".png").into(holder.addfav);


            // Values are matched exactly, including the combined ones such as "Fish, Vegetable",
            // and several map to a shared icon. Any unmatched value leaves whatever icon the
            // recycled view last showed, and a null value would throw NullPointerException from
            // the String switch.
            switch (listContact.get(position).ingredientType) {
                case "Vegetable":
                    holder.typemmeal.setImageResource(R.drawable.carrot);
                    break;
                case "Fish, Vegetable":
                    holder.typemmeal.setImageResource(R.drawable.carrot);
                    break;
                case "Beef":
                    holder.typemmeal.setImageResource(R.drawable.beef);
                    break;
                case "Cheese":
                    holder.typemmeal.setImageResource(R.drawable.starch);
                    break;
                case "Cereal":
                    holder.typemmeal.setImageResource(R.drawable.cereals);
                    break;
                case "Fish":
                    holder.typemmeal.setImageResource(R.drawable.fish);
                    break;
                case "Egg":
                    holder.typemmeal.setImageResource(R.drawable.egg);
                    break;
                case "Chicken":
                    holder.typemmeal.setImageResource(R.drawable.chicken);
                    break;
                case "Egg, Fish":
                    holder.typemmeal.setImageResource(R.drawable.egg);
                    break;
                case "Seafood":
                    holder.typemmeal.setImageResource(R.drawable.seafood);
                    break;
                case "Turkey":
                    holder.typemmeal.setImageResource(R.drawable.turkey);
                    break;
                case "Fruit":
                    holder.typemmeal.setImageResource(R.drawable.fruit);
                    break;
                case "Chocolate":
                    holder.typemmeal.setImageResource(R.drawable.chocolate);
                    break;
                case "Tofu":
                    holder.typemmeal.setImageResource(R.drawable.tofu);
                    break;
                case "Semolina":
                    holder.typemmeal.setImageResource(R.drawable.aaa);
                    break;
                case "Lamb":
                    holder.typemmeal.setImageResource(R.drawable.lamb);
                    break;
                case "Meat":
                    holder.typemmeal.setImageResource(R.drawable.meat);
                    break;
                case "Bread":
                    holder.typemmeal.setImageResource(R.drawable.bread);
                    break;
                case "Noodle":
                    holder.typemmeal.setImageResource(R.drawable.noodle);
                    break;
                case "Starch":
                    holder.typemmeal.setImageResource(R.drawable.starch);
                    break;
            }


            // The meal string is first reduced to an index from 0 to 3, with -1 for anything else.
            // The -1 case matches no branch below, so the recycled icon stays.
            int ing = -1;
            switch (listContact.get(position).getMealType()) {

                case "Breakfast":
                    ing = 0;
                    break;
                case "Lunch":
                    ing = 1;
                    break;
                case "Dinner":
                    ing = 2;
                    break;
                case "Snack":
                    ing = 3;
                    break;

            }

            switch (ing) {
                case 0:
                    holder.ingredienttype.setImageResource(R.drawable.mealtype);
                    break;
                case 1:
                    holder.ingredienttype.setImageResource(R.drawable.meal);
                    break;
                case 2:
                    holder.ingredienttype.setImageResource(R.drawable.dinner);
                    break;
                case 3:
                    holder.ingredienttype.setImageResource(R.drawable.sandwich);
                    break;
            }

            String tst = listContact.get(position).getCaloriesBudget();

            holder.cal.setText(tst);


            final ViewHolder finalHolder = holder;
            // The listener captures this row's position and holder, and it changes the FoodItem in
            // the shared list, so the new state survives rebinding.
            holder.addfav.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    DatabaseHandler2 db2 = new DatabaseHandler2(mContext);

                    Log.d("Insert: ", "Inserting ..");

                    FoodItem setArguemnts = listContact.get(position);
                    favouriteobject bookmarked = new favouriteobject();
                    bookmarked.setRecipeName(setArguemnts.getRecipename());
                    // In the "like" state a tap adds a bookmark and moves to "dislike". In the
                    // "dislike" state a tap moves back to "like" and deletes bookmarks. Any other
                    // value does nothing.
                    if (setArguemnts.getFav().equals("like")) {
                        Picasso.with(mContext).load("file:///android_asset/southeren/dislike.png").into(finalHolder.addfav);
                        db2.addBookmark(bookmarked);
                        setArguemnts.setFav("dislike");
                    } else if (setArguemnts.getFav().equals("dislike")) {
                        Picasso.with(mContext).load("file:///android_asset/southeren/like.png").into(finalHolder.addfav);
                        setArguemnts.setFav("like");

                        ArrayList<favouriteobject> dbValues = db2.getAllBookmarks();
                        // Deletes every stored bookmark whose name equals this recipe's name after
                        // lowercasing both in the default locale, so duplicates are all removed.
                        for (int i = 0; i < dbValues.size(); i++) {

                            if (dbValues.get(i).getRecipeName().toLowerCase(Locale.getDefault()).contentEquals(setArguemnts.getRecipename().toLowerCase(Locale.getDefault()))) {
                                db2.deleteBookmark(dbValues.get(i));
                            }
                        }

                    }


                    Log.d("Reading: ", "Reading all contacts..");

                }
            });


            // Under a Russian locale the image file name comes from getRecipeImageforNonEnglish;
            // any other language uses the recipe name itself as the file name.
            if (!Locale.getDefault().getLanguage().startsWith("ru")) {
                Picasso.with(mContext).load("file:///android_asset/lunch/" + listContact.get(position).getRecipename() + ".jpg").into(holder.recipeImage);
            } else
                Picasso.with(mContext).load("file:///android_asset/lunch/" + listContact.get(position).getRecipeImageforNonEnglish() + ".jpg").into(holder.recipeImage);


        }


        // The lock overlay is shown only for premium ("YES") recipes that have not been bought.
        // Any state other than "YES" or "NO" leaves the recycled visibility unchanged. Separator
        // rows have no overlay.
        if (getItemViewType(position) == TYPE_ITEM && listContact.get(position).getPremState().toString().contentEquals("YES")) {


            // The overlay is hidden when the purchase check returns true and shown when it returns
            // false.
            if (amazonInApp.getPurchase(mContext)) {
                holder.lock_layout.setVisibility(View.GONE);
            } else if (amazonInApp.getPurchase(mContext) == false) {
                holder.lock_layout.setVisibility(View.VISIBLE);
            }

        } else if (getItemViewType(position) == TYPE_ITEM && listContact.get(position).getPremState().toString().contentEquals("NO")) {

            holder.lock_layout.setVisibility(View.GONE);
            Log.d("purchase Status", "failed");
        }


        if (getItemViewType(position) == TYPE_SEPARATOR) {


            // Saves the position so the list can be scrolled back to it on return, then starts a
            // VIEW intent for a fixed market URI.
            convertView.setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {


                    SingeltonPattern.getInstance().setScrollPosition(position);
                    mContext.startActivity(new Intent("android.intent.action.VIEW", Uri.parse("market://details?id=org.garrorex.apps.airfryer")));
                }

            });
        } else if (getItemViewType(position) == TYPE_ITEM) {
            convertView.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    // mLastClickTime is shared by all cards, so a tap on any card within 1000 ms
                    // of the last accepted tap is dropped. For example, after a tap accepted at
                    // 5000 ms, a tap at 5800 is ignored and one at 6000 is taken, because 6000 -
                    // 5000 is not below 1000.
                    if (SystemClock.elapsedRealtime() - mLastClickTime < 1000) {
                        return;
                    }
                    mLastClickTime = SystemClock.elapsedRealtime();


                    SingeltonPattern.getInstance().setScrollPosition(position);
                    String purchaseStatus = listContact.get(position).getPremState().toString();
                    // Each value is written in its own edit and committed synchronously before the
                    // activity starts.
                    SharedPreferences appSettings = mContext.getSharedPreferences("", Context.MODE_PRIVATE);
                    appSettings.edit().putInt("position", position).commit();
                    appSettings.edit().putBoolean("clicked", true).commit();
                    // "prim" is "YES" only for a premium recipe that has not been bought. Free
                    // recipes and bought premium ones both get "NO".
                    if (purchaseStatus.equals("YES") && !amazonInApp.getPurchase(mContext)) {
                        FoodItem ob = listContact.get(position);
                        Intent intent = new Intent(mContext, Main2Activity.class);
                        // The recipe travels as an intent extra, which compiles only if FoodItem
                        // is Serializable or Parcelable.
                        intent.putExtra("recipie", ob);

                        intent.putExtra("prim", "YES");
                        mContext.startActivity(intent);
                    } else {
                        FoodItem ob = listContact.get(position);
                        Intent intent = new Intent(mContext, Main2Activity.class);
                        intent.putExtra("recipie", ob);
                        intent.putExtra("prim", "NO");
                        mContext.startActivity(intent);


                    }
                }


            });


        }
        return convertView;
    }

    /**
     * The purchase, restore and error callbacks do nothing, so the only billing state this class
     * records comes from initialization.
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
        // Owned purchases are loaded first so that isPurchased checks the fetched state, and
        // purchaseStat is set to "yes" or "no" from it.
        bp.loadOwnedPurchasesFromGoogle();

        if (bp.isPurchased("airfryer_220")) {
            purchaseStat = "yes";
        } else {

            purchaseStat = "no";
        }


    }
}
