package com.weltevex.ncsi.home;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.weltevex.ncsi.activity.MainActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSystemClock;

import java.net.URI;
import java.time.Duration;
import java.util.concurrent.Callable;

import app.config.AppConfig;
import app.config.AppUtils;
import server.StubServer;

/**
 * Helpers of the Home and News tab tests: MainActivity with a stored user, waiting on the main
 * looper while real requests go to the stand-in server, clicks, pulls and started screens.
 */
public class Ui {

    /** The stand-in server on the port of AppConfig's server setting (18089 unless set). */
    public static StubServer server() throws Exception {
        return StubServer.start(URI.create(AppConfig.SERVER).getPort());
    }

    /** Stores a user as LoginActivity does; null values leave the field empty. */
    public static void login(String userId, String cardId, String name) {
        Context context = RuntimeEnvironment.getApplication();
        AppUtils.setUserId(context, userId);
        AppUtils.setCardId(context, cardId);
        AppUtils.setRealName(context, name);
        AppUtils.setPhone(context, "13800000000");
    }

    public static Activity main() throws Exception {
        return mainController().get();
    }

    public static ActivityController<MainActivity> mainController() throws Exception {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        for (int i = 0; i < 10; i++) {
            idle();
        }
        return controller;
    }

    public static void click(View view) {
        assertNotNull(view);
        AppUtils.lastClickTime = 0;
        assertTrue(view.performClick());
    }

    public static void idle() throws InterruptedException {
        shadowOf(Looper.getMainLooper()).idle();
        Thread.sleep(50);
    }

    public static void waitFor(Callable<Boolean> condition) throws Exception {
        for (int i = 0; i < 100 && !condition.call(); i++) {
            idle();
        }
        assertTrue(condition.call());
    }

    /** A finger pulling the view's content down by 600 px and letting go. */
    public static void pull(View view) throws Exception {
        drag(view, 600);
    }

    /** A finger moving dy px over the view (down when positive) in 20 steps and letting go. */
    public static void drag(View view, float dy) throws Exception {
        long down = SystemClock.uptimeMillis();
        float x = view.getWidth() / 2f;
        float y = dy > 0 ? 20 : view.getHeight() - 20;
        view.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int i = 1; i <= 20; i++) {
            view.dispatchTouchEvent(MotionEvent.obtain(down, down + i * 10, MotionEvent.ACTION_MOVE, x, y + dy * i / 20, 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(down, down + 200, MotionEvent.ACTION_UP, x, y + dy, 0));
        settle();
    }

    /**
     * Runs the main looper a task at a time with its clock moving 1 ms a task: ultra-ptr's
     * scroller posts itself until its time is up, which a plain idle() on a still clock never
     * reaches.
     */
    public static void settle() throws InterruptedException {
        ShadowLooper looper = shadowOf(Looper.getMainLooper());
        for (int i = 0; i < 1000 && !looper.isIdle(); i++) {
            ShadowSystemClock.advanceBy(Duration.ofMillis(1));
            looper.runOneTask();
        }
        idle();
    }

    /** The next started activity of the given type; other started activities are skipped. */
    public static Intent started(Class<? extends Activity> type) throws Exception {
        for (int i = 0; i < 100; i++) {
            idle();
            Intent next;
            while ((next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
                if (next.getComponent() != null && type.getName().equals(next.getComponent().getClassName())) {
                    return next;
                }
            }
        }
        fail("not started: " + type.getSimpleName());
        return null;
    }

    public static View dialogView() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog != null && dialog.isShowing() ? dialog.getWindow().getDecorView() : null;
    }

    public static View find(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
