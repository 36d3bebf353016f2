package com.apm.agent.sdk.collect.model;

/**
 * Kinds named in the third entry of a traced method's resource identifier.
 */
public enum ResourceKind {
    IMAGE,
    JSON,
    NETWORK,
    CUSTOMEVENT;

    public String getValue() {
        return name();
    }
}
