/*
 * A MeasurementCollector built with the HttpError type; it inherits buffering and draining
 * unchanged.
 */
package app.net.collect;

import app.log.Bootstrap;
import app.net.MeasurementType;

public class HttpErrorCollector extends MeasurementCollector {
    static {
        Bootstrap.getLogger();
    }

    public HttpErrorCollector() {
        super(MeasurementType.HttpError);
    }
}
