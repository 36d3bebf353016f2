/*
 * A BaseTracker bound to the detector, whose native a applies a new config and whose resetTracker
 * calls the inherited reset.
 */
package com.pingan.ai;

import com.pingan.ai.face.control.LiveFaceConfig;

import face.detect.core.BaseTracker;

public class NativeFaceTracker extends BaseTracker {
    public native void a(LiveFaceConfig config);

    public NativeFaceTracker(PaFaceDetector detector, LiveFaceConfig config) {
        super(detector);
    }

    public void resetTracker() {
        reset();
    }
}
