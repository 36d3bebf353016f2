/*
 * Holds a list of rows, each a flat record of twenty-one string fields with no nested data. Rows
 * have no behaviour of their own. Each public field is mirrored by a getter and setter that only
 * read or assign it, so callers may use either form and see the same value. All values stay
 * strings, so any conversion, sorting or summing happens outside this class.
 */
package com.weltevex.ncsi.modal;

import java.util.List;

public class ResYlgrzyxxcxBody extends BaseModel {

    /**
     * Null until setRow runs. setRow keeps the caller's list object, so changes made to that list
     * afterwards appear here too.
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
         * Fields that share a prefix, such as aac003 and aac002, are declared apart from each
         * other. Each field is independent, so setting one never changes another.
         */
        public String zyfadd;
        public String aka130;
        public String aac003;
        public String ake026;
        public String aac002;
        /**
         * aae030 and aae031 are separate fields, and nothing here relates their values. Any
         * ordering between them is up to the caller.
         */
        public String aae030;
        public String akc264;
        public String kcbf;
        public String aae036;
        public String ake035;
        public String yka115;
        public String akb021;
        public String ake029;
        public String mzbz;
        public String aaz217;
        /**
         * This is the only field in the row with a trailing underscore. It is a distinct field,
         * and getAkb096_ and setAkb096_ keep the underscore in their names.
         */
        public String akb096_;
        public String aae031;
        public String ake039;
        public String akb081;
        public String yke056;
        public String ake034;

        /**
         * Like every accessor in this row, this getter returns the stored reference unchanged, so
         * an unset field gives null.
         */
        public String getZyfadd() {
            return zyfadd;
        }

        public void setZyfadd(String zyfadd) {
            this.zyfadd = zyfadd;
        }

        public String getAka130() {
            return aka130;
        }

        public void setAka130(String aka130) {
            this.aka130 = aka130;
        }

        public String getAac003() {
            return aac003;
        }

        public void setAac003(String aac003) {
            this.aac003 = aac003;
        }

        public String getAke026() {
            return ake026;
        }

        public void setAke026(String ake026) {
            this.ake026 = ake026;
        }

        public String getAac002() {
            return aac002;
        }

        public void setAac002(String aac002) {
            this.aac002 = aac002;
        }

        public String getAae030() {
            return aae030;
        }

        public void setAae030(String aae030) {
            this.aae030 = aae030;
        }

        public String getAkc264() {
            return akc264;
        }

        public void setAkc264(String akc264) {
            this.akc264 = akc264;
        }

        public String getKcbf() {
            return kcbf;
        }

        public void setKcbf(String kcbf) {
            this.kcbf = kcbf;
        }

        public String getAae036() {
            return aae036;
        }

        public void setAae036(String aae036) {
            this.aae036 = aae036;
        }

        public String getAke035() {
            return ake035;
        }

        public void setAke035(String ake035) {
            this.ake035 = ake035;
        }

        public String getYka115() {
            return yka115;
        }

        public void setYka115(String yka115) {
            this.yka115 = yka115;
        }

        public String getAkb021() {
            return akb021;
        }

        public void setAkb021(String akb021) {
            this.akb021 = akb021;
        }

        public String getAke029() {
            return ake029;
        }

        public void setAke029(String ake029) {
            this.ake029 = ake029;
        }

        public String getMzbz() {
            return mzbz;
        }

        public void setMzbz(String mzbz) {
            this.mzbz = mzbz;
        }

        public String getAaz217() {
            return aaz217;
        }

        public void setAaz217(String aaz217) {
            this.aaz217 = aaz217;
        }

        public String getAkb096_() {
            return akb096_;
        }

        public void setAkb096_(String akb096_) {
            this.akb096_ = akb096_;
        }

        public String getAae031() {
            return aae031;
        }

        public void setAae031(String aae031) {
            this.aae031 = aae031;
        }

        public String getAke039() {
            return ake039;
        }

        public void setAke039(String ake039) {
            this.ake039 = ake039;
        }

        public String getAkb081() {
            return akb081;
        }

        public void setAkb081(String akb081) {
            this.akb081 = akb081;
        }

        public String getYke056() {
            return yke056;
        }

        public void setYke056(String yke056) {
            this.yke056 = yke056;
        }

        public String getAke034() {
            return ake034;
        }

        public void setAke034(String ake034) {
            this.ake034 = ake034;
        }
    }
}
