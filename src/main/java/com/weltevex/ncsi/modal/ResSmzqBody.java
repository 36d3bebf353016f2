/*
 * Holds the real-name card records as a list under row. Each Row keeps five values exactly as the
 * server's strings, exposed through getters with no conversion.
 */
package com.weltevex.ncsi.modal;

import java.util.List;

/**
 * Real-name card records (API_SBK_SMZQ), view type 0 of RecordListAdapter.
 */
public class ResSmzqBody extends BaseModel {
    public List<Row> row;

    public List<Row> getRow() {
        return row;
    }

    /**
     * Every field stays a String, so any date or state in it is shown as sent, not parsed.
     */
    public static class Row extends BaseModel {
        public String aaz501;
        public String zkzt;
        public String aae036;
        public String aae008;
        public String aab004;

        public String getAaz501() {
            return aaz501;
        }

        public String getZkzt() {
            return zkzt;
        }

        public String getAae036() {
            return aae036;
        }

        public String getAae008() {
            return aae008;
        }

        public String getAab004() {
            return aab004;
        }
    }
}
