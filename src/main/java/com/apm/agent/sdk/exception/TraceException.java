package com.apm.agent.sdk.exception;

/**
 * A trace could not be completed or filed.
 */
public class TraceException extends Exception {
}
