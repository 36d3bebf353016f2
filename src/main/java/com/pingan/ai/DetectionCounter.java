/*
 * Keeps three public counters that resetCounts restores to 8, 0 and 0 and then logs, while reset
 * instead calls a native PFaceDetector method with true, and a hands a new config to native code.
 */
package com.pingan.ai;

import com.pingan.ai.face.control.LiveFaceConfig;
import com.pingan.ai.face.utils.PaFaceLogger;

import pingan.ai.paverify.vertify.PFaceDetector;

public class DetectionCounter {
    public int frameWindow = 8;
    public int hitCount = 0;
    public int missCount = 0;

    public DetectionCounter(PaFaceDetector detector, LiveFaceConfig config) {super();}

    public void reset() {
        PFaceDetector.mF0aXZlUmFua2luZw(true);
    }

    public void resetCounts(int motionCount) {
        frameWindow = 8;
        hitCount = 0;
        missCount = 0;
        PaFaceLogger.i("n=" + frameWindow + ",m=" + hitCount + ",s=" + missCount);
    }

    public native void a(LiveFaceConfig config);
}
