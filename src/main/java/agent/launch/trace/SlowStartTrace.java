/*
 * Gathers the traces of one launch segment under a root RootTrace. createTrace registers each
 * child id as pending, markCompleted moves a finished child into finishedTraces, and complete
 * stamps the root's duration from its startTime.
 */
package agent.launch.trace;

import com.apm.agent.sdk.collect.model.TraceContainer;
import app.log.Bootstrap;
import com.apm.agent.sdk.logging.Logger;
import com.apm.agent.sdk.tracing.Trace;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

public class SlowStartTrace extends TraceContainer {

    public RootTrace trace;

    public final ConcurrentHashMap<UUID, Trace> finishedTraces = new ConcurrentHashMap();
    public final Set<UUID> pendingTraceIds = Collections.synchronizedSet(new HashSet<UUID>());
    /**
     * Static, so shared by every segment; LaunchMonitor.markHotRun clears it.
     */
    public static Set<Object> pendingMethods = Collections.synchronizedSet(new HashSet<>());

    public SlowStartTrace(RootTrace trace) {
        Bootstrap.getLogger();
        this.trace = trace;
        // Offset from the root's start in ms, near 0 because startSegment stamps the root just
        // before.
        trace.startOffset = elapsedSince(System.currentTimeMillis());
    }

    /**
     * E.g. root startTime 1000 and time 1250 give 250.
     */
    public final long elapsedSince(long time) {
        return time - trace.startTime;
    }


    /**
     * Only stamps the duration; pending ids are left as they are.
     */
    public SlowStartTrace complete() {


        Logger.info("Completing slowStartTrace trace size of " + finishedTraces.size());

        trace.duration = elapsedSince(System.currentTimeMillis());


        return this;
    }


    public void markPending(Trace child) {
        pendingTraceIds.add(child.id);
    }

    /**
     * A completed trace that was never pending is still added.
     */
    public void markCompleted(Trace trace) {

        pendingTraceIds.remove(trace.id);
        finishedTraces.put(trace.id, trace);

        Logger.info("Added trace " + trace.id.toString() + ", missing children: " + pendingTraceIds.size());
    }


}
