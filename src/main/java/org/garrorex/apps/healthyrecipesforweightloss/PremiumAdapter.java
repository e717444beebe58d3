/*
 * Renders recipe cards for a ListView, showing meal and food type icons, calories, a favourite
 * toggle and a lock overlay on premium recipes not yet bought. Every card reads its FoodItem from
 * a static list shared by all instances, so constructing a new adapter replaces the data for all
 * of them. Tapping the heart adds or removes a favourite through DatabaseHandler, and tapping the
 * card either starts the "airfryer_220" purchase or opens Main2Activity. Separator rows, added
 * through addSeparatorItem, use a second layout and receive no data.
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

public class PremiumAdapter extends BaseAdapter implements BillingProcessor.IBillingHandler {
    private static final int TYPE_ITEM = 0;
    private static final int TYPE_SEPARATOR = 1;
    private static final int TYPE_MAX_COUNT = TYPE_SEPARATOR + 1;
    /**
     * Static, so the most recent constructor call decides which list every instance reads and
     * edits.
     */
    private static ArrayList<FoodItem> listContact;
    private LayoutInflater mInflater;
    Context mContext;
    /**
     * Holds the list indices of separator rows; each index is recorded as size minus one right
     * after the add, so adding to a 4-item list records 4.
     */
    private TreeSet mSeparatorsSet = new TreeSet();
    /**
     * Snapshot of the purchase state at construction, "yes" or "no"; the lock logic in getView
     * asks the processor again on each bind.
     */
    String purchaseStat;
    BillingProcessor bp;

    public PremiumAdapter( Context context, ArrayList<FoodItem> listContact) {
        this.listContact = listContact;
        mInflater = LayoutInflater.from(context);
        this.mContext =  context;
        bp = new BillingProcessor(mContext,"YOUR_GOOGLE_PLAY_LICENSE_KEY",this);
        if(bp.isPurchased("airfryer_220")){
            purchaseStat="yes";
        }else {
            purchaseStat="no";
        }
    }

    /**
     * Sets no fields; listContact keeps whatever an earlier constructor stored.
     */
    public PremiumAdapter() {

    }

    public void addItem(final FoodItem item) {

        listContact.add(item);
        notifyDataSetChanged();
    }

    public void addSeparatorItem(final FoodItem item) {
        listContact.add(item);
        mSeparatorsSet.add(listContact.size() - 1);
        notifyDataSetChanged();
    }

    /**
     * Separator positions come only from addSeparatorItem; every other position is an item row.
     */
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

    public long getItemId(int position) {
        return position;
    }

    /**
     * Reuses recycled rows through the ViewHolder stored as the row tag, and looks up the holder's
     * views only for item rows. Because getViewTypeCount returns 2, the ListView recycles rows per
     * type, so an item row is never handed a separator layout to bind.
     */
    public View getView(final int position, View view, ViewGroup parent) {
        View row = view;
        final ViewHolder holder;

        if (row == null) {
            holder = new ViewHolder();
            int type = getItemViewType(position);
            System.out.println("getView " + position + " " + view + " type = " + type);
            if(type == TYPE_ITEM){
                row = mInflater.inflate(R.layout.cardview, null);
                holder.ingredient = (TextView) row.findViewById(R.id.ingredientvalue);
                holder.mealtype = (TextView) row.findViewById(R.id.mealtypevalue);
                holder.foodtype = (TextView) row.findViewById(R.id.foodtypevalue);
                holder.recipeImage = (ImageView) row.findViewById(R.id.recipieimage);
                holder.recipiename = (TextView) row.findViewById(R.id.titletext);
                holder.lockRecip = (ImageView) row.findViewById(R.id.lockrecip);
                holder.loackback = (ImageView) row.findViewById(R.id.lockback);
                holder.cal = (TextView)row.findViewById(R.id.cal);
                holder.food_type = (ImageView)row.findViewById(R.id.food_type);
                holder.meal_type = (ImageView)row.findViewById(R.id.meal_type);
                holder.addfav=(ImageView)row.findViewById(R.id.add_fav);
            } else {
                row = mInflater.inflate(R.layout.list_fruit, null);
            }
            row.setTag(holder);
        } else {
            holder = (ViewHolder) row.getTag();
        }

        // Data is bound only for item rows; separator rows keep their layout as inflated.
        if (getItemViewType(position)==TYPE_ITEM){
            holder.ingredient.setText((listContact.get(position).getIngredientType()).toString());
            holder.mealtype.setText((listContact.get(position).getMealType()).toString());
            holder.foodtype.setText((listContact.get(position).getFoodType()).toString());
            holder.recipiename.setText((listContact.get(position).getRecipename()).toString());
            // The favourite value doubles as the image file name: "like" loads like.png and
            // "dislike" loads dislike.png.
            Picasso.with(mContext).load("file:///android_asset/southeren/"+listContact.get(position).getFav()+".png").into(holder.addfav);
            // Food or meal types not listed leave whatever icon a recycled row already had.
            switch (listContact.get(position).foodType)
            {
                case "Bread":
                    holder.food_type.setImageResource(R.drawable.bread);
                    break;
                case "Condiment":
                    holder.food_type.setImageResource(R.drawable.fruit);
                    break;
                case "Pasta":
                    holder.food_type.setImageResource(R.drawable.bread);
                    break;
                case "Porridge":
                    holder.food_type.setImageResource(R.drawable.starch);
                    break;
                case "Sandwich":
                    holder.food_type.setImageResource(R.drawable.sandwich);
                    break;
                case "Side Dish":
                    holder.food_type.setImageResource(R.drawable.mealtype);
                    break;
                case "Main Dish":
                    holder.food_type.setImageResource(R.drawable.mealtype);
                    break;
                default:
            }
            switch (listContact.get(position).getMealType())
            {
                case "Breakfast":
                    holder.meal_type.setImageResource(R.drawable.mealtype);
                    break;
                case "Lunch":
                    holder.meal_type.setImageResource(R.drawable.meal);
                    break;
                case "Dinner":
                    holder.meal_type.setImageResource(R.drawable.dinner);
                    break;
                case "Snack":
                    holder.meal_type.setImageResource(R.drawable.sandwich);
                    break;
                default:
            }

            String caloriesBudget=listContact.get(position).getCaloriesBudget();
            holder.cal.setText(caloriesBudget);

            // The toggle treats "dislike" as the saved state. From "like" it stores the favourite
            // and switches to "dislike"; from "dislike" it switches back and deletes every stored
            // entry with a matching name. Any other value changes nothing.
            holder.addfav.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    DatabaseHandler db = new DatabaseHandler(mContext);
                    Log.d("Insert: ", "Inserting ..");
                    FoodItem temp_item = listContact.get(position);
                    favouriteobject fave = new favouriteobject();
                    fave.setRecipeName(temp_item.getRecipename());
                    if (temp_item.getFav().equals("like")) {
                        Picasso.with(mContext).load("file:///android_asset/southeren/dislike.png").into(holder.addfav);
                        db.addFavourite(fave);
                        temp_item.setFav("dislike");
                    } else if (temp_item.getFav().equals("dislike")) {
                        Picasso.with(mContext).load("file:///android_asset/southeren/like.png").into(holder.addfav);
                        temp_item.setFav("like");
                        ArrayList<favouriteobject> resultfav = db.getAllFavourite();
                        for (int i = 0; i < resultfav.size(); i++) {
                            // Lowering both names before contentEquals makes this an exact,
                            // case-insensitive match, unlike the containment test used when
                            // recipes are loaded.
                            if (resultfav.get(i).getRecipeName().toLowerCase(Locale.getDefault()).contentEquals(temp_item.getRecipename().toLowerCase(Locale.getDefault()))) {
                                db.deleteFavourite(resultfav.get(i));
                            }
                        }
                    }
                    Log.d("Reading: ", "Reading all contacts..");
                }
            });

            // "YES" with a purchase hides the lock, "YES" without one shows it, and "NO" hides it;
            // any other value leaves the visibility a recycled row already had.
            if(listContact.get(position).getPremState().toString().contentEquals("YES") && bp.isPurchased("airfryer_220"))
            {
                holder.lockRecip.setVisibility(View.INVISIBLE);
                holder.loackback.setVisibility(View.INVISIBLE);
            }
            if(listContact.get(position).getPremState().toString().contentEquals("YES") && !bp.isPurchased("airfryer_220"))
            {
                holder.lockRecip.setVisibility(View.VISIBLE);
                holder.loackback.setVisibility(View.VISIBLE);
            }
            if(listContact.get(position).getPremState().toString().contentEquals("NO"))
            {
                holder.lockRecip.setVisibility(View.INVISIBLE);
                holder.loackback.setVisibility(View.INVISIBLE);
                Log.d("purchase Status","failed");
            }

            // Non-Russian locales use the recipe name as the image file name; Russian ones use the
            // separately loaded image name.
            if(!Locale.getDefault().getLanguage().startsWith("ru")){
                Picasso.with(mContext).load("file:///android_asset/lunch/"+listContact.get(position).getRecipename()+".jpg").into(holder.recipeImage);
            }else{
                Picasso.with(mContext).load("file:///android_asset/lunch/"+listContact.get(position).getRecipeImageforNonEnglish()+".jpg").into(holder.recipeImage);
            }

            row.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The purchase call casts mContext to Activity, so this branch needs the
                    // adapter to be built with an Activity context.
                    if(listContact.get(position).getPremState().contentEquals("YES") && !bp.isPurchased("airfryer_220")){
                        bp.purchase((Activity) mContext, "airfryer_220");
                    }else{
                        FoodItem fooditem = listContact.get(position);
                        Intent i = new Intent(mContext, Main2Activity.class);
                        // The FoodItem is passed as the "recipie" extra, the same key
                        // PremiumActivity uses.
                        i.putExtra("recipie", fooditem);
                        mContext.startActivity(i);
                    }

                }
            });


        }


        return row;
    }

    /**
     * Only item rows fill these fields; separator rows get an empty holder as their tag.
     */
    private class ViewHolder {
        TextView ingredient;
        TextView mealtype;
        TextView foodtype;
        ImageView recipeImage;
        TextView recipiename;
        ImageView foodName;
        ImageView lockRecip;
        ImageView loackback;
        ImageView food_type;
        ImageView meal_type;
        TextView cal;
        ImageView addfav;
    }

    /**
     * These callbacks take no action, so a finished purchase changes the lock state only when rows
     * are bound again.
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
