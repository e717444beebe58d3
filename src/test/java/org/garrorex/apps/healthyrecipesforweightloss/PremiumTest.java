/*
 * Checks the premium list, the go-premium purchase screen and the billing callbacks under
 * Robolectric. Purchase attempts are counted as broadcasts sent by the application. Ownership is
 * seeded in one of two ways before a screen opens: Screens.amazonPaid sets airfryer_220 in the
 * AmazonInApp preferences, and Screens.playOwned puts the product into the BillingProcessor's
 * cachedProducts cache by reflection.
 */
package org.garrorex.apps.healthyrecipesforweightloss;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/** The premium list, the purchase screen and the billing callbacks. */
@RunWith(RobolectricTestRunner.class)
public class PremiumTest {

    /**
     * Counts every broadcast the application has sent in this test; each purchase start sends one,
     * so the count equals the number of purchase requests.
     */
    static int purchaseRequests() {
        return shadowOf(Screens.app()).getBroadcastIntents().size();
    }

    @Test
    public void launcherOpensThePremiumListOfPremiumRecipesOnly() {
        MainActivity main = Screens.launch();
        main.findViewById(R.id.open_premium).performClick();
        PremiumActivity premium = Screens.follow(main, PremiumActivity.class);
        ListView list = premium.findViewById(R.id.listView4);
        assertEquals(List.of("Avocado Toast with Egg", "Tuna Whole Wheat Sandwich", "Zucchini Noodle Pasta", "Greek Yogurt Berry Bowl"),
                Screens.names(list.getAdapter()));
        // Row 1 is the lunch recipe, and its meal icon must be created from R.drawable.meal.
        ImageView lunchIcon = list.getChildAt(1).findViewById(R.id.meal_type);
        assertEquals(R.drawable.meal, shadowOf(lunchIcon.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void aPremiumTapOpensOnlyWhenOwned() throws Exception {
        PremiumActivity premium = Screens.open(PremiumActivity.class, new Intent(Screens.app(), PremiumActivity.class));
        ListView list = premium.findViewById(R.id.listView4);
        list.performItemClick(list.getChildAt(0), 0, 0);
        // Without ownership, a tap on the first premium row starts no activity.
        assertNull(shadowOf(premium).getNextStartedActivity());

        // The library cache is seeded before the second PremiumActivity is created, so that screen
        // sees airfryer_220 as owned.
        Screens.playOwned("airfryer_220");
        PremiumActivity owned = Screens.open(PremiumActivity.class, new Intent(Screens.app(), PremiumActivity.class));
        ListView ownedList = owned.findViewById(R.id.listView4);
        ownedList.performItemClick(ownedList.getChildAt(1), 1, 1);
        Main2Activity recipe = Screens.follow(owned, Main2Activity.class);
        assertEquals("Tuna Whole Wheat Sandwich", recipe.fItem.getRecipename());
    }

    @Test
    public void buyStartsThePurchaseAtMostOnceASecond() {
        MainActivity main = Screens.launch();
        main.findViewById(R.id.open_go_premium).performClick();
        GoPremiumActivity screen = Screens.follow(main, GoPremiumActivity.class);
        Button buy = screen.findViewById(R.id.premium_now);
        buy.performClick();
        buy.performClick();
        // Two clicks at the same instant start one purchase; the second is dropped by the
        // one-second click guard.
        assertEquals(1, purchaseRequests());
        // Idling 1000 ms passes the guard, so the next click sends a second request, and the label
        // stays Go premium because nothing was bought.
        Screens.wait(1000);
        buy.performClick();
        assertEquals(2, purchaseRequests());
        assertEquals("Go premium", buy.getText().toString());
    }

    @Test
    public void anOwnedPurchaseRelabelsTheButton() {
        Screens.amazonPaid();
        GoPremiumActivity screen = Screens.open(GoPremiumActivity.class, new Intent(Screens.app(), GoPremiumActivity.class));
        Button buy = screen.findViewById(R.id.premium_now);
        // With the AmazonInApp flag set, the button reads Purchased and stops taking clicks.
        assertEquals("Purchased", buy.getText().toString());
        assertFalse(buy.isClickable());
    }

    @Test
    public void theBackArrowAndACompletedPurchaseCloseTheScreen() {
        GoPremiumActivity screen = Screens.open(GoPremiumActivity.class, new Intent(Screens.app(), GoPremiumActivity.class));
        screen.findViewById(R.id.proback).performClick();
        assertTrue(screen.isFinishing());
        GoPremiumActivity bought = Screens.open(GoPremiumActivity.class, new Intent(Screens.app(), GoPremiumActivity.class));
        // A completed purchase callback with null details closes the screen, just as the back
        // arrow does.
        bought.onProductPurchased("airfryer_220", null);
        assertTrue(bought.isFinishing());
    }
}
