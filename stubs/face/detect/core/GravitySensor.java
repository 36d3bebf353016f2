package face.detect.core;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

import com.pingan.ai.PaFaceDetector;
import com.pingan.ai.face.control.LiveFaceConfig;

/**
 * Stand-in for the face SDK's gravity sensor helper (the SDK cannot be had): register listens to
 * the gravity sensor and keeps the last reading.
 */
public class GravitySensor implements SensorEventListener {
    public final PaFaceDetector detector;
    public float[] gravity = new float[3];

    public GravitySensor(PaFaceDetector detector, LiveFaceConfig config) {
        this.detector = detector;
    }

    public void register(Context context) {
        SensorManager sm = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
        sm.registerListener(this, sm.getDefaultSensor(Sensor.TYPE_GRAVITY), SensorManager.SENSOR_DELAY_NORMAL);
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        gravity = event.values.clone();
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }
}
