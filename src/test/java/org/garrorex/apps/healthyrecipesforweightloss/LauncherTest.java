/*
 * Drives the launcher under Robolectric and checks what its four meal tabs list, how the toolbar
 * search and each tab's own search filter them, and what a tap on a row starts. Each test gets a
 * fresh MainActivity from Screens.launch. That call sets the activity up and idles the main looper
 * for 1500 ms, so the tab fragments have drawn their rows before any getChildAt call. Started
 * screens are read back with shadowOf(...).getNextStartedActivity, or opened in turn with
 * Screens.follow. Product ownership is written with Screens.amazonPaid before the launch that must
 * see it, so in tests that check both the locked and the bought state, the order of the two
 * launches matters.
 */
package org.garrorex.apps.healthyrecipesforweightloss;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.SearchView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

/** The launcher, the meal tabs, the search and opening a recipe. */
@RunWith(RobolectricTestRunner.class)
public class LauncherTest {

    /**
     * Reads the list from the fragment's view, so it only works once the fragment has been
     * created; every meal tab keeps its rows under the same id R.id.listView.
     */
    static ListView list(Fragment tab) {
        return tab.getView().findViewById(R.id.listView);
    }

    @Test
    public void launcherListsTheBreakfastRecipes() {
        // The names are compared in adapter order, so reordering the breakfast recipes fails this
        // test just as dropping one would.
        MainActivity main = Screens.launch();
        assertEquals(List.of("Oatmeal with Berries", "Spinach Omelette", "Avocado Toast with Egg"), Screens.names(list(main.breakfast).getAdapter()));
    }

    @Test
    public void eachMealTabListsOnlyItsMeal() {
        MainActivity main = Screens.launch();
        // Each meal tab holds exactly three recipes of its own meal; the same four third rows
        // reappear later as the premium list.
        assertEquals(List.of("Grilled Chicken Salad", "Lentil Vegetable Soup", "Tuna Whole Wheat Sandwich"), Screens.names(list(main.lunch).getAdapter()));
        assertEquals(List.of("Baked Salmon with Asparagus", "Beef and Broccoli Stir Fry", "Zucchini Noodle Pasta"), Screens.names(list(main.dinner).getAdapter()));
        assertEquals(List.of("Apple Slices with Peanut Butter", "Hummus with Carrot Sticks", "Greek Yogurt Berry Bowl"), Screens.names(list(main.snacks).getAdapter()));
    }

    @Test
    public void onlyAnUnboughtPremiumRecipeShowsItsLock() {
        // Row 0 (Oatmeal with Berries) is free and row 2 (Avocado Toast with Egg) is premium, so
        // only row 2 shows its lock while the product isn't owned.
        ListView breakfast = list(Screens.launch().breakfast);
        assertEquals(View.GONE, breakfast.getChildAt(0).findViewById(R.id.lock_layout).getVisibility());
        assertEquals(View.VISIBLE, breakfast.getChildAt(2).findViewById(R.id.lock_layout).getVisibility());
        // amazonPaid sets airfryer_220 in the AmazonInApp preferences before the second launch, so
        // the new tab reads the product as bought and hides the lock on the same row.
        Screens.amazonPaid();
        ListView paid = list(Screens.launch().breakfast);
        assertEquals(View.GONE, paid.getChildAt(2).findViewById(R.id.lock_layout).getVisibility());
    }

    @Test
    public void toolbarSearchFiltersTheTabsAndTheCrossClearsIt() {
        MainActivity main = Screens.launch();
        EditText field = main.findViewById(R.id.search_main_activity);
        field.setText("omelette");
        // The filter runs as work posted to the main looper; the 100 ms idle lets it finish before
        // the adapters are read.
        Screens.wait(100);
        assertEquals(List.of("Spinach Omelette"), Screens.names(list(main.breakfast).getAdapter()));
        field.setText("chicken");
        Screens.wait(100);
        assertEquals(List.of("Grilled Chicken Salad"), Screens.names(list(main.lunch).getAdapter()));
        // A match is kept whatever letters its name holds.
        field.setText("hummus");
        Screens.wait(100);
        assertEquals(List.of("Hummus with Carrot Sticks"), Screens.names(list(main.snacks).getAdapter()));
        // The cross both empties the field and puts back all three rows on every filtered tab,
        // checked here on breakfast, lunch and snacks.
        main.findViewById(R.id.cross).performClick();
        Screens.wait(100);
        assertEquals("", field.getText().toString());
        assertEquals(3, list(main.breakfast).getAdapter().getCount());
        assertEquals(3, list(main.lunch).getAdapter().getCount());
        assertEquals(3, list(main.snacks).getAdapter().getCount());
    }

    @Test
    public void aTapOnAToolbarSearchMatchOpensThatRecipe() {
        MainActivity main = Screens.launch();
        EditText field = main.findViewById(R.id.search_main_activity);
        Fragment[] tabs = {main.breakfast, main.lunch, main.dinner, main.snacks};
        List<String> matches = List.of("Spinach Omelette", "Lentil Vegetable Soup", "Beef and Broccoli Stir Fry", "Hummus with Carrot Sticks");
        for (int tab = 0; tab < tabs.length; tab++) {
            // Typing the first word of each expected match (Spinach, Lentil, Beef, Hummus) leaves
            // that recipe as row 0 of its tab, so the tap must open the filtered row rather than
            // whatever sat at position 0 before.
            field.setText(matches.get(tab).split(" ")[0]);
            Screens.wait(100);
            ListView shown = list(tabs[tab]);
            shown.performItemClick(shown.getChildAt(0), 0, 0);
            // The started intent carries the FoodItem as a Serializable extra under the key
            // recipie; it is read without opening the recipe screen.
            Intent opened = shadowOf(main).getNextStartedActivity();
            assertEquals(matches.get(tab), ((FoodItem) opened.getSerializableExtra("recipie")).getRecipename());
        }
    }

    /** Leaves the launcher for another screen and comes back to it. */
    static void leaveAndReturn(ActivityController<MainActivity> launcher) {
        // These calls follow the order Android uses for a round trip to another screen, with
        // restart after stop so onRestart runs before onStart; the wait lets whatever the launcher
        // posts on return finish before a list is read.
        launcher.pause().stop().restart().start().resume();
        Screens.wait(100);
    }

    @Test
    public void breakfastKeepsItsSearchAndFreshHeartsOnReturn() {
        // The first launch hearts Oatmeal with Berries, so the favourites grid opened further down
        // has a first cell to tap.
        list(Screens.launch().breakfast).getChildAt(0).findViewById(R.id.add_fav).performClick();
        ActivityController<MainActivity> searched = Screens.launcher();
        ((EditText) searched.get().findViewById(R.id.search_main_activity)).setText("egg");
        // An egg search keeps two breakfast rows; after the round trip the filter must still hold
        // rather than fall back to all three.
        Screens.wait(100);
        leaveAndReturn(searched);
        assertEquals(List.of("Spinach Omelette", "Avocado Toast with Egg"), Screens.names(list(searched.get().breakfast).getAdapter()));

        // A separate, unsearched launcher checks the hearts: after its fav_book tap in the
        // favourites grid, row 0 must carry the favourite value read on return, like.
        ActivityController<MainActivity> unsearched = Screens.launcher();
        unsearched.get().findViewById(R.id.open_favourites).performClick();
        FavouriteActivity favourites = Screens.follow(unsearched.get(), FavouriteActivity.class);
        ((GridView) favourites.findViewById(R.id.grid_view)).getChildAt(0).findViewById(R.id.fav_book).performClick();
        // 600 ms lets the favourites screen's posted work finish before the launcher comes back.
        Screens.wait(600);
        leaveAndReturn(unsearched);
        assertEquals("like", ((FoodItem) list(unsearched.get().breakfast).getAdapter().getItem(0)).getFav());
    }

    @Test
    public void aCompletedPurchaseKeepsTheBreakfastRows() {
        MainActivity main = Screens.launch();
        // A purchase callback for airfryer_220 with null details must leave the breakfast adapter
        // with its three rows.
        main.breakfast.onProductPurchased("airfryer_220", null);
        assertEquals(3, list(main.breakfast).getAdapter().getCount());
    }

    @Test
    public void eachTabsSearchViewFiltersThroughItsFragment() {
        MainActivity main = Screens.launch();
        ((SearchView) main.breakfast.getView().findViewById(R.id.searchone_Fragment)).setQuery("oats", false);
        ((SearchView) main.dinner.getView().findViewById(R.id.searchone_Fragment)).setQuery("beef", false);
        // Both tabs keep their SearchView under the same id; querying two tabs at once checks that
        // each filter only touches its own fragment's list.
        Screens.wait(100);
        ListView breakfast = list(main.breakfast);
        assertEquals(List.of("Oatmeal with Berries"), Screens.names(breakfast.getAdapter()));
        assertEquals(List.of("Beef and Broccoli Stir Fry"), Screens.names(list(main.dinner).getAdapter()));
        // A tap on a filtered row opens the row that is shown.
        breakfast.performItemClick(breakfast.getChildAt(0), 0, 0);
        // The tapped position is looked up in the filtered adapter, and the recipe reaches the
        // started intent under the recipie extra.
        Intent opened = shadowOf(main).getNextStartedActivity();
        assertEquals("Oatmeal with Berries", ((FoodItem) opened.getSerializableExtra("recipie")).getRecipename());
    }

    /**
     * Asks for a new view of the last position with no view to recycle, so the row added by
     * addSeparatorItem is built from scratch; callers only check it isn't null.
     */
    static View lastRow(ListAdapter adapter, ViewGroup parent) {
        return adapter.getView(adapter.getCount() - 1, null, parent);
    }

    /** Every list draws an ad row between its recipes, free or premium. */
    @Test
    public void adRowsDrawBetweenTheRecipesOfEveryList() {
        MainActivity main = Screens.launch();
        ListView breakfast = list(main.breakfast), lunch = list(main.lunch), dinner = list(main.dinner);
        // Item 0 (free) and item 2 (premium) of breakfast serve as separator input for all six
        // adapters, so the adapters between them get both kinds of recipe.
        FoodItem free = (FoodItem) breakfast.getAdapter().getItem(0), premium = (FoodItem) breakfast.getAdapter().getItem(2);
        ((ListViewFoodAdapter) breakfast.getAdapter()).addSeparatorItem(premium);
        assertNotNull(lastRow(breakfast.getAdapter(), breakfast));
        ((LunchAdapter) lunch.getAdapter()).addSeparatorItem(free);
        assertNotNull(lastRow(lunch.getAdapter(), lunch));
        ((DinnerAdapter) dinner.getAdapter()).addSeparatorItem(premium);
        assertNotNull(lastRow(dinner.getAdapter(), dinner));
        // PremiumActivity is opened directly; its list lives under R.id.listView4 rather than the
        // tab id.
        ListView premiumList = Screens.open(PremiumActivity.class, new Intent(Screens.app(), PremiumActivity.class)).findViewById(R.id.listView4);
        ((PremiumAdapter) premiumList.getAdapter()).addSeparatorItem(premium);
        assertNotNull(lastRow(premiumList.getAdapter(), premiumList));
        // openFilter("Egg") starts FilterresultActivity, whose list is read as a ListView even
        // though its id is recyclerView.
        main.openFilter("Egg");
        ListView filtered = Screens.follow(main, FilterresultActivity.class).findViewById(R.id.recyclerView);
        ((FilterAdapter) filtered.getAdapter()).addSeparatorItem(free);
        assertNotNull(lastRow(filtered.getAdapter(), filtered));
        // A heart is added first, so the favourites grid opened next has content when its adapter
        // is used.
        breakfast.getChildAt(0).findViewById(R.id.add_fav).performClick();
        GridView favourites = Screens.open(FavouriteActivity.class, new Intent(Screens.app(), FavouriteActivity.class)).findViewById(R.id.grid_view);
        ((FavouriteAdapter) favourites.getAdapter()).addSeparatorItem(premium);
        assertNotNull(lastRow(favourites.getAdapter(), favourites));

        // MoviesAdapter puts an ad at position 5 and shows all six recipes around it.
        List<FoodItem> six = new ArrayList<>();
        // Three lunch rows, then three dinner rows, give six recipes in that order, so the sixth
        // is Zucchini Noodle Pasta.
        for (ListView meal : List.of(lunch, dinner)) {
            for (int i = 0; i < 3; i++) {
                six.add((FoodItem) meal.getAdapter().getItem(i));
            }
        }
        RecyclerView cards = new RecyclerView(main);
        cards.setLayoutManager(new LinearLayoutManager(main));
        cards.setAdapter(new MoviesAdapter(main, six));
        // The RecyclerView has no window, so it is measured and laid out by hand at 480 by 9000
        // pixels; that height binds every holder at once, and without a layout pass getChildCount
        // would be 0.
        cards.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(9000, View.MeasureSpec.EXACTLY));
        cards.layout(0, 0, 480, 9000);
        // Six recipes plus one ad give seven children: positions 0 to 4 hold recipes 0 to 4,
        // position 5 is the ad without titletext, and position 6 holds the sixth recipe.
        assertEquals(7, cards.getChildCount());
        assertNull(cards.getChildAt(5).findViewById(R.id.titletext));
        assertEquals("Zucchini Noodle Pasta", ((TextView) cards.getChildAt(6).findViewById(R.id.titletext)).getText().toString());
    }

    @Test
    public void tappingAFreeRecipeOpensIt() {
        MainActivity main = Screens.launch();
        // Row 1 of breakfast is Spinach Omelette, and the click goes to the row view itself rather
        // than through performItemClick.
        list(main.breakfast).getChildAt(1).performClick();
        Main2Activity recipe = Screens.follow(main, Main2Activity.class);
        assertEquals("Spinach Omelette", recipe.fItem.getRecipename());
        // A free recipe arrives with prim NO; the premium case below arrives with YES and finishes
        // instead of showing the recipe.
        assertEquals("NO", recipe.prim);
    }

    @Test
    public void tappingAnUnboughtPremiumRecipeStartsThePurchaseAndShowsNoRecipe() {
        MainActivity main = Screens.launch();
        // Row 2 of snacks is Greek Yogurt Berry Bowl, a premium recipe, and no purchase is
        // recorded in this test.
        list(main.snacks).getChildAt(2).performClick();
        Main2Activity recipe = Screens.follow(main, Main2Activity.class);
        assertTrue(recipe.isFinishing());
        assertEquals(null, recipe.findViewById(R.id.recipe_name));
        // Starting the purchase sends a broadcast whose action is the package name plus
        // .AMAZON_IN_APP, and it must be the first broadcast of the test.
        Intent purchase = shadowOf(Screens.app()).getBroadcastIntents().get(0);
        assertEquals(Screens.app().getPackageName() + ".AMAZON_IN_APP", purchase.getAction());
        // follow throws unless the finishing recipe screen's last started activity is
        // GoPremiumActivity.
        Screens.follow(recipe, GoPremiumActivity.class);
    }

    @Test
    public void aBoughtPremiumRecipeOpens() {
        // Ownership is set before launch so both the tab and the recipe screen read it as bought.
        Screens.amazonPaid();
        MainActivity main = Screens.launch();
        list(main.lunch).getChildAt(2).performClick();
        Main2Activity recipe = Screens.follow(main, Main2Activity.class);
        // Row 2 of lunch is Tuna Whole Wheat Sandwich; with the product owned, the recipe screen
        // keeps its layout and shows the name.
        assertEquals("Tuna Whole Wheat Sandwich", ((android.widget.TextView) recipe.findViewById(R.id.recipe_name)).getText().toString());
    }
}
