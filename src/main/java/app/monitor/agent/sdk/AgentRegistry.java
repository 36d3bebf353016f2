package app.monitor.agent.sdk;

import app.net.config.MetricSource;
import app.net.config.TaskDispatcher;

/**
 * Where the running agent and its parts are found. Nothing in this app starts a remote agent, so
 * current() and getMetricSource() give null and callers take their local path.
 */
public class AgentRegistry {
    public static final String VERSION = "1.0";
    public static AgentRegistry instance;
    public static MetricSource metricSource;
    public static String agentId;

    public static AgentRegistry current() {
        return instance;
    }

    public static String getVersion() {
        return VERSION;
    }

    public static MetricSource getMetricSource() {
        return metricSource;
    }

    public static String getAgentId() {
        return agentId;
    }

    /**
     * Hands what is queued to the collectors.
     */
    public void flush() {
        TaskDispatcher.flush();
    }
}
