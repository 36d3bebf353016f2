/*
 * Declares a BaseHolder subtype with no members beyond a static logger lookup.
 */
package app.net.config;

import app.monitor.agent.sdk.core.BaseHolder;
import app.log.Bootstrap;

public class MetricsHolder extends BaseHolder {
    static {
        Bootstrap.getLogger();
    }
}
