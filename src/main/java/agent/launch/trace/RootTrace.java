/*
 * A node in MethodTracer's launch trace tree that reports its own completion to the tracer that
 * owns it.
 */
package agent.launch.trace;

import com.apm.agent.sdk.exception.TraceException;
import com.apm.agent.sdk.tracing.Trace;

public class RootTrace extends Trace {
    public MethodTracer tracer;
    public long startTime;
    public int depth;

    public RootTrace() {
        onStage(LaunchStage.OTHER);


        this.name = "rootTrace";
        Thread.currentThread().getId();
        Thread.currentThread().getName();
    }


    public void onStage(LaunchStage launchStage) {
    }


    /**
     * The completed flag is set before the tracer is called, so a second call only logs, and a
     * missing tracer or any failure is logged rather than thrown.
     */
    @Override
    public void complete() throws TraceException {
        if (completed) {
            logger.log("Attempted to complete trace doule, uuid is " + this.id.toString());
            return;
        }
        completed = true;
        try {
            this.tracer.completeTrace(this);
        } catch (Exception e) {
            logger.log("not complete the tracer:" + e.getMessage());
        }

    }
}
