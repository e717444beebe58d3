/*
 * Shows the premium upgrade screen and acts as the billing handler for its own BillingProcessor.
 * The back button goes through the normal back behaviour. A completed purchase closes the screen,
 * and billing errors with code 101 or 102 start a purchase of "airfryer_220". Activity results are
 * offered to the billing processor first, and only unclaimed ones reach the fallback branch.
 */
package org.garrorex.apps.healthyrecipesforweightloss;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.anjlab.android.iab.v3.BillingProcessor;
import com.anjlab.android.iab.v3.TransactionDetails;

public class Premium extends AppCompatActivity implements BillingProcessor.IBillingHandler {
    BillingProcessor bp;
    Button buy;
    ImageView btnBack;
    Dialog dialog;
    private BroadcastReceiver br;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.go_premium);
        buy=(Button)findViewById(R.id.premium_now);
        btnBack=findViewById(R.id.proback);
        // Any exception thrown by the back navigation is shown as a long toast instead of crashing
        // the screen.
        btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    onBackPressed();
                }catch (Exception e)
                {
                    Toast.makeText(getApplicationContext(),e.toString(),Toast.LENGTH_LONG).show();
                }
            }
        });
        // Passing this activity as the handler sends the processor's purchase, error and
        // initialization callbacks to the methods below.
        bp = new BillingProcessor(this, "YOUR_GOOGLE_PLAY_LICENSE_KEY", this);
        buy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });


    }

    @Override
    public void onProductPurchased(String productId, TransactionDetails details) {
            // Closes the screen after any purchase, whatever product id was bought.
            finish();
    }

    @Override
    public void onPurchaseHistoryRestored() {

    }

    @Override
    public void onBillingError(int errorCode, Throwable error) {

        if(errorCode == 101 || errorCode==102) {
            bp.purchase(this, "airfryer_220");
        }
    }

    @Override
    public void onBillingInitialized() {

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The fallback branch runs only when the billing processor does not recognize the result
        // as one of its own.
        if (!bp.handleActivityResult(requestCode, resultCode, data)) {
            super.onActivityResult(requestCode, resultCode, data);
            dialog.dismiss();
        }
    }
}
