/*
 * Holds an overall total, a count and a list of rows, each pairing an int with a date string. The
 * total is stored as given rather than summed from the rows.
 */
package com.weltevex.ncsi.modal;

import java.util.List;

public class ResZctjlisttBody extends BaseModel {

    /**
     * Primitive ints read as 0 when never set, so a 0 here cannot be told apart from an absent
     * value.
     */
    public int registerNumberAll;
    public int countNumber;
    /**
     * Named row here, while the similar service-count body uses rows.
     */
    public List<Row> row;

    public int getRegisterNumberAll() {
        return registerNumberAll;
    }

    public void setRegisterNumberAll(int registerNumberAll) {
        this.registerNumberAll = registerNumberAll;
    }

    public int getCountNumber() {
        return countNumber;
    }

    public void setCountNumber(int countNumber) {
        this.countNumber = countNumber;
    }

    public List<Row> getRow() {
        return row;
    }

    public void setRow(List<Row> row) {
        this.row = row;
    }

    /**
     * registrationNumber is a primitive int and defaults to 0, while statisticsDate is a string
     * that stays null until set.
     */
    public static class Row extends BaseModel {

        public int registrationNumber;
        public String statisticsDate;

        public int getRegistrationNumber() {
            return registrationNumber;
        }

        public void setRegistrationNumber(int registrationNumber) {
            this.registrationNumber = registrationNumber;
        }

        public String getStatisticsDate() {
            return statisticsDate;
        }

        public void setStatisticsDate(String statisticsDate) {
            this.statisticsDate = statisticsDate;
        }
    }
}
