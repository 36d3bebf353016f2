/*
 * Declares the accessors a metric source offers: its holder, count, name, timing configuration and
 * type. RequestHelper reads its timing configuration.
 */
package app.net.config;

import app.monitor.agent.sdk.core.TimingConfig;
import app.log.Bootstrap;

public class MetricSource {
    static {
        Bootstrap.getLogger();
    }

    public MetricsHolder getHolder() {
        throw null;
    }

    public int getCount() {
        throw null;
    }

    public String getName() {
        throw null;
    }

    public TimingConfig getTiming() {
        throw null;
    }

    public int getType() {
        throw null;
    }
}
