package com.pingan.ai;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.graphics.Color;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

import pingan.ai.paverify.vertify.PFaceDetector;

/**
 * PaFaceDetector on the stand-in engine: init sets up its parts and the engine (the `native`
 * checks come from the stand-in library the build makes), setMotions keeps the accepted motions,
 * reset clears the session.
 */
@RunWith(RobolectricTestRunner.class)
public class PaFaceDetectorTest {

    @Test
    public void initSetMotionsReset() {
        Context context = RuntimeEnvironment.getApplication();
        PaFaceDetector detector = new PaFaceDetector();

        assertTrue(detector.init(context, null));
        assertTrue(detector.initialized);
        assertNotNull(detector.liveConfig);
        assertNotNull(detector.frameCounter);
        assertNotNull(detector.tracker);
        assertNotNull(detector.configurer);
        assertNotNull(detector.detectFrame);
        // The stand-in's checks answer "off": no extended detector, no tracking mode, no log store.
        assertNull(detector.extendedDetector);
        assertFalse(detector.logEnabled);
        assertFalse(PFaceDetector.config.trackingMode);
        assertEquals(0.17527, PFaceDetector.config.liveThreshold100, 0);
        assertTrue(PFaceDetector.modelDir.endsWith("/model/4.10.1"));

        // A second init keeps the engine and reconfigures the parts through their native methods.
        assertTrue(detector.init(context, null));

        detector.setMotions(Arrays.asList(1002, 1006, 1009, 1006, 1002));
        assertEquals(Arrays.asList(1002, 1006, 1002), detector.motions);
        assertEquals(detector.motions, detector.motionCallback.motions);
        assertEquals(8, detector.frameCounter.frameWindow);

        detector.dispatchEvent(1003);
        assertEquals(1003, detector.motionCallback.lastMotion);
        detector.reset(true);
        assertEquals(0, detector.motionCallback.lastMotion);
        assertTrue(detector.pendingReset.get());
        assertEquals(7, detector.frameCache.colors.size());
        assertEquals(Color.TRANSPARENT, (int) detector.frameCache.colors.get(0));
        assertTrue(PFaceDetector.rankingReset);
    }
}
