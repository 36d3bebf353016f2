/*
 * Filters each HTTP measurement's URL through UrlFilter before buffering it, storing the filtered
 * form in place of the original.
 */
package app.net.collect;

import app.net.MeasurementType;
import app.net.config.UrlFilter;
import app.net.measure.HttpMeasurement;

public class NetworkCollector extends MeasurementCollector {
    public NetworkCollector() {
        super(MeasurementType.Network);
    }

    public void addFiltered(HttpMeasurement m) {
        String filteredUrl = UrlFilter.filter(m.getUrl());
        // A null from the filter means the URL is excluded, and the measurement is dropped without
        // being buffered.
        if(filteredUrl != null)
            m.setUrl(filteredUrl);
        else
            return;

        super.add(m);
    }
}
