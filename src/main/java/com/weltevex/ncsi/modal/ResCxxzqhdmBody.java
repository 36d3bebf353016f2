/*
 * Holds a list of rows, each with two string fields, and lets a row be handed straight to the
 * pickerview library as an item. The text the picker shows comes from the underscored field.
 */
package com.weltevex.ncsi.modal;

import com.bigkoo.pickerview.model.IPickerViewData;

import java.util.List;

public class ResCxxzqhdmBody extends BaseModel {

    public List<Row> row;

    public List<Row> getRow() {
        return row;
    }

    public void setRow(List<Row> row) {
        this.row = row;
    }

    /**
     * Implementing IPickerViewData is what lets these rows be given to a picker as its items.
     */
    public static class Row extends BaseModel implements IPickerViewData {

        public String aab301;
        public String aab301_;

        public String getAab301() {
            return aab301;
        }

        public void setAab301(String aab301) {
            this.aab301 = aab301;
        }

        public String getAab301_() {
            return aab301_;
        }

        public void setAab301_(String aab301_) {
            this.aab301_ = aab301_;
        }

        /**
         * The picker label is aab301_, not aab301. This returns null when aab301_ was never set.
         */
        @Override
        public String getPickerViewText() {
            return aab301_;
        }
    }
}
