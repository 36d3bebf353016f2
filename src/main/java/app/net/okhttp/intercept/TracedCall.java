/*
 * Stands in for an OkHttp Call. The constructor builds an instrumented copy of the request and a
 * second call for it on the same client, and every Call method is forwarded to that second call.
 * The request is returned unchanged, with no copy built, when it is null, when the agent or its
 * HTTP capture is off, or when any exception occurs.
 */
package app.net.okhttp.intercept;

import android.text.TextUtils;

import com.squareup.okhttp.Call;
import com.squareup.okhttp.Callback;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import java.io.IOException;

import agent.launch.trace.LaunchMonitor;
import app.agent.core.AgentManager;
import app.log.Bootstrap;
import com.apm.agent.sdk.logging.Logger;
import app.net.MetricsRecord;
import app.net.config.AgentConfig;
import app.net.config.DnsTimer;

public class TracedCall extends Call {

	public MetricsRecord metrics;
	public Request wrappedRequest;
	// The call that sends wrappedRequest; execute, enqueue and cancel go to it.
	public Call wrappedCall;

	static {
		Bootstrap.init();
	}

	public TracedCall(OkHttpClient client, Request originalRequest ) {
		super(client, originalRequest);

		// Creates the metrics record before buildInterceptedRequest fills it.
		this.getMetrics();

		// 允许agent对request进行一些修饰，比如在header中添加traceid
		wrappedRequest = buildInterceptedRequest(originalRequest);
		wrappedCall = client.newCall( wrappedRequest);
	}

	@Override
	public Response execute() throws IOException {
		return wrappedCall.execute();
	}

	@Override
	public void enqueue(Callback responseCallback) {
		wrappedCall.enqueue(responseCallback);
	}

	@Override
	public void cancel() {
		wrappedCall.cancel();
	}

	@Override
	public boolean isExecuted() {
		return wrappedCall.isExecuted();
	}

	@Override
	public boolean isCanceled() {
		return wrappedCall.isCanceled();
	}


	/**
	 * 采集请求的DNS、参数等
	 */

	public final Request buildInterceptedRequest(Request request) {
		try {
			if (request == null) {
				return request;
			}
			if(AgentManager.isDisabled() || !AgentManager.isHttpEnabled()){
				return request;
			}
			Logger.debug("okhttp3 intercept gather  begin !!");
			//DNS解析
			DnsTimer.measureDnsTime(request.url().getHost());
			this.getMetrics();
			this.metrics.setLaunchCount(AgentConfig.launchCount);
			this.metrics.setStage(LaunchMonitor.stage);
			Request.Builder builder = request.newBuilder();

			String appId = AgentConfig.getInstance().getAppId();
			if (!TextUtils.isEmpty(appId) && AgentConfig.getInstance().isLogEnabled()) {
				Logger.debug("Cross_app  okhttp2   gather  begin !!");
				// The same random trace id goes into the header value and into the metrics, which
				// ties the record to the sent header.
				int traceId = AgentConfig.nextRandomId();
				String reportHeader = AgentConfig.buildReportParams(appId, traceId);
				this.metrics.setTraceId(traceId);
				builder.addHeader("X-Tingyun-Id", reportHeader);
			}
			Request builtRequest = builder.build();
			// Details come from the built request, so header capture sees the added trace header
			// if the record lists its name.
			RequestMetricsCollector.captureRequestDetails(this.metrics,builtRequest);
			return builtRequest;
		} catch (Exception e) {

		}
		// Reached only after an exception was swallowed above, and the caller then gets the
		// untouched request.
		return request;
	}

	/**
	 * Creates the record lazily on first use; later calls return the same instance.
	 */
	public final MetricsRecord getMetrics(){
		if(this.metrics==null){
			metrics = new MetricsRecord();
		}
		return  metrics;
	}
}
