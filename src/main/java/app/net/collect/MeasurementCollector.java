/*
 * Buffers measurements in a list that is locked on itself. add appends non-null items, and drain
 * copies and clears the list in one locked step, so an item added concurrently lands either in
 * this batch or the next, never in both. The constructor accepts a type but does not store it.
 */
package app.net.collect;

import app.net.Measurement;
import app.net.MeasurementType;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;

/**
 * MeasurementCollector
 * 用于收集 {@link Measurement} 型指标集合
 */
public class MeasurementCollector implements Drainable {
    public final ArrayList<Measurement> measurements;

    public MeasurementCollector(MeasurementType type) {
        this.measurements = new ArrayList<Measurement>();
    }

    @Override
    public Collection<Measurement> drain() {
        synchronized (measurements) {
            // An empty buffer returns the shared immutable Collections.emptyList, so callers must
            // not try to add to the result.
            if (measurements.size() == 0) {
                return Collections.emptyList();
            }

            ArrayList<Measurement> drained = new ArrayList<Measurement>(measurements);
            measurements.clear();
            return drained;
        }
    }

    public void add(Measurement measurement) {
        synchronized (measurements) {
            // A null measurement is dropped silently.
            if (measurement != null) {
                measurements.add(measurement);
            }
        }
    }
}
