/*
 * Counts app launches in a private preferences file named "rateus" and asks the user to rate the
 * app once both the launch count and the time since the first recorded launch pass their
 * thresholds. app_launched runs on each launch. It reads and updates the stored counters through
 * one editor and hands that editor to showRateDialog, whose buttons later write to it again.
 * Choosing "Now" sets a flag that makes every later app_launched return at once.
 */
package org.garrorex.apps.healthyrecipesforweightloss;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;

import androidx.appcompat.app.AlertDialog;

public class RateUs {
    private static final String PACKAGE_NAME = "org.garrorex.apps.healthyrecipesforweightloss";
    private static final String TITLE = "Healthy Recipies for Weight Loss";
    /**
     * Two days in milliseconds is 2*24*60*60*1000 = 172,800,000, which still fits in an int, so
     * the product in app_launched does not overflow.
     */
    private static final int DAYS_UNTIL_PROMPT = 2;
    private static final int LAUNCHES_UNTIL_PROMPT = 5;

    private static SharedPreferences prefs;
    private static long launch_count = 0;

    public static void app_launched(Context mContext) {

        prefs = mContext.getSharedPreferences("rateus", Context.MODE_PRIVATE);

        if (prefs.getBoolean("dontshowagain", false)) {
            return;
        }

        SharedPreferences.Editor editor = prefs.edit();

        // The stored count is incremented before the check, so the dialog can first appear on the
        // fifth launch.
        launch_count = prefs.getLong("launch_count", 0) + 1;
        editor.putLong("launch_count", launch_count);

        Long date_firstLaunch = prefs.getLong("date_firstlaunch", 0);
        // Zero means no first-launch time is stored yet; the time is recorded once and then kept.
        if (date_firstLaunch == 0) {
            date_firstLaunch = System.currentTimeMillis();
            editor.putLong("date_firstlaunch", date_firstLaunch);
        }

        if (launch_count >= LAUNCHES_UNTIL_PROMPT) {
            // Both tests must pass: a fifth launch one day after the first leaves the dialog
            // hidden, and a later launch past the two-day mark with a count of 5 or more shows it.
            if (System.currentTimeMillis() >= date_firstLaunch + (DAYS_UNTIL_PROMPT * 24 * 60 * 60 * 1000)) {
                showRateDialog(mContext, editor, launch_count);
            }
        }

        // show() does not wait for a button, so this commit stores the count and date before any
        // choice; a button click later commits the same editor again.
        editor.commit();
    }


    public static void showRateDialog(final Context mContext, final SharedPreferences.Editor editor, long launch_count) {
        final AlertDialog.Builder builder = new AlertDialog.Builder(mContext);

        builder.setPositiveButton("Now", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                mContext.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + PACKAGE_NAME)));
                editor.putBoolean("dontshowagain", true);
                editor.commit();
            }
        });


        editor.putLong("launch_count", launch_count);

        builder.setNegativeButton("Remind me later",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        // Resetting the count to 0 means five more launches are needed, while the
                        // first-launch date is kept, so the two-day test already passes.
                        editor.putLong("launch_count", 0);
                        editor.commit();
                    }
                });

        builder.setView(R.layout.rank_dialog);
        builder.show();
    }


}
