/*
 * Holds one shopping-list row, made of an id, a recipe reference text and the item text, with a
 * constructor for each combination and getters and setters.
 */
package org.garrorex.apps.healthyrecipesforweightloss;

public class ShoppingItem {
    /**
     * Left null by every constructor except the three-argument one, so items built from user input
     * carry no id until one is set.
     */
    String _id;
    public String recipeRefrence, shoppingItem;


    public String get_id() {
        return this._id;
    }

    public void set_id(String _id) {
        this._id = _id;
    }

    public ShoppingItem() {
    }


    // constructor
    public ShoppingItem(String recipeRefrence) {
        this.recipeRefrence = recipeRefrence;
    }

    // constructor
    public ShoppingItem(String _id, String recipeRefrence, String shoppingItem) {
        this._id = _id;
        this.recipeRefrence = recipeRefrence;
        this.shoppingItem = shoppingItem;
    }

    public ShoppingItem(String recipeRefrence, String shoppingItem) {
        this.recipeRefrence = recipeRefrence;
        this.shoppingItem = shoppingItem;
    }

    public String getShoppingItem() {
        return this.shoppingItem;
    }


    public void setShoppingItem(String shoppingItem) {
        this.shoppingItem = shoppingItem;
    }


    public String getRecipeRefrence() {
        return this.recipeRefrence;
    }


    public void setRecipeRefrence(String recipeRefrence) {
        this.recipeRefrence = recipeRefrence;
    }
}
