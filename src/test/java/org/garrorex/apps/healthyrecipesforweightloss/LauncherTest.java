package org.garrorex.apps.healthyrecipesforweightloss;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class LauncherTest {

    static List<String> names(ListView list) {
        List<String> names = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            names.add(((FoodItem) list.getAdapter().getItem(i)).getRecipename());
        }
        return names;
    }

    @Test
    public void launcherListsTheBreakfastRecipes() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        ListView list = main.breakfast.getView().findViewById(R.id.listView);
        assertEquals(List.of("Oatmeal with Berries", "Spinach Omelette", "Avocado Toast with Egg"), names(list));
    }
}
