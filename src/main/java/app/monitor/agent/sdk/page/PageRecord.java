/*
 * Holds one page visit as a page name plus start and stop timestamps, starting from an empty name
 * and zero times, with a setter for each field and a one-line text form.
 */
package app.monitor.agent.sdk.page;

import app.monitor.agent.sdk.core.data.BaseData;

public class PageRecord extends BaseData {
    public String pageName;
    public long timeStampStart;
    public long timeStampStop;

    public PageRecord() {
        this.timeStampStop = 0L;
        this.timeStampStart = 0L;
        this.pageName = "";
    }

    @Override
    public String toString() {
        // The label reads curPageName even though the field is named pageName.
        return "curPageName:" + this.pageName + ",timeStampStart:" + this.timeStampStart + ", timeStampStop:" + this.timeStampStop;
    }

    public void setPageName(String pageName) {
        this.pageName = pageName;
    }

    public void setTimeStampStart(long time) {
        this.timeStampStart = time;
    }

    public void setTimeStampStop(long time) {
        this.timeStampStop = time;
    }
}
