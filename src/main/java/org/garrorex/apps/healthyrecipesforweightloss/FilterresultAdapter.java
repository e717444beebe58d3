/*
 * Backs a list view of recipe cards. Each row shows one FoodItem's ingredient type, meal type,
 * food type and recipe name, and for Beef or Chicken items an image that Picasso loads from the
 * app's assets. Rows are recycled through a ViewHolder stored as the view's tag, so getView looks
 * up child views only when it inflates a new card. The item list is kept in a static field and
 * holds the caller's own list reference; after the caller changes that list, updateList asks the
 * list view to redraw.
 */
package org.garrorex.apps.healthyrecipesforweightloss;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class FilterresultAdapter extends BaseAdapter {
    /**
     * Static, so constructing a second adapter replaces the list that every existing adapter reads
     * from. The no-argument constructor leaves it as it was, which is null if no list was ever
     * set.
     */
    private static ArrayList<FoodItem> listContact;

    private LayoutInflater mInflater;


    /**
     * Caches a card's child views once per inflated row, so recycled rows skip the findViewById
     * lookups.
     */
    private class ViewHolder {
        TextView ingredient;
        TextView mealtype;
        TextView foodtype;
        ImageView recipeImage;
        TextView recipiename;

        ImageView foodName;
    }

    Context mContext;

    public FilterresultAdapter() {
    }

    public FilterresultAdapter(Context context, ArrayList<FoodItem> results) {
        listContact = results;
        mInflater = LayoutInflater.from(context);
        mContext = context;

    }

    public int getCount() {
        return listContact.size();
    }

    public Object getItem(int position) {
        return listContact.get(position);
    }

    /**
     * The position serves as the id, so ids are not tied to a FoodItem and shift whenever the list
     * changes.
     */
    public long getItemId(int position) {
        return position;
    }

    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.cardview, null);
            holder = new ViewHolder();

            holder.ingredient = (TextView) convertView.findViewById(R.id.ingredientvalue);
            holder.mealtype = (TextView) convertView.findViewById(R.id.mealtypevalue);
            holder.foodtype = (TextView) convertView.findViewById(R.id.foodtypevalue);
            holder.recipeImage = (ImageView) convertView.findViewById(R.id.recipieimage);
            holder.recipiename = (TextView) convertView.findViewById(R.id.titletext);
            listContact.get(position).getRecipename().toString();


            convertView.setTag(holder);
        } else {

            holder = (ViewHolder) convertView.getTag();
        }


        holder.ingredient.setText(listContact.get(position).getIngredientType().toString());
        holder.mealtype.setText(listContact.get(position).getMealType().toString());
        holder.foodtype.setText(listContact.get(position).getFoodType().toString());
        holder.recipiename.setText(listContact.get(position).getRecipename().toString());


        // Only the exact, case-sensitive types "Beef" and "Chicken" load an image. Any other type
        // shows none, so a recycled row first drops its earlier picture and pending load.
        Picasso.with(mContext).cancelRequest(holder.recipeImage);
        holder.recipeImage.setImageDrawable(null);
        if (listContact.get(position).getIngredientType().toString().contentEquals("Beef")) {
            holder.recipeImage.setScaleType(ImageView.ScaleType.FIT_XY);
            Picasso.with(mContext).load("file:///android_asset/beaf/" + listContact.get(position).getRecipename().toString() + ".jpg").into(holder.recipeImage);
        }


        if (listContact.get(position).getIngredientType().toString().contentEquals("Chicken")) {
            holder.recipeImage.setScaleType(ImageView.ScaleType.FIT_XY);
            Picasso.with(mContext).load("file:///android_asset/chicken/" + listContact.get(position).getRecipename().toString() + ".jpg").into(holder.recipeImage);
        }

        // The listener is replaced on every bind, so a recycled row opens the item it shows now,
        // not the one it was inflated for. The chosen FoodItem goes to Main2Activity as the
        // "recipie" extra.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FoodItem food = listContact.get(position);
                Intent intent = new Intent(mContext, Main2Activity.class);
                intent.putExtra("recipie",food);
                mContext.startActivity(intent);
            }
        });
        return convertView;
    }

    /**
     * Callers change the list they passed in and then call this, so the list view re-reads
     * getCount and getView.
     */
    public void updateList() {
        notifyDataSetChanged();
    }
}
