/*
 * Post-processes recorded HTTP events. handleResponse reads the URL and status code from an
 * EventRecord, passes them to applyLimit, and for status 200 sets the error code to 0. applyLimit
 * and isNameFiltered consult the registered MetricSource's timing configuration and return early
 * when no source is registered.
 */
package app.net.config;

import android.text.TextUtils;

import app.monitor.agent.sdk.AgentRegistry;
import app.agent.core.EventRecord;
import app.monitor.agent.sdk.log.AgentLogger;
import app.log.Bootstrap;

public class RequestHelper {
    public static AgentLogger logger = Bootstrap.getLogger();

    public static int applyLimit(String url, int code) {
        MetricSource source = AgentRegistry.getMetricSource();
        if (source == null) {
            return code;
        }
        source.getTiming();
        throw null;
    }

    public static boolean isNameFiltered(String name) {
        try {
            // An empty name and a missing metric source both count as not filtered. Any exception
            // also counts as not filtered and is logged at debug level.
            if (TextUtils.isEmpty(name)) {
                return false;
            }
            MetricSource source = AgentRegistry.getMetricSource();
            if (source == null) {
                return false;
            }
            source.getTiming();
        } catch (Exception e) {
            AgentConfig.logger.debug("filterNameList e:" + e.getMessage());
            return false;
        }
        throw null;
    }

    public static void handleResponse(EventRecord eventRecord) {
        if (eventRecord == null) {
            return;
        }
        String url = eventRecord.getUrl();
        int code = eventRecord.getStatusCode();
        applyLimit(url, code);
        if (code == 200) {
            eventRecord.setStatusCode(200);
            eventRecord.setErrorCode(0);
        }
    }
}
