/*
 * Holds only a native method a that applies a LiveFaceConfig; the constructor keeps neither
 * argument.
 */
package com.pingan.ai;

import com.pingan.ai.face.control.LiveFaceConfig;

public class NativeConfigurer {

    public NativeConfigurer(PaFaceDetector detector, LiveFaceConfig config) {
        super();
    }

    public native void a(LiveFaceConfig config);
}
