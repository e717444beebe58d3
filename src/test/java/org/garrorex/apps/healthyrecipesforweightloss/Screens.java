package org.garrorex.apps.healthyrecipesforweightloss;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.widget.ListAdapter;

import com.anjlab.android.iab.v3.BillingProcessor;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * The tests' shared steps: starting screens as the app starts them, letting time pass, and
 * setting a purchase as owned, which only tests do.
 */
final class Screens {
    private Screens() {
    }

    static android.app.Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /** Lets queued work and delayed posts run; also passes the lists' one-second click guard. */
    static void wait(int millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    static ActivityController<MainActivity> launcher() {
        ActivityController<MainActivity> launcher = Robolectric.buildActivity(MainActivity.class).setup();
        wait(1500);
        return launcher;
    }

    static MainActivity launch() {
        return launcher().get();
    }

    static <T extends Activity> T open(Class<T> screen, Intent intent) {
        T activity = Robolectric.buildActivity(screen, intent).setup().get();
        wait(600);
        return activity;
    }

    /** Opens the screen that the given activity started last. */
    static <T extends Activity> T follow(Activity from, Class<T> screen) {
        Intent next = shadowOf(from).getNextStartedActivity();
        if (next == null || !next.getComponent().getClassName().equals(screen.getName())) {
            throw new AssertionError("expected " + screen.getSimpleName() + " to start, got " + next);
        }
        return open(screen, next);
    }

    static List<String> names(ListAdapter adapter) {
        List<String> names = new ArrayList<>();
        for (int i = 0; i < adapter.getCount(); i++) {
            names.add(((FoodItem) adapter.getItem(i)).getRecipename());
        }
        return names;
    }

    /** The Amazon stand-in keeps its purchases here and never records one itself. */
    static void amazonPaid() {
        app().getSharedPreferences("AmazonInApp", Context.MODE_PRIVATE).edit().putBoolean("airfryer_220", true).commit();
    }

    /** Puts a Play purchase into the billing library's own cache, as a bought product would. */
    static void playOwned(String productId) throws Exception {
        BillingProcessor bp = new BillingProcessor(app(), "YOUR_LICENSE_KEY", null);
        Field field = BillingProcessor.class.getDeclaredField("cachedProducts");
        field.setAccessible(true);
        Object cache = field.get(bp);
        Method put = cache.getClass().getDeclaredMethod("put", String.class, String.class, String.class);
        put.setAccessible(true);
        put.invoke(cache, productId, "{\"productId\":\"" + productId + "\"}", "");
    }
}
