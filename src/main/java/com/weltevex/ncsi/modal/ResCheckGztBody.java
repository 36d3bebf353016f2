package com.weltevex.ncsi.modal;

import java.util.List;

/**
 * Permission rows of a module (API_CX_CHECK_GZT); status 1 hides the workbench tip.
 */
public class ResCheckGztBody extends BaseModel {
    public List<Row> rows;

    public List<Row> getRows() {
        return rows;
    }

    public static class Row extends BaseModel {
        public int status;

        public int getStatus() {
            return status;
        }
    }
}
