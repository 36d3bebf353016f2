/*
 * Holds one launch's figures, built by LaunchMonitor.recordTrace: the launch type code, the gaps
 * between launch time stamps in milliseconds (prepare and visible are -1 for hot runs), and the
 * segment's SlowStartTrace with its method traces.
 */
package agent.launch.trace;

import android.content.Context;

import com.apm.agent.sdk.collect.model.TraceBase;

public class ActivityTrace extends TraceBase {
    public int runType;
    public long totalDuration;
    public long prepareDuration;
    public long visibleDuration;
    public long resumeDuration;
    public long renderDuration;
    public SlowStartTrace slowStartTrace;

    public ActivityTrace(int runType, long totalDuration, long prepareDuration, long visibleDuration, long resumeDuration,
                         long renderDuration, SlowStartTrace slowStartTrace, Context context) {
        this.runType = runType;
        this.totalDuration = totalDuration;
        this.prepareDuration = prepareDuration;
        this.visibleDuration = visibleDuration;
        this.resumeDuration = resumeDuration;
        this.renderDuration = renderDuration;
        this.slowStartTrace = slowStartTrace;
    }
}
