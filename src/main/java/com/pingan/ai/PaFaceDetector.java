/*
 * Drives a face detector backed by the native PFaceDetector. init stores the context, sets up
 * optional log buffering and applies the config; until a model load succeeds, it also initializes
 * the native side and sets fixed thresholds. applyConfig builds its helpers on the first call and
 * later pushes new config into the native-backed ones. setMotions filters the requested motion
 * codes, hands them to the motion callback and resets the counter. reset clears the tracker,
 * motion state, frame cache and counters, and dispatchEvent fans a motion code out to the callback
 * and the Android handler.
 */
package com.pingan.ai;

import android.content.Context;
import android.os.Handler;

import com.pingan.ai.face.common.FixedLinkedList;
import com.pingan.ai.face.control.LiveFaceConfig;
import com.pingan.ai.face.entity.PaFaceDetectFrame;
import com.pingan.ai.face.utils.PaFaceLogger;

import face.detect.core.ContextHolder;
import face.detect.core.FrameProcessor;
import face.detect.core.GravitySensor;
import face.detect.core.MotionCallback;
import face.detect.core.StateCallback;
import face.detect.core.TimeFormat;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import pingan.ai.paverify.vertify.PFaceDetector;

public class PaFaceDetector {
    public Context context;
    public EventHandler handler = null;
    /**
     * Written only by setPaused with the flag given to reset; it is an AtomicBoolean, so reads
     * from other threads see the latest value.
     */
    public final AtomicBoolean pendingReset = new AtomicBoolean(false);
    public LogStore logStore;
    public StringBuilder logBuffer;
    public boolean logEnabled = false;
    public boolean running = false;
    public LiveFaceConfig liveConfig;

    public PaFaceDetector() {
        new FixedLinkedList<>(20);
    }

    public final class EventHandler extends Handler {

    }

    public class MotionState {
        public final List<Integer> motionList = new ArrayList<>();

        public int motionId;

        public void reset() {
            if (motionList != null) {
                motionList.clear();
                fillMotions(2001);
            }
        }

        /**
         * Replaces every entry with motionId while keeping the size, so [1002,1003] filled with
         * 2001 becomes [2001,2001]; an empty list stays empty.
         */
        public void fillMotions(int motionId) {
            if (null != motionList) {
                int size = motionList.size();
                motionList.clear();
                for (int i = 0; i < size; i++) {
                    motionList.add(motionId);
                }
            }
        }
    }

    /**
     * The callback is notified first. The handler path also records the code in motionState and
     * posts an empty message whose what is the code. With a null handler, both of those are
     * skipped.
     */
    public void dispatchEvent(int motionId) {
        MotionCallback cb = motionCallback;
        if (cb != null) {
            cb.onMotion(motionId);
        }
        if (null != handler) {
            motionState.motionId = motionId;
            handler.sendEmptyMessage(motionId);
        }
    }

    public final List<Integer> motions = new ArrayList<>(5);
    public GravitySensor sensorHelper;

    public MotionCallback motionCallback;
    public StateCallback stateCallback;

    /**
     * The buffer is fetched from the LogStore singleton only while none is held, so later calls
     * keep the first buffer. Disabling leaves the store and buffer in place, but appendLog then
     * drops text.
     */
    public final void initLogging(Context context, boolean enabled) {
        logEnabled = enabled;
        if (enabled) {
            logStore = LogStore.getInstance();
            logStore.init(context);
            if (logBuffer == null) {
                logBuffer = logStore.getBuffer();
            }
        }
    }

    public ExtendedDetector extendedDetector;
    public NativeConfigurer configurer;

    public DetectionCounter frameCounter;
    public NativeFaceTracker tracker;

    /**
     * The first call builds each helper. Later calls pass the new config only to frameCounter,
     * tracker and configurer through their native a methods; the sensor, callbacks and frame
     * processor keep what they were built with.
     */
    public final void applyConfig(LiveFaceConfig config) {
        if (frameCounter == null) {
            frameCounter = new DetectionCounter(this, config);
        } else {
            frameCounter.a(config);
        }

        if (tracker == null) {
            tracker = new NativeFaceTracker(this, config);
        } else {
            tracker.a(config);
        }

        if (sensorHelper == null) {
            sensorHelper = new GravitySensor(this, config);
        }

        if (motionCallback == null) {
            motionCallback = new MotionCallback();
        }
        if (stateCallback == null) {
            stateCallback = new StateCallback();
        }

        if (frameProcessor == null) {
            frameProcessor = new FrameProcessor(this);
        }

        // The extended detector is created only when absent and dropped when the config turns it
        // off, so switching it back on creates a fresh instance.
        if (ConfigChecker.A(config)) {
            if (extendedDetector == null) {
                extendedDetector = new ExtendedDetector(this, config);
            }
        } else {
            extendedDetector = null;
        }

        if (null == configurer) {
            configurer = new NativeConfigurer(this, config);
        } else {
            configurer.a(config);
        }
        // sensorHelper is non-null here because it is created above. Registration needs the
        // context stored by init, so a setConfig call made before init skips it.
        if (config.isGravitySwitch() && context != null) {
            sensorHelper.register(context);
        }
    }

    public final FrameCache frameCache = new FrameCache();

    public final MotionState motionState = new MotionState();

    /**
     * Each entry gets a kind prefix and a CRLF ending; logError("x") appends
     * "PAFaceSDK-Error-x\r\n".
     */
    public void logError(String string) {
        appendLog("PAFaceSDK-Error-" + string + "\r\n");
    }

    public void logInfo(String string) {
        appendLog("PAFaceSDK-Log-" + string + "\r\n");
    }

    public void logTime(String message) {
        appendLog("PAFaceSDK-Time-" + message + "\r\n");
    }

    /**
     * Codes 1002 to 1005 are kept with repeats, and 1006 is kept at most once; other codes are
     * dropped. For example, [1002,1006,1006,1009,1003] gives [1002,1006,1003] and motionSize 3.
     */
    public void setMotions(List<Integer> motionOrders) {
        motions.clear();
        int motionSize = 0;
        if (motionOrders != null && !motionOrders.isEmpty()) {
            for (Integer k : motionOrders) {
                if (k == 1002 || k == 1003 || k == 1004 || k == 1005) {
                    motions.add(k);
                    motionSize++;
                } else if (k == 1006 && !motions.contains(1006)) {
                    motions.add(k);
                    motionSize++;
                }
            }
        }

        logInfo(TimeFormat.now() + " setMotions,size:" + motions.size() + ",elements:" + motions.toString());
        PaFaceLogger.i("PaFace Detector", "setMotions,size:" + motions.size() + ",elements:" + motions.toString());
        if (motionCallback != null) {
            motionCallback.setMotions(motions);
        }

        if (frameCounter != null) {
            frameCounter.resetCounts(motionSize);
        }
    }

    /**
     * The tracker and motion state are reset only when a tracker exists. The pause flag and frame
     * cache follow, then the state callback, the frame processor and the counter's native reset.
     */
    public void reset(boolean paused) {
        if (null != tracker) {
            tracker.resetTracker();
            motionState.reset();
        }

        setPaused(paused);

        if (stateCallback != null) {
            stateCallback.reset(motionCallback);
        }

        if (frameProcessor != null) {
            frameProcessor.reset();
        }

        if (frameCounter != null) {
            frameCounter.reset();
        }
    }

    public boolean isRunning() {
        return running;
    }

    public boolean initialized;
    public PaFaceDetectFrame detectFrame;

    public FrameProcessor frameProcessor;

    /**
     * Each call reapplies the config, but the native class init, model load and threshold setup
     * repeat only while initialized is false, so a failed load is retried on the next call.
     */
    public boolean init(Context context, LiveFaceConfig config) {
        this.context = context;
        long start = System.currentTimeMillis();
        ContextHolder.init(context);

        PaFaceLogger.i("PaFace Detector", "sdk 是否开启日志存储 ： " + ConfigChecker.B(config) + "， BuildConfig = false");
        //日志存储
        initLogging(this.context.getApplicationContext(), ConfigChecker.B(config));
        PaFaceLogger.i("PaFace Detector", "sdk version 4.10.1");
        String nativeInfo = PFaceDetector.nativeGetVersion();
        PaFaceLogger.i("PaFace Detector", "native version " + nativeInfo);
        logInfo(TimeFormat.now() + " sdk version: 4.10.1,native version:" + nativeInfo);
        // The config is applied before the native block so that applyNativeConfig reads the new
        // liveConfig for trackingMode.
        setConfig(config);
        if (!initialized) {
            PFaceDetector.nativeClassInit();
            // The model path is the app files directory plus a folder named after the SDK version
            // logged above.
            initialized = PFaceDetector.nativeInitialize(this.context.getFilesDir().getAbsolutePath() + "/model/4.10.1", 2);
            applyNativeConfig();
            if (null == detectFrame) {
                detectFrame = new PaFaceDetectFrame();
            }
            PaFaceLogger.i("PaFace Detector", "initFaceDetector: isInitSuccess " + initialized);
        }
        logInfo(TimeFormat.now() + " initState:" + initialized);
        logTime("Init:" + (System.currentTimeMillis() - start));
        PaFaceLogger.i("PaFace Detector", "init sdk end use time: " + (System.currentTimeMillis() - start));
        return initialized;
    }

    /**
     * The live thresholds, the face scale bounds and the pyramid switch are fixed; only
     * trackingMode comes from liveConfig, so setConfig must run first.
     */
    public final void applyNativeConfig() {
        //对底层算法配置
        PFaceDetector.FaceConfig faceConfig = new PFaceDetector.FaceConfig();
        faceConfig.liveThreshold100 = 0.17527;
        faceConfig.liveThreshold1000 = 0.77133;
        faceConfig.liveThreshold10000 = 0.93352;
        faceConfig.trackingMode = ConfigChecker.v(liveConfig);
        faceConfig.detectFaceMinScale = 0.10000000149011612;
        faceConfig.detectFaceMaxScale = 0.30000001192092896;
        faceConfig.usePyramid = true;
        PFaceDetector.setConfig(faceConfig);
    }

    /**
     * A null config is replaced by a default built from LiveFaceConfigBuilder, so applyConfig
     * always receives a non-null config.
     */
    public void setConfig(LiveFaceConfig config) {
        if (config == null) {
            config = new LiveFaceConfig.LiveFaceConfigBuilder().build();
        }
        this.liveConfig = config;
        applyConfig(this.liveConfig);

        this.liveConfig.getFaceFarThr();
        this.liveConfig.getFaceCloseThr();
    }

    /**
     * Text is appended only when logging is enabled and both the store and the buffer exist.
     */
    public final void appendLog(String text) {
        if (logEnabled && logStore != null && logBuffer != null) {
            logBuffer.append(text);
        }
    }

    /**
     * Also empties the frame cache and reshuffles its colour sequence.
     */
    public final void setPaused(boolean paused) {
        pendingReset.set(paused);
        frameCache.reset();
    }
}
