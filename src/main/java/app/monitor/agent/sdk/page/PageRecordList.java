/*
 * Declares a BaseData subtype with no fields or methods of its own beyond a no-argument
 * constructor.
 */
package app.monitor.agent.sdk.page;

import app.monitor.agent.sdk.core.data.BaseData;
import app.log.Bootstrap;

import java.util.concurrent.CopyOnWriteArrayList;

public class PageRecordList extends BaseData {
    static {
        Bootstrap.getLogger();
    }

    public PageRecordList() {
        new CopyOnWriteArrayList<>();
    }
}
