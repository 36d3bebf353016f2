package app.model.rules;

/**
 * The agent's URL rules.
 */
public class UrlRules {
}
