package app.monitor.agent.sdk.log;

import android.util.Log;

/**
 * The agent's logger (from app.log.Bootstrap.getLogger()), writing to the Android log.
 */
public class AgentLogger {
    public static final String TAG = "agent";

    public void log(String msg) {
        Log.i(TAG, msg);
    }

    public void log(String msg, Throwable e) {
        Log.w(TAG, msg, e);
    }

    public void debug(String msg) {
        Log.d(TAG, msg);
    }

    public void error(String msg) {
        Log.e(TAG, msg);
    }
}
