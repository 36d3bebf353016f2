/*
 * Walks the app from WelcomeActivity through the screens it starts, under Robolectric with native
 * graphics on a 360x640 dp xxhdpi screen. Meanwhile a StubServer answers on the port taken from
 * AppConfig.SERVER. start follows started intents, and show lets each screen settle and then hands
 * its window to draw. draw prints the visible texts through printTexts and saves a PNG, plus a
 * second PNG of the latest dialog when one is showing. The server is stopped in finally, even when
 * a screen throws.
 */
package com.weltevex.ncsi;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.weltevex.ncsi.activity.WelcomeActivity;
import com.weltevex.ncsi.activity.kt.GuidePageActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;

import app.config.AppConfig;
import server.StubServer;

/**
 * The README's start command (not a test: surefire runs it only when named with -Dtest=AppStart).
 * Starts the stand-in server on this machine, launches the manifest's launcher activity under
 * Robolectric, follows each screen it opens, prints the texts on each screen and writes a PNG of it
 * to target/screens/.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
public class AppStart {

    @Test
    public void start() throws Exception {
        // The port comes from the configured server URI, so the app's requests reach this local
        // server without any change to the app's settings.
        StubServer server = StubServer.start(java.net.URI.create(AppConfig.SERVER).getPort());
        try {
            Activity activity = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
            show(activity);
            Intent next;
            int screens = 0;
            // getNextStartedActivity removes each intent it returns. The counter is checked only
            // after an intent is taken, so at most five intents are handled, skipped ones
            // included; a sixth pending intent is taken and dropped.
            while ((next = Shadows.shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null && screens++ < 5) {
                if (next.getComponent() == null || !next.getComponent().getClassName().startsWith("com.weltevex.ncsi")) {
                    continue; // only the app's own screens (not AndPermission's or outside pages)
                }
                // The activity class is loaded by the component's class name and built with the
                // intent, so its extras reach the new screen.
                Class<? extends Activity> type = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
                activity = Robolectric.buildActivity(type, next).setup().get();
                show(activity);
                if (activity instanceof GuidePageActivity) {
                    // leave the guide as a user would
                    activity.findViewById(R.id.btn_guide_enter).performClick();
                }
            }
        } finally {
            server.stop();
        }
    }

    /**
     * Thirty rounds of idling the main looper with a 100 ms real sleep give about 3 s of wall
     * time. Work finishing on other threads, such as server replies, can post back and be run
     * before the screen is captured.
     */
    static void show(Activity activity) throws Exception {
        for (int i = 0; i < 30; i++) {
            Shadows.shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(100);
        }
        draw(activity.getWindow().getDecorView(), activity.getClass().getSimpleName());
        // Only the latest dialog is checked, and only when it still shows, so a dialog dismissed
        // earlier adds no second image.
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            draw(dialog.getWindow().getDecorView(), activity.getClass().getSimpleName() + "-dialog");
        }
    }

    static void draw(View root, String name) throws Exception {
        System.out.println("==== " + name + " ====");
        printTexts(root);
        // A width of 0 means the view was never laid out. It is then measured at most 1080x1920
        // px, which is 360x640 dp at xxhdpi's factor of 3.
        if (root.getWidth() == 0) {
            root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.AT_MOST),
                    View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.AT_MOST));
            root.layout(0, 0, root.getMeasuredWidth(), root.getMeasuredHeight());
        }
        // createBitmap throws IllegalArgumentException if the view still has zero width or height
        // after measuring.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        // A dark grey fill shows through wherever the view draws nothing, so transparent areas
        // stand out in the PNG.
        bitmap.eraseColor(Color.DKGRAY);
        root.draw(new Canvas(bitmap));
        File dir = new File("target/screens");
        dir.mkdirs();
        // Files are named after the activity's simple name, so a later run overwrites the earlier
        // image of the same screen.
        File file = new File(dir, name + ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality value 100 has no effect here.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("---- screen written to " + file.getPath());
    }

    static void printTexts(View view) {
        // A view that is INVISIBLE or GONE is skipped together with all its children.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // Empty texts are not printed; children are visited depth-first in child order.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println(((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                printTexts(group.getChildAt(i));
            }
        }
    }
}
