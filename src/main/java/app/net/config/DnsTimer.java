/*
 * Times a DNS lookup of a host and records the elapsed milliseconds in DnsStats. It returns 0 when
 * the network feature flag is off, the host is empty, or NetworkHelper says to skip.
 */
package app.net.config;

import android.text.TextUtils;

import app.agent.core.AgentManager;
import app.monitor.agent.sdk.stats.DnsStats;

import java.net.InetAddress;

public class DnsTimer {
    // Resolves the host and returns the lookup time in milliseconds, or 0 when not measured.
    public static int measureDnsTime(String host) {
        try {
            if (NetworkHelper.isEnabled(AgentManager.getInstance().getConfig().getFlags()) && !TextUtils.isEmpty(host)) {
                if (NetworkHelper.shouldSkip()) {
                    return 0;
                }
                long currentTimeMillis = System.currentTimeMillis();
                // The resolved addresses are discarded because only the elapsed time is used; an
                // unresolvable host throws, so 0 is returned and nothing is recorded.
                InetAddress.getAllByName(host);
                int elapsed = (int) (System.currentTimeMillis() - currentTimeMillis);
                DnsStats.recordDnsTime(host, elapsed);
                return elapsed;
            }
        } catch (Exception e) {
        }
        return 0;
    }
}
