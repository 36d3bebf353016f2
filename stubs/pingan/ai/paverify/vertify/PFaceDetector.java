package pingan.ai.paverify.vertify;

/**
 * Stand-in for the face SDK's native detector engine (the engine cannot be had). It keeps the
 * calls' state in Java: the version, the model directory it was initialised with, the last
 * config and whether the liveness ranking was reset; it detects nothing.
 */
public class PFaceDetector {
    public static final String VERSION = "stand-in";
    public static boolean classInitialized;
    public static String modelDir;
    public static FaceConfig config;
    public static boolean rankingReset;

    public static class FaceConfig {
        public double liveThreshold100;
        public double liveThreshold1000;
        public double liveThreshold10000;
        public boolean trackingMode;
        public double detectFaceMinScale;
        public double detectFaceMaxScale;
        public boolean usePyramid;
    }

    public static String nativeGetVersion() {
        return VERSION;
    }

    public static void nativeClassInit() {
        classInitialized = true;
    }

    /**
     * True once the class is set up; the model directory is only noted, no models are read.
     */
    public static boolean nativeInitialize(String dir, int threads) {
        modelDir = dir;
        return classInitialized;
    }

    public static void setConfig(FaceConfig faceConfig) {
        config = faceConfig;
    }

    public static void mF0aXZlUmFua2luZw(boolean reset) {
        rankingReset = reset;
    }
}
