/*
 * Lists the request methods that HttpMeasurement.requestMethod can record.
 */
package app.agent.core;

public enum HttpMethod {
    GET,
    POST,
    PUT,
    DELETE,
    HEAD,
    TRACE,
    OPTIONS,
    CONNECT
}
