package com.apm.agent.sdk.collect.model;

/**
 * Base of the agent's holders of several traces.
 */
public class TraceContainer {
}
