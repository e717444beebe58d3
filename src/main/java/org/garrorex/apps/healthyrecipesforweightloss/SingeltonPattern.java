/*
 * Holds in one lazily created instance the state that screens pass to each other. It covers the
 * meal lists, the favourites, the list scroll position and the filter's meal, ingredient type and
 * budget. Setters store the given list itself and getters return that same list, so a change made
 * through one screen's reference shows on every other. The state lives only in the static field,
 * so it is gone when the process ends.
 */
package org.garrorex.apps.healthyrecipesforweightloss;

import java.util.ArrayList;

/**
 * The one shared state of the screens: each meal's recipe list (food items are the breakfast
 * ones), the favourites, the list scroll position, and what FilterresultActivity filters by.
 */
public class SingeltonPattern {
    /**
     * Null until the first getInstance call creates the one instance.
     */
    private static SingeltonPattern instance;

    /**
     * The calorie budgets that the filter screen steps through; "All recipies" skips the test.
     */
    public String[] values = {"All recipies", "200", "300", "400", "500"};
    /**
     * Public, so code can also change it directly without setMealType.
     */
    public String mealType = "Breakfast";
    /**
     * Both stay null until openFilter sets them; FilterTest clears ingredientType to model a lost
     * state.
     */
    private String ingredientType, maxCalorie;
    /**
     * Both default to 0, so the budget starts at values[0], "All recipies", and the scroll
     * position at the top.
     */
    private int caloriesBudgetIndex, scrollPosition;
    /**
     * Every list starts empty rather than null, so a getter called before its setter returns an
     * empty list.
     */
    private ArrayList<FoodItem> foodItems = new ArrayList<>(), lunchItems = new ArrayList<>(),
            dinnerItems = new ArrayList<>(), snackItems = new ArrayList<>(),
            favRecipesTotal = new ArrayList<>(), filterArray = new ArrayList<>();

    /**
     * Private, so getInstance is the only way to obtain the object.
     */
    private SingeltonPattern() {
    }

    /**
     * synchronized, so two threads calling at the same time cannot each create an instance; both
     * get the one instance.
     */
    public static synchronized SingeltonPattern getInstance() {
        if (instance == null) {
            instance = new SingeltonPattern();
        }
        return instance;
    }

    public ArrayList<FoodItem> getFoodItems() {
        return foodItems;
    }

    public void setFoodItems(ArrayList<FoodItem> foodItems) {
        this.foodItems = foodItems;
    }

    public ArrayList<FoodItem> getLunchItems() {
        return lunchItems;
    }

    public void setLunchItems(ArrayList<FoodItem> lunchItems) {
        this.lunchItems = lunchItems;
    }

    public ArrayList<FoodItem> getDinnerItems() {
        return dinnerItems;
    }

    public void setDinnerItems(ArrayList<FoodItem> dinnerItems) {
        this.dinnerItems = dinnerItems;
    }

    public ArrayList<FoodItem> getSnackItems() {
        return snackItems;
    }

    public void setSnackItems(ArrayList<FoodItem> snackItems) {
        this.snackItems = snackItems;
    }

    public void setFavRecipesTotal(ArrayList<FoodItem> favRecipesTotal) {
        this.favRecipesTotal = favRecipesTotal;
    }

    public ArrayList<FoodItem> getFilterArray() {
        return filterArray;
    }

    public void setFilterArray(ArrayList<FoodItem> filterArray) {
        this.filterArray = filterArray;
    }

    public int getScrollPosition() {
        return scrollPosition;
    }

    public void setScrollPosition(int scrollPosition) {
        this.scrollPosition = scrollPosition;
    }

    public String getMealType() {
        return mealType;
    }

    public void setMealType(String mealType) {
        this.mealType = mealType;
    }

    public String getIngredientType() {
        return ingredientType;
    }

    public void setIngredientType(String ingredientType) {
        this.ingredientType = ingredientType;
    }

    public int getCaloriesBudgetIndex() {
        return caloriesBudgetIndex;
    }

    /**
     * Takes any int without checking it against the five entries of values.
     */
    public void setCaloriesBudgetIndex(int caloriesBudgetIndex) {
        this.caloriesBudgetIndex = caloriesBudgetIndex;
    }

    public String getMaxCalorie() {
        return maxCalorie;
    }

    public void setMaxCalorie(String maxCalorie) {
        this.maxCalorie = maxCalorie;
    }
}
