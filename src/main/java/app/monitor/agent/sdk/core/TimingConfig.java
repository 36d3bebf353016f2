package app.monitor.agent.sdk.core;

/**
 * Timing settings of a metric source.
 */
public class TimingConfig {
}
