/*
 * Holds process-wide agent settings in one shared INSTANCE: the app id, user id, Android context,
 * enable flags for logging, events and tracing, and launch state such as start time, foreground
 * flag and status. getUserId falls back to the app's shared preferences through the stored
 * context, so that fallback works only after setContext has run. buildReportParams combines the
 * app id, a trace id and the user id, encrypted through CryptoUtil, into one semicolon-separated
 * string. LaunchType maps launch kinds to integer codes.
 */
package app.net.config;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import app.monitor.agent.sdk.AgentRegistry;
import app.monitor.agent.sdk.log.AgentLogger;
import app.log.Bootstrap;

import java.text.MessageFormat;
import java.util.HashMap;
import java.util.Random;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

public final class AgentConfig {
    public static final AgentLogger logger;
    /**
     * Created eagerly when the class loads, and getInstance returns this same object, so every
     * caller shares one set of mutable fields and a setter call changes what all later getters
     * see.
     */
    public static final AgentConfig INSTANCE = new AgentConfig();
    public static AtomicInteger launchCount;
    public String appId;
    public boolean logEnabled = true;
    public boolean eventEnabled = true;
    public boolean traceEnabled = true;
    public String userId;
    public Context context;
    /**
     * Starts at -1, and no method in this class changes it.
     */
    public long startTime = -1;
    public boolean foreground = false;
    /**
     * Starts at -2, which matches none of the LaunchType codes (0 to 3, 8 and 9).
     */
    public int status = -2;
    public boolean reported = false;

    /**
     * Codes are not contiguous, since 4 through 7 are unassigned, so a code cannot stand in for
     * the constant's ordinal position.
     */
    public enum LaunchType {
        RUNNING(0),
        FIRST_RUN(1),
        COLD_RUN(2),
        HOT_RUN(3),
        BACKGROUND_SWITCH(8),
        BACKGROUND(9);

        public int code;

        LaunchType(int code) {
            this.code = code;
        }

        public int getCode() {
            return this.code;
        }
    }

    static {
        MessageFormat.format("NBS Newlens Agent/{0} ({1} {2})", AgentRegistry.getVersion(), "Android", Build.VERSION.RELEASE);
        launchCount = new AtomicInteger(0);
        logger = Bootstrap.getLogger();
    }

    public AgentConfig() {
        new AtomicInteger(0);
        new AtomicBoolean(true);
        new AtomicInteger(1);
        new HashMap<>();
        new HashMap<>();
    }

    /**
     * Builds "<appId>;c=2;r=<traceId>;". For example, ("a", 7) with no user id gives "a;c=2;r=7;". When a
     * user id exists, it appends "u=<hex ciphertext>::<keyId>". Any exception during encryption,
     * such as an unset key or iv, drops the u= part without notice.
     */
    public static String buildReportParams(String appId, int traceId) {
        StringBuilder sb = new StringBuilder();
        sb.append(appId).append(";").append("c=2").append(";").append("r=").append(traceId).append(";");
        // Goes through getUserId, so a user id stored only in preferences is still included once a
        // context has been set.
        String userId = getInstance().getUserId();
        if (!TextUtils.isEmpty(userId)) {
            try {
                // The UTF-8 bytes of the user id are AES encrypted and then hex encoded, and toHex
                // emits lowercase two-character pairs.
                String hex = CryptoUtil.toHex(CryptoUtil.encrypt(userId.getBytes("UTF-8")));
                sb.append("u=").append(hex).append("::").append(CryptoUtil.getKeyId());
            } catch (Exception e) {
            }
        }
        return sb.toString();
    }

    public static String getPreferenceName(String packageName) {
        // Builds the per-package preference file name from a fixed prefix followed by the package
        // name, so each package gets its own file.
        return "nbsagent_preference_" + packageName;
    }

    public static AgentConfig getInstance() {
        return INSTANCE;
    }

    // Negative values are negated; values below 100 are raised by 100.
    public static int nextRandomId() {
        // Example: -5 becomes 5 because the negative branch skips the below-100 check, 42 becomes
        // 142, and 100 or more passes through unchanged.
        int nextInt = new Random().nextInt();
        if (nextInt < 0) {
            nextInt = -nextInt;
        } else if (nextInt < 100) {
            nextInt += 100;
        }
        return nextInt;
    }

    public void setContext(Context context) {
        this.context = context;
    }

    public void setTraceEnabled(boolean enabled) {
        this.traceEnabled = enabled;
    }

    public boolean isEventEnabled() {
        return this.eventEnabled;
    }

    public long getStartTime() {
        return this.startTime;
    }

    public void setEventEnabled(boolean enabled) {
        this.eventEnabled = enabled;
    }

    public int getStatus() {
        return this.status;
    }

    public boolean isReported() {
        return this.reported;
    }

    public boolean isLogEnabled() {
        return this.logEnabled;
    }

    public String getAppId() {
        return this.appId;
    }

    public boolean isTraceEnabled() {
        return this.traceEnabled;
    }

    public boolean isForeground() {
        return this.foreground;
    }

    /**
     * A non-empty userId field wins. Otherwise it reads the "userId" preference from this
     * package's preference file, opened with MODE_PRIVATE, and returns "" when no context
     * is set. The value read is not stored back into userId.
     */
    public String getUserId() {
        if (!TextUtils.isEmpty(this.userId)) {
            return this.userId;
        }
        Context context = this.context;
        if (context == null) {
            return "";
        }
        return context.getSharedPreferences(getPreferenceName(context.getPackageName()), Context.MODE_PRIVATE).getString("userId", "");
    }

    public Context getContext() {
        return this.context;
    }
}
