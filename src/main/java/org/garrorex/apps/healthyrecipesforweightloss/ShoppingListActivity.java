/*
 * Shows the shopping list stored through DatabaseHandler, lets the user add an entry through a
 * dialog and delete one by position, then returns either to Main2Activity or to the previous
 * screen. onCreate reads the launching intent's extras, wires the views and loads the first list.
 * onResume reloads it and registers a receiver that reloads on each matching broadcast, and
 * onPause unregisters that receiver. Each change reloads all rows from the database and puts a
 * fresh ShoppingListActivityAdapter on the ListView, with contacts holding the list last loaded.
 * cart_txt is shown when the list is empty.
 */
package org.garrorex.apps.healthyrecipesforweightloss;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;

import java.util.List;

public class ShoppingListActivity extends AppCompatActivity {
    Context mContext;
    List<ShoppingItem> contacts;
    ImageView add_item;
    DatabaseHandler db;
    ListView lv;
    ImageView shopngback;
    ShoppingListActivityAdapter lvfa;
    LinearLayout cart_txt;
    ShoppingItem sItem;
    ImageView cart, shoppingb;
    private BroadcastReceiver mReceiver;
    FoodItem fItem;
    /**
     * Set when the launching intent carries a "main2" extra of any value; onBackPressed then
     * reopens Main2Activity with fItem and prim.
     */
    boolean main2 = false;
    String recipeName2;
    String prim;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shopping_list);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        if (getIntent().hasExtra("main2")) {
            main2 = true;
        }
        // fItem and prim are kept only to be passed back to Main2Activity on back navigation;
        // either is null when its extra is absent.
        fItem = (FoodItem) getIntent().getSerializableExtra("recipie");
        prim = getIntent().getStringExtra("prim");


        shopngback = findViewById(R.id.shopngback);


        shopngback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    onBackPressed();
                } catch (Exception e) {
                    Toast.makeText(getApplicationContext(), e.toString(), Toast.LENGTH_LONG).show();
                }
            }
        });
        mContext = this;
        shoppingb = findViewById(R.id.shoppingb);
        shoppingb.setColorFilter(ContextCompat.getColor(mContext, R.color.windowBackground), PorterDuff.Mode.MULTIPLY);
        // Only the last color filter set stays on the view, so the icon is tinted with SRC_IN.
        shoppingb.setColorFilter(ContextCompat.getColor(mContext, R.color.windowBackground), PorterDuff.Mode.SRC_IN);

        add_item = findViewById(R.id.add_recipes_data);
        cart_txt = findViewById(R.id.cart_txt);


        db = new DatabaseHandler(this);

        add_item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                add_item_click();
            }
        });

        contacts = db.getAllContacts();

        // An empty list shows cart_txt and any rows hide it.
        if (contacts.size() < 1) {
            cart_txt.setVisibility(View.VISIBLE);
        } else {
            cart_txt.setVisibility(View.GONE);
        }

        Log.d("Reading: ", Integer.toString(contacts.size()));
        lv = findViewById(R.id.listView);

        lvfa = new ShoppingListActivityAdapter(ShoppingListActivity.this, contacts);
        lv.setAdapter(lvfa);

        for (ShoppingItem item : contacts) {
            String log = "Id: " + item.get_id() + " ,Name: " + item.getRecipeRefrence() + " ,Phone: " + item.shoppingItem;
            Log.d("Name: ", log);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Unregisters the receiver that the preceding onResume registered; onResume always runs
        // before onPause, so mReceiver is set here.
        unregisterReceiver(mReceiver);
    }


    @Override
    public void onResume() {
        super.onResume();
        // The adapter is reloaded before and after registering, then rebuilt by refreshAdapter, so
        // the list reflects rows changed while the activity was paused.
        lvfa.swapItems(db.getAllContacts());
        // While the activity is resumed, any broadcast matching ACTION_MAIN reloads the list.
        IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
        mReceiver = new BroadcastReceiver() {

            @Override
            public void onReceive(Context context, Intent intent) {
                refreshAdapter();
            }
        };

        registerReceiver(mReceiver, filter);
        lvfa.swapItems(db.getAllContacts());

        refreshAdapter();
    }


    /**
     * Clears the old list, reloads every row and sets a new adapter. This method shows cart_txt on
     * an empty result but never hides it; the add path does that.
     */
    public void refreshAdapter() {
        contacts.clear();
        contacts = db.getAllContacts();

        if (contacts.size() < 1) {
            cart_txt.setVisibility(View.VISIBLE);
        }
        lvfa = new ShoppingListActivityAdapter(ShoppingListActivity.this, contacts);
        lv.setAdapter(lvfa);
        lvfa.notifyDataSetChanged();
    }


    public void add_item_click() {
        // Inflates the add dialog, where editText3 supplies the recipe reference and editText4 the
        // item text, as the add handler below stores them.
        View receveidview = getLayoutInflater().inflate(R.layout.addrecipesdata, null);
        EditText edt_name = (EditText) receveidview.findViewById(R.id.editText3);
        EditText duration = (EditText) receveidview.findViewById(R.id.editText4);

        ImageView closes = (ImageView) receveidview.findViewById(R.id.closes);
        final Button add = (Button) receveidview.findViewById(R.id.add);

        final Dialog dialog = new Dialog(ShoppingListActivity.this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(receveidview);
        dialog.setCancelable(true);
        dialog.show();

        final EditText name = edt_name,
                ingredit = duration;

        closes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                dialog.dismiss();

            }
        });


        add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Emptiness is checked after trimming, so whitespace-only input is refused too.
                if (TextUtils.isEmpty(name.getText().toString().trim()) || TextUtils.isEmpty(ingredit.getText().toString().trim())) {
                    Toast.makeText(ShoppingListActivity.this, "Enter Some Information", Toast.LENGTH_SHORT).show();
                } else {
                    dialog.dismiss();
                    DatabaseHandler db = new DatabaseHandler(mContext);
                    ShoppingItem service = new ShoppingItem();

                    service.setShoppingItem(ingredit.getText().toString().trim());
                    service.setRecipeRefrence(name.getText().toString().trim());
                    // After the insert, the list is reloaded from the database rather than
                    // appended to, and cart_txt is hidden because at least one row now exists.
                    db.addContact(service);
                    contacts = db.getAllContacts();
                    lvfa = new ShoppingListActivityAdapter(ShoppingListActivity.this, contacts);
                    lv.setAdapter(lvfa);
                    lvfa.notifyDataSetChanged();
                    cart_txt.setVisibility(View.GONE);

                }

            }
        });

    }


    @Override
    public void onBackPressed() {
        // super.onBackPressed runs first; when main2 is set, Main2Activity is then started with
        // the saved recipe and prim extras.
        super.onBackPressed();
        if (main2) {
            Intent intent = new Intent(ShoppingListActivity.this, Main2Activity.class);
            intent.putExtra("recipie", fItem);
            intent.putExtra("prim", prim);
            startActivity(intent);
            finish();
        } else {
            finish();
        }
    }

    /**
     * position must index the current contacts list. The row is deleted from the database, then
     * the list is reloaded and the adapter rebuilt; the empty-cart text shows once none is left.
     */
    public void delete(final int position) {


        // Called from the adapter's click handler, which runs on the UI thread, so runOnUiThread
        // runs this body immediately, before the caller goes on to refreshAdapter.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The row to delete is taken from contacts, so position must match the list last
                // loaded here.
                db.deleteContact(contacts.get(position));
                contacts.clear();

                contacts = db.getAllContacts();
                if (contacts.size() < 1) {
                    cart_txt.setVisibility(View.VISIBLE);
                }
                lvfa = new ShoppingListActivityAdapter(ShoppingListActivity.this, contacts);
                lv.setAdapter(lvfa);
                lvfa.notifyDataSetChanged();

            }
        });
    }


}
