package app.tracking;

import android.view.View;

/**
 * Stand-in for the monitoring agent's injected click hook (the agent itself cannot be had). Each
 * click handler calls onClickStart on entry and onClickEnd on exit; the stand-in only remembers
 * the view being handled, so a nested or unbalanced call is visible.
 */
public class ClickTracker {
    public static View currentView;

    public static void onClickStart(View view, Object listener) {
        currentView = view;
    }

    public static void onClickStart(View view, int position, Object listener) {
        currentView = view;
    }

    public static void onClickEnd() {
        currentView = null;
    }
}
