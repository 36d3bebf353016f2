package face.detect.core;

import com.pingan.ai.PaFaceDetector;

/**
 * Stand-in for the face SDK's frame processor (the SDK cannot be had): it counts the frames
 * processed since the last reset.
 */
public class FrameProcessor {
    public final PaFaceDetector detector;
    public int frames;

    public FrameProcessor(PaFaceDetector detector) {
        this.detector = detector;
    }

    public void reset() {
        frames = 0;
    }
}
