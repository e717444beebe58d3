/*
 * Tests the recipe screen reached from the breakfast tab, its method steps screen, and the
 * shopping list that keeps ingredients in the app's database. openOmelette launches the app and
 * taps breakfast row 1. stored reads every database row back through
 * DatabaseHandler.getAllContacts, so what is stored is checked apart from what the screens draw.
 * Each shopping list test opens ShoppingListActivity fresh, and addInDialog fills in and submits
 * its add dialog.
 */
package org.garrorex.apps.healthyrecipesforweightloss;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

/** The recipe screen, its method steps and the shopping list. */
@RunWith(RobolectricTestRunner.class)
public class RecipeScreenTest {

    /**
     * Row 1 of breakfast is Spinach Omelette, a free recipe, so the recipe screen opens with no
     * purchase.
     */
    static Main2Activity openOmelette() {
        MainActivity main = Screens.launch();
        ((ListView) main.breakfast.getView().findViewById(R.id.listView)).getChildAt(1).performClick();
        return Screens.follow(main, Main2Activity.class);
    }

    static String text(android.app.Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /**
     * Each row becomes recipe reference, colon, item, such as "Soup: carrots", so a whole table
     * compares as one list of strings.
     */
    static List<String> stored() {
        List<String> items = new ArrayList<>();
        for (ShoppingItem item : new DatabaseHandler(Screens.app()).getAllContacts()) {
            items.add(item.getRecipeRefrence() + ": " + item.getShoppingItem());
        }
        return items;
    }

    @Test
    public void recipeScreenShowsTheRecipe() {
        Main2Activity recipe = openOmelette();
        assertEquals("Spinach Omelette", text(recipe, R.id.recipe_name));
        assertEquals("Calories: 200", text(recipe, R.id.recipe_calories));
        assertEquals("Servings: 1", text(recipe, R.id.recipe_servings));
        assertTrue(text(recipe, R.id.recipe_nutrition).startsWith("Calories 200, Protein 14 g"));
        LinearLayout ingredients = recipe.findViewById(R.id.recipe_ingredients);
        // Four ingredient rows with the spinach line at index 1; the same four strings come back
        // as shopping rows in the next test.
        assertEquals(4, ingredients.getChildCount());
        assertEquals("1 cup baby spinach", ((TextView) ingredients.getChildAt(1)).getText().toString());
    }

    @Test
    public void methodStepsShowOneRowPerLineWithoutTheNumbers() {
        Main2Activity recipe = openOmelette();
        recipe.findViewById(R.id.open_method).performClick();
        MethodNutriDetail method = Screens.follow(recipe, MethodNutriDetail.class);
        LinearLayout steps = method.findViewById(R.id.methods);
        // The omelette method has three lines, and each becomes one row that keeps a leading space
        // once its step number is removed.
        assertEquals(3, steps.getChildCount());
        assertEquals(" Beat the eggs with salt and pepper.", ((TextView) steps.getChildAt(0)).getText().toString());
        assertEquals(" Pour in the eggs and cook until set, then fold.", ((TextView) steps.getChildAt(2)).getText().toString());
        // Only the number that opens a step goes; numbers within it stay.
        FoodItem bake = new FoodItem();
        // A bare FoodItem with only a method set is enough, since the method screen takes it from
        // the recipie extra.
        bake.setMethod("1. Heat the oven to 180C.\n2. Bake for 25 minutes, then rest for 2 minutes.");
        LinearLayout bakeSteps = Screens.open(MethodNutriDetail.class, new Intent(Screens.app(), MethodNutriDetail.class).putExtra("recipie", bake)).findViewById(R.id.methods);
        assertEquals(" Heat the oven to 180C.", ((TextView) bakeSteps.getChildAt(0)).getText().toString());
        assertEquals(" Bake for 25 minutes, then rest for 2 minutes.", ((TextView) bakeSteps.getChildAt(1)).getText().toString());
    }

    @Test
    public void recipeAddsItsIngredientsToTheShoppingListAndBackReturnsToIt() {
        Main2Activity recipe = openOmelette();
        // The button stores one shopping row per ingredient, in ingredient order, each tagged with
        // the recipe name.
        recipe.findViewById(R.id.add_to_shopping).performClick();
        assertEquals(List.of("Spinach Omelette: 2 eggs", "Spinach Omelette: 1 cup baby spinach",
                "Spinach Omelette: 1 tsp olive oil", "Spinach Omelette: Salt and pepper"), stored());
        recipe.findViewById(R.id.open_shopping).performClick();
        ShoppingListActivity list = Screens.follow(recipe, ShoppingListActivity.class);
        assertEquals(4, ((ListView) list.findViewById(R.id.listView)).getAdapter().getCount());
        list.findViewById(R.id.shopngback).performClick();
        // Back from the shopping list starts the recipe screen again with the same FoodItem under
        // recipie, then finishes the list.
        Intent back = shadowOf(list).getNextStartedActivity();
        assertEquals(Main2Activity.class.getName(), back.getComponent().getClassName());
        assertEquals("Spinach Omelette", ((FoodItem) back.getSerializableExtra("recipie")).getRecipename());
        assertTrue(list.isFinishing());
    }

    static void addInDialog(ShoppingListActivity list, String recipe, String item) {
        // Each call opens a new dialog, so getLatestDialog finds the one just shown; editText3
        // takes the recipe and editText4 the item.
        list.findViewById(R.id.add_recipes_data).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.editText3)).setText(recipe);
        ((EditText) dialog.findViewById(R.id.editText4)).setText(item);
        dialog.findViewById(R.id.add).performClick();
    }

    @Test
    public void shoppingListAddsDeletesAndKeepsItems() {
        ShoppingListActivity list = Screens.open(ShoppingListActivity.class, new Intent(Screens.app(), ShoppingListActivity.class));
        // With nothing stored, the empty-cart text is visible.
        assertEquals(android.view.View.VISIBLE, list.findViewById(R.id.cart_txt).getVisibility());
        addInDialog(list, "Soup", "carrots");
        addInDialog(list, "Salad", "lemons");
        assertEquals(List.of("Soup: carrots", "Salad: lemons"), stored());
        ListView rows = list.findViewById(R.id.listView);
        // The wait lets the list lay out its rows before row 0 is read.
        Screens.wait(100);
        // The minus button on row 0 deletes Soup: carrots from the database, leaving only the
        // Salad row.
        rows.getChildAt(0).findViewById(R.id.minusbutton).performClick();
        assertEquals(List.of("Salad: lemons"), stored());
        // A new screen reads the database again, so its single lemons row shows the delete was
        // stored and not just hidden.
        ShoppingListActivity again = Screens.open(ShoppingListActivity.class, new Intent(Screens.app(), ShoppingListActivity.class));
        ListView shown = again.findViewById(R.id.listView);
        assertEquals(1, shown.getAdapter().getCount());
        assertEquals("lemons", ((ShoppingItem) shown.getAdapter().getItem(0)).getShoppingItem());
    }

    @Test
    public void anEmptyFieldStoresNothing() {
        ShoppingListActivity list = Screens.open(ShoppingListActivity.class, new Intent(Screens.app(), ShoppingListActivity.class));
        addInDialog(list, "Soup", "");
        // An empty item is refused with that toast, and an empty recipe name is refused as well,
        // leaving the database empty.
        assertEquals("Enter Some Information", ShadowToast.getTextOfLatestToast());
        addInDialog(list, "", "carrots");
        assertEquals(List.of(), stored());
    }

    @Test
    public void anUnboughtPremiumRecipeIsHandedToGoPremium() {
        MainActivity main = Screens.launch();
        ((ListView) main.breakfast.getView().findViewById(R.id.listView)).getChildAt(2).performClick();
        Intent premium = shadowOf(main).getNextStartedActivity();
        // Row 2 of breakfast is premium, and the launcher marks it with prim YES in the intent it
        // starts.
        assertEquals("YES", premium.getStringExtra("prim"));
        Main2Activity recipe = Screens.open(Main2Activity.class, premium);
        // Opened without ownership, the recipe screen finishes and hands over to
        // GoPremiumActivity.
        assertTrue(recipe.isFinishing());
        Screens.follow(recipe, GoPremiumActivity.class);
        Screens.amazonPaid();
        // Once the flag is set, the same intent opens the recipe and shows its name.
        Main2Activity bought = Screens.open(Main2Activity.class, premium);
        assertEquals("Avocado Toast with Egg", text(bought, R.id.recipe_name));
    }
}
