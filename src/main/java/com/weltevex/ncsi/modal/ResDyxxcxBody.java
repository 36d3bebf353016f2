/*
 * Holds a list of rows whose four string fields are stored and returned exactly as set, with no
 * parsing, defaults or checks. Each value can be read or written through its public field or
 * through its accessor, and both reach the same storage.
 */
package com.weltevex.ncsi.modal;

import java.util.List;

public class ResDyxxcxBody extends BaseModel {

    /**
     * Null until setRow is called. setRow keeps the given list reference, so later changes to that
     * list show through getRow.
     */
    public List<Row> row;

    public List<Row> getRow() {
        return row;
    }

    public void setRow(List<Row> row) {
        this.row = row;
    }

    public static class Row extends BaseModel {

        public String aae041;
        public String aaa036;
        public String aae042;
        public String aae019;

        public String getAae019() {
            return aae019;
        }

        public void setAae019(String aae019) {
            this.aae019 = aae019;
        }

        public String getAae041() {
            return aae041;
        }

        public void setAae041(String aae041) {
            this.aae041 = aae041;
        }

        public String getAaa036() {
            return aaa036;
        }

        public void setAaa036(String aaa036) {
            this.aaa036 = aaa036;
        }

        public String getAae042() {
            return aae042;
        }

        public void setAae042(String aae042) {
            this.aae042 = aae042;
        }
    }
}
