package agent.launch.trace;

/**
 * What a traced method works on, from MethodTracer.getResourceType.
 */
public enum ResourceType {
    OTHER,
    BITMAP,
    JSON,
    NETWORK,
    DATABASE,
    CUSTOM;

    public int getCode() {
        return ordinal();
    }
}
