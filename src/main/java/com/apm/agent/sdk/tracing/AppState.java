package com.apm.agent.sdk.tracing;

/**
 * Process-wide launch state: startTime is when the app last came to the front (0 = unknown),
 * initPending tells that a launch is still being measured.
 */
public class AppState {
    public static long startTime;
    public static boolean initPending;
}
