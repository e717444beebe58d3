/*
 * Feeds ShoppingItem rows to a ListView, showing each row's recipe reference and item text plus a
 * minus button that asks ShoppingListActivity to delete that row. Rows come from a static list, so
 * the constructor and swapItems set the data for every instance at once.
 */
package org.garrorex.apps.healthyrecipesforweightloss;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

public class ShoppingListActivityAdapter extends BaseAdapter {
    Context mContext;
    /**
     * Static, so the latest constructor or swapItems call decides the rows for every adapter,
     * including one already attached to a ListView.
     */
    private static List<ShoppingItem> listContact;
    List<ShoppingItem> contacts;
    String extractedIntegers;
    private LayoutInflater mInflater;


    /**
     * Leaves listContact as it was and mInflater unset, so getView needs an adapter built with a
     * Context.
     */
    public ShoppingListActivityAdapter() {

    }

    public ShoppingListActivityAdapter(Context context, List<ShoppingItem> listContact) {
        ShoppingListActivityAdapter.listContact = listContact;
        mInflater = LayoutInflater.from(context);
        this.mContext = context;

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
        // Ids are list positions, not database ids.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final ViewHolder holder;

        // Recycled row views keep their ViewHolder in the tag, so findViewById runs only when a
        // row is first inflated.
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.shopinglistitem, null);
            holder = new ViewHolder();

            holder.recipeRefrence = (TextView) convertView.findViewById(R.id.reciperefrence);
            holder.shopingIngredient = (TextView) convertView.findViewById(R.id.ingredientitem);
            holder.minusButton = (ImageView) convertView.findViewById(R.id.minusbutton);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        holder.recipeRefrence.setText(listContact.get(position).getRecipeRefrence());
        holder.shopingIngredient.setText(listContact.get(position).getShoppingItem());


        // The listener is rebound on every call so that it captures the current position; mContext
        // must be a ShoppingListActivity for the casts to succeed.
        holder.minusButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((ShoppingListActivity) mContext).delete(position);
                ((ShoppingListActivity) mContext).refreshAdapter();
                notifyDataSetChanged();

            }
        });

        return convertView;
    }

    public void updateList() {
        notifyDataSetChanged();
    }

    public void swapItems(List<ShoppingItem> listContact) {
        ShoppingListActivityAdapter.listContact = listContact;
        notifyDataSetChanged();
    }


    private class ViewHolder {
        TextView recipeRefrence, shopingIngredient;
        ImageView minusButton;

    }


}
