/*
 * Runs MainActivity under Robolectric on a fixed-size screen, lets queued work settle, then prints
 * the visible texts and renders the window to a PNG. start() builds the activity and pumps the
 * main looper, and printTexts walks the view tree depth-first.
 */
package org.garrorex.apps.healthyrecipesforweightloss;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;
import java.time.Duration;

/**
 * Not a test: the README's start command. It starts the launcher under Robolectric, prints the
 * texts the main screen shows and saves a picture of it to target/main-screen.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h891dp-xxhdpi")
public class StartApp {

    @Test
    public void start() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Picasso decodes the pictures on its own threads and hands them over in delayed batches.
        for (int i = 0; i < 10; i++) {
            Thread.sleep(100);
            // Sleeping lets the background threads run in real time, while idleFor advances the
            // looper clock so delayed posts run. Ten rounds give about one real second and 2.5
            // looper seconds.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(250));
        }
        View screen = main.getWindow().getDecorView();
        printTexts(screen);
        // At xxhdpi (3x), the qualifiers make the screen 1233 by 2673 pixels.
        Bitmap picture = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(picture));
        // The relative target directory must already exist, or the stream constructor throws.
        try (FileOutputStream out = new FileOutputStream("target/main-screen.png")) {
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Saved target/main-screen.png");
    }

    private static void printTexts(View view) {
        // Returning here also skips the view's whole subtree.
        if (!view.isShown() || view.getGlobalVisibleRect(new android.graphics.Rect()) == false) {
            return;
        }
        if (view instanceof TextView) {
            TextView text = (TextView) view;
            // Empty text falls back to the hint, and a missing hint concatenates as "(hint) null",
            // which the next line drops.
            String shown = text.getText().length() > 0 ? text.getText().toString() : "(hint) " + text.getHint();
            if (!shown.equals("(hint) null")) {
                System.out.println(shown);
            }
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
