/*
 * Shows the lunch recipes from a bundled JSON resource in a list, filters them by typed text, and
 * gates premium recipes behind an in-app purchase. Each load parses the "Southern" array of
 * R.raw.southeren into FoodItem objects, marks bookmarked ones from DatabaseHandler2, and stores
 * the lunch list in the SingeltonPattern instance, which the filters and the purchase callback
 * then read. Every list rebuild copies items into a fresh list with the same index loop and
 * attaches a new LunchAdapter. Two inputs search: the fragment's SearchView, which reparses the
 * JSON, and an EditText in the activity toolbar, which filters the singleton's lunch items; the
 * search and bookmarks flags decide how onResume rebuilds the list.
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

public class LunchFragment extends Fragment implements BillingProcessor.IBillingHandler, SearchView.OnQueryTextListener {

    /**
     * Result list shared by searchmethod and parseFragArr; each call replaces it with a new list.
     * onQueryTextChange uses a local of the same name instead.
     */
    ArrayList<FoodItem> locList;
    ListView lv;
    LunchAdapter mAdapter;
    EditText searchVieww;
    BillingProcessor bp;
    SearchView searchView;
    DatabaseHandler2 db;
    ImageView cross;
    CountDownTimer cntr;
    String type;
    String purchaseStat;
    SingeltonPattern sPattern;
    /**
     * Loop bound extension for the copy loops; each loop resets it to 1, together with j, before
     * it starts.
     */
    int totalinArray;
    /**
     * Read index into the source list during a copy loop; it advances only on slots that are not
     * skipped.
     */
    int j;
    int pos;
    public int waitingTime;
    /**
     * Set true by loadJSONFromAsset once any lunch recipe matches a saved bookmark; onResume reads
     * it together with search to pick a rebuild.
     */
    Boolean bookmarks=false;
    AmazonInApp amazonInApp = new AmazonInApp();

    /**
     * Set true by the toolbar text watcher on every text change, including clearing the field;
     * while it is true, onResume rebuilds the list from searchmethod.
     */
    Boolean search=false;
    private BroadcastReceiver br;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        final View v = inflater.inflate(R.layout.fragment_one, container, false);

        // The product id is set before onCreateAmazonInApp runs; setupLibraryReceiver then asks
        // the same helper for the broadcast action to listen on.
        amazonInApp.setProductID(getResources().getString(R.string.amazon_inapp_id));
        amazonInApp.onCreateAmazonInApp(getActivity());
        setupLibraryReceiver();



        // Every parse reads bookmarks through this handler, so it has to exist before
        // loadJSONFromAsset runs below.
        db=new DatabaseHandler2(getContext());

        searchView = (SearchView) v.findViewById(R.id.searchone_Fragment);
        searchView.setOnQueryTextListener(this);
        // Looks up the platform's internal id of the SearchView's text field by name so the typed
        // query can be colored white; the hint gets the same color through an HTML font tag.
        int id = searchView.getContext()
                .getResources()
                .getIdentifier("android:id/search_src_text", null, null);
        TextView textView = (TextView) searchView.findViewById(id);
        textView.setTextColor(Color.WHITE);
        searchView.setQueryHint(Html.fromHtml("<font color = #ffffff>"+getResources().getString(R.string.hintSearchMess)+"</font>"));


        // This parse fills the singleton's lunch items, which the next lines read back as
        // foodItems.
        loadJSONFromAsset();
        sPattern =SingeltonPattern.getInstance();
        type=sPattern.getMealType();

        final ArrayList<FoodItem> foodItems=sPattern.getLunchItems();

        // Billing callbacks come back to this fragment, which implements IBillingHandler.
        bp = new BillingProcessor(getActivity(),"YOUR_BASE64_LICENSE_KEY", this);
        // in_app purchase


        final ArrayList<FoodItem> foodItemsz=new ArrayList<FoodItem>();
        mAdapter = new LunchAdapter(getActivity(),foodItemsz);

        // The toolbar belongs to the hosting activity, so the activity's views must already exist.
        // searchVieww is assigned only when that view is a Toolbar, and the same view is used
        // later to find the cross icon.
        View layout = getActivity().findViewById(R.id.toolbar);
        if (layout instanceof Toolbar) {
            searchVieww = (EditText) ((Toolbar) layout).findViewById(R.id.search_main_activity);
        }


        lv = (ListView)v.findViewById(R.id.listView);
        mAdapter = new LunchAdapter(getActivity(),foodItemsz);
        // Worked example of the copy loop for 4 items: the bound starts at 5, slot 0 adds nothing,
        // items 0 and 1 go in at slots 1 and 2, slot 3 raises the bound to 6, items 2 and 3 go in
        // at slots 4 and 5, and the loop stops at 6. Every item is copied once, in order; an empty
        // list visits only slot 0.
        totalinArray = 1;
        j=0;
        LunchAdapter mAdapterr = new LunchAdapter(getActivity(),foodItemsz);
        // every third slot is skipped and widens the loop bound by one
        for(int i=0;i<foodItems.size()+totalinArray;i++) {
            if (i % 3 == 0) {
                if(i>0){
                    totalinArray++;
                }
            }
            else{

                foodItemsz.add(foodItems.get(j));
                j++;
            }

        }


        lv.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // Any scroll state change, including the start of a fling, hides the keyboard.
                hideSoftKeyboard(getActivity());
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

                // The first visible row is stored in the singleton; onResume reads it back into
                // lv_position, which the purchase and SearchView paths pass to setSelection.
                sPattern.setScrollPosition(firstVisibleItem);
            }
        });

        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, final View view, int position, long id) {
                LunchAdapter mAdapterr = new LunchAdapter();
                mAdapterr.notifyDataSetChanged();
                // The item comes from whichever adapter the list holds at click time.
                final FoodItem clickedRecipie = (FoodItem) parent.getItemAtPosition(position);


                // Only a premium state of exactly "YES" is gated; any other value opens the recipe
                // directly.
                if (clickedRecipie.getPremState().contentEquals("YES")) {
                    // When getPurchase reports the product as owned, the recipe goes to
                    // Main2Activity under the "recipie" extra; otherwise the purchase flow starts
                    // and nothing opens.
                    if (amazonInApp.getPurchase(getActivity())) {
                        Intent i = new Intent(getActivity(), Main2Activity.class);
                        i.putExtra("recipie", clickedRecipie);
                        getActivity().startActivity(i);

                    } else
                        amazonInApp.purchase();
                } else {
                    Intent i = new Intent(getActivity(), Main2Activity.class);
                    i.putExtra("recipie", clickedRecipie);
                    getActivity().startActivity(i);
                }

            }
        });

        // cross is looked up in the activity's toolbar, not in this fragment's view.
        cross=(ImageView)layout.findViewById(R.id.cross);
        // setRemovableET, called at the end of this method, sets another click listener on the
        // same view. A View keeps only its latest OnClickListener, so that later listener is the
        // one that runs.
        cross.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                refreshAdapter();
                searchVieww.clearAnimation();
                search=false;
            }
        });
        // The first adapter the list shows comes from this call.
        refreshAdapter();

        searchVieww.addTextChangedListener( new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {

                // Edge case: blank text matches every recipe name, so clearing the field shows
                // every lunch item.
                String text = s.toString().trim();

                // List to hold the items filtered
                String json2 = null;
                ArrayList<FoodItem> filteredValues = new ArrayList<FoodItem>();


                try {
                    InputStream is = getResources().openRawResource(R.raw.southeren);
                    int size = is.available();
                    byte[] buffer = new byte[size];
                    is.read(buffer);
                    is.close();
                    json2 = new String(buffer, "UTF-8");
                } catch (IOException ex) {
                    ex.printStackTrace();

                }

                // Keeps the singleton's lunch items whose meal type contains the lunch string and
                // whose name or food type contains the text. For example, the text "bean" keeps a
                // recipe whose food type is "Beans".
                for(int i=0;i<sPattern.getLunchItems().size();i++){

                    if(sPattern.getLunchItems().get(i).getMealType().contains(getResources().getString(R.string.lunch))) {
                        // The recipe name and the food type are lowercased before matching.
                        if (sPattern.getLunchItems().get(i).getRecipename().toLowerCase(Locale.getDefault()).contains(text.toLowerCase(Locale.getDefault())) || sPattern.getLunchItems().get(i).getFoodType().toLowerCase(Locale.getDefault()).contains(text.toLowerCase(Locale.getDefault())) || sPattern.getLunchItems().get(i).getRecipename().toLowerCase(Locale.getDefault()).contains(text.toLowerCase(Locale.getDefault()))) {
                            filteredValues.add(sPattern.getLunchItems().get(i));
                            search = true;
                        }

                    }
                }
                // The flag goes true even when nothing matched, so onResume rebuilds through
                // searchmethod using the toolbar text.
                search=true;
                setadapter(filteredValues);
            }
        });

        setRemovableET();
        return v;
    }

    /**
     * Registers a receiver on the hosting activity for the action string the helper returns; each
     * broadcast makes the helper re-check the purchase through getPurchase. onDestroyView
     * unregisters it, so registration and removal pair once per view.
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
    public void onStart() {
        super.onStart();
        // Forwarded after super.onStart so the helper follows the fragment's lifecycle.
        amazonInApp.onStartAmazonInApp();
    }

    /**
     * Keeps the cross visible only while the toolbar field has text. A click empties the field,
     * which fires both text watchers on that field, so clearing also reruns the lunch filter with
     * blank text.
     */
    private void setRemovableET(){
        searchVieww.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Gaining focus with text present shows the cross; losing focus hides it even when
                // text remains.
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
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if(s.length() != 0)
                    cross.setVisibility(View.VISIBLE);
                else
                    cross.setVisibility(View.INVISIBLE);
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
     * Attaches a copy of the given items made by the same skipping loop. The local mAdapter
     * shadows the field, so the field keeps the adapter from onCreateView, and onResume
     * re-attaches that one in its non-search branches.
     */
    public  void setadapter(ArrayList<FoodItem> foodItems){
        ArrayList<FoodItem> foodItemsz=new ArrayList<FoodItem>();
        Log.d("foodItemsbreak", Integer.toString(foodItems.size()));
        totalinArray = 1;
        j=0;
        LunchAdapter mAdapter = new LunchAdapter(getActivity(),foodItemsz);
        for(int i=0;i<foodItems.size()+totalinArray;i++) {
            if (i % 3 == 0) {
                if(i>0){
                    totalinArray++;
                }
            }
            else{

                foodItemsz.add(foodItems.get(j));
                j++;
            }

        }
        lv.setAdapter(mAdapter);
    }

    private ArrayList<FoodItem> GetFoodItems(){
        ArrayList<FoodItem> foodItems=new ArrayList<FoodItem>();
        return foodItems;

    }

    /**
     * Parses entries whose meal type equals the lunch string resource, fills each FoodItem from
     * keys named by string resources, and stores the result as the singleton's lunch items before
     * returning it. An IOException returns null before the singleton is touched. A JSONException
     * stops the loop, and the items parsed so far are still stored and returned.
     */
    public ArrayList<FoodItem> loadJSONFromAsset() {

        ArrayList<FoodItem> foodItems=new ArrayList<FoodItem>();
        sPattern =SingeltonPattern.getInstance();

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

            JSONObject obj = new JSONObject(json);
            JSONArray m_jArry = obj.getJSONArray("Southern");

            for (int i = 0; i < m_jArry.length(); i++) {
                JSONObject jo_inside = m_jArry.getJSONObject(i);

                // compare2String is exact and case-sensitive, so a meal type that differs from the
                // resource only in case or by a trailing space is left out.
                if(compare2String(jo_inside.getString(getResources().getString(R.string.MealType)),getResources().getString(R.string.lunch).toString())) {
                    FoodItem foodItem = new FoodItem();


                    // The ingredients text is split on line breaks, with or without a carriage
                    // return before them, so "a\r\nb" and "a\nb" both give two entries.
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

                    // Bookmarks are read from the database again for each lunch entry.
                    ArrayList<favouriteobject> list=db.getAllBookmarks();
                    if(list!=null){
                        for(int k=0;k<list.size();k++){
                            // A bookmark matches when its lowercased name contains this recipe's
                            // lowercased name, so a bookmark named "Chicken Salad Wrap" also marks
                            // "Chicken Salad". A matched item gets the fav value "dislike", and
                            // the bookmarks flag is set.
                            if(list.get(k).getRecipeName().toLowerCase(Locale.getDefault()).contains(jo_inside.getString("Recipe Name").toString().toLowerCase(Locale.getDefault()))){
                                foodItem.setFav("dislike");
                                bookmarks=true;

                            }
                        }

                    }

                    // The image-name field is read only when the default locale's language starts
                    // with "ru"; in other locales it stays unset on the item.
                    if (Locale.getDefault().getLanguage().startsWith("ru")) {
                        foodItem.setRecipeImageforNonEnglish(jo_inside.getString(getResources().getString(R.string.RecipeNameImage)));
                    }


                    foodItems.add(foodItem);
                }

            }

        } catch (JSONException e) {
            e.printStackTrace();
        }

        sPattern.setLunchItems(foodItems);
        return foodItems;
    }

    /**
     * True only when both strings have the same length and every character matches; a null
     * argument throws.
     */
    public boolean compare2String(String snew, String sold){
        // Counts positions whose characters are equal; "Lunch" against "Lunah" counts 4 of 5 and
        // returns false.
        int count=0;
        boolean retResults=false;
        if (snew.length() == sold.length()) {
            for (int i = 0; i < snew.length(); i++) {
                if (snew.charAt(i) == sold.charAt(i))
                    count++;

            }
        }
        if (snew.length() == sold.length() && count == snew.length())
            retResults= true;

        return retResults;
    }

    /**
     * After a purchase completes, rebuilds the list from the singleton's lunch items and scrolls
     * to lv_position, the position read at the last onResume.
     */
    @Override
    public void onProductPurchased(String productId, TransactionDetails details) {
        final ArrayList<FoodItem> foodItems=sPattern.getLunchItems();
        ArrayList<FoodItem> foodItemsz=new ArrayList<FoodItem>();
        totalinArray = 1;
        j=0;
        LunchAdapter mAdapter = new LunchAdapter(getActivity(),foodItemsz);
        for(int i=0;i<foodItems.size()+totalinArray;i++) {
            if (i % 3 == 0) {
                if(i>0){
                    totalinArray++;
                }
            }
            else{

                foodItemsz.add(foodItems.get(j));
                j++;
            }

        }

        lv.setAdapter(mAdapter);
        lv.setSelection(lv_position);
        LunchAdapter mAdapterr = new LunchAdapter();
        mAdapterr.notifyDataSetChanged();
    }

    @Override
    public void onPurchaseHistoryRestored() {

    }


    @Override
    public void onBillingError(int errorCode, Throwable error) {
        // Code 102 calls bp.purchase for the product id "airfryer_220"; code 5 and every other
        // code are only logged.
        Log.d("error code :", String.valueOf(errorCode));
        switch (errorCode){
            case 102:
                bp.purchase(null, "airfryer_220");
                break;
            case 5 :
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The billing processor sees each activity result first; only results it does not handle
        // reach the Fragment's default handling.
        if(!bp.handleActivityResult(requestCode, resultCode, data))
            super.onActivityResult(requestCode, resultCode, data);
    }



    @Override
    public void onBillingInitialized() {
        // Once billing is ready, the processor loads the list of owned purchases.
        bp.loadOwnedPurchasesFromGoogle();
    }

    @Override
    public boolean onQueryTextSubmit(String query) {
        // Returning false lets the SearchView run its default submit action; filtering happens on
        // each text change instead.
        return false;
    }

    /**
     * Reparses the raw JSON on every change and keeps entries whose meal type is exactly "Lunch"
     * and whose name, ingredients or ingredient type contains the trimmed text, ignoring case. It
     * attaches the result, jumps to lv_position and installs a click listener that reads from this
     * call's list. It never sets the search flag, so onResume does not rebuild from this query.
     */
    @Override
    public boolean onQueryTextChange(String text) {
        text = text.trim();
        String json2 = null;
        final ArrayList<FoodItem> locList = new ArrayList<FoodItem>();

        // List to hold the items filtered


        try {
            InputStream is = getResources().openRawResource(R.raw.southeren);
            int size = is.available();
            byte[] buffer = new byte[size];
            is.read(buffer);
            is.close();
            json2 = new String(buffer, "UTF-8");
        } catch (IOException ex) {
            ex.printStackTrace();

        }

        try {

            sPattern =SingeltonPattern.getInstance();

            JSONObject obj2 = new JSONObject(json2);
            JSONArray n_jArry = obj2.getJSONArray("Southern");

            for (int i = 0; i < n_jArry.length(); i++) {
                JSONObject jo_inside = n_jArry.getJSONObject(i);
                boolean match=jo_inside.getString("Recipe Name").toLowerCase(Locale.getDefault()).contains(text.toLowerCase(Locale.getDefault()));
                boolean match2=jo_inside.getString("Ingredients").toLowerCase(Locale.getDefault()).contains(text.toLowerCase(Locale.getDefault()));
                boolean match3=jo_inside.getString("Ingedient Type").toLowerCase(Locale.getDefault()).contains(text.toLowerCase(Locale.getDefault()));
                // Empty text matches every lunch entry, because every string contains the empty
                // string. The text is trimmed first, so " soup " matches like "soup".
                if (compare2String(jo_inside.getString("Meal Type"), "Lunch") && match || compare2String(jo_inside.getString("Meal Type"), "Lunch") && match2 || compare2String(jo_inside.getString("Meal Type"), "Lunch") && match3) {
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

                    ArrayList<favouriteobject> list=db.getAllBookmarks();
                    if(list!=null){
                        for(int k=0;k<list.size();k++){
                            if(list.get(k).getRecipeName().toLowerCase(Locale.getDefault()).contains(jo_inside.getString("Recipe Name").toString().toLowerCase(Locale.getDefault()))){
                                foodItem.setFav("dislike");

                            }
                        }

                    }
                    locList.add(foodItem);
                }

            }

        } catch (JSONException e) {
            e.printStackTrace();
        }

        LunchAdapter mAdapter = new LunchAdapter(getActivity(),locList);
        lv.setAdapter(mAdapter);
        lv.setSelection(lv_position);
        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                LunchAdapter mAdapterr = new LunchAdapter();
                mAdapterr.notifyDataSetChanged();
                // The item is read by position from locList, not from the adapter, so clicks rely
                // on the adapter listing locList in the same order.
                final FoodItem clickedRecipie = locList.get(position);
                if (clickedRecipie.getPremState().contentEquals("YES")) {
                    if (amazonInApp.getPurchase(getActivity())) {
                        Intent i = new Intent(getActivity(), Main2Activity.class);
                        i.putExtra("recipie", clickedRecipie);
                        getActivity().startActivity(i);

                    } else
                        amazonInApp.purchase();
                } else {
                    Intent i = new Intent(getActivity(), Main2Activity.class);
                    i.putExtra("recipie", clickedRecipie);
                    getActivity().startActivity(i);
                }

            }
        });

        return false;
    }
    /**
     * Scroll position taken from the singleton at each onResume and passed to setSelection by the
     * purchase and query paths.
     */
    int lv_position;
    @Override
    public void onResume() {
        SingeltonPattern sPattern=SingeltonPattern.getInstance();
        // The saved scroll position is read before any rebuild, so a rebuild below cannot change
        // it first.
        lv_position=sPattern.getScrollPosition();
        SharedPreferences prf = getActivity().getSharedPreferences("",Context.MODE_PRIVATE);
        int position = prf.getInt("position",0);



        // Without search, the full lunch list is reloaded and then the field mAdapter is attached
        // in place of it, with the list's saved state put back. With search, refreshAdapter2
        // rebuilds from the toolbar field's current text.
        if(!bookmarks&&!search){
            refreshAdapter();

            Parcelable state;
            state = lv.onSaveInstanceState();

            lv.setAdapter(mAdapter);
            lv.onRestoreInstanceState(state);
        }else
        if(bookmarks&&search){
            refreshAdapter();

            refreshAdapter2();
        }else if(bookmarks&&!search){
            refreshAdapter();
            Parcelable state;
            state = lv.onSaveInstanceState();

            lv.setAdapter(mAdapter);
            lv.onRestoreInstanceState(state);
        }else if(!bookmarks&&search){
            refreshAdapter();
            refreshAdapter2();
        }else if(lv_position!=0){
            refreshAdapter();

        }
        // The list is rebuilt before super.onResume, and the purchase helper resumes last.
        super.onResume();
        amazonInApp.onResumeAmazonInApp();


    }

    /**
     * Calls loadJSONFromAsset twice; each call also sets the singleton's lunch items, and the
     * second call's list becomes the singleton's food items. A copy made by the skipping loop is
     * then attached.
     */
    public void refreshAdapter(){
        sPattern=SingeltonPattern.getInstance();
        loadJSONFromAsset();
        sPattern.setFoodItems(loadJSONFromAsset());
        final ArrayList<FoodItem> foodItems=sPattern.getFoodItems();
        ArrayList<FoodItem> foodItemsz=new ArrayList<FoodItem>();
        Log.d("foodItemsbreak",Integer.toString(foodItems.size()));
        totalinArray = 1;
        j=0;
        LunchAdapter mAdapter = new LunchAdapter(getActivity(),foodItemsz);
        for(int i=0;i<foodItems.size()+totalinArray;i++) {
            if (i % 3 == 0) {
                if(i>0){
                    totalinArray++;
                }
            }
            else{

                foodItemsz.add(foodItems.get(j));
                j++;
            }

        }
        Parcelable state;
        // Saving the list's state before setAdapter and restoring it afterwards keeps the scroll
        // position when the adapter is swapped.
        state = lv.onSaveInstanceState();
        lv.setAdapter(mAdapter);
        lv.onRestoreInstanceState(state);
    }
    /**
     * Works like refreshAdapter but draws from searchmethod, so only lunch items matching the
     * toolbar text are shown, and the singleton's food items are overwritten with that filtered
     * list.
     */
    public void refreshAdapter2(){
        sPattern=SingeltonPattern.getInstance();

        sPattern.setFoodItems(searchmethod());
        final ArrayList<FoodItem> foodItems=sPattern.getFoodItems();
        ArrayList<FoodItem> foodItemsz=new ArrayList<FoodItem>();
        Log.d("foodItemsbreak",Integer.toString(foodItems.size()));
        totalinArray = 1;
        j=0;
        LunchAdapter mAdapter = new LunchAdapter(getActivity(),foodItemsz);
        for(int i=0;i<foodItems.size()+totalinArray;i++) {
            if (i % 3 == 0) {
                if(i>0){
                    totalinArray++;
                }
            }
            else{

                foodItemsz.add(foodItems.get(j));
                j++;
            }

        }
        Parcelable state;
        state = lv.onSaveInstanceState();
        lv.setAdapter(mAdapter);
        lv.onRestoreInstanceState(state);

    }

    /**
     * Depends on sPattern already holding lunch items and on searchVieww being set. It matches the
     * same way as the text watcher.
     */
    public ArrayList<FoodItem> searchmethod(){

        locList = new ArrayList<FoodItem>();
        // The text is used untrimmed, unlike in the text watcher, so a trailing space in the field
        // must also appear in the name or food type to match.
        String text=searchVieww.getText().toString();
        for(int i=0;i<sPattern.getLunchItems().size();i++){


            if(sPattern.getLunchItems().get(i).getMealType().contains(getResources().getString(R.string.lunch))) {
                if (sPattern.getLunchItems().get(i).getRecipename().toLowerCase(Locale.getDefault()).contains(text.toLowerCase(Locale.getDefault())) || sPattern.getLunchItems().get(i).getFoodType().toLowerCase(Locale.getDefault()).contains(text.toLowerCase(Locale.getDefault())) || sPattern.getLunchItems().get(i).getRecipename().toLowerCase(Locale.getDefault()).contains(text.toLowerCase(Locale.getDefault()))) {
                    locList.add(sPattern.getLunchItems().get(i));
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
    public void onPause(){
        // The log goes out before super.onPause, and the purchase helper pauses after it.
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
     * Reparses the raw JSON and keeps entries that are lunch by exact meal type, or whose
     * ingredients or recipe name contain the text whatever their meal type. For example, an entry
     * of another meal type named "Bean Soup" is kept for the text "soup". It attaches the result,
     * scrolls to pos, and returns the list, which is also kept in locList.
     */
    private ArrayList<FoodItem> parseFragArr(String text){

        locList=new ArrayList<>();

        String json2 = null;


        try {
            InputStream is = getResources().openRawResource(R.raw.southeren);
            int size = is.available();
            byte[] buffer = new byte[size];
            is.read(buffer);
            is.close();
            json2 = new String(buffer, "UTF-8");
        } catch (IOException ex) {
            ex.printStackTrace();

        }

        try {

            sPattern =SingeltonPattern.getInstance();

            JSONObject obj2 = new JSONObject(json2);
            JSONArray n_jArry = obj2.getJSONArray("Southern");

            for (int i = 0; i < n_jArry.length(); i++) {
                JSONObject jo_inside = n_jArry.getJSONObject(i);
                if(compare2String(jo_inside.getString(getResources().getString(R.string.MealType)),getResources().getString(R.string.lunch).toString()) || jo_inside.getString("Ingredients").toLowerCase(Locale.getDefault()).contains(text.toLowerCase(Locale.getDefault())) || jo_inside.getString("Recipe Name").toLowerCase(Locale.getDefault()).contains(text.toLowerCase(Locale.getDefault()))) {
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

                    ArrayList<favouriteobject> list=db.getAllBookmarks();
                    if(list!=null){
                        for(int k=0;k<list.size();k++){
                            if(list.get(k).getRecipeName().toLowerCase(Locale.getDefault()).contains(jo_inside.getString("Recipe Name").toString().toLowerCase(Locale.getDefault()))){
                                foodItem.setFav("dislike");
                            }
                        }

                    }


                    if (Locale.getDefault().getLanguage().startsWith("ru")) {
                        foodItem.setRecipeImageforNonEnglish(jo_inside.getString(getResources().getString(R.string.RecipeNameImage)));
                    }
                    locList.add(foodItem);
                }

            }
            // The adapter is attached inside the try, so after a JSONException nothing is
            // attached, but the items parsed so far are still returned.
            LunchAdapter mAdapter = new LunchAdapter(getActivity(),locList);
            lv.setAdapter(mAdapter);
            lv.setSelection(pos);

        } catch (JSONException e) {
            e.printStackTrace();
        }

        return locList;

    }

    /**
     * Hides the keyboard for whichever view in the activity has focus. With no focused view there
     * is no window token to pass, so it returns early.
     */
    public static void hideSoftKeyboard(Activity activity) {
        InputMethodManager inputMethodManager =
                (InputMethodManager) activity.getSystemService(
                        Activity.INPUT_METHOD_SERVICE);
        View focused = activity.getCurrentFocus();
        if (focused == null) {
            return;
        }
        inputMethodManager.hideSoftInputFromWindow(
                focused.getWindowToken(), 0);
    }
}
