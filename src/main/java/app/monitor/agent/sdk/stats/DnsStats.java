package app.monitor.agent.sdk.stats;

import java.util.concurrent.ConcurrentHashMap;

/**
 * Last DNS lookup time in milliseconds per host.
 */
public class DnsStats {
    public static final ConcurrentHashMap<String, Integer> dnsTimes = new ConcurrentHashMap<>();

    public static void recordDnsTime(String host, int millis) {
        dnsTimes.put(host, millis);
    }
}
