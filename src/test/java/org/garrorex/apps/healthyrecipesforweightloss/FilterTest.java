/*
 * Robolectric tests of the filter. Each one selects a tab on the main screen, presses the filter
 * button, picks an ingredient type in the dialog and follows the start to FilterresultActivity.
 * They check which recipe names are listed, the calorie budget label and how it steps, and that
 * each meal filters only its own recipes. One test covers a budget stepped with the ingredient
 * type cleared, and one that a result row's heart and tap work.
 */
package org.garrorex.apps.healthyrecipesforweightloss;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.google.android.material.appbar.CollapsingToolbarLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

/** The filter by ingredient type and calorie budget. */
@RunWith(RobolectricTestRunner.class)
public class FilterTest {

    /**
     * The tab is set before the filter button is pressed, because openFilter reads the current
     * item.
     */
    static FilterresultActivity filter(int tab, String ingredientType) {
        MainActivity main = Screens.launch();
        main.viewPager.setCurrentItem(tab);
        main.findViewById(R.id.open_filter).performClick();
        ListView types = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        List<String> all = List.of(main.getResources().getStringArray(R.array.ingredient_types));
        // The type's index in the dialog's array; the chosen type must be in
        // R.array.ingredient_types, since -1 would pick no row.
        int index = all.indexOf(ingredientType);
        types.performItemClick(types.getChildAt(index), index, index);
        return Screens.follow(main, FilterresultActivity.class);
    }

    static List<String> shown(FilterresultActivity screen) {
        // The result list, with id recyclerView, is a ListView, and its adapter's names give the
        // shown order.
        return Screens.names(((ListView) screen.findViewById(R.id.recyclerView)).getAdapter());
    }

    static String budget(FilterresultActivity screen) {
        return ((TextView) screen.findViewById(R.id.caloriesfilter)).getText().toString();
    }

    @Test
    public void filterListsTheMealsIngredientTypeAndStepsTheBudget() {
        FilterresultActivity screen = filter(0, "Egg");
        assertEquals("Egg", ((CollapsingToolbarLayout) screen.findViewById(R.id.collapsing_toolbar)).getTitle().toString());
        // A new filter always starts at values[0], since openFilter resets the budget index to 0.
        assertEquals("All recipies", budget(screen));
        assertEquals(List.of("Spinach Omelette"), shown(screen));
        screen.findViewById(R.id.increasecalories).performClick();
        assertEquals("200", budget(screen));
        assertEquals(List.of("Spinach Omelette"), shown(screen));
        screen.findViewById(R.id.increasecalories).performClick();
        assertEquals("300", budget(screen));
        // At "300" the only egg recipe is expected to drop out of the list.
        assertEquals(List.of(), shown(screen));
    }

    @Test
    public void eachMealFiltersItsOwnRecipes() {
        assertEquals(List.of("Grilled Chicken Salad"), shown(filter(1, "Chicken")));
        assertEquals(List.of("Zucchini Noodle Pasta"), shown(filter(2, "Vegetable")));
        assertEquals(List.of("Hummus with Carrot Sticks"), shown(filter(3, "Vegetable")));
    }

    @Test
    public void theBudgetStopsAtEitherEnd() {
        FilterresultActivity screen = filter(2, "Fish");
        // Decreasing at index 0 must leave the budget at "All recipies".
        screen.findViewById(R.id.decreasesecalories).performClick();
        assertEquals("All recipies", budget(screen));
        // Six steps up from index 0 would pass the last of the five budgets, so the label must
        // stop at "500".
        for (int i = 0; i < 6; i++) {
            screen.findViewById(R.id.increasecalories).performClick();
        }
        assertEquals("500", budget(screen));
        assertEquals(List.of("Baked Salmon with Asparagus"), shown(screen));
    }

    /** Reopened once the shared state has lost the ingredient type, as after a process restart. */
    @Test
    public void withNoIngredientTypeTheBudgetStepsOverTheWholeMeal() {
        // Runs the filter once so the shared meal list and budget state are set, then clears only
        // the ingredient type.
        filter(0, "Egg");
        SingeltonPattern.getInstance().setIngredientType(null);
        FilterresultActivity screen = Screens.open(FilterresultActivity.class, new Intent(Screens.app(), FilterresultActivity.class));
        screen.findViewById(R.id.increasecalories).performClick();
        screen.findViewById(R.id.increasecalories).performClick();
        assertEquals("300", budget(screen));
        // Without an ingredient type the budget is expected to apply to the whole breakfast meal,
        // so a non-egg recipe shows.
        assertEquals(List.of("Oatmeal with Berries"), shown(screen));
    }

    @Test
    public void aRowOpensItsRecipeAndItsHeartKeepsAFavourite() {
        FilterresultActivity screen = filter(1, "Chicken");
        ListView rows = screen.findViewById(R.id.recyclerView);
        rows.getChildAt(0).findViewById(R.id.add_fav).performClick();
        // The heart on a result row must store the recipe in the same favourites table as the meal
        // tabs.
        assertEquals("Grilled Chicken Salad", new DatabaseHandler(Screens.app()).getAllFavourite().get(0).getRecipeName());
        rows.getChildAt(0).performClick();
        // Tapping the row must open Main2Activity with the recipe that row shows.
        assertEquals("Grilled Chicken Salad", Screens.follow(screen, Main2Activity.class).fItem.getRecipename());
    }
}
