/*
 * Accepts report payloads through submit and exposes a separate flush call.
 */
package app.agent.core;

public class Reporter {
    public void submit(com.networkbench.agent.impl.report.ReportPayload payload) {
        throw null;
    }

    public void flush() {
        throw null;
    }
}
