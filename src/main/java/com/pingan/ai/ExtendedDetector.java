package com.pingan.ai;

import com.pingan.ai.face.control.LiveFaceConfig;

/**
 * The detector's extra checks, present only while ConfigChecker.A(config) holds.
 */
public class ExtendedDetector {
    public final PaFaceDetector detector;
    public final LiveFaceConfig config;

    public ExtendedDetector(PaFaceDetector detector, LiveFaceConfig config) {
        this.detector = detector;
        this.config = config;
    }
}
