package app.agent.core.base;

/**
 * Base of the agent's components.
 */
public class BaseComponent {
}
