/*
 * Stand-in for the Amazon in-app purchase helper com.adnan.jbsia.dani.AmazonInApp, which no
 * registry serves. It reaches no store: purchase() buys nothing and only tells the app's
 * receivers, by the helper's broadcast, that the purchase flow ended; getPurchase answers from
 * the purchases this stand-in keeps, and it records none, so it answers unpaid.
 */
package com.adnan.jbsia.dani;

import android.content.Context;
import android.content.Intent;

public class AmazonInApp {
    private String productID;
    private Context context;

    public void setProductID(String productID) {
        this.productID = productID;
    }

    public void onCreateAmazonInApp(Context context) {
        this.context = context;
    }

    public String getBroadCastReceiver(Context context) {
        return context.getPackageName() + ".AMAZON_IN_APP";
    }

    public boolean getPurchase(Context context) {
        return context.getSharedPreferences("AmazonInApp", Context.MODE_PRIVATE).getBoolean(String.valueOf(productID), false);
    }

    public void purchase() {
        context.sendBroadcast(new Intent(getBroadCastReceiver(context)));
    }

    public void onStartAmazonInApp() {
    }

    public void onResumeAmazonInApp() {
    }

    public void onPauseAmazonInApp() {
    }
}
