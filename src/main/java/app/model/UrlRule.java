package app.model;

/**
 * A URL filter rule of the agent settings.
 */
public class UrlRule {
    public int matchMode;
    public String rule;
}
