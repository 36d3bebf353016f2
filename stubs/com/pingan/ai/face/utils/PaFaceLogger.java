package com.pingan.ai.face.utils;

import android.util.Log;

/**
 * Stand-in for the face SDK's logger (the SDK cannot be had).
 */
public class PaFaceLogger {
    public static final String TAG = "PaFace";

    public static void i(String msg) {
        Log.i(TAG, msg);
    }

    public static void i(String tag, String msg) {
        Log.i(tag, msg);
    }
}
