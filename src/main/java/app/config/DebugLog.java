/*
 * Writes debug messages tagged with the caller's file, line and method, only while debugEnabled is
 * set.
 */
package app.config;

import android.util.Log;

public class DebugLog {
    public static boolean debugEnabled = false;

    //输出带调用位置（文件、行号、方法名）的调试日志
    public static int logDebug(String tag, String message) {
        if(debugEnabled) {
            StackTraceElement[] traces = Thread.currentThread().getStackTrace();
            // Index 3 is taken as the caller of logDebug, so calling it through another helper
            // shifts which frame is reported.
            StackTraceElement caller = traces[3];
            String tagLine = caller.getFileName() + "(" + caller.getLineNumber() + ") " + caller.getMethodName();
            return Log.d(tag, tagLine + ": " + message);
        }
        return 0;
    }
}
