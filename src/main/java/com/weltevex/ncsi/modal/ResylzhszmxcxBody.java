/*
 * Holds a balance string plus a list of rows, each a flat record of thirteen string fields. The
 * balance sits beside the rows and is not derived from them here. Each field can be read or
 * written through the public field or through its accessor with the same effect, and unset fields
 * read as null.
 */
package com.weltevex.ncsi.modal;

import java.util.List;

public class ResylzhszmxcxBody extends BaseModel {

    /**
     * Kept as a String, so no rounding or numeric formatting is applied. Callers that need
     * arithmetic must parse it.
     */
    public String balance;
    /**
     * Null until setRow is called. The list is kept by reference, so later edits to the caller's
     * list show through getRow.
     */
    public List<Row> row;

    public String getBalance() {
        return balance;
    }

    public void setBalance(String balance) {
        this.balance = balance;
    }

    public List<Row> getRow() {
        return row;
    }

    public void setRow(List<Row> row) {
        this.row = row;
    }

    public static class Row extends BaseModel {

        public String aaa027;
        public String yke132;
        /**
         * Three fields have a _2 twin: akb022, aaa097 and aaa027. Each twin is stored
         * independently, and nothing here copies one into the other.
         */
        public String akb022_2;
        public String yke050;
        /**
         * rownum is a String like the rest, so sorting rows by it compares text. For example, "10"
         * sorts before "9" unless the values are parsed to numbers first.
         */
        public String rownum;
        public String aae036;
        public String aae240;
        public String akb021;
        public String aaa097_2;
        public String yke134;
        public String akb022;
        public String aaa097;
        public String aaa027_2;

        public String getAaa027() {
            return aaa027;
        }

        public void setAaa027(String aaa027) {
            this.aaa027 = aaa027;
        }

        public String getYke132() {
            return yke132;
        }

        public void setYke132(String yke132) {
            this.yke132 = yke132;
        }

        public String getAkb022_2() {
            return akb022_2;
        }

        public void setAkb022_2(String akb022_2) {
            this.akb022_2 = akb022_2;
        }

        public String getYke050() {
            return yke050;
        }

        public void setYke050(String yke050) {
            this.yke050 = yke050;
        }

        public String getRownum() {
            return rownum;
        }

        public void setRownum(String rownum) {
            this.rownum = rownum;
        }

        public String getAae036() {
            return aae036;
        }

        public void setAae036(String aae036) {
            this.aae036 = aae036;
        }

        public String getAae240() {
            return aae240;
        }

        public void setAae240(String aae240) {
            this.aae240 = aae240;
        }

        public String getAkb021() {
            return akb021;
        }

        public void setAkb021(String akb021) {
            this.akb021 = akb021;
        }

        public String getAaa097_2() {
            return aaa097_2;
        }

        public void setAaa097_2(String aaa097_2) {
            this.aaa097_2 = aaa097_2;
        }

        public String getYke134() {
            return yke134;
        }

        public void setYke134(String yke134) {
            this.yke134 = yke134;
        }

        public String getAkb022() {
            return akb022;
        }

        public void setAkb022(String akb022) {
            this.akb022 = akb022;
        }

        public String getAaa097() {
            return aaa097;
        }

        public void setAaa097(String aaa097) {
            this.aaa097 = aaa097;
        }

        public String getAaa027_2() {
            return aaa027_2;
        }

        public void setAaa027_2(String aaa027_2) {
            this.aaa027_2 = aaa027_2;
        }
    }
}
