/*
 * Extracts the host part of a URL string with java.net.URL. It returns an empty string for null
 * input or when parsing fails, and it logs each failure together with the URL.
 */
package app.net.config;

import app.monitor.agent.sdk.log.AgentLogger;
import app.log.Bootstrap;

import java.net.URL;

public class UrlUtil {
    public static final AgentLogger logger;

    static {
        new UrlUtil();
        logger = Bootstrap.getLogger();
    }

    public static String extractHost(String url) {
        if (url == null) {
            return "";
        }
        try {
            return new URL(url).getHost();
        } catch (Exception e) {
            logger.error("getHostFromUrl is error:" + e.getMessage() + ", url:" + url);
            return "";
        }
    }
}
