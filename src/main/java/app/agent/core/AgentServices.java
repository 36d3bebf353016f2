/*
 * Provides the agent's service accessors and owns one process-wide TraceList. That list is created
 * in the static initializer right after the logger and is handed out by getLaunchTraces.
 */
package app.agent.core;

import app.agent.core.base.BaseComponent;
import app.log.Bootstrap;
import app.model.TraceStore;
import app.model.rules.UrlRules;
import agent.launch.trace.TraceList;
import app.ui.event.EventSink;

public class AgentServices extends BaseComponent {
    /**
     * Static and shared by all instances. It is not final, so a reassignment changes what
     * getLaunchTraces returns.
     */
    public static TraceList launchTraces;

    static {
        Bootstrap.getLogger();
        launchTraces = new TraceList();
    }

    public static TraceList getLaunchTraces(){
        return launchTraces;
    }
    public TraceStore getTraceStore() {
        throw null;
    }

    public EventSink getEventSink() {
        throw null;
    }

    public AgentBase getSettings() {
        throw null;
    }

    public UrlRules getUrlRules() {
        throw null;
    }
}
