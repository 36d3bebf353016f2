package com.pingan.ai.face.control;

/**
 * Stand-in for the face SDK's liveness settings (the SDK cannot be had), built with
 * LiveFaceConfigBuilder: the gravity sensor switch and the face distance thresholds.
 */
public class LiveFaceConfig {
    public boolean gravitySwitch;
    public float faceFarThr;
    public float faceCloseThr;

    public boolean isGravitySwitch() {
        return gravitySwitch;
    }

    public float getFaceFarThr() {
        return faceFarThr;
    }

    public float getFaceCloseThr() {
        return faceCloseThr;
    }

    public static class LiveFaceConfigBuilder {
        public final LiveFaceConfig config = new LiveFaceConfig();

        public LiveFaceConfig build() {
            return config;
        }
    }
}
