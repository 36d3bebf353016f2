package app.net.config;

import android.app.ActivityManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Process;

import java.util.List;

/**
 * Process and URL checks of the agent, and the stored launch record.
 */
public class UrlFilter {
    public static final String KEY_FIRST_LAUNCH = "firstLaunchTime";

    /**
     * True when this process is the app's main process (its name is the package name).
     */
    public static boolean isMainProcess(Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> processes = am.getRunningAppProcesses();
        if (processes != null) {
            for (ActivityManager.RunningAppProcessInfo info : processes) {
                if (info.pid == Process.myPid()) {
                    return context.getPackageName().equals(info.processName);
                }
            }
        }
        return false;
    }

    /**
     * True on the first launch of this install: nothing is stored yet, and the launch time is
     * stored now. No settings are fetched from a server here, so fromServer is not used.
     */
    public static boolean markFirstLaunch(boolean fromServer, SharedPreferences sp, Context context) {
        if (sp.contains(KEY_FIRST_LAUNCH)) {
            return false;
        }
        sp.edit().putLong(KEY_FIRST_LAUNCH, System.currentTimeMillis()).apply();
        return true;
    }

    /**
     * No URL rules are set in this app, so every URL is kept as it is.
     */
    public static String filter(String url) {
        return url;
    }
}
