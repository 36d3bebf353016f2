/*
 * Measures app launch timing through one process-wide singleton. attach stamps the start and opens
 * a MethodTracer segment, and the Application and Activity callbacks stamp their times and enter
 * or exit traced methods. initOnMainProcess then closes the segment, stores an ActivityTrace built
 * from the gaps between stamps, marks the app RUNNING and calls reset. After that reset startTime
 * is 0, so a later create or restart goes through onActivityStage, which chooses between a hot run
 * and a background switch. The static enabled flag and stage, and AgentConfig.launchCount, are
 * shared with MethodTracer and other agent code.
 */
package agent.launch.trace;

import android.content.Context;
import android.content.SharedPreferences;

import app.monitor.agent.sdk.AgentRegistry;
import app.agent.core.AgentServices;
import app.net.config.AgentConfig;
import app.net.config.UrlFilter;
import app.monitor.agent.sdk.log.AgentLogger;
import app.log.Bootstrap;
import com.apm.agent.sdk.logging.Logger;
import com.apm.agent.sdk.tracing.AppState;

public class LaunchMonitor {
    /**
     * Set once by getInstance; initOnMainProcess and markHotRun act on this static reference
     * directly.
     */
    public static LaunchMonitor instance = null;
    /**
     * Stamped by recordTrace; getTotalDuration and getRenderDuration both measure up to it.
     */
    public long eventTime;
    /**
     * Static gate that MethodTracer also reads; loadStoredConfig, onActivityCreate and
     * onActivityRestart reassign it from stored or current config.
     */
    public static boolean enabled = true;
    /**
     * Base for trace durations in MethodTracer's exit methods; reset leaves it alone and
     * markHotRun moves it.
     */
    public long attachTime;
    public long startTime;
    public long activityStartTime;

    public long stopTime;
    public long resumeTime;
    public long restartTime;
    public long createTime;
    public long drawTime;
    public static final AgentLogger log = Bootstrap.getLogger();
    /**
     * Last stage entered. It is static, so it is shared by every caller, and reset puts it back to
     * OTHER.
     */
    public static LaunchStage stage = LaunchStage.OTHER;
    public long renderEndTime;
    /**
     * Copy of the launch type code last written to AgentConfig.launchCount; recordTrace and the
     * prepare and visible getters branch on it.
     */
    public int runState;
    public String activityName;
    public Context context;

    public static LaunchMonitor getInstance() {
        if (instance == null) {
            synchronized (LaunchMonitor.class) {
                if (instance == null) instance = new LaunchMonitor();

            }
        }
        return instance;
    }


    /**
     * Zeroes the per-launch stamps so the zero checks in onActivityStage, onActivityCreate and the
     * getters treat the next activity event as a fresh start; attachTime, eventTime, runState and
     * activityName are kept.
     */
    public void reset() {
        startTime = 0;
        activityStartTime = 0;
        stopTime = 0;
        resumeTime = 0;
        createTime = 0;
        restartTime = 0;
        drawTime = 0;
        renderEndTime = 0;
        stage = LaunchStage.OTHER;

    }


    /**
     * Must run before onAppCreate, which reads the context stored here. getRunType runs before the
     * enabled check because it loads the enabled flag from preferences, and runState mirrors the
     * code just written.
     */
    public void attach(Context context) {
        AgentConfig.getInstance().setContext(context);
        this.context = context;
        attachTime = startTime = System.currentTimeMillis();
        AgentConfig.launchCount.set(getRunType().getCode());
        runState = AgentConfig.launchCount.get();
        if (!enabled) return;
        MethodTracer.startSegment(LaunchStage.AttachBaseContext, attachTime, context.getApplicationInfo().className + "#attachBaseContext", this.context);
        stage = LaunchStage.AttachBaseContext;
    }

    public void recordTrace(SlowStartTrace slowStartTrace) {
        // Background switches and the already-running state record nothing; first, cold and hot
        // runs pass.
        if (runState == AgentConfig.LaunchType.BACKGROUND_SWITCH.getCode()) return;
        if (runState == AgentConfig.LaunchType.RUNNING.getCode()) return;

        eventTime = System.currentTimeMillis();

        // Launches of 20 seconds or more are dropped, e.g. startTime 1000 and eventTime 21000 give
        // 20000.
        if (getTotalDuration() >= 20 * 1000) return;

        // eventTime has to be stamped first, since the total and render durations subtract from
        // it.
        ActivityTrace activityTrace = new ActivityTrace(runState, getTotalDuration(), getPrepareDuration(),

                getVisibleDuration(), getResumeDuration(), getRenderDuration(), slowStartTrace, context);
        AgentServices.getLaunchTraces().addTrace(activityTrace);

    }


    /**
     * Acts only after a reset has cleared startTime and once AppState.startTime is known. A hot
     * start switches the run to HOT_RUN and opens a new segment named after the activity;
     * otherwise the run is flagged as a background switch and no segment opens.
     */
    public void onActivityStage(LaunchStage stage) {
        if (startTime != 0) return;
        if (AppState.startTime == 0) return;
        if (isHotStart()) {
            markHotRun();
        } else {
            AgentConfig.launchCount.set(AgentConfig.LaunchType.BACKGROUND_SWITCH.getCode());
            runState = AgentConfig.LaunchType.BACKGROUND_SWITCH.getCode();
            return;
        }

        if (stage == LaunchStage.ActivityRestart) {
            MethodTracer.startSegment(LaunchStage.ActivityRestart, restartTime, activityName + "#onRestart", context);
            LaunchMonitor.stage = LaunchStage.ActivityRestart;
            return;
        }

        if (stage == LaunchStage.ActivityCreate) {
            MethodTracer.startSegment(LaunchStage.ActivityCreate, createTime, activityName + "#onCreate", context);
            LaunchMonitor.stage = LaunchStage.ActivityCreate;
            return;

        }


    }


    /**
     * enabled is refreshed only when startTime is 0, that is after a reset; during the first
     * launch the value loaded by attach stands. The createTime guard lets only the first create
     * per launch through, and the method is entered after onActivityStage because startSegment
     * skips entering one for ActivityCreate.
     */
    public void onActivityCreate(String activityName) {

        if (startTime == 0) {
            enabled = AgentConfig.getInstance().isEventEnabled();
        }
        if (!enabled) return;
        if (createTime != 0) return;
        // Also assigns the static stage as it passes it.
        onActivityStage(stage = LaunchStage.ActivityCreate);
        createTime = System.currentTimeMillis();
        this.activityName = activityName;
        MethodTracer.enterStageMethod(LaunchStage.ActivityCreate, this.activityName + "#onCreate", null);
    }

    /**
     * Unlike onActivityCreate, refreshes enabled on every call. activityName is set before
     * onActivityStage so the restart segment is named after this activity, and the restartTime
     * guard admits one restart per launch.
     */
    public void onActivityRestart(String activityName) {
        enabled = AgentConfig.getInstance().isEventEnabled();
        if (!enabled) return;
        if (restartTime != 0) return;
        this.activityName = activityName;

        onActivityStage(LaunchStage.ActivityRestart);

        restartTime = System.currentTimeMillis();

        stage = LaunchStage.ActivityRestart;
    }


    /**
     * Enters the Application's onCreate as a child of the attach segment's root; context must
     * already be set by attach.
     */
    public void onAppCreate() {
        if (!enabled) return;
        MethodTracer.enterStageMethod(LaunchStage.AppCreate, context.getApplicationInfo().className + "#onCreate", null);

        stage = LaunchStage.AppCreate;

    }


    /**
     * stopTime ends the prepare gap and begins the visible gap.
     */
    public void markStopped() {
        if (!enabled) return;
        stopTime = System.currentTimeMillis();
        MethodTracer.exitSegment();
    }


    /**
     * activityStartTime ends the visible gap and, when set, begins the resume gap.
     */
    public void onActivityStart() {
        if (!enabled) return;
        activityStartTime = System.currentTimeMillis();
        MethodTracer.exitSegment();

    }


    /**
     * Only the first call per launch exits a method; later ones do nothing until reset clears
     * renderEndTime.
     */
    public void markRenderEnd() {
        if (!enabled) return;
        if (renderEndTime == 0) {
            MethodTracer.exitSegment();
            renderEndTime = System.currentTimeMillis();
        }

    }


    /**
     * drawTime anchors the render duration when no activity was created, and the resume duration
     * on the restart path.
     */
    public void markFirstDraw() {
        if (!enabled) return;
        if (drawTime != 0) return;
        drawTime = System.currentTimeMillis();
        MethodTracer.exitSegment();
    }


    /**
     * Not guarded, so each resume restamps resumeTime and enters another onResume trace.
     */
    public void onActivityResume() {
        if (!enabled) return;

        resumeTime = System.currentTimeMillis();

        stage = LaunchStage.ActivityResume;
        MethodTracer.enterStageMethod(stage, activityName + "#onResume", null);
    }


    /**
     * Closes the open method, then completes and records the segment only in the main process. The
     * finally block runs even on failure or in another process, so the launch is always ended: the
     * state becomes RUNNING, which recordTrace rejects, and reset prepares for the next activity
     * event.
     */
    public void initOnMainProcess() {
        if (!enabled) return;
        try {
            MethodTracer.exitSegment();
            if (UrlFilter.isMainProcess(resolveContext(context))) {
                recordTrace(MethodTracer.completeSegment());
            } else {
                Logger.info("not main process ....clear data .");
            }
        } catch (Exception e) {
            log.log("error:", e);
        } finally {
            AppState.initPending = false;
            AgentConfig.launchCount.set(AgentConfig.LaunchType.RUNNING.getCode());
            runState = AgentConfig.LaunchType.RUNNING.getCode();
            instance.reset();
        }

    }

    /**
     * Starts a hot run: clears the shared pending method set, writes HOT_RUN, and moves attachTime
     * to now so later trace durations count from this moment.
     */
    public final void markHotRun() {
        SlowStartTrace.pendingMethods.clear();
        AgentConfig.launchCount.set(AgentConfig.LaunchType.HOT_RUN.getCode());
        runState = AgentConfig.LaunchType.HOT_RUN.getCode();
        instance.attachTime = System.currentTimeMillis();
    }

    /**
     * Flushes the current registry agent, if any, then compares the time since AppState.startTime
     * with a stored threshold in seconds, default 180. Example: with the default, a gap of 200000
     * ms reaches 180000 ms and gives true, while 100000 ms gives false.
     */
    public final boolean isHotStart() {
        long now = System.currentTimeMillis();

        long threshold = -1;

        if (AgentRegistry.current() != null) {
            AgentRegistry.current().flush();
        }
        if (context != null) {
            SharedPreferences sp = context.getSharedPreferences(sharedPrefsName(context.getPackageName()), Context.MODE_PRIVATE);
            threshold = sp.getLong("hotStartThreshold", 3 * 60);
        } else threshold = now;

        return System.currentTimeMillis() - AppState.startTime >= threshold * 1000;
    }

    /**
     * Loads uiEnabled and sdkEnabled from prefs; sdkEnabled 0 turns off both tracing and events.
     * Returns UrlFilter.markFirstLaunch's result, and false with no context or on any exception.
     */
    public final boolean loadStoredConfig() {
        boolean firstLaunch = true;
        try {
            if (context != null) {
                Logger.info("begin get:" + System.currentTimeMillis());
                SharedPreferences sp = context.getSharedPreferences(sharedPrefsName(context.getPackageName()), Context.MODE_PRIVATE);
                enabled = sp.getBoolean("uiEnabled", true);
                int sdkEnabled = sp.getInt("sdkEnabled", 1);
                AgentConfig.getInstance().setTraceEnabled(sdkEnabled != 0);
                if (sdkEnabled == 0) enabled = false;
                AgentConfig.getInstance().setEventEnabled(enabled);
                // markFirstLaunch gets the same preferences; its result picks FIRST_RUN over
                // COLD_RUN in getRunType.
                firstLaunch = UrlFilter.markFirstLaunch(false, sp, context);
            } else firstLaunch = false;
            Logger.info("end get:" + System.currentTimeMillis());
            return firstLaunch;

        } catch (Exception e) {
            return false;
        }
    }


    /**
     * A missing context or a failed preference load counts as a cold run.
     */
    public final AgentConfig.LaunchType getRunType() {
        return loadStoredConfig() ?
                AgentConfig.LaunchType.FIRST_RUN : AgentConfig.LaunchType.COLD_RUN;
    }


    /**
     * Gap from markStopped to onActivityStart; -1 for a hot run.
     */
    public final long getVisibleDuration() {
        if (runState == AgentConfig.LaunchType.HOT_RUN.getCode()) return -1;
        return activityStartTime - stopTime;
    }

    /**
     * Gap from attach to markStopped, e.g. startTime 1000 and stopTime 1600 give 600; -1 for a hot
     * run.
     */
    public final long getPrepareDuration() {
        if (runState == AgentConfig.LaunchType.HOT_RUN.getCode()) return -1;
        return stopTime - startTime;
    }

    /**
     * Measured to eventTime from resumeTime when an activity was created, otherwise from the first
     * draw. Example: createTime 0, drawTime 5000 and eventTime 5300 give 300.
     */
    public final long getRenderDuration() {
        long time = createTime == 0 ? drawTime : resumeTime;
        return eventTime - time;
    }

    /**
     * With both create and resume stamped, counts from activity start, or from create when
     * onActivityStart never stamped; otherwise it runs from restart to first draw. Example: create
     * 2000, start 0 and resume 2400 give 400.
     */
    public final long getResumeDuration() {
        if (createTime != 0 && resumeTime != 0) {
            if (activityStartTime == 0 && createTime != 0) return resumeTime - createTime;
            return resumeTime - activityStartTime;
        } else return drawTime - restartTime;

    }

    /**
     * From attach when startTime is set; after a reset, from createTime, else from restartTime.
     * Example: startTime 0, createTime 0, restartTime 8000 and eventTime 8900 give 900.
     */
    public final long getTotalDuration() {
        if (startTime == 0) {
            if (createTime != 0) return eventTime - createTime;
            return eventTime - restartTime;
        }
        return eventTime - startTime;
    }

    /**
     * Preferences file read by isHotStart and loadStoredConfig, keyed by package name.
     */
    public final String sharedPrefsName(String packageName) {
        return "com.networkbench.agent.impl.v2_" + packageName;
    }

    /**
     * Falls back to the context held by AgentConfig when the argument is null.
     */
    public final Context resolveContext(Context ctx) {
        if (ctx != null) return ctx;
        return AgentConfig.getInstance().getContext();
    }
}
