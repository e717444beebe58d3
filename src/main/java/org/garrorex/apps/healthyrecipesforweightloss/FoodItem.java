/*
 * Holds one recipe's fields, nearly all as strings, including servings and the calorie budget. The
 * only array is the ingredient list. Screens and adapters read these fields to fill rows and
 * detail views. The fav field is the one that the heart buttons change at run time.
 */
package org.garrorex.apps.healthyrecipesforweightloss;

import java.io.Serializable;

/**
 * One recipe of res/raw/southeren.json. Serializable, so it travels in the extra "recipie".
 * fav names the heart's asset: "like" while the recipe is not marked, "dislike" once it is.
 */
public class FoodItem implements Serializable {
    /**
     * Package-private, so classes in this package can also read or write these fields directly,
     * without the accessors.
     */
    String recipename, ingredients, method, ingredientType, mealType, foodType, servings;
    String caloriesBudget, nutriInfo, premState, searchTrue, recipeImageforNonEnglish;
    /**
     * Starts as "like", so a new item shows the unmarked heart until something sets "dislike".
     */
    String fav = "like";
    /**
     * Main2Activity loops over this array both for the ingredient rows and for the shopping items,
     * so it must be set before a recipe is opened.
     */
    String[] ingredientsArray;

    public String getRecipename() {
        return recipename;
    }

    public void setRecipename(String recipename) {
        this.recipename = recipename;
    }

    public String getIngredients() {
        return ingredients;
    }

    public void setIngredients(String ingredients) {
        this.ingredients = ingredients;
    }

    public String[] getIngredientsArray() {
        return ingredientsArray;
    }

    public void setIngredientsArray(String[] ingredientsArray) {
        this.ingredientsArray = ingredientsArray;
    }

    public String getMethod() {
        return method;
    }

    public void setMethod(String method) {
        this.method = method;
    }

    public String getIngredientType() {
        return ingredientType;
    }

    public void setIngredientType(String ingredientType) {
        this.ingredientType = ingredientType;
    }

    public String getMealType() {
        return mealType;
    }

    public void setMealType(String mealType) {
        this.mealType = mealType;
    }

    public String getFoodType() {
        return foodType;
    }

    public void setFoodType(String foodType) {
        this.foodType = foodType;
    }

    public String getServings() {
        return servings;
    }

    public void setServings(String servings) {
        this.servings = servings;
    }

    /**
     * A string rather than a number; the cards show it as text.
     */
    public String getCaloriesBudget() {
        return caloriesBudget;
    }

    public void setCaloriesBudget(String caloriesBudget) {
        this.caloriesBudget = caloriesBudget;
    }

    public String getNutriInfo() {
        return nutriInfo;
    }

    public void setNutriInfo(String nutriInfo) {
        this.nutriInfo = nutriInfo;
    }

    /**
     * SnacksAdapter compares this to "YES" for every row, so it must not be null.
     */
    public String getPremState() {
        return premState;
    }

    public void setPremState(String premState) {
        this.premState = premState;
    }

    public void setSearchTrue(String searchTrue) {
        this.searchTrue = searchTrue;
    }

    public String getRecipeImageforNonEnglish() {
        return recipeImageforNonEnglish;
    }

    public void setRecipeImageforNonEnglish(String recipeImageforNonEnglish) {
        this.recipeImageforNonEnglish = recipeImageforNonEnglish;
    }

    public String getFav() {
        return fav;
    }

    public void setFav(String fav) {
        this.fav = fav;
    }
}
