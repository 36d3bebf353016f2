/*
 * Checks four pieces of the OkHttp 2 tracing layer, one at a time, under Robolectric: wrapping a
 * call, adding a trace header once the agent is switched on, copying request details into a
 * MetricsRecord, and passing a measurement through TaskDispatcher to DataCollector.network. The
 * header test changes shared static agent state (network status, the HTTP switch and the app id).
 * It puts that state back in finally, so later tests see it unchanged even when an assertion
 * fails.
 */
package app.net.okhttp.intercept;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Protocol;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import app.agent.core.AgentManager;
import app.agent.core.ConnectivityCheck;
import app.agent.core.HttpLibType;
import app.agent.core.HttpMethod;
import app.monitor.agent.sdk.collector.DataCollector;
import app.net.Measurement;
import app.net.MetricsRecord;
import app.net.config.AgentConfig;
import app.net.config.TaskDispatcher;
import app.net.measure.HttpMeasurement;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Collection;

/**
 * The agent's HTTP metrics classes run when called: a traced OkHttp 2 call keeps its request while
 * no agent is started, a request's details land in its metrics, and a queued measurement reaches
 * the network collector.
 */
@RunWith(RobolectricTestRunner.class)
public class HttpMetricsTest {

    @Test
    public void tracedCallKeepsRequestWithoutAgent() {
        Request request = new Request.Builder().url("http://127.0.0.1:18089/api?a=1").build();
        // newTracedCall hands back the call as a plain Call, so it is cast to TracedCall to reach
        // wrappedRequest and getMetrics. With no agent set up, the wrapper must hold the very same
        // Request object, not a rebuilt copy.
        TracedCall call = (TracedCall) TracedCallFactory.newTracedCall(new OkHttpClient(), request);
        assertSame(request, call.wrappedRequest);
        assertTrue(call.getMetrics() != null);
    }

    @Test
    public void tracedCallSendsTraceHeader() throws Exception {
        // A one-element array lets the interceptor lambda record the header it saw, since a lambda
        // cannot assign to a local variable.
        final String[] sent = new String[1];
        OkHttpClient client = new OkHttpClient();
        // The interceptor builds a 200 response itself and never calls chain.proceed, so no
        // request reaches the address in the URL.
        client.interceptors().add(chain -> {
            sent[0] = chain.request().header("X-Tingyun-Id");
            return new Response.Builder().request(chain.request()).protocol(Protocol.HTTP_1_1).code(200).build();
        });
        // The connectivity check is forced to report available, so the traced call goes down its
        // instrumented path.
        AgentManager.instance.networkStatus = new ConnectivityCheck() {
            @Override
            public boolean isAvailable() {
                return true;
            }
        };
        // The old switch value is kept so finally can restore it.
        boolean http = AgentManager.instance.config.httpNetworkEnabled;
        AgentManager.instance.config.httpNetworkEnabled = true;
        AgentConfig.getInstance().appId = "app";
        try {
            Request request = new Request.Builder().url("http://127.0.0.1:18089/api").build();
            TracedCall call = (TracedCall) TracedCallFactory.newTracedCall(client, request);
            assertEquals(200, call.execute().code());
            // The header on the wire must match the one stored on wrappedRequest, and it must
            // start with the configured appId "app" followed by ';'.
            assertEquals(call.wrappedRequest.header("X-Tingyun-Id"), sent[0]);
            assertTrue(sent[0].startsWith("app;"));
        } finally {
            AgentManager.instance.networkStatus = null;
            AgentManager.instance.config.httpNetworkEnabled = http;
            AgentConfig.getInstance().appId = null;
        }
    }

    @Test
    public void requestDetailsLandInMetrics() {
        Request request = new Request.Builder().url("http://127.0.0.1:18089/api?a=1")
                .header("X-Test", "v").build();
        MetricsRecord record = new MetricsRecord();
        // X-Test is registered in getHeaderNames before the capture, so its value "v" is expected
        // in getHeaders afterwards.
        record.getHeaderNames().add("X-Test");
        RequestMetricsCollector.captureRequestDetails(record, request);
        // The URL is split at '?': scheme, host, port and path go to path, and "a=1" goes to query
        // without the '?'.
        assertEquals("http://127.0.0.1:18089/api", record.path);
        assertEquals("a=1", record.query);
        assertEquals(HttpMethod.GET, record.requestMethod);
        assertEquals(HttpLibType.OkHttp, record.httpLibType);
        assertEquals("v", record.getHeaders().get("X-Test"));
    }

    @Test
    public void queuedMeasurementReachesCollector() {
        HttpMeasurement m = new HttpMeasurement();
        m.setUrl("http://127.0.0.1:18089/api");
        TaskDispatcher.enqueue(m);
        // flush empties the queue right away, so drain returns exactly one item, and it must be
        // the same instance that was enqueued.
        TaskDispatcher.flush();
        Collection<Measurement> drained = DataCollector.network.drain();
        assertEquals(1, drained.size());
        assertSame(m, drained.iterator().next());
    }
}
