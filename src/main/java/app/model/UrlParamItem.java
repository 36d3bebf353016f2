package app.model;

/**
 * URL parameter settings of the agent, keyed by URL.
 */
public class UrlParamItem {
}
