package app.monitor.agent.sdk.report;

/**
 * A report queued in TaskDispatcher, processed when the queue is drained.
 */
public interface PendingReport {
    void process();
}
