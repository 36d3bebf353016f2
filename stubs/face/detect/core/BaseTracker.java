package face.detect.core;

import com.pingan.ai.PaFaceDetector;

/**
 * Stand-in for the face SDK's face tracker base (the SDK cannot be had): it counts the frames
 * tracked since the last reset.
 */
public class BaseTracker {
    public final PaFaceDetector detector;
    public int trackedFrames;

    public BaseTracker(PaFaceDetector detector) {
        this.detector = detector;
    }

    public void reset() {
        trackedFrames = 0;
    }
}
