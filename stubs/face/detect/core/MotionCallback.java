package face.detect.core;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the face SDK's motion callback (the SDK cannot be had): it keeps the motion order
 * and the last motion reported.
 */
public class MotionCallback {
    public final List<Integer> motions = new ArrayList<>();
    public int lastMotion;

    public void onMotion(int motionId) {
        lastMotion = motionId;
    }

    public void setMotions(List<Integer> list) {
        motions.clear();
        motions.addAll(list);
    }
}
