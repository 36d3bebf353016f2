package app.monitor.agent.sdk.collector;

import app.net.collect.NetworkCollector;
import app.net.measure.HttpMeasurement;

import java.util.ArrayList;
import java.util.List;

/**
 * Takes HTTP measurements and hands them to the network collector, at once while auto-flush is
 * on, else at the next flush().
 */
public class DataCollector {
    public static final NetworkCollector network = new NetworkCollector();
    public static final List<HttpMeasurement> pending = new ArrayList<>();
    public static boolean autoFlush = true;

    public static void setAutoFlush(boolean on) {
        autoFlush = on;
    }

    public static void add(HttpMeasurement m) {
        synchronized (pending) {
            pending.add(m);
        }
        if (autoFlush) {
            flush();
        }
    }

    public static void flush() {
        synchronized (pending) {
            for (HttpMeasurement m : pending) {
                network.addFiltered(m);
            }
            pending.clear();
        }
    }
}
