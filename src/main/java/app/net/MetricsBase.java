/*
 * Static steps that fill a MetricsRecord while a request is captured: drop earlier headers, copy
 * the named headers that have a value, and map the method string to HttpMethod.
 */
package app.net;

import app.agent.core.HttpMethod;

import java.util.Collection;
import java.util.Map;

/**
 * Fills a MetricsRecord from a request.
 */
public class MetricsBase {
    /**
     * Starts a new capture: drops headers read before.
     */
    public static void clearHeaders(MetricsRecord record, Map<String, String> headers) {
        headers.clear();
    }

    public static void readHeaders(Collection<String> names, HeaderReader reader, MetricsRecord record) {
        for (String name : names) {
            String value = reader.read(name);
            // Names the reader returns null for are skipped, so the map holds only headers that
            // are present. A repeated name overwrites the earlier value.
            if (value != null) {
                record.getHeaders().put(name, value);
            }
        }
    }

    public static void recordMethod(MetricsRecord record, String method) {
        // Enum valueOf is case-sensitive and throws IllegalArgumentException for a name that is
        // not a constant.
        record.requestMethod = HttpMethod.valueOf(method);
    }
}
