/*
 * Holds a list of rows, each with seven string fields, one of them named type. The rows carry no
 * behaviour: public fields and accessors read and write the same values. Nothing here parses or
 * validates them, so callers interpret every field.
 */
package com.weltevex.ncsi.modal;

import java.util.List;

public class ResHnhmDetailsBody extends BaseModel {

    /**
     * Null until setRow is called. The list passed in is kept by reference, not copied.
     */
    public List<Row> row;

    public List<Row> getRow() {
        return row;
    }

    public void setRow(List<Row> row) {
        this.row = row;
    }

    public static class Row extends BaseModel {

        /**
         * type is a free string with no set of allowed values enforced here, so any text, or null,
         * can be stored.
         */
        public String type;
        public String aae036;
        public String aae017;
        public String chb014;
        public String cse241;
        public String cse284;
        public String cse285;

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

        public String getAae036() {
            return aae036;
        }

        public void setAae036(String aae036) {
            this.aae036 = aae036;
        }

        public String getAae017() {
            return aae017;
        }

        public void setAae017(String aae017) {
            this.aae017 = aae017;
        }

        public String getChb014() {
            return chb014;
        }

        public void setChb014(String chb014) {
            this.chb014 = chb014;
        }

        public String getCse241() {
            return cse241;
        }

        public void setCse241(String cse241) {
            this.cse241 = cse241;
        }

        public String getCse284() {
            return cse284;
        }

        public void setCse284(String cse284) {
            this.cse284 = cse284;
        }

        public String getCse285() {
            return cse285;
        }

        public void setCse285(String cse285) {
            this.cse285 = cse285;
        }
    }
}
