/*
 * Holds a list of rows, each with three string fields that are stored and returned as set.
 */
package com.weltevex.ncsi.modal;

import java.util.List;

public class ResYlbxlnjscxBody extends BaseModel {

    public List<Row> row;

    public List<Row> getRow() {
        return row;
    }

    public void setRow(List<Row> row) {
        this.row = row;
    }

    public static class Row extends BaseModel {

        public String aae180;
        public String aae001;
        /**
         * months is a String, not a number, so callers that need to add or compare months have to
         * parse it first.
         */
        public String months;

        public String getAae180() {
            return aae180;
        }

        public void setAae180(String aae180) {
            this.aae180 = aae180;
        }

        public String getAae001() {
            return aae001;
        }

        public void setAae001(String aae001) {
            this.aae001 = aae001;
        }

        public String getMonths() {
            return months;
        }

        public void setMonths(String months) {
            this.months = months;
        }
    }
}
