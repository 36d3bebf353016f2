package app.model;

/**
 * An error code that is not reported for URLs matching rule.
 */
public class IgnoreErrorRule {
    public int errorCode;
    public String rule;
    public int matchMode;
}
