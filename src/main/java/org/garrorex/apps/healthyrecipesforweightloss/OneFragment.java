/*
 * Shows the breakfast recipes from the bundled "Southern" JSON raw resource in a list, with search
 * and gating for paid recipes. onCreateView wires the fragment's SearchView, the host toolbar's
 * EditText, the billing objects and the list, then binds the full list through refreshAdapter.
 * Each load re-reads and re-parses the raw resource and marks recipes that appear in the bookmark
 * database. onResume reloads either the full list or the toolbar search's matches, depending on
 * the search flag. Tapping a row opens Main2Activity, unless the recipe is premium and amazonInApp
 * reports no purchase, in which case a purchase starts instead.
 */
package org.garrorex.apps.healthyrecipesforweightloss;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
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
 * Serves as the SearchView's query listener and as bp's billing handler, so onQueryTextChange and
 * the billing callbacks below are driven by those objects rather than called here.
 */
public class OneFragment extends Fragment implements BillingProcessor.IBillingHandler, SearchView.OnQueryTextListener {
    public OneFragment() {
        // Required empty public constructor
    }

    /**
     * Shared singleton that carries the loaded list and the list's scroll position.
     */
    SingeltonPattern sPattern;
    ListViewFoodAdapter mAdapter;
    ImageView cross;
    SearchView searchView;
    EditText searchVieww;
    /**
     * Breakfast recipes stored in the singleton by onCreateView; mixedITems is the copy built from
     * them, and locList holds the latest toolbar-search matches from parseFragArr.
     */
    ArrayList<FoodItem> foodItems;
    ArrayList<FoodItem> mixedITems;
    ArrayList<FoodItem> locList;
    DatabaseHandler2 db;
    ListView lv;
    /**
     * Set once a list this tab loads holds a bookmarked recipe.
     */
    Boolean bookmarks = false;
    /**
     * Wraps the store purchase calls; it is set up in onCreateView and receives calls from onStart
     * and onPause.
     */
    AmazonInApp amazonInApp = new AmazonInApp();
    public interface YourFragmentInterface {
        void fragmentBecameVisible();
    }
    /**
     * j indexes foodItems while the interleave loop runs; totalinArray is the extra room added to
     * that loop's bound, reset to 1 before each run.
     */
    int pos, j , totalinArray;
    /**
     * Scroll row read back from the singleton in onResume and applied by setSelection in
     * onQueryTextChange.
     */
    int lv_position;
    TextView found;
    String type;
    BillingProcessor bp;
    /**
     * Pending debounce timer for the toolbar search, kept so a later edit can cancel it.
     */
    CountDownTimer cntr;
    /**
     * Delay in milliseconds before a toolbar search runs, used as the timer's total length.
     */
    public int waitingTime;
    /**
     * Set true once a debounced toolbar search has shown its results; onResume uses it to choose
     * which list to reload.
     */
    Boolean search = false;
    private BroadcastReceiver br;

    /**
     * Registers a receiver on the host activity for the action name that amazonInApp supplies;
     * each broadcast calls getPurchase again and discards the result. onDestroyView unregisters
     * it.
     */
    private void setupLibraryReceiver() {
        br = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                amazonInApp.getPurchase(getActivity());
            }
        };
        getActivity().registerReceiver(br, new IntentFilter(amazonInApp.getBroadCastReceiver(getActivity())));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        final View rootView = inflater.inflate(R.layout.fragment_one, container, false);
        // The product id is set before onCreateAmazonInApp runs for this activity, and the
        // receiver is registered after both.
        amazonInApp.setProductID(getResources().getString(R.string.amazon_inapp_id));
        amazonInApp.onCreateAmazonInApp(getActivity());
        setupLibraryReceiver();
        // db is opened before the first load because loadJSONFromAsset reads bookmarks from it.
        db = new DatabaseHandler2(getContext());
        searchView = (SearchView) rootView.findViewById(R.id.searchone_Fragment);
        searchView.setOnQueryTextListener(this);
        // The hint is wrapped in a font tag so that Html.fromHtml renders it in white.
        searchView.setQueryHint(Html.fromHtml("<font color = #ffffff>" + getResources().getString(R.string.hintSearchMess) + "</font>"));
        // Finds the SearchView's inner text field by its platform resource name, so the typed text
        // can be colored white.
        int id = searchView.getContext().getResources().getIdentifier("android:id/search_src_text", null, null);
        TextView textView = (TextView) searchView.findViewById(id);
        textView.setTextColor(Color.WHITE);
        found = (TextView) rootView.findViewById(R.id.found);
        sPattern = SingeltonPattern.getInstance();
        // Both calls parse the resource and scan the bookmarks, but only the second call's list is
        // stored in the singleton; foodItems is then read back from the singleton.
        loadJSONFromAsset();
        sPattern.setFoodItems(loadJSONFromAsset());
        type = sPattern.getMealType();
        foodItems = sPattern.getFoodItems();
        mixedITems = new ArrayList<>();
        Log.d("foodItemsbreak",Integer.toString(foodItems.size()));
        // bp reports back through this fragment's IBillingHandler methods; onBillingInitialized
        // runs once it is ready.
        bp = new BillingProcessor(getActivity(), "YOUR_GOOGLE_PLAY_LICENSE_KEY",this);
        mAdapter = new ListViewFoodAdapter(getActivity(), mixedITems);
        Activity mainActivity = getActivity();
        // The search EditText and the cross icon belong to the host activity's toolbar rather than
        // to this fragment's layout, so they are looked up through the activity. searchVieww is
        // assigned only when that view is a Toolbar, and the listeners set further down rely on
        // it.
        View view = mainActivity.findViewById(R.id.toolbar);
        if (view instanceof Toolbar) {
            searchVieww = (EditText) ((Toolbar) view).findViewById(R.id.search_main_activity);
        }
        lv = (ListView) rootView.findViewById(R.id.listView);
        totalinArray = 1;
        j = 0;
        mAdapter = new ListViewFoodAdapter(getActivity(), mixedITems);
        // every third slot is skipped, so the bound grows to still take in all items
        for (int i = 0; i < foodItems.size()+totalinArray; i++) {
            // For 4 items: i=0 adds nothing; i=1 and i=2 add items 0 and 1; i=3 raises the bound
            // from 5 to 6; i=4 and i=5 add items 2 and 3; i=6 ends the loop. mixedITems then holds
            // all 4 items in their original order.
            if (i % 3 == 0) {
                if (i > 0){
                totalinArray++;
            }
            }
            else {
                mixedITems.add(foodItems.get(j));
                j++;
            }
        }
        // Each scroll stores the first visible row in the singleton, and onResume reads it back
        // into lv_position.
        lv.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }


            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                sPattern.setScrollPosition(firstVisibleItem);
            }
        });
        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                ListViewFoodAdapter adapterNew = new ListViewFoodAdapter();
                adapterNew.notifyDataSetChanged();


                // The position is looked up in the adapter that is shown, the full list or a
                // search's matches.
                FoodItem foodItem = (FoodItem) parent.getItemAtPosition(position);
                // A premium row opens only when amazonInApp reports a purchase; otherwise a
                // purchase starts and nothing opens. A free row always opens Main2Activity, with
                // the FoodItem under the "recipie" extra.
                if (foodItem.getPremState().contentEquals("YES")) {
                    if (amazonInApp.getPurchase(getActivity())) {
                        Intent i = new Intent(getActivity(), Main2Activity.class);
                        i.putExtra("recipie", foodItem);
                        getActivity().startActivity(i);

                    } else {
                        amazonInApp.purchase();
                    }
                } else {
                    Intent i = new Intent(getActivity(), Main2Activity.class);
                    i.putExtra("recipie", foodItem);
                    getActivity().startActivity(i);
                }

            }
        });
        // cross is also looked up in the toolbar view. setRemovableET later sets another click
        // listener on it, and a view keeps only the most recent one.
        cross = (ImageView) view.findViewById(R.id.cross);
        cross.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                refreshAdapter();
                searchVieww.clearAnimation();
                search = false;

            }
        });
        // Binds the full breakfast list. It needs lv assigned above, because it saves and restores
        // lv's scroll state.
        refreshAdapter();
        // Both this watcher and the one added by setRemovableET run on every edit of the toolbar
        // field.
        searchVieww.addTextChangedListener(new TextWatcher() {

            public void afterTextChanged(Editable s) {
                Log.e("TextWatcherTest", "afterTextChanged:\t" + s.toString());
                // Each edit cancels the pending timer and starts a new one, so only text left
                // unchanged for waitingTime milliseconds is searched. If "e", "eg" and "egg" are
                // typed quickly, only "egg" is searched.
                if (cntr != null)
                    cntr.cancel();

                final String sText = s.toString();

                // The 3000 ms ticks only log; the search runs in onFinish. sText is captured for
                // each edit, so a finished timer uses the text from its own edit.
                cntr = new CountDownTimer( waitingTime, 3000) {
                    public void onTick(long millisUntilFinished) {
                        Log.d("TIME", "seconds remaining: " + millisUntilFinished / 1000);
                    }

                    public void onFinish() {
                        Log.d("FINISHED", "DONE");
                        // parseFragArr already sets an adapter over locList. This sets another
                        // over the same list and marks search as active, so onResume reruns the
                        // filter instead of showing the full list.
                        parseFragArr(sText);
                        mAdapter = new ListViewFoodAdapter(getActivity(), locList);
                        lv = (ListView)rootView.findViewById(R.id.listView);
                        lv.setAdapter(mAdapter);
                        search = true;
                    }
                };
                cntr.start();
            }

            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
            }

            public void onTextChanged(CharSequence s, int start,
                                      int before, int count) {

            }


        });

        // Runs last so that the listeners it adds find searchVieww and cross already assigned.
        setRemovableET();
        return rootView;
    }

    @Override
    public void onStart() {
        super.onStart();
        amazonInApp.onStartAmazonInApp();
    }

    /**
     * Shows the cross icon while the toolbar field has text, and clears the field when the icon is
     * tapped.
     */
    private void setRemovableET() {
        searchVieww.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // On focus the icon appears only if text is already present; losing focus hides it
                // even when text remains.
                if (hasFocus && searchVieww.getText().toString().length() > 0) {
                    cross.setVisibility(View.VISIBLE);
                } else {
                    cross.setVisibility(View.INVISIBLE);
                }
            }
        });


        cross.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing the text fires both text watchers. This one hides the icon, and the
                // debounce watcher schedules a search for the empty string, which parseFragArr
                // matches against every breakfast recipe.
                searchVieww.setText("");
                cross.setVisibility(View.INVISIBLE);
            }
        });


        searchVieww.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (s.length() != 0) {
                    cross.setVisibility(View.VISIBLE);
                } else {
                    cross.setVisibility(View.INVISIBLE);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    /**
     * Reads the whole raw resource into a string, parses its "Southern" array, and returns a
     * FoodItem for each entry whose meal type equals the breakfast string resource. It returns
     * null if the resource cannot be read; a JSON error ends the scan and returns the items built
     * so far.
     */
    public ArrayList<FoodItem> loadJSONFromAsset() {
        ArrayList<FoodItem> foodItems = new ArrayList<>();
        String json = null;
        try {

            InputStream is = getResources().openRawResource(R.raw.southeren);

            // The buffer is sized from available() and filled by one read call, then decoded as
            // UTF-8.
            int size = is.available();

            byte[] buffer = new byte[size];

            is.read(buffer);

            is.close();

            json = new String(buffer, "UTF-8");


        } catch (IOException ex) {
            ex.printStackTrace();
            return null;
        }
        try {
            sPattern = sPattern.getInstance();
            Log.d("jsonstringfrombreakfast",json);
            JSONObject obj = new JSONObject(json);
            JSONArray arr = obj.getJSONArray("Southern");

            for (int i = 0; i < arr.length(); i++) {
                JSONObject jo_inside = arr.getJSONObject(i);
                Log.d("russian String", jo_inside.toString());
                // This is an exact match through compare2String.
                if( compare2String(jo_inside.getString(getResources().getString(R.string.MealType)), getResources().getString(R.string.breakfast).toString())){
                    // Every JSON key comes from a string resource, so the names in the raw file
                    // must match those resources; a missing key throws JSONException and ends the
                    // scan.
                    FoodItem foodItem = new FoodItem();
                    // Ingredients are split on line breaks, with or without a carriage return, so
                    // "2 eggs\r\n1 cup milk" gives two entries; the unsplit text is stored as
                    // well.
                    foodItem.setIngredientsArray(jo_inside.getString(getResources().getString(R.string.Ingredients)).split("\\r?\\n"));
                    foodItem.setRecipename(jo_inside.getString(getResources().getString(R.string.RecipeName)));
                    foodItem.setIngredients(jo_inside.getString(getResources().getString(R.string.Ingredients)));
                    foodItem.setMethod(jo_inside.getString(getResources().getString(R.string.Method)));
                    foodItem.setIngredientType(jo_inside.getString(getResources().getString(R.string.IngedientType)));
                    foodItem.setMealType(jo_inside.getString(getResources().getString(R.string.MealType)));
                    foodItem.setFoodType(jo_inside.getString(getResources().getString(R.string.FoodType)));
                    foodItem.setServings(jo_inside.getString(getResources().getString(R.string.NoofServings)));
                    foodItem.setCaloriesBudget(jo_inside.getString(getResources().getString(R.string.CalorieBudget)));
                    foodItem.setNutriInfo(jo_inside.getString(getResources().getString(R.string.NutritionalInformation)));
                    foodItem.setPremState(jo_inside.getString(getResources().getString(R.string.premStat)));
                    // The bookmark table is read again for each matching recipe. A recipe counts
                    // as bookmarked when a saved name, lowercased, contains the recipe's name, so
                    // a bookmark "Easy Grits Bowl" marks a recipe named "Grits Bowl". A match sets
                    // fav to "dislike" and records the flag both in shared preferences and in
                    // bookmarks.
                    ArrayList<favouriteobject> favDBEntry = db.getAllBookmarks();
                    if (favDBEntry != null) {
                        for (int j = 0; j < favDBEntry.size(); j++) {
                            if (favDBEntry.get(j).getRecipeName().toLowerCase(Locale.getDefault()).contains(jo_inside.getString("Recipe Name").toString().toLowerCase(Locale.getDefault()))) {
                                foodItem.setFav("dislike");
                                SharedPreferences sp = this.getActivity().getSharedPreferences("", Context.MODE_PRIVATE);
                                sp.edit().putBoolean("bookmarks", true).apply();
                                bookmarks = true;
                            }
                        }
                    }
                    // The separate image-name field is read and stored only when the default
                    // locale's language is Russian.
                    if (Locale.getDefault().getLanguage().startsWith("ru")){
                        foodItem.setRecipeImageforNonEnglish(jo_inside.getString(getResources().getString(R.string.RecipeNameImage)));
                    }
                    Log.d("recipeName",getResources().getString(R.string.RecipeName));

                    foodItems.add(foodItem);
                }
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return  foodItems;
    }
    /**
     * Builds the same breakfast list as loadJSONFromAsset and stores it in the singleton itself.
     * It writes no preferences flag and reads no image field, but it marks bookmarks by the same
     * containment rule.
     */
    public ArrayList<FoodItem> bananaLoadJSONFromAsset() {
        ArrayList<FoodItem> foodItems = new ArrayList<>();
        String json = null;
        try {
            InputStream is = getResources().openRawResource(R.raw.southeren);
            int size = is.available();

            byte[] buffer = new byte[size];

            is.read(buffer);

            is.close();

            json = new String(buffer, "UTF-8");


        } catch (IOException ex) {
            ex.printStackTrace();
            return null;
        }
        try {
            sPattern = sPattern.getInstance();
            JSONObject obj = new JSONObject(json);
            JSONArray arr = obj.getJSONArray("Southern");
            for (int i = 0; i < arr.length(); i++) {
                JSONObject jo_inside = arr.getJSONObject(i);

                if( compare2String(jo_inside.getString(getResources().getString(R.string.MealType)), getResources().getString(R.string.breakfast).toString())){
                    FoodItem foodItem = new FoodItem();
                    foodItem.setIngredientsArray(jo_inside.getString(getResources().getString(R.string.Ingredients)).split("\\r?\\n"));
                    foodItem.setRecipename(jo_inside.getString(getResources().getString(R.string.RecipeName)));
                    foodItem.setIngredients(jo_inside.getString(getResources().getString(R.string.Ingredients)));
                    foodItem.setMethod(jo_inside.getString(getResources().getString(R.string.Method)));
                    foodItem.setIngredientType(jo_inside.getString(getResources().getString(R.string.IngedientType)));
                    foodItem.setMealType(jo_inside.getString(getResources().getString(R.string.MealType)));
                    foodItem.setFoodType(jo_inside.getString(getResources().getString(R.string.FoodType)));
                    foodItem.setServings(jo_inside.getString(getResources().getString(R.string.NoofServings)));
                    foodItem.setCaloriesBudget(jo_inside.getString(getResources().getString(R.string.CalorieBudget)));
                    foodItem.setNutriInfo(jo_inside.getString(getResources().getString(R.string.NutritionalInformation)));
                    foodItem.setPremState(jo_inside.getString(getResources().getString(R.string.premStat)));
                    ArrayList<favouriteobject> favDBEntry = db.getAllBookmarks();
                    if (favDBEntry != null) {
                        for (int j = 0; j < favDBEntry.size(); j++) {
                            if (favDBEntry.get(j).getRecipeName().toLowerCase(Locale.getDefault()).contains(jo_inside.getString("Recipe Name").toString().toLowerCase(Locale.getDefault()))) {
                                foodItem.setFav("dislike");
                            }
                        }
                    }
                    foodItems.add(foodItem);
                }
            }


        } catch (JSONException e) {
            e.printStackTrace();
        }
        // This line is also reached after a JSON error, so the singleton then gets the items built
        // before the error; an unreadable resource returns null before reaching it.
        sPattern.setFoodItems(foodItems);
        return foodItems;
    }
    @Override
    public boolean onQueryTextSubmit(String query) {
        return false;
    }

    @Override
    public boolean onQueryTextChange(String query) {
        query = query.trim();
        ArrayList<FoodItem> locList = new ArrayList<>();
        String json = null;
        try {
            InputStream is = getResources().openRawResource(R.raw.southeren);

            int size = is.available();

            byte[] buffer = new byte[size];

            is.read(buffer);

            is.close();

            json = new String(buffer, "UTF-8");


        } catch (IOException ex) {
            ex.printStackTrace();
        }
        try {
            sPattern = sPattern.getInstance();
            JSONObject obj = new JSONObject(json);
            JSONArray arr = obj.getJSONArray("Southern");

            for (int i = 0; i < arr.length(); i++) {
                JSONObject jo_inside = arr.getJSONObject(i);
                boolean nameLoop = jo_inside.getString("Recipe Name").toLowerCase(Locale.getDefault()).contains(query.toLowerCase(Locale.getDefault()));
                boolean ingrLoop = jo_inside.getString("Ingredients").toLowerCase(Locale.getDefault()).contains(query.toLowerCase(Locale.getDefault()));
                boolean typLoop = jo_inside.getString("Ingedient Type").toLowerCase(Locale.getDefault()).contains(query.toLowerCase(Locale.getDefault()));
                // The meal type must equal "Breakfast" exactly. With the query "oat", a breakfast
                // recipe matches if any one of the three fields contains "oat".
                if ((compare2String(jo_inside.getString("Meal Type"), "Breakfast") && nameLoop)
                        || compare2String(jo_inside.getString("Meal Type"),"Breakfast") && ingrLoop
                        || compare2String((jo_inside.getString("Meal Type")),"Breakfast") && typLoop)
                {
                    FoodItem foodItem = new FoodItem();
                    foodItem.setIngredientsArray(jo_inside.getString(getResources().getString(R.string.Ingredients)).split("\\r?\\n"));
                    foodItem.setRecipename(jo_inside.getString(getResources().getString(R.string.RecipeName)));
                    foodItem.setIngredients(jo_inside.getString(getResources().getString(R.string.Ingredients)));
                    foodItem.setMethod(jo_inside.getString(getResources().getString(R.string.Method)));
                    foodItem.setIngredientType(jo_inside.getString(getResources().getString(R.string.IngedientType)));
                    foodItem.setMealType(jo_inside.getString(getResources().getString(R.string.MealType)));
                    foodItem.setFoodType(jo_inside.getString(getResources().getString(R.string.FoodType)));
                    foodItem.setServings(jo_inside.getString(getResources().getString(R.string.NoofServings)));
                    foodItem.setCaloriesBudget(jo_inside.getString(getResources().getString(R.string.CalorieBudget)));
                    foodItem.setNutriInfo(jo_inside.getString(getResources().getString(R.string.NutritionalInformation)));
                    foodItem.setPremState(jo_inside.getString(getResources().getString(R.string.premStat)));
                    ArrayList<favouriteobject> favDBEntry = db.getAllBookmarks();
                    if (favDBEntry != null) {
                        for (int j = 0; j < favDBEntry.size(); j++) {
                            if (favDBEntry.get(j).getRecipeName().toLowerCase(Locale.getDefault()).contains(jo_inside.getString("Recipe Name").toString().toLowerCase(Locale.getDefault()))) {
                                foodItem.setFav("dislike");
                                // Sets bookmarks but, unlike loadJSONFromAsset, writes nothing to
                                // shared preferences.
                                bookmarks = true;
                            }
                        }
                    }
                    locList.add(foodItem);
                }

            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The new adapter replaces whatever list was shown, and the list moves to the last stored
        // scroll row.
        mAdapter = new ListViewFoodAdapter(getActivity(), locList);
        lv.setAdapter(mAdapter);
        lv.setSelection(lv_position);
        // The click listener is replaced so that positions index this call's locList, the matches
        // just shown.
        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                ListViewFoodAdapter adapterNew = new ListViewFoodAdapter();
                adapterNew.notifyDataSetChanged();


                FoodItem foodItem = locList.get(position);
                if (foodItem.getPremState().contentEquals("YES")) {
                    if (amazonInApp.getPurchase(getActivity())) {
                        Intent i = new Intent(getActivity(), Main2Activity.class);
                        i.putExtra("recipie", foodItem);
                        getActivity().startActivity(i);

                    } else {
                        amazonInApp.purchase();
                    }
                } else {
                    Intent i = new Intent(getActivity(), Main2Activity.class);
                    i.putExtra("recipie", foodItem);
                    getActivity().startActivity(i);
                }

            }
        });
        // Returning false keeps the SearchView's default handling of text changes.
        return false;
    }

    /**
     * True only when both strings have the same length and match character by character. For
     * example, ("Lunch", "Breakfast") and ("", "Breakfast") give false. A null argument throws.
     */
    public boolean compare2String(String s, String building){
        // count tallies the positions that match. When the lengths differ, the loop is skipped and
        // the length check alone gives false.
        int count =0;
        if (s.length() == building.length())
        {
            for ( int i = 0; i < s.length(); i++)
            {
                if (s.charAt(i) == building.charAt(i))
                {
                    count++;
                }
            }
        }
        return s.length() == building.length() && count == s.length();
    }

    @Override
    public void onProductPurchased(String productId, TransactionDetails details) {
        // After a purchase, the list is rebound to the mixedITems that onCreateView built, and
        // invalidate requests a redraw.
        ListViewFoodAdapter listViewFoodAdapter = new ListViewFoodAdapter(getActivity(), mixedITems);
        lv.setAdapter(listViewFoodAdapter);
        lv.invalidate();
        ListViewFoodAdapter adapterNew = new ListViewFoodAdapter();
        adapterNew.notifyDataSetChanged();
    }

    @Override
    public void onPurchaseHistoryRestored() {

    }

    @Override
    public void onBillingError(int errorCode, Throwable error) {
        Log.d("error code :", String.valueOf(errorCode));
        // Only error code 102 triggers an action, a new purchase through bp for a fixed product
        // id; other codes are only logged.
        if (errorCode == 102) {
            bp.purchase(null, "airfryer_220");
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // bp gets the result first; only results it does not handle go to the superclass.
        if (!bp.handleActivityResult(requestCode, resultCode, data))
            super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onBillingInitialized() {
        // Once billing is ready, bp loads the owned purchases from Google Play.
        bp.loadOwnedPurchasesFromGoogle();
    }

    @Override
    public void onResume() {
        lv_position = SingeltonPattern.getInstance().getScrollPosition();
        // As on the other meal tabs, the list reloads with fresh bookmark marks: the full list,
        // or the toolbar text's matches once a search ran.
        if (!search){
            refreshAdapter();
        }
        else {
            // Refilters the toolbar's current text; parseFragArr sets the adapter itself.
            parseFragArr(searchVieww.getText().toString());
        }
        super.onResume();

    }

    /**
     * Reloads the breakfast list, copies it through the same interleave loop, and binds it to lv
     * while keeping the scroll state. foodItems and mixedITems here are locals, so the fields keep
     * the lists onCreateView built; j and totalinArray are the shared fields, reset before the
     * loop.
     */
    public void refreshAdapter(){
        sPattern = SingeltonPattern.getInstance();
        loadJSONFromAsset();
        sPattern.setFoodItems(loadJSONFromAsset());
        ArrayList<FoodItem> foodItems = sPattern.getFoodItems();
        ArrayList<FoodItem> mixedITems = new ArrayList<>();
        Log.d("foodItemsbreak",Integer.toString(foodItems.size()));
        totalinArray = 1;
        j = 0;
        // The adapter wraps the list before it is filled; the loop adds every item before
        // setAdapter runs.
        ListViewFoodAdapter adapter = new ListViewFoodAdapter(getActivity(), mixedITems);
        for (int i = 0; i < foodItems.size()+totalinArray; i++) {
            if (i % 3 == 0) {
                if (i > 0){
                    totalinArray++;
                }

            }
            else {
                mixedITems.add(foodItems.get(j));
                j++;
            }
        }
        // Saving lv's state before setAdapter and restoring it after keeps the scroll position
        // that a new adapter would otherwise reset.
        Parcelable state = lv.onSaveInstanceState();
        lv.setAdapter(adapter);
        lv.onRestoreInstanceState(state);
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onPause() {
        Log.e("DEBUG", "OnPause of HomeFragment");
        super.onPause();
        amazonInApp.onResumeAmazonInApp();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // onCreateView registers the receiver on the activity, so it goes with the view.
        getActivity().unregisterReceiver(br);
    }



    /**
     * Filters the breakfast recipes by text and shows the matches in lv. The meal type only needs
     * to contain the breakfast resource string, and the text is matched, ignoring case, against
     * ingredients, food type or name; for "egg", a breakfast recipe with "2 Eggs" among its
     * ingredients matches. The results go to the locList field, which the debounce timer reuses.
     */
    public void parseFragArr(String text){
        locList = new ArrayList<>();
        String json = null;
        try {
            InputStream is = getResources().openRawResource(R.raw.southeren);

            int size = is.available();

            byte[] buffer = new byte[size];

            is.read(buffer);

            is.close();

            json = new String(buffer, "UTF-8");


        } catch (IOException ex) {
            ex.printStackTrace();
        }
        try {
            sPattern = sPattern.getInstance();
            JSONObject obj = new JSONObject(json);
            JSONArray arr = obj.getJSONArray("Southern");

            for (int i = 0; i < arr.length(); i++) {
                JSONObject jo_inside = arr.getJSONObject(i);

                if ((jo_inside.getString(getResources().getString(R.string.MealType)).contains( getResources().getString(R.string.breakfast)))&&((jo_inside.getString("Ingredients").toLowerCase(Locale.getDefault()).contains(text.toLowerCase(Locale.getDefault())))
                        || (jo_inside.getString("Food Type").toLowerCase(Locale.getDefault()).contains(text.toLowerCase(Locale.getDefault())))
                        || (jo_inside.getString("Recipe Name").toLowerCase(Locale.getDefault()).contains(text.toLowerCase(Locale.getDefault()))))) {


                    FoodItem foodItem = new FoodItem();
                    foodItem.setIngredientsArray(jo_inside.getString(getResources().getString(R.string.Ingredients)).split("\\r?\\n"));
                    foodItem.setRecipename(jo_inside.getString(getResources().getString(R.string.RecipeName)));
                    foodItem.setIngredients(jo_inside.getString(getResources().getString(R.string.Ingredients)));
                    foodItem.setMethod(jo_inside.getString(getResources().getString(R.string.Method)));
                    foodItem.setIngredientType(jo_inside.getString(getResources().getString(R.string.IngedientType)));
                    foodItem.setMealType(jo_inside.getString(getResources().getString(R.string.MealType)));
                    foodItem.setFoodType(jo_inside.getString(getResources().getString(R.string.FoodType)));
                    foodItem.setServings(jo_inside.getString(getResources().getString(R.string.NoofServings)));
                    foodItem.setCaloriesBudget(jo_inside.getString(getResources().getString(R.string.CalorieBudget)));
                    foodItem.setNutriInfo(jo_inside.getString(getResources().getString(R.string.NutritionalInformation)));
                    foodItem.setPremState(jo_inside.getString(getResources().getString(R.string.premStat)));
                    ArrayList<favouriteobject> favDBEntry = db.getAllBookmarks();
                    if (favDBEntry != null) {
                        for (int j = 0; j < favDBEntry.size(); j++) {
                            if (favDBEntry.get(j).getRecipeName().toLowerCase(Locale.getDefault()).contains(jo_inside.getString("Recipe Name").toString().toLowerCase(Locale.getDefault()))) {
                                foodItem.setFav("dislike");
                            }
                        }
                    }
                    if (Locale.getDefault().getLanguage().startsWith("ru")){
                        foodItem.setRecipeImageforNonEnglish(jo_inside.getString(getResources().getString(R.string.RecipeNameImage)));
                    }
                    locList.add(foodItem);
                }
            }
            // The adapter is set inside the try, so a JSON error leaves the previous adapter on
            // screen.
            ListViewFoodAdapter locAdapter = new ListViewFoodAdapter(getActivity(),locList);
            Parcelable state = lv.onSaveInstanceState();
            lv.setAdapter(locAdapter);
            lv.onRestoreInstanceState(state);
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }
}
