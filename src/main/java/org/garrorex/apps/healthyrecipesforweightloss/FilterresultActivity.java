/*
 * Shows the recipes matching the filter held in SingeltonPattern. onCreate takes the singleton's
 * filter array and ingredient title, hands the list to a FilterAdapter and slides the toolbar away
 * once it has been laid out. The two calorie buttons step the singleton's budget index through its
 * values array, store the new maximum, rebuild the list with filter and install a fresh adapter.
 * filter picks a meal list from the singleton and keeps items whose ingredient type and calorie
 * budget match. loadJSONFromAsset parses the raw recipe resource into FoodItem objects.
 */
package org.garrorex.apps.healthyrecipesforweightloss;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.animation.AccelerateInterpolator;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.google.android.material.appbar.CollapsingToolbarLayout;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FilterresultActivity extends AppCompatActivity {
    ImageView iconofIngredient;

    SingeltonPattern sPattern;
    CollapsingToolbarLayout collapsingToolbarLayout;
    ArrayList<FoodItem> foodItems;
    private ListView recyclerView;
    private FilterAdapter mAdapter;
    public Context mContext;
    Toolbar toolbar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_filterresult);
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        mContext = this;

        final ViewTreeObserver vto = toolbar.getViewTreeObserver();
        // The listener removes itself before acting, so it runs once, after the first layout, when
        // getBottom is known; a bottom of 56 px gives translationY -56, moving the toolbar fully
        // up.
        vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            public void onGlobalLayout() {
                if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                    toolbar.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                } else {
                    // Before JELLY_BEAN only this older method name exists.
                    toolbar.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                }
                toolbar.animate().translationY(-toolbar.getBottom()).setInterpolator(new AccelerateInterpolator()).start();
            }
        });
        iconofIngredient = (ImageView) findViewById(R.id.iv);
        sPattern = SingeltonPattern.getInstance();
        // The collapsing title is set only when an ingredient filter exists.
        if (sPattern.getIngredientType() != null) {
            collapsingToolbarLayout = (CollapsingToolbarLayout) findViewById(R.id.collapsing_toolbar);
            collapsingToolbarLayout.setTitle(sPattern.getIngredientType().toString());
        }
        // This is the singleton's own list, so the adapter works on it directly.
        foodItems = sPattern.getFilterArray();

        // Logs the filter array size plus one.
        Log.d("Deb smoothiesfilter", Integer.toString(sPattern.getFilterArray().size() + 1));

        mAdapter = new FilterAdapter(FilterresultActivity.this, foodItems);
        recyclerView = (ListView) findViewById(R.id.recyclerView);
        recyclerView.setAdapter(mAdapter);

        ImageView in = (ImageView) findViewById(R.id.increasecalories);
        ImageView dec = (ImageView) findViewById(R.id.decreasesecalories);
        TextView cal = (TextView) findViewById(R.id.caloriesfilter);
        in.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sPattern = SingeltonPattern.getInstance();
                // Stops at the last entry: with five values and index 3 the step goes to 4, and at
                // index 4 nothing happens; the text uses index + 1 before the index is stored, so
                // both agree.
                if (sPattern.getCaloriesBudgetIndex() < sPattern.values.length - 1) {
                    cal.setText(sPattern.values[sPattern.getCaloriesBudgetIndex() + 1]);
                    sPattern.setCaloriesBudgetIndex(sPattern.getCaloriesBudgetIndex() + 1);
                    // The calorie value is stored as the new maximum before filter reads it back
                    // from the singleton.
                    sPattern.setMaxCalorie(sPattern.values[sPattern.getCaloriesBudgetIndex()]);
                    sPattern = SingeltonPattern.getInstance();
                    filter(sPattern.getMaxCalorie(), sPattern.getIngredientType(), sPattern.getMealType());
                    foodItems = filter(sPattern.getMaxCalorie(), sPattern.getIngredientType(), sPattern.getMealType());
                    // A new adapter, with its own BillingProcessor, replaces the old one on each
                    // step, and it also replaces FilterAdapter's shared static list.
                    mAdapter = new FilterAdapter(mContext, foodItems);
                    recyclerView.setAdapter(mAdapter);
                    mAdapter.notifyDataSetChanged();

                }
            }
        });
        dec.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sPattern = SingeltonPattern.getInstance();
                // Mirrors the increase button, stopping at index 0.
                if (sPattern.getCaloriesBudgetIndex() > 0) {
                    cal.setText(sPattern.values[sPattern.getCaloriesBudgetIndex() - 1]);
                    sPattern.setCaloriesBudgetIndex(sPattern.getCaloriesBudgetIndex() - 1);
                    sPattern.setMaxCalorie(sPattern.values[sPattern.getCaloriesBudgetIndex()]);
                    sPattern = SingeltonPattern.getInstance();
                    filter(sPattern.getMaxCalorie(), sPattern.getIngredientType(), sPattern.getMealType());
                    foodItems = filter(sPattern.getMaxCalorie(), sPattern.getIngredientType(), sPattern.getMealType());
                    mAdapter = new FilterAdapter(mContext, foodItems);
                    recyclerView.setAdapter(mAdapter);
                    mAdapter.notifyDataSetChanged();
                }
            }
        });
        TextView calView = (TextView) findViewById(R.id.caloriesfilter);
        // The initial text comes from the stored maximum, not from the budget index.
        calView.setText(sPattern.getMaxCalorie());

    }


    /**
     * Picks the source list from the singleton's meal type: Lunch, Dinner and Breakfast have their
     * own lists, and any other value uses the snack list; the mealType argument itself is not
     * read.
     */
    public ArrayList<FoodItem> filter(String maximum, String ingredientType, String mealType) {
        ArrayList<FoodItem> dummy = new ArrayList<>();
        ArrayList<FoodItem> finalArray = new ArrayList<>();
        if (sPattern.mealType.contentEquals("Lunch")) {
            dummy = sPattern.getLunchItems();
            finalArray = new ArrayList<FoodItem>();
            Log.d("filterlunch", Integer.toString(dummy.size()));

        } else if (sPattern.getMealType().contentEquals("Dinner")) {
            dummy = sPattern.getDinnerItems();
            finalArray = new ArrayList<FoodItem>();
            Log.d("filterlunchbrek", Integer.toString(dummy.size()));

        } else if (sPattern.getMealType().contentEquals("Breakfast")) {
            dummy = sPattern.getFoodItems();
            finalArray = new ArrayList<FoodItem>();
            Log.d("filterbrek", Integer.toString(dummy.size() + 1));
        } else {
            dummy = sPattern.getSnackItems();
            finalArray = new ArrayList<FoodItem>();
            Log.d("filterbrek2", Integer.toString(dummy.size()));

        }
        // "All recipies" turns off the calorie test; otherwise the budget must equal maximum as a
        // string, so "300" keeps items budgeted "300" but not "250".
        if (maximum.contentEquals("All recipies")) {

            finalArray = new ArrayList<FoodItem>();
            for (int i = 0; i < dummy.size(); i++) {
                // This is a substring test, so a filter of "Fish, Vegetable" keeps items typed
                // "Fish", "Vegetable" or "Fish, Vegetable". With no ingredient type every item is
                // kept, as onCreate then sets no title either.
                if (ingredientType == null || ingredientType.contains(dummy.get(i).getIngredientType()))
                    finalArray.add(dummy.get(i));
            }
        } else {

            finalArray = new ArrayList<FoodItem>();
            for (int i = 0; i < dummy.size(); i++) {
                if (dummy.get(i).getCaloriesBudget().contentEquals(maximum) && (ingredientType == null || ingredientType.contains(dummy.get(i).getIngredientType()))) {
                    finalArray.add(dummy.get(i));
                }
            }
        }
        return finalArray;
    }


    /**
     * Reads R.raw.southeren into one UTF-8 string; an IO failure returns null, while a JSON
     * failure returns the items parsed before it.
     */
    public ArrayList<FoodItem> loadJSONFromAsset() {
        ArrayList<FoodItem> foodItems = new ArrayList<>();

        String json = null;
        try {
            InputStream inputStream = getResources().openRawResource(R.raw.southeren);

            byte[] buffer = new byte[inputStream.available()];
            inputStream.read(buffer);
            inputStream.close();
            json = new String(buffer, "UTF-8");
        } catch (IOException ex) {
            ex.printStackTrace();
            return null;
        }
        try {

            JSONObject jsonRootObject = new JSONObject(json);

            JSONArray jsonArray = null;
            // The root must hold a "Southern" array; if it does not, the JSONException is caught
            // and an empty list comes back.
            jsonArray = jsonRootObject.getJSONArray("Southern");


            for (int i = 0; i < jsonArray.length(); i++) {

                JSONObject jsonObject = jsonArray.getJSONObject(i);
                FoodItem foodItem = new FoodItem();
                // The JSON keys come from string resources; the ingredients text is split into
                // lines, so "a\nb" or "a\r\nb" becomes ["a", "b"].
                foodItem.setIngredientsArray(jsonObject.getString(getResources().getString(R.string.Ingredients)).split("\\r?\\n"));
                foodItem.setRecipename(jsonObject.getString(getResources().getString(R.string.RecipeName)));
                foodItem.setIngredients(jsonObject.getString(getResources().getString(R.string.Ingredients)));
                foodItem.setMethod(jsonObject.getString(getResources().getString(R.string.Method)));
                foodItem.setIngredientType(jsonObject.getString(getResources().getString(R.string.IngedientType)));
                foodItem.setMealType(jsonObject.getString(getResources().getString(R.string.MealType)));
                foodItem.setFoodType(jsonObject.getString(getResources().getString(R.string.FoodType)));
                foodItem.setServings(jsonObject.getString(getResources().getString(R.string.NoofServings)));
                foodItem.setCaloriesBudget(jsonObject.getString(getResources().getString(R.string.CalorieBudget)));
                foodItem.setNutriInfo(jsonObject.getString(getResources().getString(R.string.NutritionalInformation)));
                Locale myLoc = Locale.getDefault();

                // The separate image name is read only for a Russian locale, which matches the
                // adapter's choice of image file.
                if(myLoc.getLanguage().startsWith("ru")){

                     foodItem.setRecipeImageforNonEnglish(jsonObject.getString(getResources().getString(R.string.RecipeNameImage)));

                }

                foodItems.add(foodItem);

            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return foodItems;
    }

}
