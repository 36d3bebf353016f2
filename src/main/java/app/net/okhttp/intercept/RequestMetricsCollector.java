/*
 * Fills a MetricsRecord from an OkHttp request. captureRequestDetails splits the URL at the first
 * '?' into path and query and records the method, agent id and library type. When the path is
 * non-null it then calls captureRequest, which clears old header values and reads from the request
 * each header name the record lists.
 */
package app.net.okhttp.intercept;

import com.squareup.okhttp.Request;

import app.monitor.agent.sdk.AgentRegistry;
import app.agent.core.HttpLibType;
import app.log.Bootstrap;
import app.net.HeaderReader;
import app.net.MetricsBase;
import app.net.MetricsRecord;

public class RequestMetricsCollector extends MetricsBase {
    static {
        // Runs once when the class loads, before any capture method can run.
        Bootstrap.init();
    }
    public static void captureRequest (final MetricsRecord metricsAccumulator, final Request request ) {
    	MetricsBase.clearHeaders(metricsAccumulator, metricsAccumulator.getHeaders());

        HeaderReader headerReader = new HeaderReader() {
			@Override
			public String read(String key) {
				if (request != null && key != null) {
					return request.header(key);
				} else {
					// A null request or key yields a blank value instead of a lookup.
					return "";
				}
			}
        };
        MetricsBase.readHeaders(metricsAccumulator.getHeaderNames(), headerReader, metricsAccumulator);
    }
    
    public static void captureRequestDetails(final MetricsRecord metricsAccumulator, final Request request) {
		String pathWithoutQuery = request.urlString();
        String query = null;
        if (pathWithoutQuery != null && pathWithoutQuery.contains("?")) {
            int indexOfQueryString = pathWithoutQuery.indexOf("?");
            query = pathWithoutQuery.substring(indexOfQueryString + 1);
            pathWithoutQuery = pathWithoutQuery.substring(0, indexOfQueryString);
        }

        metricsAccumulator.setPath(pathWithoutQuery);
        metricsAccumulator.setQuery(query);
		metricsAccumulator.setParams(query);


		String method = request.method();

		metricsAccumulator.setMethod(method);
		MetricsBase.recordMethod(metricsAccumulator, method);


		metricsAccumulator.setAgentId(AgentRegistry.getAgentId());
        metricsAccumulator.setHttpLibType(HttpLibType.OkHttp);
        if(pathWithoutQuery!= null){
            captureRequest(metricsAccumulator,request);
        }
        
        
	}
}
