/*
 * Holds one stored favourite: an id string and the recipe name that FavouriteActivity matches
 * against recipe names.
 */
package org.garrorex.apps.healthyrecipesforweightloss;

public class favouriteobject {
    String id_fav;
    String recipeName;


    public String getId_fav() {
        return id_fav;
    }

    public void setId_fav(String id_fav) {
        this.id_fav = id_fav;
    }

    public String getRecipeName() {
        return recipeName;
    }

    public void setRecipeName(String recipeName) {
        this.recipeName = recipeName;
    }



}
