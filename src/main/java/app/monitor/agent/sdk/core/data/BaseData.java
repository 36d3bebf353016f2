package app.monitor.agent.sdk.core.data;

/**
 * Base of the agent's data records.
 */
public class BaseData {
}
