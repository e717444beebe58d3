/*
 * Binds a list of FoodItem recipes to list rows, showing each recipe's text fields, an ingredient
 * icon, a meal-type icon, a favourite toggle and a lock overlay for premium items. The
 * BillingProcessor made in the constructor decides premium access: getView shows or hides the lock
 * from isPurchased, and a row tap either opens Main2Activity with the item or starts a purchase.
 * Tapping the favourite icon flips the item's fav value between "like" and "dislike" and adds or
 * deletes the matching DatabaseHandler record. Positions added through addSeparatorItem are kept
 * in a set so getItemViewType can report them as a second row type.
 */
package org.garrorex.apps.healthyrecipesforweightloss;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.anjlab.android.iab.v3.BillingProcessor;
import com.anjlab.android.iab.v3.TransactionDetails;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.Locale;
import java.util.TreeSet;

public class FilterAdapter extends BaseAdapter implements BillingProcessor.IBillingHandler {
    /**
     * Set to "yes" or "no" in onBillingInitialized, from whether "airfryer_70" is among the owned
     * purchases.
     */
    String purchaseStat;
    Context mContext;

    /**
     * Created per adapter in the two-argument constructor with this adapter as its handler;
     * queried on every premium row bind and every premium row tap.
     */
    BillingProcessor bp;


    /**
     * ListView needs every getItemViewType result to lie in 0 to getViewTypeCount() - 1, so
     * TYPE_MAX_COUNT is one past the highest type.
     */
    private static final int TYPE_ITEM = 0;
    private static final int TYPE_SEPARATOR = 1;
    private static final int TYPE_MAX_COUNT = TYPE_SEPARATOR + 1;

    /**
     * Static, so one list is shared by all instances; each constructor call replaces it, and the
     * click listeners read it at click time rather than at bind time.
     */
    private static ArrayList<FoodItem> listContact;
    private LayoutInflater mInflater;
    /**
     * Holds Integer positions of separator rows, recorded as the last index when added; positions
     * are never shifted, so they only stay right while items are appended at the end.
     */
    private TreeSet mSeparatorsSet = new TreeSet();


    /**
     * Leaves mInflater, mContext and bp null, so getView and the click handlers need an instance
     * built with the two-argument constructor.
     */
    public FilterAdapter() {

    }

    /**
     * The list is kept by reference, so addItem and addSeparatorItem change the caller's list too;
     * billing setup starts here and finishes later through onBillingInitialized.
     */
    public FilterAdapter(Context context, ArrayList<FoodItem> listcontact) {
        listContact = listcontact;
        mInflater = LayoutInflater.from(context);
        this.mContext = context;
        bp = new BillingProcessor(mContext, "YOUR_LICENSE_KEY",this);



    }

    public void addItem(final FoodItem item) {
        listContact.add(item);
        notifyDataSetChanged();
    }

    /**
     * Example: with three items already in the list, the separator lands at index 3 and position 3
     * is recorded.
     */
    public void addSeparatorItem(final FoodItem item) {
        listContact.add(item);
        // save separator position
        mSeparatorsSet.add(listContact.size() - 1);
        notifyDataSetChanged();
    }

    @Override
    public int getItemViewType(int position) {
        // Example: with the set {3}, position 3 returns TYPE_SEPARATOR and every other position
        // TYPE_ITEM.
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
        // The position is the id, so ids change whenever items are inserted ahead of a row.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        final ViewHolder holder;
        // Because the view types are overridden, ListView only hands back a recycled view of the
        // same type, so the holder found in its tag matches this row's layout.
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
                holder.lockback = (ImageView) convertView.findViewById(R.id.lockback);
                holder.addfav = (ImageView) convertView.findViewById(R.id.add_fav);
                holder.cal = (TextView) convertView.findViewById(R.id.cal);
                holder.typemmeal = (ImageView) convertView.findViewById(R.id.type_of_meal);
                holder.ingredienttype = (ImageView) convertView.findViewById(R.id.type_of_ing);

            } else {
                convertView = mInflater.inflate(R.layout.list_fruit, null);
            }

            // Separator rows also get a holder, but none of its views are looked up.
            convertView.setTag(holder);

        } else {
            holder = (ViewHolder) convertView.getTag();
        }


        // Recomputed here because the first lookup only happens in the inflation branch.
        int rowType = getItemViewType(position);

        switch (rowType) {
            case TYPE_ITEM:
                holder.ingredient.setText(listContact.get(position).getIngredientType().toString());
                holder.mealtype.setText(listContact.get(position).getMealType().toString());
                holder.foodtype.setText(listContact.get(position).getFoodType().toString());
                holder.recipiename.setText(listContact.get(position).getRecipename().toString());
                holder.recipeImage.setScaleType(ImageView.ScaleType.FIT_XY);

                // The favourite icon is named after the fav value, so "like" loads
                // southeren/like.png.
                Picasso.with(mContext).load("file:///android_asset/southeren/" + listContact.get(position).getFav() + ".png").into(holder.addfav);


                // Exact-match string switch, so a combined value such as "Fish, Vegetable" needs
                // its own case; a value with no case sets no image here.
                switch (listContact.get(position).ingredientType) {

                    case "Beef":{

                        holder.typemmeal.setImageResource(R.drawable.beef);
                    }
                    break;


                    case "Cereal":{

                        holder.typemmeal.setImageResource(R.drawable.cereals);
                    }
                    break;

                    case "Egg":{

                        holder.typemmeal.setImageResource(R.drawable.egg);
                    }
                    break;

                    case "Fish":
                    {
                        holder.typemmeal.setImageResource(R.drawable.fish);
                    }
                    break;

                    case "Chicken":{

                        holder.typemmeal.setImageResource(R.drawable.chicken);
                    }
                    break;

                    case "Seafood":{

                        holder.typemmeal.setImageResource(R.drawable.seafood);
                    }

                    break;

                    case "Vegetable":{

                        holder.typemmeal.setImageResource(R.drawable.carrot);
                    }


                    break;

                    case "Turkey":{

                        holder.typemmeal.setImageResource(R.drawable.turkey);
                    }

                    break;

                    case "Fruit":{

                        holder.typemmeal.setImageResource(R.drawable.fruit);
                    }

                    break;

                    case "Fish, Vegetable":{

                        holder.typemmeal.setImageResource(R.drawable.carrot);
                    }

                    break;


                    case "Egg, Fish":{

                        holder.typemmeal.setImageResource(R.drawable.egg);
                    }

                    break;
                    case "Chocolate":{

                        holder.typemmeal.setImageResource(R.drawable.chocolate);
                    }

                    break;

                    case "Tofu":{

                        holder.typemmeal.setImageResource(R.drawable.tofu);
                    }

                    break;

                    case "Semolina":{

                        holder.typemmeal.setImageResource(R.drawable.aaa);
                    }

                    break;

                    case "Lamb":{

                        holder.typemmeal.setImageResource(R.drawable.lamb);
                    }

                    break;


                    case "Bread":{

                        holder.typemmeal.setImageResource(R.drawable.bread);
                    }

                    break;

                    case "Meat":{

                        holder.typemmeal.setImageResource(R.drawable.meat);
                    }

                    break;

                    case "Noodle":{

                        holder.typemmeal.setImageResource(R.drawable.noodle);
                    }

                    break;

                    case "Starch":{

                        holder.typemmeal.setImageResource(R.drawable.starch);
                    }

                    break;

                    case "Cheese":{

                        holder.typemmeal.setImageResource(R.drawable.starch);
                    }

                break;




                }

                // Meal type picks the icon shown in the ingredienttype view; four values have
                // cases.
                switch (listContact.get(position).getMealType()){

                    case "Breakfast" :{

                        holder.ingredienttype.setImageResource(R.drawable.mealtype);
                    }

                    break;

                    case "Lunch" :{

                        holder.ingredienttype.setImageResource(R.drawable.meal);
                    }

                    break;

                    case "Dinner" :{

                        holder.ingredienttype.setImageResource(R.drawable.dinner);
                    }
                    break;

                    case "Snack" :{

                        holder.ingredienttype.setImageResource(R.drawable.sandwich);
                    }

                    break;

                }


                String str = listContact.get(position).getCaloriesBudget();

                holder.cal.setText(str);

                // The three checks cover premium and owned (lock hidden), premium and not owned
                // (lock shown), and "NO" (lock hidden); any other premium value leaves the
                // visibility as it was.
                if (listContact.get(position).getPremState().toString().contentEquals("YES") && bp.isPurchased("airfryer_70")) {

                    holder.lockRecip.setVisibility(View.INVISIBLE);

                    holder.lockback.setVisibility(View.INVISIBLE);


                }

                if (listContact.get(position).getPremState().toString().contentEquals("YES") && !bp.isPurchased("airfryer_70")) {

                    holder.lockRecip.setVisibility(View.VISIBLE);

                    holder.lockback.setVisibility(View.VISIBLE);

                }


                if (listContact.get(position).getPremState().toString().contentEquals("NO")) {
                    holder.lockRecip.setVisibility(View.INVISIBLE);

                    holder.lockback.setVisibility(View.INVISIBLE);

                    Log.d("purchase Status", "failed");

                }





                Locale myLoc = Locale.getDefault();

                // For a non-Russian locale the recipe name itself is the asset file name, so "Beef
                // Stew" loads lunch/Beef Stew.jpg; for Russian, getRecipeImageforNonEnglish
                // supplies the name instead.
                if(!myLoc.getLanguage().startsWith("ru")){

                    Picasso.with(mContext).load("file:///android_asset/lunch/" + listContact.get(position).getRecipename() + ".jpg").into(holder.recipeImage);

                }
                else {

                    Picasso.with(mContext).load("file:///android_asset/lunch/" + listContact.get(position).getRecipeImageforNonEnglish() + ".jpg").into(holder.recipeImage);




                }


                // Set again on every bind; it captures the final position and looks the item up in
                // listContact when tapped.
                convertView.setOnClickListener(new View.OnClickListener(){
                    @Override
                    public void onClick(View v) {


                        FoodItem foodItem = listContact.get(position);

                        // Premium items open only when "airfryer_70" is owned; otherwise a
                        // purchase flow starts, and items marked "NO" always open.
                        if (foodItem.getPremState().contentEquals("YES")){

                            if (bp.isPurchased("airfryer_70")) {

                                    Intent intent = new Intent(mContext,Main2Activity.class);
                                    // The whole FoodItem travels to Main2Activity under the key
                                    // "recipie".
                                    intent.putExtra("recipie",foodItem);
                                    mContext.startActivity(intent);

                            }




                            else if (!bp.isPurchased("airfryer_70")){

                                // The cast needs mContext to be an Activity; the purchase result
                                // comes back through onProductPurchased, and the lock changes only
                                // when the row is bound again.
                                bp.purchase((Activity)mContext,"airfryer_70");




                            }

                        }


                        else if (foodItem.getPremState().contentEquals("NO")){

                            Intent intent = new Intent(mContext,Main2Activity.class);
                            intent.putExtra("recipie",foodItem);
                            mContext.startActivity(intent);

                        }





                    }
                }


                );

                // Tapping with fav "like" shows dislike.png, stores a favourite and sets fav to
                // "dislike"; tapping with "dislike" shows like.png, sets "like" and removes the
                // stored favourite.
                holder.addfav.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // A new DatabaseHandler is opened for each tap.
                        DatabaseHandler db =new DatabaseHandler(mContext);
                        Log.d("Insert: ", "Inserting ..");
                        FoodItem fi = listContact.get(position);

                        favouriteobject favouriteobject =new org.garrorex.apps.healthyrecipesforweightloss.favouriteobject();
                        favouriteobject.setRecipeName(fi.getRecipename());

                        if(fi.getFav().equals("like"))
                        {

                            Picasso.with(mContext).load("file:///android_asset/southeren/" +"dislike" + ".png").into(holder.addfav);

                            db.addFavourite(favouriteobject);
                            fi.setFav("dislike");


                        }
                        else if(fi.getFav().equals("dislike"))
                        {
                            Picasso.with(mContext).load("file:///android_asset/southeren/" +"like" + ".png").into(holder.addfav);
                            fi.setFav("like");

                            ArrayList<org.garrorex.apps.healthyrecipesforweightloss.favouriteobject> s1 = db.getAllFavourite();


                                // Every stored favourite whose name matches, ignoring case, is
                                // deleted, so duplicates go as well.
                                for(int i=0; i<s1.size(); i++)
                                {
                                    if(s1.get(i).getRecipeName().toLowerCase(Locale.getDefault()).contentEquals(fi.getRecipename().toLowerCase(Locale.getDefault())))
                                    {
                                        db.deleteFavourite(s1.get(i));
                                    }
                                }


                        }



                        Log.d("Reading: ", "Reading all contacts..");
                    }

                });
                break;

        }

        return convertView;
    }

    /**
     * Purchase, restore and error callbacks do nothing; the shown state changes only through later
     * isPurchased checks during binding.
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

        /*
         * Called when BillingProcessor was initialized and it's ready to purchase
         */

        bp.loadOwnedPurchasesFromGoogle();


        if (bp.isPurchased("airfryer_70")){

            purchaseStat = "yes";
        }

        else

        {

            purchaseStat = "no";

        }
    }


    /**
     * Caches the views found in the card layout so recycled rows skip findViewById.
     */
    private class ViewHolder {
        TextView ingredient;
        TextView mealtype;
        TextView cal;
        TextView foodtype;
        TextView recipiename;
        ImageView recipeImage;
        ImageView foodName;
        ImageView lockRecip;
        ImageView lockback;
        ImageView addfav;
        ImageView typemmeal;
        ImageView ingredienttype;

    }


}
