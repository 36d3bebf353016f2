package com.pingan.ai;

import com.pingan.ai.face.control.LiveFaceConfig;

/**
 * All checks are native. Their results drive applyConfig, init and applyNativeConfig.
 */
public class ConfigChecker {
    public static native boolean v(LiveFaceConfig config);

    public static native boolean A(LiveFaceConfig config);

    public static native boolean B(LiveFaceConfig config);
}
