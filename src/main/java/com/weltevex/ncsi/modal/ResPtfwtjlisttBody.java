/*
 * Holds an overall total, a count and a list of per-entry rows, each pairing an int with two
 * strings. The totals are separate fields and are not computed from the rows. Nothing here keeps
 * serviceNumberAll equal to the sum of each row's serviceNumber.
 */
package com.weltevex.ncsi.modal;

import java.util.List;

public class ResPtfwtjlisttBody extends BaseModel {

    /**
     * Reads as 0 when never set, because it is a primitive int rather than a nullable Integer.
     */
    public int serviceNumberAll;
    public int countNumber;
    /**
     * Named rows here, unlike the row field of the other list bodies, and the accessors follow
     * that name.
     */
    public List<Rows> rows;

    public int getServiceNumberAll() {
        return serviceNumberAll;
    }

    public void setServiceNumberAll(int serviceNumberAll) {
        this.serviceNumberAll = serviceNumberAll;
    }

    public int getCountNumber() {
        return countNumber;
    }

    public void setCountNumber(int countNumber) {
        this.countNumber = countNumber;
    }

    public List<Rows> getRows() {
        return rows;
    }

    public void setRows(List<Rows> rows) {
        this.rows = rows;
    }

    public static class Rows extends BaseModel{

        /**
         * A primitive int, so an absent value reads as 0 rather than null.
         */
        public int serviceNumber;
        public String channelNume;
        public String statisticsDate;

        public int getServiceNumber() {
            return serviceNumber;
        }

        public void setServiceNumber(int serviceNumber) {
            this.serviceNumber = serviceNumber;
        }

        public String getChannelNume() {
            return channelNume;
        }

        public void setChannelNume(String channelNume) {
            this.channelNume = channelNume;
        }

        public String getStatisticsDate() {
            return statisticsDate;
        }

        public void setStatisticsDate(String statisticsDate) {
            this.statisticsDate = statisticsDate;
        }
    }
}
