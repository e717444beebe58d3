/*
 * Premium upgrade screen: the purchase button starts an in-app purchase through the AmazonInApp
 * helper. If the helper reports an existing purchase at creation, the button is relabeled
 * "Purchased" and made unclickable. The activity forwards its start, resume and pause to the
 * helper. It also registers a broadcast receiver on an action the helper supplies, and that
 * receiver asks the helper for the purchase state again. A BillingProcessor is created as well,
 * with this activity as its handler; its callbacks close the screen after a purchase and get first
 * claim on activity results.
 */
package org.garrorex.apps.healthyrecipesforweightloss;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.adnan.jbsia.dani.AmazonInApp;
import com.anjlab.android.iab.v3.BillingProcessor;
import com.anjlab.android.iab.v3.TransactionDetails;

public class GoPremiumActivity extends AppCompatActivity implements
        BillingProcessor.IBillingHandler{

    BillingProcessor bp;
    private BroadcastReceiver br;
    ImageView btnBack;
    Dialog dialog;
    Button probtn;
    /**
     * Time of the last accepted tap on the elapsedRealtime clock, which keeps counting through
     * sleep and ignores wall-clock changes.
     */
    private  long mLastClickTime = 0;
    AmazonInApp amazonInApp=new AmazonInApp();


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.go_premium);

        amazonInApp.setProductID(getResources().getString(R.string.amazon_inapp_id));
        amazonInApp.onCreateAmazonInApp(GoPremiumActivity.this);
        setupLibraryReceiver();

        bp = new BillingProcessor(this ,
                "YOUR_LICENSE_KEY",
                this);

        btnBack=findViewById(R.id.proback);

        btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                try {

                    onBackPressed();

                }catch (Exception ex){

                    Toast.makeText(getApplicationContext(),ex.toString(),Toast.LENGTH_LONG).show();
                }



            }
        });



        probtn=(Button)findViewById(R.id.premium_now);

        probtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Mis-clicking prevention, using threshold of 1000 ms
                if (SystemClock.elapsedRealtime() - mLastClickTime < 1000){
                    return;
                }
                mLastClickTime = SystemClock.elapsedRealtime();
                amazonInApp.purchase();
            }
        });
        // Checked once here; the receiver's later query does not change the button's label or
        // state.
        boolean purchase = amazonInApp.getPurchase(GoPremiumActivity.this);
        if(purchase)
        {
            probtn.setText("Purchased");
            probtn.setClickable(false);
        }

    }

    private void setupLibraryReceiver()
    {
        br = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                amazonInApp.getPurchase(GoPremiumActivity.this);
            }
        };
        // The filter's action comes from the helper, so only broadcasts with that action reach
        // this receiver.
        registerReceiver(br, new IntentFilter(amazonInApp.getBroadCastReceiver(GoPremiumActivity.this)));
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


    @Override
    public void onProductPurchased(String productId, TransactionDetails details) {
        this.finish();
    }

    @Override
    public void onBillingError(int errorCode, Throwable error) {
        // Error codes 101 and 102 start a purchase of the "airfryer_220" product through bp; all
        // other codes are ignored.
        if(errorCode == 101 || errorCode == 102) {
            bp.purchase(this, "airfryer_220");
        }
    }

    @Override
    public void onBillingInitialized() {
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // bp sees the result first. Only results it does not handle fall through, and then any
        // open dialog is dismissed.
        if (!bp.handleActivityResult(requestCode, resultCode, data)) {
            super.onActivityResult(requestCode, resultCode, data);
            if (dialog != null) {
                dialog.dismiss();
            }
        }
    }

    @Override
    public void onPurchaseHistoryRestored() {
    }

}
