/*
 * Keeps the shopping list and the marked recipes in two SQLite tables of "recipes.db": shopping
 * holds a recipe reference and an item text, favourites holds a recipe name, and SQLite assigns
 * each row's integer id on insert. Each add or delete opens the writable database, runs one
 * statement and closes it again. Each getAll method reads every row in id order and builds new
 * holder objects from it. Deletion goes by the id string that the getAll methods fill in, so an
 * object has to be read back before it can be deleted.
 */
package org.garrorex.apps.healthyrecipesforweightloss;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;

/**
 * The app's SQLite store: the shopping list's items ("contacts") and the favourite recipes.
 */
public class DatabaseHandler extends SQLiteOpenHelper {
    private static final String DATABASE_NAME = "recipes.db";
    /**
     * Passed to SQLiteOpenHelper, which runs onCreate only when the database file does not exist
     * yet.
     */
    private static final int DATABASE_VERSION = 1;

    public DatabaseHandler(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // INTEGER PRIMARY KEY makes id the row's key, so inserts leave it out and get the next
        // value; ORDER BY id then lists rows in the order they were added.
        db.execSQL("CREATE TABLE shopping (id INTEGER PRIMARY KEY, recipe TEXT, item TEXT)");
        db.execSQL("CREATE TABLE favourites (id INTEGER PRIMARY KEY, recipe TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    public void addContact(ShoppingItem item) {
        ContentValues values = new ContentValues();
        // The recipe reference goes to the recipe column and the item text to the item column.
        values.put("recipe", item.getRecipeRefrence());
        values.put("item", item.getShoppingItem());
        SQLiteDatabase db = getWritableDatabase();
        db.insert("shopping", null, values);
        db.close();
    }

    public ArrayList<ShoppingItem> getAllContacts() {
        ArrayList<ShoppingItem> items = new ArrayList<>();
        // Column 0 is the id, read back as a string, and it is passed first, then recipe and item,
        // matching the SELECT's column order.
        try (SQLiteDatabase db = getReadableDatabase(); Cursor cursor = db.rawQuery("SELECT id, recipe, item FROM shopping ORDER BY id", null)) {
            while (cursor.moveToNext()) {
                items.add(new ShoppingItem(cursor.getString(0), cursor.getString(1), cursor.getString(2)));
            }
        }
        return items;
    }

    public void deleteContact(ShoppingItem item) {
        SQLiteDatabase db = getWritableDatabase();
        // id is the primary key, so this removes at most one row; an id matching no row deletes
        // nothing.
        db.delete("shopping", "id = ?", new String[]{item.get_id()});
        db.close();
    }

    public void addFavourite(favouriteobject favourite) {
        ContentValues values = new ContentValues();
        values.put("recipe", favourite.getRecipeName());
        SQLiteDatabase db = getWritableDatabase();
        db.insert("favourites", null, values);
        db.close();
    }

    public ArrayList<favouriteobject> getAllFavourite() {
        ArrayList<favouriteobject> favourites = new ArrayList<>();
        // Each row becomes a new favouriteobject, with id and recipe name set from columns 0 and
        // 1.
        try (SQLiteDatabase db = getReadableDatabase(); Cursor cursor = db.rawQuery("SELECT id, recipe FROM favourites ORDER BY id", null)) {
            while (cursor.moveToNext()) {
                favouriteobject favourite = new favouriteobject();
                favourite.setId_fav(cursor.getString(0));
                favourite.setRecipeName(cursor.getString(1));
                favourites.add(favourite);
            }
        }
        return favourites;
    }

    public void deleteFavourite(favouriteobject favourite) {
        SQLiteDatabase db = getWritableDatabase();
        // Matches on id alone, so another row with the same recipe name stays.
        db.delete("favourites", "id = ?", new String[]{favourite.getId_fav()});
        db.close();
    }
}
