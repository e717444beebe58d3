/*
 * Lists premium recipes and ties Amazon in-app purchasing to the activity lifecycle. onCreate
 * starts the Amazon purchase flow and registers a receiver that fetches purchases when its
 * broadcast arrives. It then loads premium recipes from a raw JSON resource into locList and the
 * shared SingeltonPattern, copies them into the list backing a PremiumAdapter, and binds that
 * adapter. Tapping a row opens Main2Activity for free recipes, or for premium ones once the
 * billing processor reports "airfryer_220" as purchased. onStart, onResume and onPause each
 * forward to the matching AmazonInApp call.
 */
package org.garrorex.apps.healthyrecipesforweightloss;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.adnan.jbsia.dani.AmazonInApp;
import com.anjlab.android.iab.v3.BillingProcessor;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PremiumActivity extends AppCompatActivity {

    BillingProcessor bp;
    ListView lv;
    String type = "All Recipes";
    PremiumAdapter mAdapter;
    DatabaseHandler db;
    ImageView Back;
    ArrayList<FoodItem> locList;
    int j;
    int totalinArray;
    SingeltonPattern sPattern;
    int lv_position;
    Button btn_all;
    AmazonInApp amazonInApp=new AmazonInApp();
    private BroadcastReceiver br;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pro_activity);
        Back=(ImageView)findViewById(R.id.proback);
        amazonInApp.setProductID(getResources().getString(R.string.amazon_inapp_id));
        amazonInApp.onCreateAmazonInApp(this);
        setupLibraryReceiver();
        Back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    onBackPressed();
                }catch (Exception e){
                    Toast.makeText(getApplicationContext(),e.toString(),Toast.LENGTH_LONG).show();
                }
            }
        });
        locList = new ArrayList<FoodItem>();
        lv = (ListView) findViewById(R.id.listView4);

        db = new DatabaseHandler(this);
        sPattern = SingeltonPattern.getInstance();
        bp = new BillingProcessor(this, "YOUR_GOOGLE_PLAY_LICENSE_KEY", null);
        // loadJSONFromAsset already stores its result in the singleton, so the list read back on
        // the next line is the one just loaded.
        sPattern.setFoodItems(loadJSONFromAsset());
        ArrayList<FoodItem> foodItemsObj = sPattern.getFoodItems();
        final ArrayList<FoodItem> mixedITems = new ArrayList<FoodItem>();
        mAdapter = new PremiumAdapter(this, mixedITems);
        totalinArray = 1;
        j = 0;
        mAdapter = new PremiumAdapter(this, mixedITems);
        // every third slot is skipped and widens the loop bound by one
        for (int o = 0; o < foodItemsObj.size() + totalinArray; o++) {
            if (o % 3 == 0) {
                if (o > 0) {
                    totalinArray++;
                }
            } else {
                mixedITems.add(foodItemsObj.get(j));
                j++;
            }
        }
        lv.setAdapter(mAdapter);
        lv.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }
            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

                // Records the index of the first visible row on every scroll callback.
                lv_position = firstVisibleItem;

            }
        });


        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                DinnerAdapter da = new DinnerAdapter();
                da.notifyDataSetChanged();


                FoodItem fooditem = mixedITems.get(position);
                // Opens details when the recipe is not marked "YES", or when it is and the billing
                // processor reports "airfryer_220" purchased; tapping a locked recipe does nothing
                // here.
                if((fooditem.getPremState().contentEquals("YES") && bp.isPurchased("airfryer_220")) ||!(fooditem.getPremState().contentEquals("YES"))) {
                    Intent i = new Intent(PremiumActivity.this, Main2Activity.class);
                    i.putExtra("recipie", fooditem);
                    startActivity(i);

                }
            }
        });

    }

    /**
     * Reads the raw resource whole, parses its "Southern" array and appends a FoodItem for each
     * element whose premium field equals "YES", reading every field under a key name held in
     * string resources. Returns null if the resource can't be read; on a JSON error, the items
     * parsed so far are kept and returned. locList is never cleared here, so a second call appends
     * the same recipes again.
     */
    public ArrayList<FoodItem> loadJSONFromAsset() {
        String json = null;

        try {
            InputStream is=getResources().openRawResource(R.raw.southeren);
            // available() is taken as the full length of the resource, and a single read fills the
            // buffer.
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
            JSONArray jsonArray = obj.getJSONArray("Southern");
            ArrayList<favouriteobject> favourites = db.getAllFavourite();
            //Reading the all data in the array one by one, keeping only premium recipes
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jo_inside = jsonArray.getJSONObject(i);



                String gotString=jo_inside.getString(getResources().getString(R.string.premStat));
                String permString="YES";
                boolean ans=compare2String(gotString,permString);
                if(ans) {
                    FoodItem fooditem2 = new FoodItem();
                    // Splitting on \r?\n handles both Unix and Windows line endings, giving one
                    // array entry per ingredient line.
                    fooditem2.setIngredientsArray((jo_inside.getString(getResources().getString(R.string.Ingredients))).split("\\r?\\n"));
                    fooditem2.setRecipename(jo_inside.getString(getResources().getString(R.string.RecipeName)));
                    fooditem2.setIngredients(jo_inside.getString(getResources().getString(R.string.Ingredients)));
                    fooditem2.setMethod(jo_inside.getString(getResources().getString(R.string.Method)));
                    fooditem2.setIngredientType(jo_inside.getString(getResources().getString(R.string.IngedientType)));
                    fooditem2.setMealType(jo_inside.getString(getResources().getString(R.string.MealType)));
                    fooditem2.setFoodType(jo_inside.getString(getResources().getString(R.string.FoodType)));
                    fooditem2.setServings(jo_inside.getString(getResources().getString(R.string.NoofServings)));
                    fooditem2.setCaloriesBudget(jo_inside.getString(getResources().getString(R.string.CalorieBudget)));
                    fooditem2.setNutriInfo(jo_inside.getString(getResources().getString(R.string.NutritionalInformation)));
                    fooditem2.setPremState(jo_inside.getString(getResources().getString(R.string.premStat)));
                    fooditem2.setSearchTrue(jo_inside.getString(getResources().getString(R.string.search)));
                    // A recipe is marked "dislike", the saved-favourite state, when any stored
                    // favourite name contains its name, ignoring case; for example, a stored
                    // "Chicken Pot Pie" also marks a recipe named "Pot Pie".
                    for (favouriteobject favourite : favourites) {
                        if (favourite.getRecipeName().toLowerCase(Locale.getDefault()).contains(fooditem2.getRecipename().toLowerCase(Locale.getDefault()))) {
                            fooditem2.setFav("dislike");
                        }
                    }
                    // Only Russian locales read the separate image name that the adapter uses for
                    // their pictures.
                    if(Locale.getDefault().getLanguage().startsWith("ru")) {
                        fooditem2.setRecipeImageforNonEnglish(jo_inside.getString(getResources().getString(R.string.RecipeNameImage)));
                    }
                    Log.d("recipeName",getResources().getString(R.string.RecipeName));
                    //Add to arraylist
                    locList.add(fooditem2);

                }
                sPattern.setFoodItems(locList);
            }


        } catch (JSONException e) {
            e.printStackTrace();
        }
        sPattern.setFoodItems(locList);

        return locList;
    }
    /**
     * Returns true only when the lengths match and every index holds the same character, so the
     * test is case sensitive: "YES" against "YES" counts 3 of 3 and passes, while "yes" or "YES "
     * fails. A null argument throws on its length() call.
     */
    public boolean compare2String(String OrignalString,String givenToCompare )
    {
        boolean b;
        int cont=0;

        if(OrignalString.length()==givenToCompare.length()){
            for (int i = 0; i < OrignalString.length(); i++){
                if(OrignalString.charAt(i)==givenToCompare.charAt(i)){
                    cont=cont+1; }
            }

        }

        b=OrignalString.length()==givenToCompare.length() && cont == OrignalString.length();
        return b;

    }
    /**
     * Each broadcast whose action matches the string AmazonInApp returns for this activity
     * triggers a purchase lookup.
     */
    private void setupLibraryReceiver() {

        br = new BroadcastReceiver() {

            @Override
            public void onReceive(Context context, Intent intent) {

                amazonInApp.getPurchase(PremiumActivity.this);

            }
        };

        IntentFilter filter = new IntentFilter(amazonInApp.getBroadCastReceiver(this));
        registerReceiver(br, filter);

    }

    @Override
    protected void onResume() {
        super.onResume();
        amazonInApp.onResumeAmazonInApp();
    }

    @Override
    protected void onStart() {
        super.onStart();
        amazonInApp.onStartAmazonInApp();


    }
    @Override
    protected void onPause() {
        super.onPause();
        amazonInApp.onPauseAmazonInApp();
    }
}
