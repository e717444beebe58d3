package org.garrorex.apps.healthyrecipesforweightloss;

import android.content.Context;

import java.util.ArrayList;

/**
 * The meal tabs' bookmarks. A bookmark is the same mark as a favourite, kept in the same table,
 * so the Favourites screen lists the recipes marked on either kind of list.
 */
public class DatabaseHandler2 extends DatabaseHandler {

    public DatabaseHandler2(Context context) {
        super(context);
    }

    public void addBookmark(favouriteobject bookmark) {
        addFavourite(bookmark);
    }

    public ArrayList<favouriteobject> getAllBookmarks() {
        return getAllFavourite();
    }

    public void deleteBookmark(favouriteobject bookmark) {
        deleteFavourite(bookmark);
    }
}
