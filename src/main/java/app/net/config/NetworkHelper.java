package app.net.config;

import android.os.Looper;

/**
 * Checks before the agent measures a host's DNS lookup.
 */
public class NetworkHelper {
    /**
     * Bit of app.agent.core.AgentConfig.getFlags(): HTTP collection is on.
     */
    public static final int HTTP_NETWORK = 1;

    public static boolean isEnabled(int flags) {
        return (flags & HTTP_NETWORK) != 0;
    }

    /**
     * A lookup must not run on the main thread.
     */
    public static boolean shouldSkip() {
        return Looper.myLooper() == Looper.getMainLooper();
    }
}
