package face.detect.core;

/**
 * Stand-in for the face SDK's detection state callback (the SDK cannot be had): reset clears the
 * last motion of the motion callback.
 */
public class StateCallback {
    public void reset(MotionCallback motionCallback) {
        motionCallback.lastMotion = 0;
    }
}
