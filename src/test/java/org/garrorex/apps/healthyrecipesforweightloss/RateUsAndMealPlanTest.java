/*
 * Tests the rate-us prompt shown at launch, and the meal plan tab. The prompt's state lives in the
 * rateus preferences as launch_count and date_firstlaunch. launches replays launches and moves the
 * first-launch time back to stand for elapsed days. prompt reads whichever dialog was shown last.
 */
package org.garrorex.apps.healthyrecipesforweightloss;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.widget.LinearLayout;

import androidx.appcompat.app.AlertDialog;


import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import org.robolectric.shadows.ShadowDialog;

/** The rate-us prompt and the meal plan. */
@RunWith(RobolectricTestRunner.class)
public class RateUsAndMealPlanTest {

    static SharedPreferences prefs() {
        return Screens.app().getSharedPreferences("rateus", Context.MODE_PRIVATE);
    }

    static AlertDialog prompt() {
        // Returns null when no dialog has been shown since the last ShadowDialog.reset.
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    /** Launches the app the given number of times, the last one the given days after the first. */
    static MainActivity launches(int times, int daysAfterFirst) {
        MainActivity main = null;
        for (int i = 0; i < times - 1; i++) {
            main = Screens.launch();
        }
        // The earlier launches have stored a first-launch time, which is moved back by whole days;
        // for example, 2 days is 2 × 86,400,000 = 172,800,000 ms, and 24L keeps the product in
        // long arithmetic.
        long first = prefs().getLong("date_firstlaunch", 0);
        prefs().edit().putLong("date_firstlaunch", first - daysAfterFirst * 24L * 60 * 60 * 1000).commit();
        // The final launch is launch number times and sees the backdated date.
        return Screens.launch();
    }

    @Test
    public void theFifthLaunchTwoDaysOnAsksAndNowOpensTheStoreForGood() {
        // Five launches, with the first one two days back, are enough for the prompt to show.
        MainActivity main = launches(5, 2);
        AlertDialog dialog = prompt();
        assertTrue(dialog.isShowing());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Screens.wait(10);
        Intent store = shadowOf(main).getNextStartedActivity();
        assertEquals("market://details?id=org.garrorex.apps.healthyrecipesforweightloss", store.getDataString());
        ShadowDialog.reset();
        Screens.launch();
        assertNull(prompt());
        // After the positive button, a later launch shows no prompt and the count stays at 5, so
        // that launch isn't counted.
        assertEquals(5, prefs().getLong("launch_count", 0));
    }

    @Test
    public void fewerLaunchesOrFewerDaysDoNotAsk() {
        // Four launches are too few even three days on; five launches only one day on are too
        // soon.
        launches(4, 3);
        assertNull(prompt());
        // Clearing the preferences resets both the count and the first-launch date before the
        // second case.
        prefs().edit().clear().commit();
        launches(5, 1);
        assertEquals(5, prefs().getLong("launch_count", 0));
        assertNull(prompt());
    }

    @Test
    public void remindMeLaterResetsTheCount() {
        launches(5, 3);
        prompt().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        Screens.wait(10);
        // Remind me later sets launch_count to 0, so the next launch counts as one, well short of
        // five.
        assertEquals(0, prefs().getLong("launch_count", 0));
        ShadowDialog.reset();
        Screens.launch();
        assertNull(prompt());
    }

    @Test
    public void theMealPlanShowsTenRowsAndItsButtonOpensAddMeal() {
        MainActivity main = Screens.launch();
        main.viewPager.setCurrentItem(4);
        // Page 4 is the meal plan, and its fragment is fetched by the same index from the fragment
        // manager.
        FragmentTwo plan = (FragmentTwo) main.getSupportFragmentManager().getFragments().get(4);
        assertEquals(10, ((LinearLayout) plan.getView().findViewById(R.id.breakfastitems)).getChildCount());
        plan.getView().findViewById(R.id.breakfastadd).performClick();
        AddMeal addMeal = Screens.follow(main, AddMeal.class);
        addMeal.getOnBackPressedDispatcher().onBackPressed();
        assertTrue(addMeal.isFinishing());
    }
}
