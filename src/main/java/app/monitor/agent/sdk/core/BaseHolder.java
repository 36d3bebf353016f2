package app.monitor.agent.sdk.core;

/**
 * Base of the agent's holders of collected data.
 */
public class BaseHolder {
}
