/*
 * Holds the family-member list from the reply, with a flag per row that the list's selection turns
 * on and off.
 */
package com.weltevex.ncsi.modal;

import java.util.List;

/**
 * Family members (API_CX_FAMILY_NAMES); checked is the list's selection, not server data.
 */
public class ResQqhListBody extends BaseModel {
    public List<Row> row;

    public List<Row> getRow() {
        return row;
    }

    public static class Row extends BaseModel {
        public String name;
        public String idCard;
        /**
         * This is false on each new row, so nothing starts selected until setChecked is called.
         */
        public boolean checked;

        public String getName() {
            return name;
        }

        public String getIdCard() {
            return idCard;
        }

        public boolean isChecked() {
            return checked;
        }

        /**
         * Only the local flag changes here; nothing is sent back to the server.
         */
        public void setChecked(boolean checked) {
            this.checked = checked;
        }
    }
}
