/*
 * Drives the app's whole launch chain under Robolectric. Each pass of the loop builds the activity
 * named by the pending intent through setup, prints its visible text, and idles the main looper
 * for four seconds so that delayed work such as the splash timer can run. It then takes the next
 * activity that the current one started. The loop ends when an activity starts nothing, and that
 * last activity's decor view is drawn into a bitmap and written out as a PNG.
 */
package com.privolin.game.kor.zlsg.kr;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

/**
 * The app's start with Robolectric as its host: starts the publisher server's stand-in, launches Logo from the launcher intent, lets its
 * splash run, follows each activity it starts, prints their screens' text and saves the last
 * screen as target/screen.png. Run: mvn -q test -Dtest=AppStart
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {
    @Test
    public void start() throws Exception {
        publisher.PublisherServer.start();
        Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setClassName("com.privolin.game.kor.zlsg.kr", Logo.class.getName());
        Activity activity = null;
        while (intent != null) {
            System.out.println("started: " + intent.getComponent().getClassName());
            // The started intent names its target only by class name, so the class is loaded by
            // that name; asSubclass throws ClassCastException if the name is not an Activity.
            Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            activity = Robolectric.buildActivity(type, intent).setup().get();
            printText(activity.getWindow().getDecorView());
            ShadowLooper.idleMainLooper(4, TimeUnit.SECONDS);
            intent = shadowOf(activity).getNextStartedActivity();
        }
        View screen = activity.getWindow().getDecorView();
        // A view that was never laid out reports 0 by 0, and createBitmap rejects zero sizes, so
        // each side is at least 1 pixel.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(screen.getWidth(), 1), Math.max(screen.getHeight(), 1), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        File png = new File("target/screen.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screen: " + png.getAbsolutePath());
    }

    private static void printText(View view) {
        // Only shown text views with non-empty text are printed, but the recursion below still
        // walks into every ViewGroup regardless.
        if (view instanceof TextView && view.isShown() && ((TextView) view).getText().length() > 0) {
            System.out.println("  text: " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printText(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
