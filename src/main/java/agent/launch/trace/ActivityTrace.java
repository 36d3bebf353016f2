package agent.launch.trace;

import android.content.Context;

import com.apm.agent.sdk.collect.model.TraceBase;

/**
 * Launch record from LaunchMonitor.recordTrace; durations in milliseconds, -1 where a hot run
 * lacks that phase.
 */
public class ActivityTrace extends TraceBase {

    public ActivityTrace(int runType, long totalDuration, long prepareDuration, long visibleDuration, long resumeDuration,
                         long renderDuration, SlowStartTrace slowStartTrace, Context context) {
    }
}
