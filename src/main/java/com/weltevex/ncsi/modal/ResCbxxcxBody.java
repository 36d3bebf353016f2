/*
 * Holds a response body as a list of rows, each with seven public string fields and plain getters
 * and setters.
 */
package com.weltevex.ncsi.modal;

import java.util.List;

public class ResCbxxcxBody extends BaseModel {
	
	/**
	 * Null until set.
	 */
	public List<Row> row;

	public List<Row> getRow() {
		return row;
	}

	public void setRow(List<Row> row) {
		this.row = row;
	}
	
	/**
	 * Unlike ResCbjfxxcxBody.Row, no getter here substitutes another field, so each getter gives
	 * the same value as reading the field.
	 */
	public static class Row extends BaseModel{

		public String aaa027;
		public String aab004;
		public String aae140;
		public String aac008;
		public String aac031;
		public String aac030;
		public String aac040;
		public String getAaa027() {
			return aaa027;
		}
		public String getAab004() {
			return aab004;
		}
		public String getAae140() {
			return aae140;
		}
		public String getAac008() {
			return aac008;
		}
		public String getAac031() {
			return aac031;
		}
		public String getAac030() {
			return aac030;
		}
		public String getAac040() {
			return aac040;
		}
		public void setAaa027(String aaa027) {
			this.aaa027 = aaa027;
		}
		public void setAab004(String aab004) {
			this.aab004 = aab004;
		}
		public void setAae140(String aae140) {
			this.aae140 = aae140;
		}
		public void setAac008(String aac008) {
			this.aac008 = aac008;
		}
		public void setAac031(String aac031) {
			this.aac031 = aac031;
		}
		public void setAac030(String aac030) {
			this.aac030 = aac030;
		}
		public void setAac040(String aac040) {
			this.aac040 = aac040;
		}
		
	}

}
