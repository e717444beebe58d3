/*
 * Builds the main screen as a ViewPager of five fixed fragment instances, four meal lists then
 * FragmentTwo, with titles from R.array.tab_titles and a TabLayout following it. Buttons start the
 * favourites, shopping, premium and go-premium screens. The filter button shows a dialog of
 * ingredient types. Picking one calls openFilter, which loads the current tab's recipes, writes
 * the filter state into SingeltonPattern and only then starts FilterresultActivity, which reads
 * that state.
 */
package org.garrorex.apps.healthyrecipesforweightloss;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;

/**
 * The launcher: the toolbar with the search field, the meal tabs and the meal plan, and a button
 * to each other screen.
 */
public class MainActivity extends AppCompatActivity implements FragmentTwo.OnFragmentInteractionListener {
    /**
     * Held as fields so openFilter can call each fragment's loadJSONFromAsset and the tests can
     * reach each fragment's view.
     */
    OneFragment breakfast = new OneFragment();
    LunchFragment lunch = new LunchFragment();
    DinnerFragment dinner = new DinnerFragment();
    Snacks snacks = new Snacks();
    ViewPager viewPager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        RateUs.app_launched(this);

        // The order sets each tab's index, which openFilter relies on: 0 breakfast, 1 lunch, 2
        // dinner, 3 snacks, 4 meal plan.
        final Fragment[] pages = {breakfast, lunch, dinner, snacks, new FragmentTwo()};
        // getPageTitle indexes this array by page position, so it needs at least five entries.
        final String[] titles = getResources().getStringArray(R.array.tab_titles);
        viewPager = (ViewPager) findViewById(R.id.viewpager);
        // Every tab stays alive, so each one filters on the toolbar's search text.
        viewPager.setOffscreenPageLimit(pages.length);
        viewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                // Hands back the same instances every time, never new ones, so the fields above
                // are the fragments on screen.
                return pages[position];
            }

            @Override
            public int getCount() {
                return pages.length;
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return titles[position];
            }
        });
        ((TabLayout) findViewById(R.id.tabs)).setupWithViewPager(viewPager);

        findViewById(R.id.open_filter).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pickIngredientType();
            }
        });
        openOnClick(R.id.open_favourites, FavouriteActivity.class);
        openOnClick(R.id.open_shopping, ShoppingListActivity.class);
        openOnClick(R.id.open_premium, PremiumActivity.class);
        openOnClick(R.id.open_go_premium, GoPremiumActivity.class);
    }

    /**
     * Each button starts its screen with a plain intent that has no extras.
     */
    private void openOnClick(int buttonId, final Class<?> screen) {
        findViewById(buttonId).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(MainActivity.this, screen));
            }
        });
    }

    public void pickIngredientType() {
        final String[] types = getResources().getStringArray(R.array.ingredient_types);
        new AlertDialog.Builder(this).setTitle(R.string.filter).setItems(types, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // which is the picked row's index in types, so the string passed on is that row's
                // label.
                openFilter(types[which]);
            }
        }).show();
    }

    /**
     * Sets what FilterresultActivity reads: the current tab's meal (the meal plan falls to snacks,
     * as the filter does), the ingredient type, the first calorie budget ("All recipies") and the
     * recipes of that meal and type.
     */
    public void openFilter(String ingredientType) {
        SingeltonPattern sPattern = SingeltonPattern.getInstance();
        int tab = viewPager.getCurrentItem();
        ArrayList<FoodItem> meal = tab == 0 ? breakfast.loadJSONFromAsset() : tab == 1 ? lunch.loadJSONFromAsset()
                : tab == 2 ? dinner.loadJSONFromAsset() : snacks.loadJSONFromAsset();
        // Only the breakfast list is stored as the shared food items; the other meals' lists are
        // not saved here.
        if (tab == 0) {
            sPattern.setFoodItems(meal);
        }
        String[] meals = {getString(R.string.breakfast), getString(R.string.lunch), getString(R.string.dinner), getString(R.string.snacks)};
        // Math.min keeps the meal plan's index 4 within the four meal names: tab 4 gives min(4, 3)
        // = 3, the snacks name.
        sPattern.setMealType(meals[Math.min(tab, 3)]);
        sPattern.setIngredientType(ingredientType);
        // Index 0 and values[0] together reset the budget to "All recipies", whatever budget the
        // previous filter ended on.
        sPattern.setCaloriesBudgetIndex(0);
        sPattern.setMaxCalorie(sPattern.values[0]);
        ArrayList<FoodItem> matches = new ArrayList<>();
        for (FoodItem item : meal) {
            // Substring test: an item matches when its type occurs inside the picked label, so
            // "Egg" matches items typed "Egg". An item whose ingredient type is null makes
            // contains throw.
            if (ingredientType.contains(item.getIngredientType())) {
                matches.add(item);
            }
        }
        sPattern.setFilterArray(matches);
        // Every setter above must run before this start, since FilterresultActivity reads the
        // shared state and not intent extras.
        startActivity(new Intent(this, FilterresultActivity.class));
    }

    /**
     * Required by FragmentTwo's listener interface; this screen takes no action on the callback.
     */
    @Override
    public void onFragmentInteraction(Uri uri) {
    }
}
