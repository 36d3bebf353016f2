/*
 * Extends BaseComponent and calls Bootstrap.getLogger once when the class initializes.
 */
package app.agent.core;

import app.agent.core.base.BaseComponent;
import app.log.Bootstrap;

public class AgentBase extends BaseComponent {
    static {
        Bootstrap.getLogger();
    }
}
