/*
 * Holds process-wide agent state in an eagerly created instance and checks it before acting.
 * isDisabled treats the agent as off unless a ConnectivityCheck is attached and reports the
 * network available; any exception also counts as off. handleAction, handleSignal, flush and
 * handleEvent each consult it before reaching into AgentServices. The constructor takes its config
 * from AgentConfig.getInstance.
 */
package app.agent.core;

import app.monitor.agent.sdk.log.AgentLogger;
import app.log.Bootstrap;
import app.model.FlushReason;
import app.monitor.agent.sdk.page.PageRecordList;
import app.record.log.LogEntry;
import app.record.log.LogEntryStore;
import app.ui.event.UiAction;
import app.ui.event.UiSignal;

public class AgentManager {
    public static final AgentLogger log = Bootstrap.getLogger();

    /**
     * Created during class initialization, before any static method here can run. Its config is
     * therefore the same object as AgentConfig.instance.
     */
    public static AgentManager instance = new AgentManager();
    public AgentConfig config;
    public Reporter reporter;
    public AgentServices services;
    public ConnectivityCheck networkStatus;
    public LogEntryStore logStore;
    /**
     * Volatile so recordLog sees the latest key written by any thread. Until a key is set, the
     * null is passed straight into each LogEntry.
     */
    public static volatile String sdkKey;
    private static final Registry registry = new Registry();
    private static final PageRecordList pageRecordList = new PageRecordList();

    public static AgentManager getInstance() {
        return instance;
    }

    public ConnectivityCheck getNetworkStatus() {
        return networkStatus;
    }

    public AgentServices getServices() {
        return services;
    }

    public Reporter getReporter() {
        return reporter;
    }

    public AgentConfig getConfig() {
        return this.config;
    }
    public AgentManager() {
        this.config = AgentConfig.getInstance();
    }
    /**
     * Checks in order: with no instance or no ConnectivityCheck, it returns true before
     * isAvailable is ever called. An exception thrown by any step, isAvailable included, also
     * yields true.
     */
    public static boolean isDisabled() {
        try {
            return !hasMonitor() || instance.getNetworkStatus() == null || !instance.getNetworkStatus().isAvailable();
        } catch (Exception e) {
            return true;
        }
    }

    public static boolean isUiEnabled() {
        return instance.getConfig().isUiEnabled();
    }

    /**
     * Any exception while reaching the config, such as a null config field, reports HTTP
     * collection as off.
     */
    public static boolean isHttpEnabled() {
        try{
            return instance.getConfig().isHttpNetworkEnabled();
        } catch (Exception e) {
            return false;
        }
    }

    public static boolean isWebviewEnabled() {
        return instance.getConfig().isWebviewEnabled();
    }

    public static boolean isUserActionEnabled() {
        return instance.getConfig().isUserActionEnabled();
    }

    public static boolean isCdnEnabled() {
        return instance.getConfig().isCdnEnabled();
    }

    public boolean isCompressEnabled() {
        return this.config.isCompressEnabled();
    }

    public static void handleAction(UiAction action) {
        if(!isDisabled()) {
            if(isWebviewEnabled()) {
                instance.getServices().getEventSink();
                throw null;
            }

        }
    }

    public static void handleSignal(UiSignal signal) {
        if(!isDisabled()) {
            if(isWebviewEnabled()) {
                instance.getServices().getEventSink();
                throw null;
            }

        }
    }

    public static void flush(final FlushReason reason) {
        try {
            instance.getNetworkStatus();
            // Compression being off is enough to end the flush, even while the agent is otherwise
            // enabled.
            if (!instance.isCompressEnabled() || isDisabled()) {
                return;
            }
            if (!isHttpEnabled()) {
                return;
            }
            if (instance.getServices() == null) {
                return;
            }
            instance.getServices().getTraceStore();
        } catch (Exception e) {
            return;
        }
        throw null;
    }

    /**
     * 记录日志
     */
    public static synchronized void recordLog(String logLevel, String tag, String msg) {
        // A negative app.net.config.AgentConfig status suppresses logging entirely.
        if (app.net.config.AgentConfig.getInstance().getStatus() < 0) {
            return;
        }
        LogEntry entry = new LogEntry(sdkKey, logLevel, msg, tag);

        // The entry is built before the store check, so with no store it is discarded.
        if (instance.logStore == null) {
            return;
        }
        instance.logStore.add(entry);
        throw null;
    }

    /**
     * Returns -2 when the agent is disabled, when HTTP collection is off, or when no services are
     * attached.
     */
    public static int handleEvent(EventRecord event) {

        if(!isDisabled()) {
            if(!isHttpEnabled()) {
                return -2;
            }

            if(instance.getServices() != null) {
                instance.getServices().getSettings();
                throw null;
            }

        }
        return -2;
    }

    /**
     * Becomes true only after a ConnectivityCheck has been assigned to networkStatus.
     */
    public static boolean hasMonitor() {
        return instance == null ? false : instance.getNetworkStatus() != null;
    }
}
