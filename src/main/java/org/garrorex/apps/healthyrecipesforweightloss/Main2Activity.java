package org.garrorex.apps.healthyrecipesforweightloss;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.adnan.jbsia.dani.AmazonInApp;
import com.squareup.picasso.Picasso;

/**
 * Shows the recipe in the extra "recipie" and leads to its method steps and the shopping list.
 * With "prim" "YES" the recipe shows only once the in-app purchase is bought.
 */
public class Main2Activity extends AppCompatActivity {
    FoodItem fItem;
    String prim;
    AmazonInApp amazonInApp = new AmazonInApp();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        fItem = (FoodItem) getIntent().getSerializableExtra("recipie");
        prim = getIntent().getStringExtra("prim");
        amazonInApp.setProductID(getResources().getString(R.string.amazon_inapp_id));
        amazonInApp.onCreateAmazonInApp(this);
        // A premium recipe that is not bought shows nothing: the purchase starts and the user is
        // handed to the premium screen.
        if ("YES".equals(prim) && !amazonInApp.getPurchase(this)) {
            amazonInApp.purchase();
            startActivity(new Intent(this, GoPremiumActivity.class));
            finish();
            return;
        }
        setContentView(R.layout.activity_main2);
        ((TextView) findViewById(R.id.recipe_name)).setText(fItem.getRecipename());
        ((TextView) findViewById(R.id.recipe_calories)).setText(getString(R.string.calories, fItem.getCaloriesBudget()));
        ((TextView) findViewById(R.id.recipe_servings)).setText(getString(R.string.servings, fItem.getServings()));
        ((TextView) findViewById(R.id.recipe_nutrition)).setText(fItem.getNutriInfo());
        Picasso.with(this).load("file:///android_asset/lunch/" + fItem.getRecipename() + ".jpg").into((ImageView) findViewById(R.id.recipe_image));
        LinearLayout ingredients = (LinearLayout) findViewById(R.id.recipe_ingredients);
        for (String ingredient : fItem.getIngredientsArray()) {
            TextView row = (TextView) getLayoutInflater().inflate(R.layout.methoditem, ingredients, false);
            row.setText(ingredient);
            ingredients.addView(row);
        }

        findViewById(R.id.open_method).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                open(MethodNutriDetail.class);
            }
        });
        findViewById(R.id.open_shopping).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The shopping list starts this recipe again when the user goes back.
                open(ShoppingListActivity.class);
                finish();
            }
        });
        findViewById(R.id.add_to_shopping).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                addToShoppingList();
            }
        });
    }

    private void open(Class<?> screen) {
        Intent intent = new Intent(this, screen);
        intent.putExtra("main2", true);
        intent.putExtra("recipie", fItem);
        intent.putExtra("prim", prim);
        startActivity(intent);
    }

    /**
     * Stores one shopping item per ingredient, with the recipe name as its reference.
     */
    public void addToShoppingList() {
        DatabaseHandler db = new DatabaseHandler(this);
        for (String ingredient : fItem.getIngredientsArray()) {
            db.addContact(new ShoppingItem(fItem.getRecipename(), ingredient));
        }
        Toast.makeText(this, R.string.added_to_shopping_list, Toast.LENGTH_SHORT).show();
    }
}
