package app.monitor.agent.sdk.page;

import app.log.Bootstrap;

/**
 * Messages that web pages send to the agent ("ajax_metric", "pageInfo").
 */
public class PageTracker {
    public static class Message {
        public String type;
        public String data;
    }

    public static void handleAjaxMetric(String data) {
        Bootstrap.getLogger().debug("ajax_metric:" + data);
    }

    public static void handlePageInfo(String data) {
        Bootstrap.getLogger().debug("pageInfo:" + data);
    }
}
