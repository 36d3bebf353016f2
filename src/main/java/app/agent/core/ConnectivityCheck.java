/*
 * Reports network connectivity, which AgentManager.isDisabled reads through isAvailable.
 */
package app.agent.core;

public class ConnectivityCheck {
    //检测网络的连接状态
    public boolean isAvailable() {
        throw null;
    }
}
