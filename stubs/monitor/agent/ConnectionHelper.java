package monitor.agent;

import java.net.URLConnection;

/**
 * Stand-in for the monitoring agent's injected connection hook (the agent cannot be had): the
 * agent wraps the connection to time it; the stand-in hands the connection back as it is.
 */
public class ConnectionHelper {
    public static URLConnection prepare(URLConnection conn) {
        return conn;
    }
}
