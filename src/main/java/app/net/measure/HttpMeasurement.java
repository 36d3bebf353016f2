/*
 * Carries what was recorded for one HTTP request: URL and parameters, timing phases, IP address,
 * status and error codes, byte counts, library and method, and CDN and dispatch details. Fields
 * are public and read back through getters. NetworkCollector.addFiltered replaces the URL through
 * setUrl before buffering. toString prints everything on one line and, as a side effect, turns a
 * null ipAddress or contentType into an empty string.
 */
package app.net.measure;

import app.agent.core.HttpLibType;
import app.agent.core.HttpMethod;
import app.log.Bootstrap;
import app.net.BaseMeasurement;

public class HttpMeasurement extends BaseMeasurement {
    static {
        Bootstrap.getLogger();
    }
    public String urlParams;
    public int httpVisitNumber;
    public long bytesSent;
    public int appPhase;

    public int getAppPhase() {
        return appPhase;
    }

    public String getCdnVendorName() {
        return cdnVendorName;
    }

    public boolean controllerDispatch;
    public int connectType;//dispatch的连接类型
    public String cdnVendorName;

    public long getBytesSent() {
        return this.bytesSent;
    }

    public long getBytesReceived() {
        return this.bytesReceived;
    }

    public long bytesReceived;
    public String appData;

    public String getAppData() {
        return this.appData;
    }

    public String contentType;

    /**
     * Reports a missing content type as an empty string without changing the field, unlike
     * toString, which writes the empty string back.
     */
    public String getContentType() {
        return this.contentType != null ? this.contentType : "";
    }


    /**
     * Leaves every field at its Java default (0, false or null) until recording code fills it in.
     */
    public HttpMeasurement() {
    }

    /**
     * NetworkCollector.addFiltered overwrites this with the filtered form before the measurement
     * is stored.
     */
    public String url;
    public int totalTime;
    public int dnsTime;
    public int sslPeriod;
    public String ipAddress;
    public int statusCode;
    public int errorCode;
    public int firstPacketPeriod;
    public int tcpHandshakePeriod;
    public HttpMethod requestMethod;
    public HttpLibType httpLibType;

    public HttpLibType getHttpLibType() {
        return this.httpLibType;
    }

    public HttpMethod getRequestMethod() {
        return this.requestMethod;
    }

    public String getUrlParams() {
        return this.urlParams;
    }

    public int getHttpVisitNumber() {
        return this.httpVisitNumber;
    }

    public String getUrl() {
        return this.url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public int getTotalTime() {
        return this.totalTime;
    }

    public int getDnsTime() {
        return this.dnsTime;
    }

    public String getIpAddress() {
        return this.ipAddress;
    }

    public int getSslPeriod() {
        return this.sslPeriod;
    }

    public int getStatusCode() {
        return this.statusCode;
    }

    public int getErrorCode() {
        return this.errorCode;
    }

    public int getFirstPacketPeriod() {
        return this.firstPacketPeriod;
    }

    public int getTcpHandshakePeriod() {
        return this.tcpHandshakePeriod;
    }

    /**
     * After one call, getIpAddress returns an empty string instead of null. Other null fields,
     * such as url, appData or cdnVendorName, still print as the text null.
     */
    public String toString() {
        if (this.ipAddress == null) {
            this.ipAddress = "";
        }

        if (this.contentType == null) {
            this.contentType = "";
        }

        // The enum fields print by their constant names, for example GET and OkHttp, or as null
        // when they are unset.
        return "HttpActionMeasurement{url='" + this.url + '\'' + ", ipAddress='" + this.ipAddress + '\'' + ", totalTime=" + this.totalTime + ", statusCode=" + this.statusCode + ", httpVisitNumbere=" + this.httpVisitNumber + ", errorCode=" + this.errorCode + ", firstPacketPeriod=" + this.firstPacketPeriod + ", tcpHandshakePeriod=" + this.tcpHandshakePeriod + ", dnsTime=" + this.dnsTime + ", sslPeriod=" + this.sslPeriod + ", bytesSent=" + this.bytesSent + ", bytesReceived=" + this.bytesReceived + ", appData='" + this.appData + '\'' + ", urlParams='" + this.urlParams + '\'' + ", requestmethod=" + this.requestMethod + ", httpLibType=" + this.httpLibType + ",contentType=" + this.contentType + ",controllerDispatch=" + this.controllerDispatch + ",connectType=" + this.connectType + ",cdnVendorName=" + this.cdnVendorName + ",appPhase = " + this.appPhase + '}';
    }
}
