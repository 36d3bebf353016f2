package app.net.okhttp.intercept;

import com.squareup.okhttp.Call;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;

public class TracedCallFactory {

    /**
     * Creates a call whose request is instrumented for tracing.
     */
    public static Call newTracedCall(OkHttpClient client, Request request) {
        // The returned call keeps its metrics and the request, possibly with an added trace
        // header.
        return new TracedCall(client, request);
    }
}
