/*
 * Holds the agent's tunable settings as public mutable fields behind one lazily created shared
 * instance. The constructor ends by calling resetDefaults, which assigns defaults to every limit,
 * interval, threshold, rule list and feature flag. It leaves deviceId, appToken, urlParamArray and
 * userActions alone, so those keep their values across a reset. equals and hashCode compare a
 * fixed subset of the fields. toString dumps identifiers, flags and rules as one line for logging.
 */
package app.agent.core;

import app.log.Bootstrap;
import app.model.IgnoreErrorRule;
import app.model.UrlParamItem;
import app.model.UrlRule;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public class AgentConfig {
    /**
     * Shared instance created by the first getInstance call. The field is public, so assigning it
     * directly changes what every later getInstance returns.
     */
    public static AgentConfig instance;
    public String deviceId;
    public String appToken;
    /**
     * Unlike the other counts this is a long, so hashCode has to fold its two 32-bit halves before
     * mixing it in.
     */
    public long interval;
    public int intervalOnIdle;
    public int maxRecordCount;
    public int requestTimeout;
    public boolean compressEnabled;
    public int maxRequestSize;
    public int httpErrorLimit;
    public int maxRetries;
    public boolean debugMode;
    /**
     * resetDefaults replaces this with a new empty list rather than clearing it, so a reference
     * taken earlier still holds the old rules.
     */
    public ArrayList<IgnoreErrorRule> ignoreErrRules;
    public int urlFilterMode;
    /**
     * Like ignoreErrRules, this gets a fresh empty list on each reset and takes part in both
     * equals and hashCode.
     */
    public ArrayList<UrlRule> urlRules;
    /**
     * resetDefaults never touches this collection, so URL parameter entries survive a reset. It is
     * also outside equals and hashCode. Being a ConcurrentHashMap, it cannot hold null keys or
     * values.
     */
    public ConcurrentHashMap<String, UrlParamItem> urlParamArray = new ConcurrentHashMap<>();
    /**
     * A float, so equals compares it by bit pattern rather than with ==.
     */
    public float uiTraceThreshold;
    public int uiTraces;
    public int uiTraceSize;
    public int uiTraceRetries;
    public int crashTrails;
    /**
     * The feature switches are on by default for HTTP, UI, crash, ANR and user actions, and off
     * for webview, socket and CDN. Only controllerEnable among them takes part in equals.
     */
    public boolean httpNetworkEnabled;
    public boolean uiEnabled;
    public boolean webviewEnabled;
    public boolean socketEnabled;
    public boolean crashEnabled;
    public boolean anrEnabled;
    public boolean userActionEnabled;
    public boolean cdnEnabled;
    public int controllerInterval;
    public boolean controllerEnable;
    public String cdnHeaderName;
    public int connectTimeout;
    public int maxOfflineBytes;

    public int maxPacketSize;
    public int maxCacheSize;
    public long hotStartThreshold;
    public long slowStartThreshold;
    public long slowUserActionThreshold;
    /**
     * Besides urlParamArray, this is the only field with an initializer. resetDefaults does not
     * assign it, so it stays 10 unless it is set directly.
     */
    public int userActions = 10;

    static {
        Bootstrap.getLogger();
    }

    public boolean isCdnEnabled() {
        return this.cdnEnabled;
    }

    public String getCdnHeaderName() {
        return this.cdnHeaderName;
    }

    public boolean isHttpNetworkEnabled() {
        return this.httpNetworkEnabled;
    }

    public int getMaxOfflineBytes() {
        return this.maxOfflineBytes;
    }

    public int getMaxPacketSize() {
        return this.maxPacketSize;
    }

    public int getMaxCacheSize() {
        return this.maxCacheSize;
    }

    public int getConnectTimeout() {
        return this.connectTimeout;
    }

    public long getSlowUserActionThreshold() {
        return this.slowUserActionThreshold;
    }

    public boolean isUiEnabled() {
        return this.uiEnabled;
    }


    public ConcurrentHashMap<String, UrlParamItem> getUrlParams() {
        return this.urlParamArray;
    }

    public boolean isUserActionEnabled() {
        return this.userActionEnabled;
    }

    public boolean isWebviewEnabled() {
        return this.webviewEnabled;
    }

    public boolean isCompressEnabled() {
        return this.compressEnabled;
    }

    /**
     * Feature bits read by app.net.config.NetworkHelper.isEnabled.
     */
    public int getFlags() {
        // Only the HTTP bit can be produced here, and the other feature flags add nothing. With
        // httpNetworkEnabled false the result is 0.
        return this.httpNetworkEnabled ? app.net.config.NetworkHelper.HTTP_NETWORK : 0;
    }

    /**
     * Creates the object on the first call and returns that same object afterwards. AgentManager's
     * constructor goes through here, so the manager and direct callers share one config.
     */
    public static AgentConfig getInstance() {
        return instance != null ? instance : (instance = new AgentConfig());
    }

    public AgentConfig() {
        this.httpNetworkEnabled = true;
        this.webviewEnabled = false;
        this.socketEnabled = false;
        this.uiEnabled = true;
        this.crashEnabled = true;
        this.userActionEnabled = true;
        this.anrEnabled = true;
        this.controllerEnable = false;
        this.controllerInterval = 60;
        this.cdnEnabled = false;
        // Runs last, so the values it assigns, including the flags set just above, are the ones in
        // effect after construction.
        this.resetDefaults();
    }

    /**
     * Can be called again later to revert tuned settings. It restores the feature flags too, and
     * gives both rule lists new empty ArrayLists instead of clearing the existing ones.
     */
    public void resetDefaults() {
        this.interval = 60L;
        this.intervalOnIdle = 20;
        this.maxRecordCount = 1000;
        this.requestTimeout = 600;
        this.compressEnabled = true;
        this.httpErrorLimit = 100;
        this.maxRequestSize = 2048;
        this.maxRetries = 10;
        this.debugMode = false;
        this.urlFilterMode = 0;
        this.urlRules = new ArrayList<>();
        this.ignoreErrRules = new ArrayList<>();
        // An int literal widened to float, so equals and hashCode see 300.0f.
        this.uiTraceThreshold = 300;
        this.uiTraces = 1;
        this.uiTraceSize = '\uFFFE';
        this.uiTraceRetries = 1;
        this.crashTrails = 20;
        this.httpNetworkEnabled = true;
        this.webviewEnabled = false;
        this.socketEnabled = false;
        this.uiEnabled = true;
        this.crashEnabled = true;
        this.userActionEnabled = true;
        this.anrEnabled = true;
        this.controllerEnable = false;
        this.controllerInterval = 60;
        this.cdnHeaderName = "";
        this.cdnEnabled = false;
        this.connectTimeout = 7000;
        this.maxPacketSize = 1400;
        this.maxCacheSize = 2800;
        this.maxOfflineBytes = 2100;
        this.hotStartThreshold = 180;
        this.slowStartThreshold = 3000;
        this.slowUserActionThreshold = 3000;
    }

    /**
     * Builds a single line of key and value pairs. Values go through string concatenation, so a
     * null deviceId, appToken or cdnHeaderName prints as the text null.
     */
    public String toString() {
        StringBuilder result = new StringBuilder();
        result.append("did" + ":" + this.deviceId + ",");
        result.append("token" + ":" + this.appToken + ",");

        result.append("interval:" + this.interval + ",");
        result.append("intervalOnIdle:" + this.intervalOnIdle + ",");
        result.append("urlFilterMode:" + this.urlFilterMode + ",");
        result.append("uiTraces:" + this.uiTraces + ",");
        result.append("uiTraceSize" + ":" + this.uiTraceSize + ",");
        result.append("uiTraceRetries" + ":" + this.uiTraceRetries + ",");
        result.append("uiTraceThreshold" + ":" + this.uiTraceThreshold + ",");
        result.append("crashTrails:" + this.crashTrails + ",");
        result.append("http_network_enabled" + ":" + this.httpNetworkEnabled + ",");
        result.append("ui_enabled" + ":" + this.uiEnabled + ",");
        result.append("crash_enabled" + ":" + this.crashEnabled + ",");
        result.append("webview_enabled" + ":" + this.webviewEnabled + ",");
        result.append("anr_enabled" + " : " + this.anrEnabled + ",");
        result.append("user_action_enable" + " : " + this.userActionEnabled + ",");
        result.append("socket_enabled" + ":" + this.socketEnabled + ",");
        result.append("cdn_enabled" + ":" + this.cdnEnabled + ",");
        result.append("controllerEnable" + ":" + this.controllerEnable + ",");
        result.append("controllerInterval" + ":" + this.controllerInterval + ",");
        result.append("cdnHeaderName" + ":" + this.cdnHeaderName + ",");
        result.append("hotStartThreshold" + ":" + this.hotStartThreshold);
        result.append("slowStartThreshold" + " : " + this.slowStartThreshold);
        result.append("slowUserActionThreshold" + " :" + this.slowUserActionThreshold);
        result.append("userActions" + " : " + this.userActions);
        // Each section is skipped entirely when its field is null, so no label is printed for it.
        if (this.urlRules != null) {
            Iterator<UrlRule> urls = this.urlRules.iterator();
            result.append("urlRules:");
            while (urls.hasNext()) {
                UrlRule rule = urls.next();
                result.append("matchMode:" + rule.matchMode + ",");
                result.append("rule:" + rule.rule + ",");
            }
        }

        if (this.urlParamArray != null) {
            result.append("urlParamArray:");
            Set<Map.Entry<String, UrlParamItem>> entries = this.urlParamArray.entrySet();
            Iterator<Map.Entry<String, UrlParamItem>> iterator = entries.iterator();

            while (iterator.hasNext()) {
                Map.Entry<String, UrlParamItem> entry = iterator.next();
                UrlParamItem item = entry.getValue();
                String url = entry.getKey();
                result.append("url" + url + ", ");
                // ConcurrentHashMap rejects null values, so item here always refers to an object.
                result.append("item" + ":" + item.toString() + ";");
            }
        }

        if (this.ignoreErrRules != null) {
            result.append("ignoreErrRules:");
            Iterator<IgnoreErrorRule> iterator = this.ignoreErrRules.iterator();

            while (iterator.hasNext()) {
                IgnoreErrorRule rule = iterator.next();
                result.append("errorCode" + rule.errorCode + ", ");
                result.append("rule" + ":" + rule.rule + ",");
                result.append("matchMode" + ":" + rule.matchMode);
            }
        }

        return result.toString();
    }

    /**
     * Uses getClass rather than instanceof, so a subclass instance never equals a plain
     * AgentConfig. It compares 18 fields: requestTimeout, the record, size, error and retry
     * limits, debugMode, compressEnabled, both intervals, the four uiTrace settings,
     * urlFilterMode, both controller fields and the two rule lists. Configs that differ only in
     * identifiers, other flags, connect timeout, packet or cache sizes or start thresholds compare
     * equal.
     */
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        } else if (o == null) {
            return false;
        } else if (AgentConfig.class != o.getClass()) {
            return false;
        } else {
            AgentConfig other = (AgentConfig) o;
            if (this.requestTimeout != other.requestTimeout) {
                return false;
            } else if (this.maxRecordCount != other.maxRecordCount) {
                return false;
            } else if (this.debugMode != other.debugMode) {
                return false;
            } else if (this.compressEnabled != other.compressEnabled) {
                return false;
            } else if (this.maxRequestSize != other.maxRequestSize) {
                return false;
            } else if (this.httpErrorLimit != other.httpErrorLimit) {
                return false;
            } else {
                // Null-aware list check: two nulls are equal. Otherwise ArrayList.equals compares
                // the sizes and then each pair of rules in order, so the same rules in a different
                // order are unequal.
                if (this.ignoreErrRules == null) {
                    if (other.ignoreErrRules != null) {
                        return false;
                    }
                } else if (!this.ignoreErrRules.equals(other.ignoreErrRules)) {
                    return false;
                }

                if (this.interval != other.interval) {
                    return false;
                } else if (this.intervalOnIdle != other.intervalOnIdle) {
                    return false;
                } else if (this.maxRetries != other.maxRetries) {
                    return false;
                } else if (this.uiTraceRetries != other.uiTraceRetries) {
                    return false;
                } else if (this.uiTraceSize != other.uiTraceSize) {
                    return false;
                } else if (Float.floatToIntBits(this.uiTraceThreshold) != Float.floatToIntBits(other.uiTraceThreshold)) {
                    return false;
                } else if (this.uiTraces != other.uiTraces) {
                    return false;
                } else if (this.urlFilterMode != other.urlFilterMode) {
                    return false;
                } else if (this.controllerInterval != other.controllerInterval) {
                    return false;
                } else if (this.controllerEnable != other.controllerEnable) {
                    return false;
                } else {
                    if (this.urlRules == null) {
                        if (other.urlRules != null) {
                            return false;
                        }
                    } else if (!this.urlRules.equals(other.urlRules)) {
                        return false;
                    }

                    return true;
                }
            }
        }
    }

    /**
     * Mixes 16 of the fields equals compares, leaving out controllerInterval and controllerEnable.
     * Because it uses a subset, equal configs still hash equal. Booleans add 1231 for true and
     * 1237 for false, as Boolean.hashCode does, and a null list adds 0.
     */
    public int hashCode() {
        int head = 31 * (31 * (31 * (31 * (31 * (31 * (31 * (31 + this.requestTimeout) + this.maxRecordCount) + (this.debugMode ? 1231 : 1237)) + (!this.compressEnabled ? 1237 : 1231)) + this.maxRequestSize) + this.httpErrorLimit) + (this.ignoreErrRules == null ? 0 : this.ignoreErrRules.hashCode()));
        // The long is folded the way Long.hashCode does it. For the default 60 the high 32 bits
        // are zero, so 60 ^ 0 contributes 60.
        long intervalValue = this.interval;
        return 31 * (31 * (31 * (31 * (31 * (31 * (31 * (31 * (head + (int) (intervalValue ^ intervalValue >>> 32)) + this.intervalOnIdle) + this.maxRetries) + this.uiTraceRetries) + this.uiTraceSize) + Float.floatToIntBits(this.uiTraceThreshold)) + this.uiTraces) + this.urlFilterMode) + (this.urlRules == null ? 0 : this.urlRules.hashCode());
    }
}
