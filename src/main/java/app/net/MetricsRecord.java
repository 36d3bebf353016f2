/*
 * Mutable holder that is filled field by field through its setters while one request is observed.
 * It performs no checks and has no synchronization.
 */
package app.net;

import agent.launch.trace.LaunchStage;
import app.agent.core.HttpLibType;
import app.agent.core.HttpMethod;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * What the agent notes about one OkHttp request; headerNames are the headers it captures.
 */
public class MetricsRecord {
    /**
     * Both collections are final and returned as they are by the getters, so callers change them
     * in place. MetricsBase.readHeaders stores captured header values here, keyed by header name.
     */
    public final Map<String, String> headers = new HashMap<>();
    public final Set<String> headerNames = new HashSet<>();
    public String path;
    public String query;
    public String params;
    public String method;
    /**
     * Parsed form of the method, set by MetricsBase.recordMethod, kept alongside the raw method
     * string.
     */
    public HttpMethod requestMethod;
    public String agentId;
    public HttpLibType httpLibType;
    /**
     * The counter is stored by reference, so later increments by whoever owns it show up here too.
     */
    public AtomicInteger launchCount;
    public LaunchStage stage;
    public int traceId;

    public Map<String, String> getHeaders() {
        return headers;
    }

    public Set<String> getHeaderNames() {
        return headerNames;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public void setQuery(String query) {
        this.query = query;
    }

    public void setParams(String params) {
        this.params = params;
    }

    public void setMethod(String method) {
        this.method = method;
    }

    public void setAgentId(String agentId) {
        this.agentId = agentId;
    }

    public void setHttpLibType(HttpLibType httpLibType) {
        this.httpLibType = httpLibType;
    }

    public void setLaunchCount(AtomicInteger launchCount) {
        this.launchCount = launchCount;
    }

    public void setStage(LaunchStage stage) {
        this.stage = stage;
    }

    public void setTraceId(int traceId) {
        this.traceId = traceId;
    }
}
