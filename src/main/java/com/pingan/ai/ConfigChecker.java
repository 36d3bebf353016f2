package com.pingan.ai;

import com.pingan.ai.face.control.LiveFaceConfig;

/**
 * All checks are native. Their results drive applyConfig, init and applyNativeConfig.
 */
public class ConfigChecker {
    /** Whether the engine runs in tracking mode (PFaceDetector.FaceConfig.trackingMode). */
    public static native boolean v(LiveFaceConfig config);

    /** Whether the detector's extra checks (ExtendedDetector) are on. */
    public static native boolean A(LiveFaceConfig config);

    /** Whether the detector stores its log (LogStore). */
    public static native boolean B(LiveFaceConfig config);
}
