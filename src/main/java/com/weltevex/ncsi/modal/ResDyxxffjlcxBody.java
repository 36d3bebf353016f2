/*
 * Holds a list of rows, each carrying fourteen string fields plus a selection flag, so a row can
 * act as an Android Checkable item. The string fields are plain storage, and only the flag has
 * behaviour. toggle goes through setChecked instead of writing the flag itself.
 */
package com.weltevex.ncsi.modal;

import android.widget.Checkable;

import java.util.List;

public class ResDyxxffjlcxBody extends BaseModel {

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

    /**
     * Checkable is Android's interface for an item with a checked state. Each row holds that state
     * in its own flag.
     */
    public static class Row extends BaseModel implements Checkable {

        /**
         * Several fields come in pairs, such as aae117 and aae117_, aae140 and aae140_, aaa027 and
         * aaa027_, aaf002 and aaf002_. Each member of a pair is stored independently, and nothing
         * here keeps the two consistent.
         */
        public String aae117;
        public String aab004;
        public String aaa027;
        public String aae140_;
        public String aaa027_;
        public String aaz220;
        public String aae009;
        public String aae010;
        public String aae117_;
        public String aae140;
        public String aae002;
        public String aaf002;
        public String aaf002_;
        public String aae019;

        public String getAae117() {
            return aae117;
        }

        public void setAae117(String aae117) {
            this.aae117 = aae117;
        }

        public String getAab004() {
            return aab004;
        }

        public void setAab004(String aab004) {
            this.aab004 = aab004;
        }

        public String getAaa027() {
            return aaa027;
        }

        public void setAaa027(String aaa027) {
            this.aaa027 = aaa027;
        }

        public String getAae140_() {
            return aae140_;
        }

        public void setAae140_(String aae140_) {
            this.aae140_ = aae140_;
        }

        public String getAaa027_() {
            return aaa027_;
        }

        public void setAaa027_(String aaa027_) {
            this.aaa027_ = aaa027_;
        }

        public String getAaz220() {
            return aaz220;
        }

        public void setAaz220(String aaz220) {
            this.aaz220 = aaz220;
        }

        public String getAae009() {
            return aae009;
        }

        public void setAae009(String aae009) {
            this.aae009 = aae009;
        }

        public String getAae010() {
            return aae010;
        }

        public void setAae010(String aae010) {
            this.aae010 = aae010;
        }

        public String getAae117_() {
            return aae117_;
        }

        public void setAae117_(String aae117_) {
            this.aae117_ = aae117_;
        }

        public String getAae140() {
            return aae140;
        }

        public void setAae140(String aae140) {
            this.aae140 = aae140;
        }

        public String getAae002() {
            return aae002;
        }

        public void setAae002(String aae002) {
            this.aae002 = aae002;
        }

        public String getAaf002() {
            return aaf002;
        }

        public void setAaf002(String aaf002) {
            this.aaf002 = aaf002;
        }

        public String getAaf002_() {
            return aaf002_;
        }

        public void setAaf002_(String aaf002_) {
            this.aaf002_ = aaf002_;
        }

        public String getAae019() {
            return aae019;
        }

        public void setAae019(String aae019) {
            this.aae019 = aae019;
        }
        /**
         * Starts false for each new row. Because it is public it can also be written directly,
         * which skips setChecked.
         */
        public boolean mChecked = false;

        @Override
        public boolean isChecked() {
            return mChecked;
        }

        @Override
        public void setChecked(boolean checked) {
            // The assignment happens only when the value differs. Passing the current value leaves
            // the row as it was.
            if (this.mChecked != checked) {
                this.mChecked = checked;
            }
        }

        @Override
        public void toggle() {
            // Flips the flag: a new row goes from false to true on the first call and back to
            // false on the second.
            setChecked(!mChecked);
        }
    }
}
