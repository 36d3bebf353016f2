package face.detect.core;

import android.content.Context;

/**
 * Stand-in for the face SDK's context holder (the SDK cannot be had). Loading it loads the native
 * stand-in library "pafacestub" (built from stubs/jni/pafacestub.c) that holds the `native`
 * methods of com.pingan.ai; init keeps the application context.
 */
public class ContextHolder {
    public static Context context;

    static {
        System.loadLibrary("pafacestub");
    }

    public static void init(Context ctx) {
        context = ctx.getApplicationContext();
    }
}
