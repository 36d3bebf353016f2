package com.apm.agent.sdk.logging;

import app.log.Bootstrap;

/**
 * Static shorthand for the agent's logger.
 */
public class Logger {
    public static void info(String msg) {
        Bootstrap.getLogger().log(msg);
    }

    public static void debug(String msg) {
        Bootstrap.getLogger().debug(msg);
    }
}
