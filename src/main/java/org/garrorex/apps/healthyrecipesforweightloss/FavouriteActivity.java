/*
 * Shows the user's favourite recipes in a grid. Favourites stored through DatabaseHandler are
 * matched by name against recipe entries in a bundled raw JSON resource, and each match becomes a
 * FoodItem handed to FavouriteAdapter. onCreate reads the favourites and schedules the empty-state
 * view when there are none. It then builds the grid and calls refreshAdapter, which needs
 * fav_recipes already set because it clears that list first. Every rebuild rereads both the
 * resource and the database and passes the matches to the SingeltonPattern instance, and onRestart
 * rebuilds the grid when the activity returns.
 */
package org.garrorex.apps.healthyrecipesforweightloss;

import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.snackbar.Snackbar;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FavouriteActivity extends AppCompatActivity {
    /**
     * Loop counters shared by setListView and setListGridView. totalinArray grows the loop bound
     * by one for each skipped slot, and itemIndex points at the next FoodItem to copy. Both are
     * reset at the start of each build.
     */
    int totalinArray;
    int itemIndex;
    FavouriteAdapter mAdapter;
    FavouriteAdapter favouriteActivity;
    /**
     * Empty-state layout, made visible only when no favourites are stored.
     */
    LinearLayout textNothing;

    /**
     * Favourites last read from DatabaseHandler. refreshAdapter clears this list before reading
     * again, so it must be non-null before that call.
     */
    List<favouriteobject> fav_recipes;

    ImageView btnBack;


    /**
     * Returns the recipes whose names match stored favourites, or null if the raw resource can't
     * be read. The whole resource is read into one buffer sized by available(), decoded as UTF-8
     * and parsed, and the recipes sit in the array under "Southern". On a JSONException the items
     * gathered so far are still passed to the singleton and returned.
     */
    public ArrayList<FoodItem> loadJSONFromAsset() {
        ArrayList<FoodItem> breakfast = new ArrayList<>();
        SingeltonPattern singeltonPattern = SingeltonPattern.getInstance();
        String json = null;
        try {
            InputStream is = getResources().openRawResource(R.raw.southeren);
            int size = is.available();

            byte[] buffer = new byte[size];

            is.read(buffer);

            is.close();

            json = new String(buffer, "UTF-8");


        } catch (IOException ex) {
            ex.printStackTrace();
            return null;
        }
        try {
            JSONObject obj = new JSONObject(json);
            JSONArray m_jArry = obj.getJSONArray("Southern");

            // Every favourite is compared with every recipe, so the work grows with favourites
            // times recipes. A null list yields an empty result.
            List<favouriteobject> list = new DatabaseHandler(this).getAllFavourite();

            if (list != null) {
                for (int j = 0; j < list.size(); j++) {
                    for (int i = 0; i < m_jArry.length(); i++) {

                        JSONObject jo_inside = m_jArry.getJSONObject(i);

                        String recipename = null;

                        String currentLanguage = Locale.getDefault().getLanguage();
                        String languagePrefix2 = "ru";

                        if (currentLanguage.startsWith(languagePrefix2)) {
                            // JSON keys are taken from string resources, so the field names read
                            // can differ by locale.
                            recipename = jo_inside.getString(getResources().getString(R.string.RecipeName));
                        } else {
                            recipename = jo_inside.getString(getResources().getString(R.string.RecipeName));
                        }


                        String getFavName = list.get(j).getRecipeName();
                        // The test is a substring match, not equality. A favourite named "Egg
                        // Salad Wrap" matches recipe "Egg Salad" and any other recipe whose name
                        // it contains, and a recipe matched by two favourites is added twice.
                        if (getFavName.toLowerCase(Locale.getDefault()).contains(recipename.toLowerCase(Locale.getDefault()))) {
                            // Each matching recipe gets its own FoodItem.
                            FoodItem fr = new FoodItem();
                            // Ingredients are split on line breaks, with or without a carriage
                            // return, giving one entry per line.
                            fr.setIngredientsArray(jo_inside.getString(getResources().getString(R.string.Ingredients)).split("\\r?\\n"));
                            fr.setRecipename(jo_inside.getString(getResources().getString(R.string.RecipeName)));
                            fr.setIngredients(jo_inside.getString(getResources().getString(R.string.Ingredients)));
                            fr.setMethod(jo_inside.getString(getResources().getString(R.string.Method)));
                            fr.setIngredientType(jo_inside.getString(getResources().getString(R.string.IngedientType)));
                            fr.setMealType(jo_inside.getString(getResources().getString(R.string.MealType)));
                            fr.setFoodType(jo_inside.getString(getResources().getString(R.string.FoodType)));

                            fr.setServings(jo_inside.getString(getResources().getString(R.string.NoofServings)));
                            fr.setCaloriesBudget(jo_inside.getString(getResources().getString(R.string.CalorieBudget)));
                            fr.setNutriInfo(jo_inside.getString(getResources().getString(R.string.NutritionalInformation)));

                            fr.setPremState(jo_inside.getString(getResources().getString(R.string.premStat)));
                            if (currentLanguage.startsWith(languagePrefix2)) {
                                // Only Russian locales get the separate image name, which
                                // FavouriteAdapter uses to build the image path.
                                fr.setRecipeImageforNonEnglish(jo_inside.getString(getResources().getString(R.string.RecipeNameImage)));
                            }

                            breakfast.add(fr);

                        }
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // On every call, the matches are handed to SingeltonPattern as the favourites total.
        singeltonPattern.setFavRecipesTotal(breakfast);
        return breakfast;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_favourite);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        btnBack = (ImageView) findViewById(R.id.favback);

        // The back arrow acts like the system back button, and any exception it raises is shown as
        // a long toast.
        btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    onBackPressed();
                } catch (Exception e) {
                    Toast.makeText(getApplicationContext(), e.toString(), Toast.LENGTH_LONG).show();
                }

            }
        });


        FloatingActionButton fab = (FloatingActionButton) findViewById(R.id.fab);
        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Snackbar.make(view, "Replace with your own action", Snackbar.LENGTH_LONG)
                        .setAction("Action", null).show();
            }
        });

        textNothing = (LinearLayout) findViewById(R.id.cart_txt);

        DatabaseHandler db = new DatabaseHandler(this);
        fav_recipes = db.getAllFavourite();

        // with no favourites, show the empty-state text after a 3 second delay
        if (fav_recipes.size() < 1) {
            // The delay runs on a plain thread, and the visibility change is posted back with
            // runOnUiThread because views may only be touched on the main thread.
            Thread thread = new Thread() {
                @Override
                public void run() {
                    try {
                        Thread.sleep(3000);
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                textNothing.setVisibility(View.VISIBLE);
                            }
                        });
                    } catch (Exception e) {
                    }
                }
            };
            thread.start();
        } else {
            textNothing.setVisibility(View.INVISIBLE);
        }

        // Order matters: the grid is built first, then refreshAdapter reloads fav_recipes, which
        // must already be non-null.
        setListGridView();
        refreshAdapter();
    }

    /**
     * Builds the same items for a ListView, but the loop skips every third index instead of every
     * second. With three favourites, indices 0 and 3 are skipped and items are copied at 1, 2 and
     * 4, so all items still end up in order.
     */
    public void setListView() {
        ArrayList<FoodItem> foodItems = loadJSONFromAsset();
        ArrayList<FoodItem> foodItemsAdapter = new ArrayList<FoodItem>();

        Log.d("foodItemsbreak", Integer.toString(foodItems.size()));
        ListView mListView = (ListView) findViewById(R.id.listView);

        totalinArray = 1;
        itemIndex = 0;

        // The adapter keeps a reference to foodItemsAdapter rather than a copy, so items added to
        // that list after this line still reach it.
        final FavouriteAdapter adapter = new FavouriteAdapter(this, foodItemsAdapter);

        for (int i = 0; i < foodItems.size() + totalinArray; i++) {
            if ((i % 3 == 0)) {
                if (i > 0) {
                    totalinArray++;
                }
            } else {
                foodItemsAdapter.add(foodItems.get(itemIndex));
                itemIndex++;
            }
        }

        mListView.setAdapter(adapter);

        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                FavouriteAdapter item = new FavouriteAdapter();
                item.notifyDataSetChanged();
            }
        });
    }

    @Override
    protected void onRestart() {
        // Rebuilds the grid from the database and the resource before the activity is shown again.
        setListGridView();
        super.onRestart();
    }

    /**
     * Fills grid_view with the favourites. The bound foodItems.size() + totalinArray is re-read on
     * each pass and grows by one at every even index above zero, so even indices are skipped and
     * odd ones copy the next item. With three favourites: 0 is skipped, 1 copies item 0, 2 is
     * skipped, 3 copies item 1, 4 is skipped, 5 copies item 2, and the loop stops at 6. With none,
     * it stops at 1 and the grid is empty.
     */
    public void setListGridView() {
        ArrayList<FoodItem> foodItems = loadJSONFromAsset();
        ArrayList<FoodItem> foodItemsAdapter = new ArrayList<FoodItem>();

        Log.d("foodItemsbreak", Integer.toString(foodItems.size()));

        totalinArray = 1;
        itemIndex = 0;

        final FavouriteAdapter adapter = new FavouriteAdapter(this, foodItemsAdapter);

        for (int i = 0; i < foodItems.size() + totalinArray; i++) {
            if ((i % 2 == 0)) {
                if (i > 0) {
                    totalinArray++;
                }
            } else {
                foodItemsAdapter.add(foodItems.get(itemIndex));
                itemIndex++;
            }
        }

        GridView mGridView = (GridView) findViewById(R.id.grid_view);
        mGridView.setAdapter(adapter);
        mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                FavouriteAdapter item = new FavouriteAdapter();
                item.notifyDataSetChanged();
            }
        });
    }


    /**
     * Rereads the favourites and rebuilds mAdapter from the food items held in SingeltonPattern.
     * When none are stored, it shows the empty state and rebuilds the grid 500 ms later.
     */
    public void refreshAdapter() {

        DatabaseHandler db = new DatabaseHandler(this);
        fav_recipes.clear();
        fav_recipes = db.getAllFavourite();

        if (fav_recipes.size() < 1) {

            // Handler() binds to the calling thread's looper, so this method must run on the main
            // thread, as it does from onCreate and from the adapter's click handler.
            Handler handler = new Handler();
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    textNothing.setVisibility(View.VISIBLE);
                    setListGridView();

                }
            }, 500);
        }



        SingeltonPattern singeltonPattern = SingeltonPattern.getInstance();

        // Each loadJSONFromAsset call rereads the resource and updates the singleton's favourites
        // total. The second result is the one stored as the singleton's food items.
        loadJSONFromAsset();
        singeltonPattern.setFoodItems(loadJSONFromAsset());
        ArrayList<FoodItem> foodItems = singeltonPattern.getFoodItems();
        ArrayList<FoodItem> foodItemsAdapter = new ArrayList<FoodItem>();

        foodItemsAdapter = singeltonPattern.getFoodItems();



        Log.d("foodItemsbreak", Integer.toString(foodItems.size()));


        totalinArray = 1;
        itemIndex = 0;

        mAdapter = new FavouriteAdapter(this, foodItemsAdapter);

    }

}
