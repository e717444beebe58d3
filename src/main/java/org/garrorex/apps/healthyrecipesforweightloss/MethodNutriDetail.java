/*
 * Shows a recipe's method as one row per text line, reading the FoodItem from the launching
 * intent. onCreate notes whether a "main2" extra is present and keeps the "prim" string, then
 * addmethod splits the method on line breaks. It inflates a methoditem row for each line into the
 * methods layout and strips a leading step number that matches the line's index.
 */
package org.garrorex.apps.healthyrecipesforweightloss;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

public class MethodNutriDetail extends AppCompatActivity {

    LayoutInflater inflater;
    FoodItem fItem;
    String prim;
    boolean main2 = false;
    int i;
    TextView nutritiions;
    String[] ingredientArray;
    @Override
    protected void onCreate(Bundle savedInstanceState) {


        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_method_nutri_detail);

        if(getIntent().hasExtra("main2"))
        {
            main2 = true;
        }
        fItem = (FoodItem) getIntent().getSerializableExtra("recipie");
        prim = getIntent().getStringExtra("prim");
        addmethod();

    }
    public void addmethod(){
        // The pattern splits on both \n and \r\n; trailing empty lines are dropped by split, and
        // an empty method still yields one empty row.
        String[] methodDis = fItem.getMethod().split("\\r?\\n");
        inflater = (LayoutInflater)getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        LinearLayout ll = (LinearLayout)findViewById(R.id.methods);



        for( i = 0; i<methodDis.length; i++) {
            // Inflating against ll without attaching takes ll's layout params, and addView then
            // attaches it.
            View view = inflater.inflate(R.layout.methoditem, ll, false);
            ll.addView(view);
            TextView textV = (TextView)view.findViewById(R.id.text);
            // Numbers are checked against the index, so after a blank line they drift, e.g. "3.
            // Bake" at index 3 expects "4." and keeps its prefix.
            String methoddd = methodDis[i];
            // Only the step number that opens the line goes: for i = 0, "1. Mix at 180C" becomes
            // " Mix at 180C".
            methoddd = methoddd.replaceFirst("^"+(i+1)+"\\.","");
            textV.setText(methoddd);

        }

    }


    @Override
    public void onBackPressed() {
        super.onBackPressed();

    }
}
