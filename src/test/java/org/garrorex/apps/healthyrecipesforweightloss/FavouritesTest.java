/*
 * Robolectric tests that drive real screens through the Screens helpers and check the heart
 * buttons against the favourites table. They check that a mark is stored, kept after a relaunch,
 * shown on the Favourites grid and removed by a second tap, and that a mark from any list shows on
 * the premium list. The tests also check the Favourites screen's empty text, opening and removing
 * from its grid, and the floating button's snackbar and scroll behaviour. marked() reads the table
 * directly, so assertions check stored rows rather than what a heart shows.
 */
package org.garrorex.apps.healthyrecipesforweightloss;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.view.ViewCompat;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/** The hearts and the Favourites screen. */
@RunWith(RobolectricTestRunner.class)
public class FavouritesTest {

    /**
     * Returns the marked recipe names in id order, which is the order they were marked.
     */
    static List<String> marked() {
        List<String> names = new ArrayList<>();
        for (favouriteobject favourite : new DatabaseHandler(Screens.app()).getAllFavourite()) {
            names.add(favourite.getRecipeName());
        }
        return names;
    }

    static FavouriteActivity favourites() {
        return Screens.open(FavouriteActivity.class, new Intent(Screens.app(), FavouriteActivity.class));
    }

    @Test
    public void aHeartMarksARecipeThatStaysMarkedAndShowsInFavourites() {
        MainActivity main = Screens.launch();
        ListView breakfast = main.breakfast.getView().findViewById(R.id.listView);
        breakfast.getChildAt(1).findViewById(R.id.add_fav).performClick();
        // Child 1 of the breakfast list is expected to be Spinach Omelette, and one tap stores
        // exactly that name.
        assertEquals(List.of("Spinach Omelette"), marked());
        ListView lunch = main.lunch.getView().findViewById(R.id.listView);
        lunch.getChildAt(0).findViewById(R.id.add_fav).performClick();

        // A second launch builds new lists, so the "dislike" on item 1 must come from the stored
        // mark and not from the earlier tap.
        ListView reloaded = Screens.launch().breakfast.getView().findViewById(R.id.listView);
        assertEquals("dislike", ((FoodItem) reloaded.getAdapter().getItem(1)).getFav());
        assertEquals("like", ((FoodItem) reloaded.getAdapter().getItem(0)).getFav());
        GridView grid = favourites().findViewById(R.id.grid_view);
        // The grid is expected to list the marks in the order they were made, breakfast first,
        // then lunch.
        assertEquals(List.of("Spinach Omelette", "Grilled Chicken Salad"), Screens.names(grid.getAdapter()));
    }

    @Test
    public void aSecondTapUnmarksEveryListsHeart() throws Exception {
        MainActivity main = Screens.launch();
        View heart = ((ListView) main.dinner.getView().findViewById(R.id.listView)).getChildAt(0).findViewById(R.id.add_fav);
        heart.performClick();
        // The first tap stores a mark and the second removes it, leaving the table empty.
        heart.performClick();
        assertEquals(List.of(), marked());
        Screens.playOwned("airfryer_220");
        PremiumActivity premium = Screens.open(PremiumActivity.class, new Intent(Screens.app(), PremiumActivity.class));
        // The premium list's hearts must behave like the meal tabs' hearts: one tap adds the mark
        // and the next removes it.
        View premiumHeart = ((ListView) premium.findViewById(R.id.listView4)).getChildAt(0).findViewById(R.id.add_fav);
        premiumHeart.performClick();
        assertEquals(List.of("Avocado Toast with Egg"), marked());
        premiumHeart.performClick();
        assertEquals(List.of(), marked());
    }

    @Test
    public void aPremiumRecipeHeartedOnItsTabShowsMarkedOnThePremiumList() {
        MainActivity main = Screens.launch();
        ((ListView) main.breakfast.getView().findViewById(R.id.listView)).getChildAt(2).findViewById(R.id.add_fav).performClick();
        main.findViewById(R.id.open_premium).performClick();
        ListView premium = Screens.follow(main, PremiumActivity.class).findViewById(R.id.listView4);
        // The premium list is expected to show as marked a recipe that was hearted on the
        // breakfast tab, which holds only because both lists use the same table.
        assertEquals("dislike", ((FoodItem) premium.getAdapter().getItem(0)).getFav());
        // Unmarking from the premium list removes the mark made on the breakfast tab too.
        premium.getChildAt(0).findViewById(R.id.add_fav).performClick();
        assertEquals(List.of(), marked());
    }

    @Test
    public void withNoFavouritesTheScreenShowsItsEmptyText() {
        FavouriteActivity screen = favourites();
        // Waits before checking, so the check runs once the screen has loaded its list.
        Screens.wait(600);
        assertEquals(View.VISIBLE, screen.findViewById(R.id.cart_txt).getVisibility());
        assertEquals(0, ((GridView) screen.findViewById(R.id.grid_view)).getAdapter().getCount());
    }

    @Test
    public void aFavouritesHeartRemovesItAndATapOpensIt() {
        MainActivity main = Screens.launch();
        ((ListView) main.breakfast.getView().findViewById(R.id.listView)).getChildAt(0).findViewById(R.id.add_fav).performClick();
        ((ListView) main.snacks.getView().findViewById(R.id.listView)).getChildAt(1).findViewById(R.id.add_fav).performClick();
        FavouriteActivity screen = favourites();
        GridView grid = screen.findViewById(R.id.grid_view);
        // Grid child 1 is the second mark, from the snacks list, and tapping it must open that
        // recipe.
        grid.getChildAt(1).performClick();
        Main2Activity recipe = Screens.follow(screen, Main2Activity.class);
        assertEquals("Hummus with Carrot Sticks", recipe.fItem.getRecipename());
        // The fav_book button on grid child 0 removes the breakfast mark from both the table and
        // the grid.
        grid.getChildAt(0).findViewById(R.id.fav_book).performClick();
        Screens.wait(600);
        assertEquals(List.of("Hummus with Carrot Sticks"), marked());
        assertEquals(List.of("Hummus with Carrot Sticks"), Screens.names(grid.getAdapter()));
    }

    @Test
    public void theFloatingButtonShowsItsSnackbarAndMovesAwayOnScroll() {
        FavouriteActivity screen = favourites();
        View fab = screen.findViewById(R.id.fab);
        fab.performClick();
        Screens.wait(100);
        assertTrue(shows(screen.getWindow().getDecorView(), "Replace with your own action"));
        CoordinatorLayout coordinator = (CoordinatorLayout) fab.getParent();
        View grid = screen.findViewById(R.id.grid_view);
        // The coordinator must accept the vertical scroll start, or the onNestedScroll calls below
        // would not reach the button's behavior.
        assertTrue(coordinator.onStartNestedScroll(grid, grid, ViewCompat.SCROLL_AXIS_VERTICAL));
        coordinator.onNestedScroll(grid, 0, 40, 0, 0);
        Screens.wait(1000);
        // Scrolling down 40 pixels must move the button down, and scrolling back up 40 must return
        // it exactly to 0.
        assertTrue(fab.getTranslationY() > 0);
        coordinator.onNestedScroll(grid, 0, -40, 0, 0);
        Screens.wait(1000);
        assertEquals(0f, fab.getTranslationY(), 0f);
        // The layout may name FAB_Hide_on_Scroll instead: the button hides, then shows again.
        ((CoordinatorLayout.LayoutParams) fab.getLayoutParams()).setBehavior(new FAB_Hide_on_Scroll(screen, null));
        // Each scroll is started again, so the new behavior gets its start call before the scroll.
        coordinator.onStartNestedScroll(grid, grid, ViewCompat.SCROLL_AXIS_VERTICAL);
        coordinator.onNestedScroll(grid, 0, 40, 0, 0);
        Screens.wait(1000);
        assertTrue(fab.getVisibility() != View.VISIBLE);
        coordinator.onStartNestedScroll(grid, grid, ViewCompat.SCROLL_AXIS_VERTICAL);
        coordinator.onNestedScroll(grid, 0, -40, 0, 0);
        Screens.wait(1000);
        assertEquals(View.VISIBLE, fab.getVisibility());
    }

    /**
     * Searches the view tree depth first and returns true at the first TextView whose text equals
     * the given string exactly.
     */
    static boolean shows(View view, String text) {
        if (view instanceof TextView && ((TextView) view).getText().toString().equals(text)) {
            return true;
        }
        if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                if (shows(((android.view.ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }
}
