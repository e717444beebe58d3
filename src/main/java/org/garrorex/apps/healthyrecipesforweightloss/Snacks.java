/*
 * Shows the snack recipes from a bundled JSON resource in a list, lets the user filter them from a
 * SearchView and a toolbar text field, and opens a tapped recipe in Main2Activity, with premium
 * entries gated by an Amazon in-app purchase check. loadJSONFromAsset parses the resource, marks
 * recipes that match a stored bookmark, and caches the result in the SingeltonPattern instance.
 * The filters, refreshAdapter and onProductPurchased read that cache back. Each rebuild copies
 * items into a new list through the same counter loop, driven by the shared fields totalinArray
 * and j, and then puts a fresh SnacksAdapter on the ListView. The search and bookmarks flags
 * record what the user did, so onResume can choose between the full list and the toolbar search
 * results. A broadcast receiver registered in onCreateView and removed in onDestroyView keeps the
 * purchase helper in step with the fragment, along with the helper calls in onStart, onResume and
 * onPause.
 */
package org.garrorex.apps.healthyrecipesforweightloss;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Parcelable;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SearchView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;

import com.adnan.jbsia.dani.AmazonInApp;
import com.anjlab.android.iab.v3.BillingProcessor;
import com.anjlab.android.iab.v3.TransactionDetails;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Also acts as the billing handler for bp and as the query listener for the fragment's own
 * SearchView; those callbacks are the overrides further down.
 */
public class Snacks extends Fragment implements BillingProcessor.IBillingHandler, SearchView.OnQueryTextListener {

    String purchaseStat;

    /**
     * Process-wide holder for the parsed snack list, the current food list and the saved scroll
     * position; several methods fetch it again through getInstance before using it.
     */
    SingeltonPattern sPattern;
    ListView lv;

    SnacksAdapter mAdapter;

    public int waitingTime;
    /**
     * Replaced by searchmethod and parseFragArr with their latest matches; onQueryTextChange uses
     * a local of the same name instead of this field.
     */
    ArrayList<FoodItem> locList;
    SearchView searchView;
    CountDownTimer cntr;
    /**
     * Index of the first visible row, updated on every scroll and reused to reselect that row
     * after an adapter swap.
     */
    int lv_position;
    /**
     * Helper for the Amazon purchase flow; it gets the product id and the host activity in
     * onCreateView and then follows the fragment's start, resume and pause.
     */
    AmazonInApp amazonInApp = new AmazonInApp();
    /**
     * Registered on the host activity in setupLibraryReceiver and unregistered in onDestroyView;
     * the two calls must stay paired.
     */
    private BroadcastReceiver br;


    ImageView cross;

    DatabaseHandler2 db;

    // search menu vars
    Boolean search = false, bookmarks = false;
    /**
     * Search field inside the activity toolbar; it stays null if the toolbar view is not a
     * Toolbar, and the listeners set on it later assume it was found.
     */
    EditText searchVieww;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    /**
     * Google billing client, created in onCreateView with this fragment as its handler;
     * onActivityResult offers results to it first.
     */
    BillingProcessor bp;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // Get the view from fragment_one.xml
        View view = inflater.inflate(R.layout.fragment_one, container, false);

        amazonInApp.setProductID(getResources().getString(R.string.amazon_inapp_id));
        amazonInApp.onCreateAmazonInApp(getActivity());
        // Starts listening for the purchase helper's broadcast; onDestroyView removes this
        // receiver again.
        setupLibraryReceiver();

        // Must exist before loadJSONFromAsset runs below, since parsing reads the bookmark table
        // through db.
        db = new DatabaseHandler2(getContext());

        searchView = (SearchView) view.findViewById(R.id.searchone_Fragment);
        searchView.setOnQueryTextListener(this);
        // getIdentifier looks up the platform id of the SearchView's text field by name and gives
        // 0 when none exists; the setTextColor call needs that view to have been found.
        int searchPlateId = searchView.getContext().getResources()
                .getIdentifier("android:id/search_src_text", null, null);
        TextView searchPlate = (TextView) searchView.findViewById(searchPlateId);
        searchPlate.setTextColor(Color.WHITE);


        // The hint is wrapped in an HTML font tag so that it shows white, like the typed text.
        searchView.setQueryHint(Html.fromHtml("<font color = #ffffff>" + getResources().getString(R.string.hintSearchMess) + "</font>"));

        // Fills the singleton's snack list, which getSnackItems reads a few lines below; the
        // returned list is not kept here.
        loadJSONFromAsset();

        sPattern = SingeltonPattern.getInstance();

        type = sPattern.getMealType();

        ArrayList<FoodItem> foodItems = sPattern.getSnackItems();
        bp = new BillingProcessor(getActivity(), "YOUR_LICENSE_KEY", this);

        ArrayList<FoodItem> mixedITems = new ArrayList<>();

        mAdapter = new SnacksAdapter(getActivity(), mixedITems);

        View toolbar = getActivity().findViewById(R.id.toolbar);

        if (toolbar instanceof Toolbar) {
            Toolbar myToolbar = (Toolbar) toolbar;
            searchVieww = (EditText) myToolbar
                    .findViewById(R.id.search_main_activity);
        }

        lv = (ListView) view.findViewById(R.id.listView);

        // This field adapter wraps mixedITems, which the loop below fills; onResume puts it back
        // on the list in its non-search branches.
        mAdapter = new SnacksAdapter(getActivity(), mixedITems);
        totalinArray = 1;
        j = 0;

        // every third position is left empty, the rest takes the items in order
        for (int i = 0; i < (foodItems.size() + totalinArray); i++) {
            // Each index divisible by 3 adds nothing, but from 3 on it raises totalinArray, which
            // stretches the loop bound by one, so the list ends up with every item once and in
            // order. With 4 items, indices 1, 2, 4 and 5 take items 0 to 3, index 3 lifts the
            // bound from 5 to 6, and the loop stops at 6.
            if (i % 3 == 0) {
                if (i > 0) {
                    totalinArray++;
                }
            } else {
                mixedITems.add(foodItems.get(j));
                j++;
            }
        }


        // Any change in scroll state hides the soft keyboard; onScroll stores the first visible
        // index both here and in the singleton, so onResume can read it back.
        lv.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView absListView, int i) {
                hideSoftKeyboard(getActivity());
            }

            @Override
            public void onScroll(AbsListView absListView, int i, int i1, int i2) {

                lv_position = i;
                sPattern.setScrollPosition(i);
            }
        });


        // Positions map into the adapter that is shown, the full list or a search's matches.
        // Premium recipes ("YES") open only after the in-app purchase check passes; otherwise the
        // purchase flow starts instead.
        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, final int i, long l) {
                SnacksAdapter ad = new SnacksAdapter();
                ad.notifyDataSetChanged();

                FoodItem site = (FoodItem) adapterView.getItemAtPosition(i);

                if (site.getPremState().contentEquals("YES")) {
                    if (amazonInApp.getPurchase(getActivity())){
                        // if purchased
                        Intent intent = new Intent(getActivity(), Main2Activity.class);
                        intent.putExtra("recipie", site);
                        getActivity().startActivity(intent);
                    } else {
                        amazonInApp.purchase();
                    }
                } else {
                    Intent intent = new Intent(getActivity(), Main2Activity.class);
                    intent.putExtra("recipie", site);
                    getActivity().startActivity(intent);
                }
            }
        });

        // Assumes the toolbar view contains a cross view; unlike the searchVieww lookup, this one
        // is not guarded by the instanceof check.
        cross = (ImageView) toolbar.findViewById(R.id.cross);
        // setRemovableET, called at the end of onCreateView, sets another click listener on cross,
        // and a view keeps only its latest listener.
        cross.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                refreshAdapter();
                searchVieww.clearAnimation();
                search = false;

            }
        });

        // This is the first adapter actually placed on lv; refreshAdapter parses the resource
        // again and keeps the list's saved state across the swap.
        refreshAdapter();

        // setRemovableET adds a second watcher to the same field; both run on every edit, this one
        // filtering the list and that one toggling the cross.
        searchVieww.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            // Keeps snack items whose name or food type contains the trimmed text. The search flag
            // is set even when nothing matches.
            @Override
            public void afterTextChanged(Editable editable) {
                // The text is trimmed, so leading or trailing spaces do not stop a match; an empty
                // field matches every snack, since any string contains the empty string.
                String text = editable.toString().trim();
                ArrayList<FoodItem> aFilterItems = new ArrayList<FoodItem>();
                String json = null;

                try {
                    InputStream inputStream = getResources().openRawResource(R.raw.southeren);

                    int size = inputStream.available();
                    byte[] buffer = new byte[size];
                    inputStream.read(buffer);
                    inputStream.close();

                    json = new String(buffer, "UTF-8");

                } catch (IOException ex) {
                    ex.printStackTrace();

                }


                for (int j = 0; j < sPattern.getSnackItems().size(); j++) {

                    // The meal type is tested with contains here, while loadJSONFromAsset used
                    // exact equality, so the cached items have already passed that stricter test.
                    if (sPattern.getSnackItems().get(j).getMealType().contains(getResources().getString(R.string.snacks))
                            && (sPattern.getSnackItems().get(j).getRecipename().toLowerCase(Locale.getDefault()).contains(text.toLowerCase(Locale.getDefault()))
                            || sPattern.getSnackItems().get(j).getFoodType().toLowerCase(Locale.getDefault()).contains((text.toLowerCase(Locale.getDefault())))
                            || sPattern.getSnackItems().get(j).getRecipename().toLowerCase(Locale.getDefault()).contains(text.toLowerCase(Locale.getDefault()))
                    )) {
                        aFilterItems.add(sPattern.getSnackItems().get(j));
                        search = true;
                    }
                }

                search = true;
                // setadapter swaps the list's adapter but keeps the click listener from
                // onCreateView, which reads rows through whatever adapter is shown.
                setadapter(aFilterItems);
            }
        });

        setRemovableET();

        return view;
    }

    /**
     * Shows the cross only while the toolbar field has text, and on a focus change only while the
     * field is focused. Tapping the cross clears the field, which fires the filter watcher with
     * empty text and so lists every snack again.
     */
    private void setRemovableET() {
        searchVieww.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {

                if (hasFocus && searchVieww.getText().toString().length() > 0)
                    cross.setVisibility(View.VISIBLE);
                else
                    cross.setVisibility(View.INVISIBLE);
            }
        });

        cross.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                searchVieww.setText("");
                cross.setVisibility(View.INVISIBLE);
            }
        });

        searchVieww.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                // Runs on each keystroke, so the cross follows the text even when focus does not
                // change.
                if (s.length() != 0)
                    cross.setVisibility(View.VISIBLE);
                else
                    cross.setVisibility(View.INVISIBLE);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    /**
     * Copies ss through the shared counter loop into a new list and puts a new adapter on lv.
     * Unlike refreshAdapter, it does not save and restore the list state around the swap. An empty
     * ss gives an empty adapter.
     */
    public void setadapter(ArrayList<FoodItem> ss) {
        SnacksAdapter mAdapter2;

        ArrayList<FoodItem> mixedITems = new ArrayList<>();
        Log.d("foodItemsbreak", Integer.toString(ss.size()));

        // Resets the shared loop fields; values left over from an earlier rebuild would otherwise
        // skew the bound and the item index.
        totalinArray = 1;
        j = 0;


        mAdapter2 = new SnacksAdapter(getActivity(), mixedITems);

        for (int i = 0; i < (ss.size() + totalinArray); i++) {
            if (i % 3 == 0) {
                if (i > 0) {
                    totalinArray++;
                }
            } else {
                mixedITems.add(ss.get(j));
                j++;
            }
        }
        lv.setAdapter(mAdapter2);

    }


    private ArrayList<FoodItem> GetFoodItems() {
        ArrayList<FoodItem> foodItems = new ArrayList<>();
        return foodItems;
    }

    /**
     * Meal type copied from the singleton in onCreateView.
     */
    String type;

    /**
     * Reads the whole raw resource and keeps the entries of the "Southern" array whose meal type
     * equals the localized snacks string. It stores the result as the singleton's snack items
     * before returning it. On a read error it returns null and leaves the singleton unchanged; on
     * a JSON error, the items built before the bad entry are still stored and returned.
     */
    public ArrayList<FoodItem> loadJSONFromAsset() {
        ArrayList<FoodItem> foodItems = new ArrayList<>();

        sPattern = SingeltonPattern.getInstance();


        String json = null;
        try {
            InputStream inputStream = getResources().openRawResource(R.raw.southeren);

            // The buffer is sized from available() and filled by a single read, taken here as the
            // whole resource.
            int size = inputStream.available();
            byte[] buffer = new byte[size];
            inputStream.read(buffer);
            inputStream.close();

            json = new String(buffer, "UTF-8");

        } catch (IOException ex) {
            ex.printStackTrace();
            return null;
        }

        try {

            JSONObject obj = new JSONObject(json);
            JSONArray md = obj.getJSONArray("Southern");
            for (int i = 0; i < md.length(); i++) {

                JSONObject c = md.getJSONObject(i);

                // JSON keys are looked up through string resources, so the field names in the
                // resource must equal those resource values.
                if (compare2String(c.getString(getResources().getString(R.string.MealType)), getResources().getString(R.string.snacks).toString())) {

                    FoodItem f = new FoodItem();

                    // Splits on either \n or \r\n, giving one array entry per ingredient line.
                    f.setIngredientsArray(c.getString(getResources().getString(R.string.Ingredients)).split("\\r?\\n"));

                    f.setRecipename(c.getString(getResources().getString(R.string.RecipeName)));
                    f.setIngredients(c.getString(getResources().getString(R.string.Ingredients)));
                    f.setMethod(c.getString(getResources().getString(R.string.Method)));
                    f.setIngredientType(c.getString(getResources().getString(R.string.IngedientType)));
                    f.setMealType(c.getString(getResources().getString(R.string.MealType)));
                    f.setFoodType(c.getString(getResources().getString(R.string.FoodType)));
                    f.setServings(c.getString(getResources().getString(R.string.NoofServings)));
                    f.setCaloriesBudget(c.getString(getResources().getString(R.string.CalorieBudget)));
                    f.setNutriInfo(c.getString(getResources().getString(R.string.NutritionalInformation)));
                    f.setPremState(c.getString(getResources().getString(R.string.premStat)));

                    // The bookmark table is read again for each matching recipe.
                    ArrayList<favouriteobject> contacts = db.getAllBookmarks();

                    if (contacts != null) {
                        for (int j = 0; j < contacts.size(); j++) {
                            // A bookmark marks this recipe when its name contains the recipe name,
                            // ignoring case, so a bookmark named "Apple Pie Bars" also marks a
                            // recipe "Apple Pie". Any match also sets the bookmarks flag that
                            // onResume reads.
                            if (contacts.get(j).getRecipeName().toLowerCase(Locale.getDefault()).contains(c.getString("Recipe Name").toString().toLowerCase(Locale.getDefault()))) {
                                f.setFav("dislike");
                                bookmarks = true;
                            }
                        }
                    }


                    // Only a default locale whose language starts with "ru" gets the separate
                    // image name.
                    if (Locale.getDefault().getLanguage().startsWith("ru")) {
                        f.setRecipeImageforNonEnglish(c.getString(getResources().getString(R.string.RecipeNameImage)));

                    }
                    foodItems.add(f);
                }
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
        sPattern.setSnackItems(foodItems);
        return foodItems;
    }

    /**
     * Returns true only when both strings have the same length and match at every index, which
     * amounts to an exact, case-sensitive equality test; "Snack" against "Snacks" fails on length
     * alone. Neither argument may be null.
     */
    public boolean compare2String(String str2, String str1) {
        int i = 0, j = 0;
        if (str2.length() == str1.length()) {
            for (i = 0; i < str2.length(); i++) {
                if (str2.charAt(i) == str1.charAt(i)) {
                    j++;
                }
            }
        }
        return (str2.length() == str1.length() && j == str2.length());
    }

    /**
     * Billing callback: rebuilds the list from the cached snack items and then reselects the last
     * scrolled row.
     */
    @Override
    public void onProductPurchased(String productId, TransactionDetails details) {
        ArrayList<FoodItem> foodItems = sPattern.getSnackItems();
        ArrayList<FoodItem> mixedITems = new ArrayList<>();
        totalinArray = 1;
        j = 0;

        SnacksAdapter adapter = new SnacksAdapter(getActivity(), mixedITems);
        for (int i = 0; i < (foodItems.size() + totalinArray); i++) {
            if ((i % 3 == 0)) {

                if (i > 0) {
                    totalinArray++;
                }

            } else {
                mixedITems.add(foodItems.get(j));
                j++;
            }
        }
        lv.setAdapter(adapter);
        lv.setSelection(lv_position);

        SnacksAdapter ad = new SnacksAdapter();
        ad.notifyDataSetChanged();
    }

    /**
     * Logs the code; only error code 102 starts a purchase of the named product through bp.
     */
    @Override
    public void onBillingError(int errorCode, Throwable error) {

        Log.d("error code :", String.valueOf(errorCode));

        if (errorCode == 102) {
            bp.purchase(null, "airfryer_220");
        }

    }

    @Override
    public void onPurchaseHistoryRestored() {

    }

    /**
     * bp gets the result first, and the base class handles it only when bp reports that it did
     * not.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        if (!bp.handleActivityResult(requestCode, resultCode, data))
            super.onActivityResult(requestCode, resultCode, data);

    }

    @Override
    public void onBillingInitialized() {
        // Loads the owned purchases once the billing client reports it is ready.
        bp.loadOwnedPurchasesFromGoogle();

    }

    @Override
    public boolean onQueryTextSubmit(String query) {
        // Returning false leaves submit handling to the SearchView.
        return false;
    }
    /**
     * Loop state shared by every list rebuild; each rebuild resets both fields right before its
     * loop.
     */
    int totalinArray, j;
    /**
     * Parses the resource again on every change to the fragment's SearchView text. It keeps
     * entries whose meal type is exactly "Snack" and whose name, ingredients or ingredient type
     * contains the trimmed text, then shows them. It also replaces the list's click listener with
     * one that indexes this call's matches.
     */
    @Override
    public boolean onQueryTextChange(String newText) {


        String json = null;

        newText = newText.trim();
        ArrayList<FoodItem> locList = new ArrayList<FoodItem>();

        try {
            InputStream inputStream = getResources().openRawResource(R.raw.southeren);

            int size = inputStream.available();
            byte[] buffer = new byte[size];
            inputStream.read(buffer);
            inputStream.close();

            json = new String(buffer, "UTF-8");

        } catch (IOException ex) {
            ex.printStackTrace();

        }

        try {

            sPattern = SingeltonPattern.getInstance();

            JSONObject obj = new JSONObject(json);
            JSONArray md = obj.getJSONArray("Southern");

            for (int i = 0; i < md.length(); i++) {

                JSONObject c = md.getJSONObject(i);

                // Unlike the resource-key lookups below, these reads use literal JSON keys, and
                // the meal type below is compared with a literal "Snack" rather than the string
                // resource.
                boolean bool0 = c.getString("Recipe Name").toLowerCase(Locale.getDefault()).contains(newText.toLowerCase(Locale.getDefault()));
                boolean bool1 = c.getString("Ingredients").toLowerCase(Locale.getDefault()).contains(newText.toLowerCase(Locale.getDefault()));
                boolean bool2 = c.getString("Ingedient Type").toLowerCase(Locale.getDefault()).contains(newText.toLowerCase(Locale.getDefault()));


                // && binds tighter than ||, so each clause needs the Snack meal type together with
                // one of the three text matches.
                if (compare2String(c.getString("Meal Type"), "Snack") && bool0 ||
                        compare2String(c.getString("Meal Type"), "Snack") && bool1 ||
                        compare2String(c.getString("Meal Type"), "Snack") && bool2) {

                    FoodItem f = new FoodItem();

                    f.setIngredientsArray(c.getString(getResources().getString(R.string.Ingredients)).split("\\r?\\n"));
                    f.setRecipename(c.getString(getResources().getString(R.string.RecipeName)));
                    f.setIngredients(c.getString(getResources().getString(R.string.Ingredients)));
                    f.setMethod(c.getString(getResources().getString(R.string.Method)));
                    f.setIngredientType(c.getString(getResources().getString(R.string.IngedientType)));
                    f.setMealType(c.getString(getResources().getString(R.string.MealType)));
                    f.setFoodType(c.getString(getResources().getString(R.string.FoodType)));
                    f.setServings(c.getString(getResources().getString(R.string.NoofServings)));
                    f.setCaloriesBudget(c.getString(getResources().getString(R.string.CalorieBudget)));
                    f.setNutriInfo(c.getString(getResources().getString(R.string.NutritionalInformation)));
                    f.setPremState(c.getString(getResources().getString(R.string.premStat)));


                    ArrayList<favouriteobject> contacts = db.getAllBookmarks();

                    if (contacts != null) {
                        for (int k = 0; k < contacts.size(); k++) {
                            if (contacts.get(k).getRecipeName().toLowerCase(Locale.getDefault()).contains(c.getString("Recipe Name").toString().toLowerCase(Locale.getDefault()))) {
                                // Marks favourites the same way as loadJSONFromAsset but leaves
                                // the bookmarks flag unchanged.
                                f.setFav("dislike");
                            }
                        }
                    }

                    // Unlike loadJSONFromAsset, no localized image name is set on these items.
                    locList.add(f);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        SnacksAdapter adapter = new SnacksAdapter(getActivity(), locList);
        lv.setAdapter(adapter);
        lv.setSelection(lv_position);

        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, final int i, long l) {

                SnacksAdapter ad = new SnacksAdapter();
                ad.notifyDataSetChanged();

                // Reads from this call's own match list by row index, which lines up with the
                // adapter set just above.
                FoodItem site = locList.get(i);

                if (site.getPremState().contentEquals("YES")) {
                    if (amazonInApp.getPurchase(getActivity())){
                        // if purchased
                        Intent intent = new Intent(getActivity(), Main2Activity.class);
                        intent.putExtra("recipie", site);
                        getActivity().startActivity(intent);
                    } else {
                        amazonInApp.purchase();
                    }
                } else {
                    Intent intent = new Intent(getActivity(), Main2Activity.class);
                    intent.putExtra("recipie", site);
                    getActivity().startActivity(intent);
                }

            }
        });

        return false;
    }

    @Override
    public void onResume() {

        // Reads back the index saved during scrolling. The branches below then rebuild the list
        // from the flags: with the toolbar search active they show the matches for the current
        // toolbar text, and otherwise the full list.
        lv_position = SingeltonPattern.getInstance().getScrollPosition();

        // & evaluates both sides. In this branch refreshAdapter runs first, then the adapter built
        // in onCreateView is put back, with the list state saved before the swap and restored
        // after it.
        if (bookmarks == false & search == false) {

            refreshAdapter();
            Parcelable state = lv.onSaveInstanceState();
            lv.setAdapter(mAdapter);
            lv.onRestoreInstanceState(state);
        } else if (bookmarks == true & search == true) {
            // refreshAdapter reloads the cache, and refreshAdapter2 then replaces the list with
            // the matches for the toolbar text.
            refreshAdapter();
            refreshAdapter2();
        } else if (bookmarks == true & search == false) {
            refreshAdapter();
            Parcelable state = lv.onSaveInstanceState();
            lv.setAdapter(mAdapter);
            lv.onRestoreInstanceState(state);
        } else if (bookmarks == false & search == true) {
            refreshAdapter();
            refreshAdapter2();
        } else if (lv_position != 0) {
            refreshAdapter();
        }

        // The purchase helper resumes only after the list is rebuilt and the base class has
        // resumed.
        super.onResume();
        amazonInApp.onResumeAmazonInApp();
    }

    /**
     * Parses the resource into the singleton's snack items, stores the result as the singleton's
     * food items too, copies those into a new list and swaps in a new adapter. Saving the ListView
     * state before setAdapter and restoring it after keeps the scroll position across the swap.
     */
    public void refreshAdapter() {
        sPattern = SingeltonPattern.getInstance();
        // Both calls parse the resource and refill the snack cache; only the second result is kept
        // as the food items.
        loadJSONFromAsset();
        sPattern.setFoodItems(loadJSONFromAsset());
        ArrayList<FoodItem> ss = sPattern.getFoodItems();

        ArrayList<FoodItem> mixedITems = new ArrayList<>();
        Log.d("foodItemsbreak", Integer.toString(ss.size()));

        totalinArray = 1;
        j = 0;
        SnacksAdapter mAdapter = new SnacksAdapter(getActivity(), mixedITems);
        for (int i = 0; i < (ss.size() + totalinArray); i++) {
            if ((i % 3 == 0)) {

                if (i > 0) {
                    totalinArray++;
                }
            } else {
                mixedITems.add(ss.get(j));
                j++;
            }
        }

        Parcelable state = lv.onSaveInstanceState();
        lv.setAdapter(mAdapter);
        lv.onRestoreInstanceState(state);

    }

    /**
     * Same rebuild as refreshAdapter, except that the food items are replaced by searchmethod's
     * matches for the toolbar text. The resource is not parsed again here, so this relies on the
     * snack cache already being filled.
     */
    public void refreshAdapter2() {

        sPattern = SingeltonPattern.getInstance();
        sPattern.setFoodItems(searchmethod());
        ArrayList<FoodItem> ss = sPattern.getFoodItems();

        ArrayList<FoodItem> mixedITems = new ArrayList<>();

        Log.d("foodItemsbreak", Integer.toString(ss.size()));

        totalinArray = 1;
        j = 0;
        SnacksAdapter mAdapter = new SnacksAdapter(getActivity(), mixedITems);
        for (int i = 0; i < (ss.size() + totalinArray); i++) {
            if ((i % 3 == 0)) {

                if (i > 0) {
                    totalinArray++;
                }
            } else {
                mixedITems.add(ss.get(j));
                j++;
            }
        }
        Parcelable state = lv.onSaveInstanceState();
        lv.setAdapter(mAdapter);
        lv.onRestoreInstanceState(state);

    }

    /**
     * Uses the same filter as the toolbar text watcher over the cached snack list. It also
     * replaces the locList field.
     */
    public ArrayList<FoodItem> searchmethod() {


        locList = new ArrayList<FoodItem>();
        // The text is not trimmed here, unlike in the toolbar watcher, so a trailing space must
        // also appear in the name or food type: "pie " matches "apple pie bars" but not "apple
        // pie".
        String newText = searchVieww.getText().toString();

        for (int j = 0; j < sPattern.getSnackItems().size(); j++) {

            if (sPattern.getSnackItems().get(j).getMealType().contains(getResources().getString(R.string.snacks))
                    && (sPattern.getSnackItems().get(j).getRecipename().toLowerCase(Locale.getDefault()).contains(newText.toLowerCase(Locale.getDefault()))
                    || sPattern.getSnackItems().get(j).getFoodType().toLowerCase(Locale.getDefault()).contains((newText.toLowerCase(Locale.getDefault())))
                    || sPattern.getSnackItems().get(j).getRecipename().toLowerCase(Locale.getDefault()).contains(newText.toLowerCase(Locale.getDefault()))
            )) {
                locList.add(sPattern.getSnackItems().get(j));
            }
        }

        return locList;
    }

    @Override
    public void onStop() {
        super.onStop();

    }

    @Override
    public void onPause() {

        Log.e("DEBUG", "OnPause of HomeFragment");
        super.onPause();

        // The purchase helper pauses after the base class has paused.
        amazonInApp.onPauseAmazonInApp();

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // onCreateView registers the receiver on the activity, so it goes with the view.
        getActivity().unregisterReceiver(br);
    }

    /**
     * Parses the resource again and keeps entries of any meal type whose ingredients or name
     * contains newText, ignoring case. It replaces the locList field, puts a new adapter on lv
     * when parsing succeeds, and returns the list. The text is used untrimmed, and the click
     * listener is left as it is.
     */
    private ArrayList<FoodItem> parseFragArr(String newText) {

        locList = new ArrayList<FoodItem>();

        String json = null;

        try {
            InputStream inputStream = getResources().openRawResource(R.raw.southeren);

            int size = inputStream.available();
            byte[] buffer = new byte[size];
            inputStream.read(buffer);
            inputStream.close();

            json = new String(buffer, "UTF-8");

        } catch (IOException ex) {
            ex.printStackTrace();

        }

        try {


            sPattern = SingeltonPattern.getInstance();


            JSONObject obj = new JSONObject(json);
            JSONArray md = obj.getJSONArray("Southern");

            for (int i = 0; i < md.length(); i++) {

                JSONObject c = md.getJSONObject(i);
                boolean bool1 = c.getString("Ingredients").toLowerCase(Locale.getDefault()).contains(newText.toLowerCase(Locale.getDefault()));
                boolean boolName = c.getString("Recipe Name").toLowerCase(Locale.getDefault()).contains(newText.toLowerCase(Locale.getDefault()));

                if (bool1 || boolName) {

                    FoodItem f = new FoodItem();
                    f.setIngredientsArray(c.getString(getResources().getString(R.string.Ingredients)).split("\\r?\\n"));

                    f.setRecipename(c.getString(getResources().getString(R.string.RecipeName)));
                    f.setIngredients(c.getString(getResources().getString(R.string.Ingredients)));
                    f.setMethod(c.getString(getResources().getString(R.string.Method)));
                    f.setIngredientType(c.getString(getResources().getString(R.string.IngedientType)));
                    f.setMealType(c.getString(getResources().getString(R.string.MealType)));
                    f.setFoodType(c.getString(getResources().getString(R.string.FoodType)));
                    f.setServings(c.getString(getResources().getString(R.string.NoofServings)));
                    f.setCaloriesBudget(c.getString(getResources().getString(R.string.CalorieBudget)));
                    f.setNutriInfo(c.getString(getResources().getString(R.string.NutritionalInformation)));
                    f.setPremState(c.getString(getResources().getString(R.string.premStat)));

                    ArrayList<favouriteobject> contacts = db.getAllBookmarks();

                    if (contacts != null) {
                        for (int k = 0; k < contacts.size(); k++) {
                            if (contacts.get(k).getRecipeName().toLowerCase(Locale.getDefault()).contains(c.getString("Recipe Name").toString().toLowerCase(Locale.getDefault()))) {
                                f.setFav("dislike");
                            }
                        }
                    }



                    if (Locale.getDefault().getLanguage().startsWith("ru")) {
                        f.setRecipeImageforNonEnglish(c.getString(getResources().getString(R.string.RecipeNameImage)));

                    }
                    locList.add(f);
                }
            }


            // The adapter is set inside the try, so a JSON error leaves the current adapter on the
            // list while the partial list is still returned.
            SnacksAdapter adapter = new SnacksAdapter(getActivity(), locList);
            lv.setAdapter(adapter);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return locList;

    }

    /**
     * Hides the keyboard for whichever view of the given activity has focus; with no focused view
     * it does nothing.
     */
    public static void hideSoftKeyboard(Activity activity) {
        InputMethodManager inputMethodManager =
                (InputMethodManager) activity.getSystemService(
                        Activity.INPUT_METHOD_SERVICE);
        View focused = activity.getCurrentFocus();
        if (focused != null) {
            inputMethodManager.hideSoftInputFromWindow(
                    focused.getWindowToken(), 0);
        }
    }


    /**
     * Builds a receiver that makes the helper check the purchase again for this activity on each
     * broadcast whose action amazonInApp supplies. It is registered on the activity rather than
     * the fragment, which is why onDestroyView unregisters it from the same activity.
     */
    private void setupLibraryReceiver() {

        br = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                amazonInApp.getPurchase(getActivity());
            }
        };

        IntentFilter filter = new IntentFilter(
                amazonInApp.getBroadCastReceiver(getActivity())
        );

        getActivity().registerReceiver(br, filter);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Starts the purchase helper together with the fragment.
        amazonInApp.onStartAmazonInApp();
    }

}
