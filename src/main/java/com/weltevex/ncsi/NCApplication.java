/*
 * Application that stores itself as a static context and tracks the activity in front. It forwards
 * each startup and lifecycle step to LaunchMonitor in order: attach, app create, activity create,
 * start, resume, then first draw. It also registers for connectivity broadcasts and hands out
 * OkHttp builders with preset timeouts.
 */
package com.weltevex.ncsi;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Bundle;

import agent.launch.trace.LaunchMonitor;

import com.weltevex.ncsi.receiver.NetworkChangeReceiver;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

/**
 * The application: keeps the context and the activity in front, feeds the launch monitor and
 * listens for network changes.
 */
public class NCApplication extends Application implements Application.ActivityLifecycleCallbacks {
    public static NCApplication context;
    public static Activity currentActivity;

    public static Context getContext() {
        return context;
    }

    public static Activity getCurrentActivity() {
        return currentActivity;
    }

    /**
     * Returns a new builder on each call, so callers can add settings without affecting one
     * another. Connecting times out after 15 s and reading after 30 s.
     */
    public static OkHttpClient.Builder getOkHttpClientBuilder() {
        return new OkHttpClient.Builder()
                .connectTimeout(15, TimeUnit.SECONDS)
                .readTimeout(30, TimeUnit.SECONDS);
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // attachBaseContext runs before onCreate, so the launch monitor is attached at the
        // earliest hook the application gets.
        LaunchMonitor.getInstance().attach(this);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Set before the other setup calls so that code reached from them can use getContext().
        // Before this line it is null.
        context = this;
        LaunchMonitor.getInstance().onAppCreate();
        registerActivityLifecycleCallbacks(this);
        registerReceiver(NetworkChangeReceiver.getInstance(), new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
        LaunchMonitor.getInstance().markStopped();
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        currentActivity = activity;
        LaunchMonitor.getInstance().onActivityCreate(activity.getClass().getName());
    }

    @Override
    public void onActivityStarted(Activity activity) {
        currentActivity = activity;
        LaunchMonitor.getInstance().onActivityStart();
    }

    @Override
    public void onActivityResumed(final Activity activity) {
        currentActivity = activity;
        LaunchMonitor.getInstance().onActivityResume();
        // post queues the Runnable on the main thread behind work already pending, so the marks
        // happen after onResume returns rather than inside it. This runs on every resume, not only
        // the first one.
        activity.getWindow().getDecorView().post(new Runnable() {
            @Override
            public void run() {
                LaunchMonitor.getInstance().markFirstDraw();
                LaunchMonitor.getInstance().initOnMainProcess();
            }
        });
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        // Cleared only when the destroyed activity is still the one held, so a newer activity that
        // was already recorded is kept. Pause and stop leave the field set.
        if (currentActivity == activity) {
            currentActivity = null;
        }
    }
}
