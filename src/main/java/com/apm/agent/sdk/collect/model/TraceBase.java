package com.apm.agent.sdk.collect.model;

/**
 * Base of the agent's finished records.
 */
public class TraceBase {
}
