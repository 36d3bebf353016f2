/*
 * Ordered list of recorded ActivityTrace values; the copy-on-write list lets readers iterate while
 * addTrace appends.
 */
package agent.launch.trace;

import com.apm.agent.sdk.collect.model.TraceContainer;

import java.util.Collection;
import java.util.concurrent.CopyOnWriteArrayList;

public class TraceList extends TraceContainer {
    public final Collection<ActivityTrace> traces = new CopyOnWriteArrayList<>();

    public TraceList() {

    }

    public void addTrace(ActivityTrace trace) {
        traces.add(trace);

    }
}
