/*
 * Builds a tree of timed method traces for a launch. startSegment wipes the calling thread's
 * stacks and installs a root RootTrace, with a fresh MethodTracer in the static currentTracer.
 * enterStageMethod and enterMethod hang child traces under the thread's current trace and register
 * them as pending, and exitTargetMethod and exitMethod complete the current trace, which reports
 * back through completeTrace, then restore its parent. completeSegment detaches currentTracer and
 * returns its SlowStartTrace with the root's duration stamped. Trace pointers and stacks are per
 * thread while currentTracer is one static reference, and entries and exits act only on the main
 * thread.
 */
package agent.launch.trace;

import android.content.Context;
import android.os.Looper;
import android.text.TextUtils;

import com.apm.agent.sdk.collect.model.ResourceKind;
import app.net.config.AgentConfig;
import app.net.config.UrlFilter;
import com.apm.agent.sdk.exception.TraceException;
import app.log.Bootstrap;
import com.apm.agent.sdk.logging.Logger;
import com.apm.agent.sdk.tracing.Trace;
import com.apm.agent.sdk.tracing.TraceStack;

import java.util.List;

/**
 * responsible for the real tracing out the method stacks. it will keep the
 * record between {@link #startSegment} and {@link #completeSegment()}
 */
public class MethodTracer {
    static {
        Bootstrap.getLogger();
    }

    /**
     * The trace new children attach to on this thread; it can differ from the stack top, because
     * createTrace sets it even for children that are not pushed.
     */
    public static ThreadLocal<Trace> currentTrace = new ThreadLocal<Trace>();
    /**
     * Per-thread stack of pushed traces; exitTargetMethod pops it to find the parent again.
     */
    public static ThreadLocal<TraceStack<Trace>> traceStack = new ThreadLocal<TraceStack<Trace>>();


    /**
     * Collects completed children for this segment; built together with the root in the
     * constructor.
     */
    public SlowStartTrace slowStartTrace;
    /**
     * The active segment's tracer; null means idle, which makes createTrace, completeTrace and
     * exitMethod do nothing.
     */
    public static MethodTracer currentTracer;


    public MethodTracer(RootTrace trace) {
        slowStartTrace = new SlowStartTrace(trace);
    }

    /**
     * Opens a segment only in the main process and with tracing enabled. Earlier stacks on this
     * thread are dropped, so an unfinished segment is abandoned rather than nested. For
     * ActivityCreate no named child is entered here, because onActivityCreate enters it after
     * storing the activity name. Any exception leaves the thread with no stacks, so later enters
     * return early.
     */
    public static void startSegment(LaunchStage stage,long time, String name, Context context) {
        try {
            if (!UrlFilter.isMainProcess(context)) return;
            if (!LaunchMonitor.enabled) return;
            Logger.debug("Appstart   startSegment()   begin !!");

            clearStacks();
            long createTime = System.currentTimeMillis();
            RootTrace trace = new RootTrace();
            // Must be set before the MethodTracer is built, since its SlowStartTrace computes the
            // root offset from it.
            trace.startTime = createTime;
            trace.onStage(LaunchStage.BLANK);
            currentTracer = new MethodTracer(trace);

            // The root needs the tracer so that its own complete call reaches completeTrace.
            trace.tracer = currentTracer;

            pushTrace(trace, currentTrace, traceStack);
            if (stage == LaunchStage.ActivityCreate) return;
            enterStageMethod(stage, name, null);
        } catch (Exception e) {
            clearStacks();
        }
    }

    /**
     * Exits the current method first so its trace is counted, then clears currentTracer before
     * completing, which turns later completeTrace calls into no-ops. Returns null when disabled or
     * when no segment is open.
     */
    public static SlowStartTrace completeSegment() {
        if (!LaunchMonitor.enabled) return null;
        Logger.debug("Appstart   completeSegment()   end !!");

        exitSegment();

        SlowStartTrace trace = null;

        MethodTracer tracer = currentTracer;
        currentTracer = null;

        if (tracer != null) {
            trace = tracer.slowStartTrace;
            if (trace != null) trace.complete();
        }
        return trace;
    }


    /**
     * Plain method entry, tagged with stage OTHER.
     */
    public static void enterMethod(String name, List<String> resourceIdentifier) {
        if (!LaunchMonitor.enabled) return;
        Logger.debug("Appstart   enterMethod()   begin !!");
        enterStageMethod(LaunchStage.OTHER, name, resourceIdentifier);
    }

    /**
     * Silently skips calls off the main thread, with an empty name, or before a segment has
     * created a stack on this thread. The child becomes current inside createTrace, but it is
     * pushed only for a null identifier or a custom resource, so only those are found again by
     * popping. Exceptions are swallowed.
     */
    public static void enterStageMethod(LaunchStage stage, String name, List<String> resourceIdentifier) {
        if (!LaunchMonitor.enabled) return;
        Logger.debug("Appstart   enterMethod()   begin !!");

        if (!isMainThread()) return;
        if (TextUtils.isEmpty(name)) return;
        if (isStackEmpty()) return;

        RootTrace trace = null;
        try {
            trace = createTrace(stage, name, resourceIdentifier);
            if (trace == null) return;
            trace.onStage(stage);

            if (isCustomResource(resourceIdentifier)) {
                pushTrace(trace, currentTrace, traceStack);
            }
        } catch (Exception ignore) {

        }


    }

    /**
     * Names ending in #onCreate, #onCreateView or #onPostExecute go to exitTargetMethod, which
     * pops the stack. Any other trace is completed and current is set to the stack top without
     * popping.
     */
    public static void exitMethod() {
        try {
            if (!LaunchMonitor.enabled) return;
            Logger.debug("Appstart   exitMethod()   end !!");

            if (!isMainThread()) {
                return;
            }
            RootTrace trace = (RootTrace) currentTrace.get();
            if (isIdle()) {
                return;
            }
            if (trace == null || TextUtils.isEmpty(trace.name)) {
                AgentConfig.launchCount.intValue();
                AgentConfig.LaunchType.RUNNING.getCode();
                return;
            }
            if (trace.name.endsWith("#onCreate")||trace.name.endsWith("#onCreateView")||trace.name.endsWith("#onPostExecute")) {
                exitTargetMethod(false);
                return;
            }
            // Duration counts from LaunchMonitor's attachTime, not from this method's entry; e.g.
            // attachTime 1000 and now 1450 give 450.
            trace.duration = System.currentTimeMillis() - LaunchMonitor.getInstance().attachTime;
            trace.complete();
            currentTrace.remove();
            currentTrace.set(traceStack.get().peek());
        } catch (TraceException e) {
            e.printStackTrace();
        }
    }


    /**
     * Exits as a non-spanned method, so a trace with the checked name prefix also exits its
     * parent.
     */
    public static void exitSegment() {
        exitTargetMethod(false);
    }

    /**
     * Called from RootTrace.complete; once completeSegment has cleared currentTracer the trace is
     * not recorded. Errors from the container are swallowed so that completing a trace never
     * throws from here.
     */
    public void completeTrace(Trace trace) {
        if (isIdle()) {
            return;
        }
        try {
            slowStartTrace.markCompleted(trace);
        } catch (Throwable e) {

        }
    }


    /**
     * Creates the thread's stack on first use. The identity check skips pushing a trace that is
     * already on top, so pushing the same root twice leaves one entry; the trace becomes current
     * either way.
     */
    public static void pushTrace(RootTrace trace, ThreadLocal current, ThreadLocal<TraceStack<Trace>> stackStore) {

        if (trace == null) {
            return;
        }
        TraceStack<Trace> stack = stackStore.get();

        if (stack == null) {
            stack = new TraceStack<>();
            stackStore.set(stack);
        }
        if (stack.isEmpty() || stack.peek() != trace) {
            stack.push(trace);
        }
        current.set(trace);

    }


    public static boolean isIdle() {
        return currentTracer == null;
    }

    /**
     * Completes the current trace (except #onPostExecute ones), pops the stack, and makes the new
     * top current, or null once the stack is empty. A trace whose name starts with the checked
     * prefix then exits its parent as well, unless isSpannedMethod is true. Exceptions are
     * swallowed.
     */
    public static void exitTargetMethod(boolean isSpannedMethod) {
        try {
            if (!LaunchMonitor.enabled) return;
            Logger.debug("Appstart   exitTargetMethod()   end !!");

            if (!isMainThread()) {
                return;
            }
            RootTrace trace = (RootTrace) currentTrace.get();

            if (trace == null || TextUtils.isEmpty(trace.name)) {
                AgentConfig.launchCount.intValue();
                AgentConfig.LaunchType.RUNNING.getCode();
                return;
            }


            // Same attachTime-based duration as in exitMethod.
            trace.duration = System.currentTimeMillis() - LaunchMonitor.getInstance().attachTime;
            if (!trace.name.endsWith("#onPostExecute")) trace.complete();
            currentTrace.remove();
            traceStack.get().pop();
            if (traceStack.get().isEmpty()) {
                currentTrace.set(null);
            } else {
                currentTrace.set(traceStack.get().peek());
            }

            if (!trace.name.startsWith("<_TY_C_API>")) {
                return;
            }
            if (isSpannedMethod) {
                return;
            }
            exitSegment();
        } catch (Exception e) {
        }
    }

    /**
     * Returns null when no segment is open or this thread has no current trace. The child is
     * recorded as pending in the segment's SlowStartTrace before it is linked under the parent and
     * made current, so its later completion moves it from pending to finished.
     */
    public static RootTrace createTrace(LaunchStage stage, String name, List<String> resourceIdentifier) throws TraceException {
        if (isIdle()) {
            return null;
        }
        RootTrace parent = (RootTrace) currentTrace.get();
        if (parent == null) {
            return null;
        }
        RootTrace trace = new RootTrace();
        trace.name = name;
        if (stage != LaunchStage.AttachBaseContext) {
            System.currentTimeMillis();
            long attachTime = LaunchMonitor.getInstance().attachTime;
        }

        getResourceType(resourceIdentifier).getCode();



        trace.tracer = currentTracer;

        currentTracer.slowStartTrace.markPending(trace);
        parent.addChild(trace);
        currentTrace.set(trace);
        return trace;
    }




    /**
     * True only when this thread never got a stack or it was cleared; a stack emptied by pops
     * still counts as not empty.
     */
    public static boolean isStackEmpty() {
        if (traceStack.get() == null) {
            AgentConfig.launchCount.intValue();
            AgentConfig.LaunchType.RUNNING.getCode();
            return true;
        }
        return false;
    }

    /**
     * A null identifier counts as custom, so plain enterMethod calls are pushed.
     */
    public static boolean isCustomResource(List<String> resourceIdentifier) {
        if (resourceIdentifier == null) return true;
        return getResourceType(resourceIdentifier) == ResourceType.CUSTOM;
    }


    /**
     * A thread without a looper gets null here and fails the comparison.
     */
    public static boolean isMainThread() {
        return Looper.myLooper() == Looper.getMainLooper();
    }


    /**
     * Clears only the calling thread's values.
     */
    public static void clearStacks() {
        currentTrace.remove();
        traceStack.remove();
    }

    /**
     * Expects exactly three entries and classifies by the third, ignoring case; any other size or
     * an unknown kind gives OTHER. Example: a third entry of database gives DATABASE.
     */
    public static ResourceType getResourceType(List<String> resourceIdentifier) {
        if (resourceIdentifier == null) return ResourceType.OTHER;
        if (resourceIdentifier.size() != 3) return ResourceType.OTHER;
        String type = resourceIdentifier.get(2);
        if (type.equalsIgnoreCase(ResourceKind.IMAGE.getValue())) {
            return ResourceType.BITMAP;
        }
        if (type.equalsIgnoreCase(ResourceKind.JSON.getValue())) {
            return ResourceType.JSON;
        }
        if (type.equalsIgnoreCase(ResourceKind.NETWORK.getValue())) {
            return ResourceType.NETWORK;
        }
        if (type.equalsIgnoreCase("DATABASE")) {
            return ResourceType.DATABASE;
        }
        if (type.equalsIgnoreCase(ResourceKind.CUSTOMEVENT.getValue())) {
            return ResourceType.CUSTOM;
        }
        return ResourceType.OTHER;
    }
}
