package monitor.agent;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.InputStream;

/**
 * Stand-in for the monitoring agent's injected bitmap decoding hook (the agent cannot be had):
 * decodes as BitmapFactory does, without the agent's timing.
 */
public class BitmapDecoder {
    public static Bitmap decodeStream(InputStream in) {
        return BitmapFactory.decodeStream(in);
    }
}
