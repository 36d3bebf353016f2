package agent.launch.trace;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Bundle;
import android.os.Looper;

import app.agent.core.AgentServices;
import app.monitor.agent.sdk.AgentRegistry;
import app.net.config.AgentConfig;
import com.apm.agent.sdk.tracing.AppState;

import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.junit.runners.MethodSorters;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/**
 * A launch of the app (NCApplication attached and created, then an activity created, started,
 * resumed and drawn) leaves one ActivityTrace in AgentServices' registry, with each phase taking
 * its own part of the total.
 */
@RunWith(RobolectricTestRunner.class)
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class LaunchTraceTest {
    static final long PAUSE = 30;

    /** Each step pauses, so the phase it falls in is at least PAUSE ms long. */
    public static class SlowActivity extends Activity {
        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            pause();
        }

        @Override
        protected void onStart() {
            super.onStart();
            pause();
        }

        @Override
        protected void onResume() {
            super.onResume();
            pause();
        }
    }

    static void pause() {
        try {
            Thread.sleep(PAUSE);
        } catch (InterruptedException e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * The sandbox's first activity loads most of Android's classes, which can take seconds, and
     * LaunchMonitor drops launches of 20 s or more; each test gets a new application, so the test
     * below measures a launch of its own.
     */
    @Test
    public void a_warmUp() {
        Robolectric.buildActivity(SlowActivity.class).setup();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void b_launchLeavesTraceWithDurationsInOrder() {
        int before = AgentServices.getLaunchTraces().traces.size();

        Robolectric.buildActivity(SlowActivity.class).setup();
        shadowOf(Looper.getMainLooper()).idle();

        List<ActivityTrace> traces = new ArrayList<>(AgentServices.getLaunchTraces().traces);
        assertEquals(before + 1, traces.size());
        ActivityTrace trace = traces.get(traces.size() - 1);
        assertEquals(AgentConfig.LaunchType.FIRST_RUN.getCode(), trace.runType);
        // attach -> app created -> activity started -> resumed -> drawn: the phases follow one
        // another and together make the total.
        assertTrue(trace.prepareDuration >= 0);
        assertTrue(trace.visibleDuration >= PAUSE);
        assertTrue(trace.resumeDuration >= PAUSE);
        assertTrue(trace.renderDuration >= PAUSE);
        assertEquals(trace.totalDuration, trace.prepareDuration + trace.visibleDuration
                + trace.resumeDuration + trace.renderDuration);
        assertTrue(trace.slowStartTrace.trace.duration <= trace.totalDuration);

        // Later resumes in the running app add no launch record.
        Robolectric.buildActivity(SlowActivity.class).setup();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(before + 1, AgentServices.getLaunchTraces().traces.size());
    }

    /** An activity created long after the app came to the front, with an agent running, is a hot run. */
    @Test
    public void c_createAfterLongPauseIsHotRun() {
        Robolectric.buildActivity(SlowActivity.class).setup();
        shadowOf(Looper.getMainLooper()).idle();
        int before = AgentServices.getLaunchTraces().traces.size();
        AppState.startTime = System.currentTimeMillis() - 200 * 1000;
        AgentRegistry.instance = new AgentRegistry();
        try {
            Robolectric.buildActivity(SlowActivity.class).setup();
            shadowOf(Looper.getMainLooper()).idle();
        } finally {
            AppState.startTime = 0;
            AgentRegistry.instance = null;
        }
        List<ActivityTrace> traces = new ArrayList<>(AgentServices.getLaunchTraces().traces);
        assertEquals(before + 1, traces.size());
        assertEquals(AgentConfig.LaunchType.HOT_RUN.getCode(), traces.get(traces.size() - 1).runType);
    }
}
