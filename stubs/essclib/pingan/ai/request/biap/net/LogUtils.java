package essclib.pingan.ai.request.biap.net;

import android.util.Log;

/**
 * Stand-in for the e-social-security-card SDK's logger (the SDK cannot be had).
 */
public class LogUtils {
    public static void e(String msg) {
        Log.e("essc", msg);
    }
}
