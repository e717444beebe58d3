/*
 * Shows dinner recipes from a bundled JSON resource in a ListView, lets the user filter them from
 * a SearchView and from a text field in the activity's toolbar, and opens a tapped recipe in
 * Main2Activity, with premium recipes gated behind an in-app purchase. Parsing in
 * loadJSONFromAsset stores the dinner items in the shared SingeltonPattern instance, and several
 * list builders read them back from there, so it has to run before them. Two flags steer onResume:
 * search, set once the toolbar query has been applied, and bookmarks, set once a parsed recipe
 * matches a saved bookmark. The first visible row is kept in lv_position and in the singleton so
 * the list position survives adapter swaps and resumes. An in-app purchase helper receives the
 * fragment's lifecycle calls and answers whether the premium item is owned, while a billing
 * processor reports purchase events to the callbacks in this class.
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
 * Serves as its own billing handler and as the SearchView's query listener, so billing events and
 * search keystrokes arrive on methods of this class.
 */
public class DinnerFragment extends Fragment implements BillingProcessor.IBillingHandler, SearchView.OnQueryTextListener{
    /**
     * The single list view whose adapter is replaced by every rebuild and search; the fragment
     * never keeps a long-lived adapter on it.
     */
    ListView lv;
    SearchView searchView;
    SingeltonPattern sPattern;
    String type;
    EditText searchVieww;
    int itemIndex;
    public int waitingTime;
    /**
     * totalinArray and itemIndex are counters shared by every list-building loop, and each loop
     * resets them to 1 and 0 before starting. lv_position holds the last first-visible row, used
     * when a new adapter is set.
     */
    int totalinArray,lv_position;
    /**
     * Boxed Booleans, started at false so the checks in onResume never unbox a null. Nothing in
     * this class sets bookmarks back to false once a bookmark has matched.
     */
    Boolean search=false,bookmarks=false;
    String purchaseStat;
    DatabaseHandler2 db;
    CountDownTimer cntr;
    BillingProcessor bp;
    DinnerAdapter mAdapter;
    ImageView cross;
    private BroadcastReceiver br;
    /**
     * Holds the result of the most recent searchmethod or parseFragArr call.
     */
    ArrayList<FoodItem> locList;
    /**
     * In-app purchase helper; onCreateView, onStart, onResume and onPause each forward to its
     * matching lifecycle method.
     */
    AmazonInApp amazonInApp = new AmazonInApp();
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager attaches the returned view itself.
        final View view = inflater.inflate(R.layout.fragment_one, container, false);
        // Configures the purchase helper with the product id from resources and starts it with the
        // host activity; the click handlers later ask it whether the product is owned or start a
        // purchase.
        amazonInApp.setProductID(getResources().getString(R.string.amazon_inapp_id));
        amazonInApp.onCreateAmazonInApp(getActivity());
        // Registered here for every new view and unregistered in onDestroyView, so the two calls
        // stay paired.
        setupLibraryReceiver();
        db=new DatabaseHandler2(getContext());
        searchView = view.findViewById(R.id.searchone_Fragment);
        searchView.setOnQueryTextListener(this);
        // Looks up the platform's internal id for the SearchView's text field by name, so its
        // typed text can be coloured white to match the hint set below.
        int searchplatetID = searchView.getContext().getResources()
                .getIdentifier("android:id/search_src_text", null, null);
        TextView searchPlate = (TextView) searchView.findViewById(searchplatetID);
        searchPlate.setTextColor(Color.WHITE);
        // The hint text is wrapped in an HTML font tag and turned into styled text, which makes it
        // render white.
        searchView.setQueryHint(Html.fromHtml("<font color = #ffffff>" + getResources().getString(R.string.hintSearchMess) + "</font>"));
        // Must run before the getDinnerItems call below, because it fills the singleton's dinner
        // list that the list is built from.
        loadJSONFromAsset();
        sPattern = SingeltonPattern.getInstance();
        type = sPattern.getMealType();
        final ArrayList<FoodItem> foodItemArrayList = sPattern.getDinnerItems();
        String base64 ="YOUR_GOOGLE_PLAY_LICENSE_KEY";

        // Registers this fragment as the billing handler, so onBillingInitialized,
        // onProductPurchased and onBillingError are called back on it.
        bp = new BillingProcessor(getActivity(),base64,this);

        final ArrayList<FoodItem> foodItems = new ArrayList<>();
        mAdapter = new DinnerAdapter(getActivity(), foodItems);
        // The search field and the cross button belong to the activity's toolbar, not to this
        // fragment's layout.
        View toolbar = getActivity().findViewById(R.id.toolbar);
        if(toolbar instanceof Toolbar){
            searchVieww=toolbar.findViewById(R.id.search_main_activity);
        }
        lv = (ListView) view.findViewById(R.id.listView);
        mAdapter = new DinnerAdapter(getActivity(), foodItems);
        totalinArray = 1;
        itemIndex = 0;
        DinnerAdapter  breaksAdapter = new DinnerAdapter(getActivity(),foodItems);
        // The bound grows by one at each skipped position after 0, so every source item is still
        // copied once and in order. With 4 items: positions 1 and 2 take items 0 and 1, position 3
        // raises the bound from 5 to 6, and positions 4 and 5 take items 2 and 3.
        for (int i = 0; i < foodItemArrayList.size() + totalinArray; i++) {
            // every third position takes no item
            if ((i % 3) == 0){
                if (i > 0) {
                    totalinArray++;

                }
            }
            else {
                foodItems.add(foodItemArrayList.get(itemIndex));
                itemIndex++;
            }
        }
        // Tracks scrolling so the position can be restored after the adapter is swapped or the
        // fragment resumes.
        lv.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // Any change in scroll state, including the start of a drag, closes the soft
                // keyboard.
                hideSoftKeyboard(getActivity());
            }
            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // Also saved in the singleton, from which onResume reads it back.
                lv_position = firstVisibleItem;
                sPattern.setScrollPosition(firstVisibleItem);
            }

        });

        // Replaced by the listener set in onQueryTextChange once the user types in the SearchView.
        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> arg0, View view,
                                    int position, long id) {

                DinnerAdapter dinnerAdapter=new DinnerAdapter();
                dinnerAdapter.notifyDataSetChanged();
                // The position is looked up in whichever adapter is currently set, the full list
                // or a search's matches.
                final FoodItem foodItem = (FoodItem) arg0.getItemAtPosition(position);
                // Only the exact text "YES" marks a recipe as premium; every other value opens it
                // directly.
                if(foodItem.getPremState().contentEquals("YES")){
                    // Opens the recipe only when the helper reports the product as owned;
                    // otherwise the purchase flow is started and nothing opens.
                    if(amazonInApp.getPurchase(getActivity())){
                        Intent intent = new Intent(getActivity(), Main2Activity.class);
                        // The whole FoodItem goes into the intent under the key "recipie", so
                        // FoodItem has to be Parcelable or Serializable for this putExtra overload
                        // to compile.
                        intent.putExtra("recipie", foodItem);
                        getActivity().startActivity(intent);
                    }
                    else {
                        amazonInApp.purchase();
                    }
                }
                else {
                    Intent intent = new Intent(getActivity(), Main2Activity.class);
                    intent.putExtra("recipie", foodItem);
                    getActivity().startActivity(intent);
                }

            }
        });
        // setRemovableET later sets a different click listener on this same button, and a view
        // keeps only the last listener it was given.
        cross = toolbar.findViewById(R.id.cross);
        cross.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                refreshAdapter();
                searchVieww.clearAnimation();
                // With search false, onResume rebuilds the full dinner list instead of re-running
                // the toolbar query.
                search = false;
            }
        });
        // Builds the first full list before any text watcher is attached to the toolbar field.
        refreshAdapter();
        // Filters on every edit of the toolbar field, including the clearing done by the cross
        // button.
        searchVieww.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Surrounding spaces are dropped, so "  fish " searches for "fish". An empty query
                // matches every dinner item, because every string contains the empty string.
                String text = s.toString().trim();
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

                }
                // Searches the dinner items already parsed into the singleton, keeping those whose
                // meal type contains the localised "dinner" string and whose name or food type
                // contains the query.
                for(int i = 0; i<sPattern.getDinnerItems().size(); i++){
                    if(sPattern.getDinnerItems().get(i).getMealType().contains(getResources().getString(R.string.dinner))) {

                        // The food type is lowercased, as the query is.
                        if (sPattern.getDinnerItems().get(i).getRecipename().toLowerCase(Locale.getDefault()).contains(text.toLowerCase(Locale.getDefault())) || sPattern.getDinnerItems().get(i).getFoodType().toLowerCase(Locale.getDefault()).contains(text.toLowerCase(Locale.getDefault()))
                                || sPattern.getDinnerItems().get(i).getRecipename().toLowerCase(Locale.getDefault()).contains(text.toLowerCase(Locale.getDefault()))
                                ) {
                            foodItems.add(sPattern.getDinnerItems().get(i));
                            search = true;
                        }
                    }
                }
                // Set even when nothing matched, so the next onResume re-applies the toolbar query
                // through refreshAdapter2.
                search = true;
                setadapter(foodItems);
            }
        });
        // Runs after the watcher above, so the cross button's own watcher and listeners are added
        // on top of it.
        setRemovableET();
        return view;
    }
    /**
     * On any matching broadcast it asks the helper for the purchase state again; the returned
     * value is not used here.
     */
    private void setupLibraryReceiver() {
        br = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                amazonInApp.getPurchase(getActivity());
            }
        };

        // The action to listen for comes from the helper, and registration uses the host activity,
        // which has to be attached when this runs.
        getActivity().registerReceiver(br,new IntentFilter(amazonInApp.getBroadCastReceiver(getActivity())));
    }

    @Override
    public void onStart() {
        super.onStart();
        // Forwards the fragment's start to the purchase helper.
        amazonInApp.onStartAmazonInApp();
    }

    /**
     * Manages the cross button: it shows while the toolbar field holds text and clears that text
     * when tapped.
     */
    private void setRemovableET(){

        searchVieww.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Gaining focus on an empty field, or losing focus at all, hides the cross.
                if ( hasFocus && searchVieww.getText().toString().length() > 0 ) {
                    cross.setVisibility( View.VISIBLE );
                } else {
                    cross.setVisibility( View.INVISIBLE );
                }
            }
        });
        // Clearing the text fires the watcher in onCreateView with an empty query, which matches
        // every dinner item and refills the list.
        cross.setOnClickListener( new View.OnClickListener() {
            @Override
            public void onClick( View v ) {
                searchVieww.setText("");
                cross.setVisibility( View.INVISIBLE );
            }
        });
        searchVieww.addTextChangedListener( new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Updates the cross on each keystroke whatever the focus, so typing "a" shows it
                // and deleting it hides it again.
                if ( s.length() != 0 )
                    cross.setVisibility(View.VISIBLE);
                else
                    cross.setVisibility( View.INVISIBLE );
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        } );

    }
    /**
     * Shows the given items, copied in order through the same skip loop as the other builders;
     * called with the toolbar search results.
     */
    public void setadapter(ArrayList<FoodItem> foodItemArrayList ){
        ArrayList<FoodItem> foodItems1 = new ArrayList<>();
        // Logs the count of items passed in before the copy.
        Log.d("foodItemsbreak", Integer.toString(foodItemArrayList.size()));
        totalinArray = 1;
        itemIndex = 0;
        DinnerAdapter breaksAdapter = new DinnerAdapter(getActivity(), foodItems1);
        for (int i = 0; i < foodItemArrayList.size() + totalinArray; i++) {
            // every third position takes no item
            if ((i % 3) == 0) {
                if (i > 0) {
                    totalinArray++;
                }
            }
            else {
                foodItems1.add(foodItemArrayList.get(itemIndex));
                itemIndex++;
            }
        }
        // The new adapter replaces the old one and the scroll state is not restored, so the list
        // goes back to its top.
        lv.setAdapter(breaksAdapter);

    }

    /**
     * Returns a new empty list on each call.
     */
    private ArrayList<FoodItem> GetFoodItems() {
        ArrayList<FoodItem> foodItems = new ArrayList<>();
        return foodItems;
    }

    /**
     * Parses the bundled recipe JSON, keeps the records whose meal type equals the localised
     * "dinner" string, stores them in the singleton's dinner list and returns them.
     */
    public ArrayList<FoodItem>  loadJSONFromAsset() {
        ArrayList<FoodItem> foodItems = new ArrayList<>();
        // Fetched again here, so the method can run before onCreateView assigns sPattern.
        sPattern = SingeltonPattern.getInstance();

        String json = null;
        try {
            // Sizes the buffer from available() and fills it with one read, then decodes the bytes
            // as UTF-8.
            InputStream is = getResources().openRawResource(R.raw.southeren);
            int size = is.available();
            byte[] buffer = new byte[size];
            is.read(buffer);
            is.close();
            json = new String(buffer, "UTF-8");
        } catch (IOException ex) {
            ex.printStackTrace();
            // Returns before the singleton is touched, so its dinner list keeps whatever it held
            // before.
            return null;

        }
        try {
            JSONObject jsonObject = new JSONObject(json);
            // All recipes sit in one array under the key "Southern"; a missing key throws
            // JSONException and leaves the list empty.
            JSONArray obj = jsonObject.getJSONArray("Southern");
            for (int i = 0; i < obj.length(); i++) {

                JSONObject jsonObject1 = obj.getJSONObject(i);

                // Exact, case-sensitive match, so a meal type of "dinner" or "Dinner, Lunch" does
                // not pass when the resource string is "Dinner".
                if (compare2String(jsonObject1.getString(getResources().getString(R.string.MealType)), getResources().getString(R.string.dinner).toString())) {
                    FoodItem foodItem = new FoodItem();
                    // Splits on Unix or Windows line breaks, so "2 eggs\r\n1 cup rice\nsalt" gives
                    // three ingredients.
                    String[] ar = jsonObject1.getString(getResources().getString(R.string.Ingredients)).split("\\r?\\n");
                    foodItem.setIngredientsArray(ar);
                    foodItem.setRecipename(jsonObject1.getString(getResources().getString(R.string.RecipeName)));
                    foodItem.setIngredients(jsonObject1.getString(getResources().getString(R.string.Ingredients)));
                    foodItem.setMethod(jsonObject1.getString(getResources().getString(R.string.Method)));
                    foodItem.setIngredientType(jsonObject1.getString(getResources().getString(R.string.IngedientType)));
                    foodItem.setMealType(jsonObject1.getString(getResources().getString(R.string.MealType)));
                    foodItem.setFoodType(jsonObject1.getString(getResources().getString(R.string.FoodType)));
                    foodItem.setServings(jsonObject1.getString(getResources().getString(R.string.NoofServings)));
                    foodItem.setCaloriesBudget(jsonObject1.getString(getResources().getString(R.string.CalorieBudget)));
                    foodItem.setNutriInfo(jsonObject1.getString(getResources().getString(R.string.NutritionalInformation)));
                    foodItem.setPremState(jsonObject1.getString(getResources().getString(R.string.premStat)));
                    // The bookmarks are read from the database once for each dinner record that
                    // passes the filter.
                    ArrayList<favouriteobject> favouriteobjectArrayList = db.getAllBookmarks();

                    if (favouriteobjectArrayList != null) {
                        for (int i1 = 0; i1 < favouriteobjectArrayList.size(); i1++) {
                            // Substring match on bookmark names: a bookmark "Chicken Curry Bowl"
                            // marks the recipe "Chicken Curry", and so does "chicken curry" in any
                            // letter case.
                            if (favouriteobjectArrayList.get(i1).getRecipeName().toLowerCase(Locale.getDefault())
                                    .contains(jsonObject1.getString("Recipe Name").toString().toLowerCase(Locale.getDefault())))
                            {
                                foodItem.setFav("dislike");
                                // Flags that at least one shown recipe is bookmarked, which
                                // onResume takes into account.
                                bookmarks=true;
                            }

                        }
                    }
                    // For a Russian locale each recipe also gets the image name from the record.
                    if (Locale.getDefault().getLanguage().startsWith("ru")) {
                        foodItem.setRecipeImageforNonEnglish(jsonObject1.getString(getResources().getString(R.string.RecipeNameImage)));
                    }
                    foodItems.add(foodItem);

                }
            }

        } catch (JSONException e) {
            // A parse error stops the loop, but the items parsed before it are still stored and
            // returned.
            e.printStackTrace();
        }
        sPattern.setDinnerItems(foodItems);
        return foodItems;
    }

    /**
     * Case-sensitive: "Dinner" against "Dinner" counts 6 of 6 and returns true, while "Dinner"
     * against "dinner" counts 5 and returns false.
     */
    public boolean compare2String(String s1, String s2) {
        int counter = 0;
        if (s1.length() == s2.length()) {
            for (int i = 0; i < s1.length(); i++) {
                if (s1.charAt(i) == s2.charAt(i)) {
                    counter++;
                }
            }
        }

        // The lengths must be equal and every character must match. A null s1 throws.
        return s1.length() == s2.length() && counter == s1.length();
    }

    /**
     * Rebuilds the list from the singleton's dinner items once a purchase succeeds, so the same
     * recipes are shown through a new adapter.
     */
    @Override
    public void onProductPurchased(String productId, TransactionDetails details) {
        ArrayList<FoodItem> foodItemArrayList = sPattern.getDinnerItems();
        final ArrayList<FoodItem> foodItems = new ArrayList<>();
        totalinArray = 1;
        itemIndex = 0;
        DinnerAdapter breaksAdapter = new DinnerAdapter(getActivity(), foodItems);
        for (int i = 0; i < foodItemArrayList.size() + totalinArray; i++) {
            // every third position takes no item
            if ((i % 3) == 0) {
                if (i > 0) {
                    totalinArray++;
                }
            } else {
                foodItems.add(foodItemArrayList.get(itemIndex));
                itemIndex++;
            }
        }
        lv.setAdapter(breaksAdapter);
        // Jumps back to the last saved first-visible row rather than the top.
        lv.setSelection(lv_position);

        DinnerAdapter dinnerAdapter=new DinnerAdapter();
        dinnerAdapter.notifyDataSetChanged();

    }


    @Override
    public void onBillingError(int errorCode, Throwable error) {
        Log.d("error code :", String.valueOf(errorCode));
        // Only error code 102 leads to an action: a purchase of the fixed product id is started
        // through the billing processor.
        if (errorCode == 102) {
            bp.purchase(null, "airfryer_220");
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, final Intent data) {
        // Pass on the activity result to the helper for handling
        if (!bp.handleActivityResult(requestCode, resultCode, data)) {
            // handleActivityResult returns false for results that are not billing results, and
            // those go on to the Fragment's default handling.
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onBillingInitialized() {
        // Runs once billing is ready, loading the purchases already owned into the processor;
        // nothing here reads that result.
        bp.loadOwnedPurchasesFromGoogle();
    }


    @Override
    public void onPurchaseHistoryRestored() {

    }

    @Override
    public boolean onQueryTextSubmit(String query) {
        // Returning false leaves submit handling to the SearchView's default behaviour.
        return false;
    }

    @Override
    public boolean onQueryTextChange(String newText) {
        // Re-reads and re-parses the whole JSON resource on every change of the SearchView text.
        newText = newText.trim();
        final ArrayList<FoodItem> foodItems = new ArrayList<>();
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
            sPattern = SingeltonPattern.getInstance();

            JSONObject jsonObject = new JSONObject(json);
            JSONArray obj = jsonObject.getJSONArray("Southern");
            for (int i = 0; i < obj.length(); i++) {

                JSONObject jsonObject1 = obj.getJSONObject(i);

                // Matching uses literal JSON keys, not the resource strings the fields are read
                // with, and is case-insensitive: "rice" matches "Rice Pilaf" or an ingredient "1
                // cup rice".
                boolean nameMatch = jsonObject1.getString("Recipe Name").toLowerCase(Locale.getDefault())
                        .contains(newText.toLowerCase(Locale.getDefault()));
                boolean ingredientsMatch = jsonObject1.getString("Ingredients").toLowerCase(Locale.getDefault())
                        .contains(newText.toLowerCase(Locale.getDefault()));
                boolean ingredientTypeMatch = jsonObject1.getString("Ingedient Type").toLowerCase(Locale.getDefault())
                        .contains(newText.toLowerCase(Locale.getDefault()));

                // Since && binds tighter than ||, a record passes when its meal type is exactly
                // "Dinner" and at least one of the name, ingredients or ingredient type contains
                // the query.
                if (compare2String(jsonObject1.getString("Meal Type"),
                        "Dinner")
                        && nameMatch
                        || compare2String(jsonObject1.getString("Meal Type"),
                                "Dinner")
                                && ingredientsMatch
                        || compare2String(jsonObject1.getString("Meal Type"),
                                "Dinner")
                                && ingredientTypeMatch
                ) {

                    FoodItem foodItem = new FoodItem();
                    String[] ar = jsonObject1.getString(getResources().getString(R.string.Ingredients)).split("\\r?\\n");
                    foodItem.setIngredientsArray(ar);
                    foodItem.setRecipename(jsonObject1.getString(getResources().getString(R.string.RecipeName)));
                    foodItem.setIngredients(jsonObject1.getString(getResources().getString(R.string.Ingredients)));
                    foodItem.setMethod(jsonObject1.getString(getResources().getString(R.string.Method)));
                    foodItem.setIngredientType(jsonObject1.getString(getResources().getString(R.string.IngedientType)));
                    foodItem.setMealType(jsonObject1.getString(getResources().getString(R.string.MealType)));
                    foodItem.setFoodType(jsonObject1.getString(getResources().getString(R.string.FoodType)));
                    foodItem.setServings(jsonObject1.getString(getResources().getString(R.string.NoofServings)));
                    foodItem.setCaloriesBudget(jsonObject1.getString(getResources().getString(R.string.CalorieBudget)));
                    foodItem.setNutriInfo(jsonObject1.getString(getResources().getString(R.string.NutritionalInformation)));
                    foodItem.setPremState(jsonObject1.getString(getResources().getString(R.string.premStat)));

                    ArrayList<favouriteobject> favouriteobjectArrayList = db.getAllBookmarks();

                    if (favouriteobjectArrayList != null) {
                        for (int i1 = 0; i1 < favouriteobjectArrayList.size(); i1++) {
                            if (favouriteobjectArrayList.get(i1).getRecipeName().toLowerCase(Locale.getDefault())
                                    .contains(jsonObject1.getString("Recipe Name").toString().toLowerCase(Locale.getDefault())))
                            {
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
        // Matches are shown without the skip-loop copy; unlike loadJSONFromAsset this path sets
        // neither the Russian image name nor the bookmarks flag, and it does not set search.
        DinnerAdapter foodItemAdapter = new DinnerAdapter(getActivity(), foodItems);
        lv.setAdapter(foodItemAdapter);
        lv.setSelection(lv_position);
        // Replaces the row-click listener, so taps are resolved against this search's result list.
        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> arg0, View view,
                                    int position, long id) {
                DinnerAdapter dinnerAdapter=new DinnerAdapter();
                dinnerAdapter.notifyDataSetChanged();
                // Reads from the list captured when this listener was made, which is the list that
                // was just set as the adapter's data.
                final FoodItem foodItem = foodItems.get(position);
                if(foodItem.getPremState().contentEquals("YES")){
                    if(amazonInApp.getPurchase(getActivity())){
                        Intent intent = new Intent(getActivity(), Main2Activity.class);
                        intent.putExtra("recipie", foodItem);
                        getActivity().startActivity(intent);
                    }
                    else {
                        amazonInApp.purchase();
                    }
                }
                else {
                    Intent intent = new Intent(getActivity(), Main2Activity.class);
                    intent.putExtra("recipie", foodItem);
                    getActivity().startActivity(intent);
                }
            }
        });

        // False tells the SearchView that no default action was taken over.
        return false;
    }

    @Override
    public void onResume() {
        // Reads the position saved by the scroll listener, so it holds even if this fragment's own
        // field was lost.
        lv_position = SingeltonPattern.getInstance().getScrollPosition();
        // The four branches cover every pairing of bookmarks and search: with search false the
        // full list is rebuilt, and with search true the toolbar query is applied again to freshly
        // parsed items.
        if(!bookmarks&&!search) {
            refreshAdapter();
            // Saving and restoring the list's state around the adapter swap keeps the scroll
            // position. mAdapter holds the list built in onCreateView.
            Parcelable state = lv.onSaveInstanceState();
            lv.setAdapter(mAdapter);
            lv.onRestoreInstanceState(state);
        }
        else if(bookmarks&&search) {
            refreshAdapter();
            refreshAdapter2();
        } else if(bookmarks&&!search) {
            refreshAdapter();
            Parcelable state = lv.onSaveInstanceState();
            lv.setAdapter(mAdapter);
            lv.onRestoreInstanceState(state);
        } else if(!bookmarks&&search) {
            refreshAdapter();
            refreshAdapter2();
        } else if(lv_position!=0) { refreshAdapter(); }
        super.onResume();
        // Forwards the resume to the purchase helper after the list has been rebuilt.
        amazonInApp.onResumeAmazonInApp();
    }

    /**
     * Re-parses the JSON, stores the dinner items as the singleton's food items and shows a copy
     * of them, keeping the current scroll position.
     */
    public void refreshAdapter(){
        sPattern = SingeltonPattern.getInstance();
        loadJSONFromAsset();
        // Each loadJSONFromAsset call also overwrites the singleton's dinner list; the list from
        // the second call becomes the food items.
        sPattern.setFoodItems(loadJSONFromAsset());
        ArrayList<FoodItem> foodItemArrayList = sPattern.getFoodItems();
        ArrayList<FoodItem> foodItems1 = new ArrayList<>();
        Log.d("foodItemsbreak", Integer.toString(foodItemArrayList.size()));
        totalinArray = 1;
        itemIndex = 0;
        DinnerAdapter breaksAdapter = new DinnerAdapter(getActivity(), foodItems1);
        // Same loop as in onCreateView, which copies every item once and in order.
        for (int i = 0; i < foodItemArrayList.size() + totalinArray; i++) {
            // every third position takes no item
            if ((i % 3) == 0) {
                if (i > 0) {
                    totalinArray++;
                }
            }
            else {
                foodItems1.add(foodItemArrayList.get(itemIndex));
                itemIndex++;
            }
        }
        // Saving and restoring around setAdapter keeps the scroll offset instead of jumping to the
        // top.
        Parcelable state = lv.onSaveInstanceState();
        lv.setAdapter(breaksAdapter);
        lv.onRestoreInstanceState(state);

    }
    /**
     * Re-applies the toolbar text through searchmethod, stores the matches as the singleton's food
     * items and shows a copy of them at the same scroll position.
     */
    public void refreshAdapter2(){
        sPattern = SingeltonPattern.getInstance();
        // Relies on the dinner list that loadJSONFromAsset left in the singleton; onResume calls
        // refreshAdapter just before this to fill it.
        sPattern.setFoodItems(searchmethod());
        ArrayList<FoodItem> foodItems = sPattern.getFoodItems();
        ArrayList<FoodItem> foodItemArrayList = new ArrayList<>();
        Log.d("foodItemsbreak", Integer.toString(foodItems.size()));
        totalinArray = 1;
        itemIndex = 0;
        DinnerAdapter breaksAdapter = new DinnerAdapter(getActivity(), foodItemArrayList);
        for (int i = 0; i < foodItems.size() + totalinArray; i++) {
            // every third position takes no item
            if ((i % 3) == 0) {
                if (i > 0) {
                    totalinArray++;
                }
            }
            else {
                foodItemArrayList.add(foodItems.get(itemIndex));
                itemIndex++;
            }
        }
        Parcelable state = lv.onSaveInstanceState();
        lv.setAdapter(breaksAdapter);
        lv.onRestoreInstanceState(state);
    }

    /**
     * Same matching as the toolbar watcher, but reads the field directly and keeps the result in
     * locList as well as returning it.
     */
    public ArrayList<FoodItem> searchmethod(){
        locList=new ArrayList<>();
        // Not trimmed, unlike the watcher's query, so " fish" only matches names or food types
        // containing the leading space.
        String text = searchVieww.getText().toString();
        for(int i = 0; i<sPattern.getDinnerItems().size(); i++){
            if(sPattern.getDinnerItems().get(i).getMealType().contains(getResources().getString(R.string.dinner))){

                if(sPattern.getDinnerItems().get(i).getRecipename().toLowerCase(Locale.getDefault()).contains(text.toLowerCase(Locale.getDefault()))||
                        sPattern.getDinnerItems().get(i).getFoodType().toLowerCase(Locale.getDefault()).contains(text.toLowerCase(Locale.getDefault()))||
                        sPattern.getDinnerItems().get(i).getRecipename().toLowerCase(Locale.getDefault()).contains(text.toLowerCase(Locale.getDefault()))
                ){
                    locList.add(sPattern.getDinnerItems().get(i));
                }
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
        // Logs each pause under the tag "DEBUG" before forwarding it to the purchase helper.
        Log.e("DEBUG", "OnPause of HomeFragment");
        super.onPause();
        amazonInApp.onPauseAmazonInApp();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // onCreateView registers the receiver on the activity, so it goes with the view.
        getActivity().unregisterReceiver(br);
    }

    /**
     * Filters across all meal types, keeping records whose ingredients or name contain the text,
     * shows them directly on the list and returns them.
     */
    private ArrayList<FoodItem>  parseFragArr(String text) {
        locList=new ArrayList<>();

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
            sPattern = SingeltonPattern.getInstance();

            JSONObject jsonObject = new JSONObject(json);
            JSONArray obj = jsonObject.getJSONArray("Southern");
            for (int i = 0; i < obj.length(); i++) {

                JSONObject jsonObject1 = obj.getJSONObject(i);
                   // No meal-type check here, so a breakfast or lunch recipe containing the text
                   // is kept too.
                   if (            jsonObject1.getString("Ingredients").toLowerCase(Locale.getDefault()).contains(text.toLowerCase(Locale.getDefault()))
                            ||
                           jsonObject1.getString("Recipe Name").toLowerCase(Locale.getDefault()).contains(text.toLowerCase(Locale.getDefault()))
                ){

                       FoodItem foodItem = new FoodItem();
                       String[] ar = jsonObject1.getString(getResources().getString(R.string.Ingredients)).split("\\r?\\n");
                       foodItem.setIngredientsArray(ar);
                       foodItem.setRecipename(jsonObject1.getString(getResources().getString(R.string.RecipeName)));
                       foodItem.setIngredients(jsonObject1.getString(getResources().getString(R.string.Ingredients)));
                       foodItem.setMethod(jsonObject1.getString(getResources().getString(R.string.Method)));
                       foodItem.setIngredientType(jsonObject1.getString(getResources().getString(R.string.IngedientType)));
                       foodItem.setMealType(jsonObject1.getString(getResources().getString(R.string.MealType)));
                       foodItem.setFoodType(jsonObject1.getString(getResources().getString(R.string.FoodType)));
                       foodItem.setServings(jsonObject1.getString(getResources().getString(R.string.NoofServings)));
                       foodItem.setCaloriesBudget(jsonObject1.getString(getResources().getString(R.string.CalorieBudget)));
                       foodItem.setNutriInfo(jsonObject1.getString(getResources().getString(R.string.NutritionalInformation)));
                       foodItem.setPremState(jsonObject1.getString(getResources().getString(R.string.premStat)));

                       ArrayList<favouriteobject> favouriteobjectArrayList = db.getAllBookmarks();
                       if (favouriteobjectArrayList != null) {
                           for (int i1 = 0; i1 < favouriteobjectArrayList.size(); i1++) {
                               if (favouriteobjectArrayList.get(i1).getRecipeName().toLowerCase(Locale.getDefault())
                                       .contains(jsonObject1.getString("Recipe Name").toString().toLowerCase(Locale.getDefault())))
                               {
                                   foodItem.setFav("dislike");
                               }

                           }
                       }
                       if (Locale.getDefault().getLanguage().startsWith("ru")) {
                           foodItem.setRecipeImageforNonEnglish(jsonObject1.getString(getResources().getString(R.string.RecipeNameImage)));
                       }
                       locList.add(foodItem);


                   }
               }
               // This local adapter hides the field of the same name, which stays unchanged.
               DinnerAdapter mAdapter = new DinnerAdapter(getActivity(), locList);
               Parcelable state = lv.onSaveInstanceState();
               lv.setAdapter(mAdapter);
               lv.onRestoreInstanceState(state);


        } catch (JSONException e) {
            e.printStackTrace();
        }

        return locList;
    }

    /**
     * Static so it can run from any activity; it closes the soft keyboard through the window of
     * the currently focused view.
     */
    public static void hideSoftKeyboard(Activity activity) {
        InputMethodManager inputMethodManager =
                (InputMethodManager) activity.getSystemService(
                        Activity.INPUT_METHOD_SERVICE);
        // Does nothing when no view has focus, since then there is no window token to pass.
        View focus = activity.getCurrentFocus();
        if (focus != null) {
            inputMethodManager.hideSoftInputFromWindow(
                    focus.getWindowToken(), 0);
        }
    }
}
