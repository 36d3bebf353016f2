package app.log;

import app.monitor.agent.sdk.log.AgentLogger;

/**
 * Sets up the agent's one logger; the agent's classes call init() or getLogger() when they load.
 */
public class Bootstrap {
    private static AgentLogger logger;

    public static synchronized void init() {
        if (logger == null) {
            logger = new AgentLogger();
        }
    }

    public static AgentLogger getLogger() {
        init();
        return logger;
    }
}
