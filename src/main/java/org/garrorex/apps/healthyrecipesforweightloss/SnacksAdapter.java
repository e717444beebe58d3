/*
 * Adapts the shared recipe list to a ListView. Each getView inflates a new cardview row and fills
 * its text and icons. It loads the recipe photo and the heart image from assets through Picasso,
 * and wires the heart to add or remove the recipe's marks through DatabaseHandler2 while flipping
 * the item's fav. A premium recipe shows a lock when the in-app purchase is not owned. Tapping a
 * row stores its position in SingeltonPattern and starts Main2Activity with the recipe and its
 * lock flag.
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

import com.adnan.jbsia.dani.AmazonInApp;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.Locale;

/**
 * The Snacks tab's recipe cards, as the other meal tabs' adapters show them. Like theirs, the
 * list is static, so the adapter built last decides what every SnacksAdapter shows.
 */
public class SnacksAdapter extends BaseAdapter {
    private static ArrayList<FoodItem> listContact;
    private LayoutInflater mInflater;
    Context mContext;
    AmazonInApp amazonInApp = new AmazonInApp();

    /**
     * Leaves mInflater and mContext null, so getView only works on an instance built with the
     * two-argument constructor.
     */
    public SnacksAdapter() {
    }

    public SnacksAdapter(Context context, ArrayList<FoodItem> data) {
        listContact = data;
        mInflater = LayoutInflater.from(context);
        mContext = context;
    }

    @Override
    public int getCount() {
        // Counts the static list, so it reflects whichever adapter was built last.
        return listContact.size();
    }

    @Override
    public Object getItem(int position) {
        return listContact.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is just the position; rows have no stable id of their own.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // The product id and the onCreateAmazonInApp call come before the getPurchase check
        // further down, and they run again for every row drawn.
        amazonInApp.setProductID(mContext.getResources().getString(R.string.amazon_inapp_id));
        amazonInApp.onCreateAmazonInApp(mContext);
        // A new row each time, convertView is not reused; attach is false because the ListView
        // adds the row itself.
        final View row = mInflater.inflate(R.layout.cardview, parent, false);
        final FoodItem item = listContact.get(position);
        ((TextView) row.findViewById(R.id.titletext)).setText(item.getRecipename());
        ((TextView) row.findViewById(R.id.ingredientvalue)).setText(item.getIngredientType());
        ((TextView) row.findViewById(R.id.mealtypevalue)).setText(item.getMealType());
        ((TextView) row.findViewById(R.id.foodtypevalue)).setText(item.getFoodType());
        ((TextView) row.findViewById(R.id.cal)).setText(item.getCaloriesBudget());
        ((ImageView) row.findViewById(R.id.type_of_meal)).setImageResource(ingredientIcon(item.getIngredientType()));
        ((ImageView) row.findViewById(R.id.type_of_ing)).setImageResource(R.drawable.sandwich);
        // The photo path is the recipe name plus ".jpg" under the lunch asset folder, whichever
        // meal the recipe belongs to.
        Picasso.with(mContext).load("file:///android_asset/lunch/" + item.getRecipename() + ".jpg").into((ImageView) row.findViewById(R.id.recipieimage));
        final ImageView addfav = (ImageView) row.findViewById(R.id.add_fav);
        // The heart's asset is named by fav: "like" loads like.png and "dislike" loads
        // dislike.png.
        Picasso.with(mContext).load("file:///android_asset/southeren/" + item.getFav() + ".png").into(addfav);
        addfav.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // "like" marks the recipe, "dislike" removes every bookmark of its name.
                DatabaseHandler2 db = new DatabaseHandler2(mContext);
                // Any value other than "like" takes the removal branch.
                if (item.getFav().equals("like")) {
                    favouriteobject bookmark = new favouriteobject();
                    bookmark.setRecipeName(item.getRecipename());
                    db.addBookmark(bookmark);
                    // Only this FoodItem's fav flips; the image reload below redraws the heart to
                    // match.
                    item.setFav("dislike");
                } else {
                    // Names are compared lower-cased in the default locale, so every stored mark
                    // of this recipe is removed, however its case differs; "Hummus" and "hummus"
                    // both go.
                    for (favouriteobject bookmark : db.getAllBookmarks()) {
                        if (bookmark.getRecipeName().toLowerCase(Locale.getDefault()).contentEquals(item.getRecipename().toLowerCase(Locale.getDefault()))) {
                            db.deleteBookmark(bookmark);
                        }
                    }
                    item.setFav("like");
                }
                Picasso.with(mContext).load("file:///android_asset/southeren/" + item.getFav() + ".png").into(addfav);
            }
        });
        // contentEquals is case-sensitive, so only exactly "YES" can lock a row, and a null
        // premState throws here.
        final boolean locked = item.getPremState().contentEquals("YES") && !amazonInApp.getPurchase(mContext);
        row.findViewById(R.id.lock_layout).setVisibility(locked ? View.VISIBLE : View.GONE);
        row.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The tapped position is stored so the list can be put back at that row later.
                SingeltonPattern.getInstance().setScrollPosition(position);
                Intent intent = new Intent(mContext, Main2Activity.class);
                intent.putExtra("recipie", item);
                // "YES" goes out only for a locked row, so a premium recipe that is already bought
                // opens as "NO".
                intent.putExtra("prim", locked ? "YES" : "NO");
                mContext.startActivity(intent);
            }
        });
        return row;
    }

    /**
     * Switching on a null String throws; any type not listed gets the starch icon.
     */
    private static int ingredientIcon(String ingredientType) {
        switch (ingredientType) {
            case "Fruit":
                return R.drawable.fruit;
            case "Vegetable":
                return R.drawable.carrot;
            case "Chocolate":
                return R.drawable.chocolate;
            case "Cereal":
                return R.drawable.cereals;
            case "Bread":
                return R.drawable.bread;
            case "Egg":
                return R.drawable.egg;
            default:
                return R.drawable.starch;
        }
    }
}
