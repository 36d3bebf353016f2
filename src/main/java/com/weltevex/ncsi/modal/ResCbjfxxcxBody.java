/*
 * Holds a response body as a list of rows of string fields, each public and reachable through a
 * getter and setter. Five getters substitute a sibling field when their own is null or empty, so
 * reading through a getter can give a different value from reading the public field.
 */
package com.weltevex.ncsi.modal;

import android.text.TextUtils;

import java.util.List;

public class ResCbjfxxcxBody extends BaseModel {
	
	/**
	 * Stays null until set; nothing here creates an empty list.
	 */
	public List<Row> row;

	public List<Row> getRow() {
		return row;
	}

	public void setRow(List<Row> row) {
		this.row = row;
	}
	
	/**
	 * Setters store values as given; only the getters apply fallbacks.
	 */
	public static class Row extends BaseModel{

		public String aaa027;
		public String aaa027_;
		public String aab004;
		public String aae002;
		public String aae003;
		public String aae078;
		public String aae078_;
		public String aae120;
		public String aae180;
		public String aic020;
		public String yac038;
		public String yac038_;
		public String yae180;
		public String hrgz;
		public String dwjflx;
		public String dwjf;
		public String dwjfje;
		public String grjflx;
		public String grjf;
		public String grjfje;
		public String getAaa027() {
			return aaa027;
		}
		/**
		 * Unlike getAae078_, this getter and getYac038_ return the suffixed field without falling
		 * back.
		 */
		public String getAaa027_() {
			return aaa027_;
		}
		public String getAab004() {
			return aab004;
		}
		public String getAae002() {
			return aae002;
		}
		/**
		 * TextUtils.isEmpty is true for null or "", so an aae003 of "" with an aae002 of "x"
		 * returns "x"; the fallback itself may still be null.
		 */
		public String getAae003() {
			return TextUtils.isEmpty(aae003)?aae002:aae003;
		}
		public String getAae078() {
			return aae078;
		}
		/**
		 * Falls back from aae078_ to aae078 by the same null-or-empty test.
		 */
		public String getAae078_() {
			return TextUtils.isEmpty(aae078_)?aae078:aae078_;
		}
		public String getAae120() {
			return aae120;
		}
		/**
		 * Falls back to aic020, not to yae180.
		 */
		public String getAae180() {
			return TextUtils.isEmpty(aae180)?aic020:aae180;
		}
		public String getAic020() {
			return aic020;
		}
		/**
		 * Falls back to dwjfje; getGrjf does the same with grjfje.
		 */
		public String getDwjf() {
			return TextUtils.isEmpty(dwjf)?dwjfje:dwjf;
		}
		public String getDwjfje() {
			return dwjfje;
		}
		public String getDwjflx() {
			return dwjflx;
		}
		public String getGrjf() {
			return TextUtils.isEmpty(grjf)?grjfje:grjf;
		}
		public String getGrjfje() {
			return grjfje;
		}
		public String getGrjflx() {
			return grjflx;
		}
		public String getHrgz() {
			return hrgz;
		}
		public String getYac038() {
			return yac038;
		}
		public String getYac038_() {
			return yac038_;
		}
		public String getYae180() {
			return yae180;
		}
		public void setAaa027(String aaa027) {
			this.aaa027 = aaa027;
		}
		public void setAaa027_(String aaa027_) {
			this.aaa027_ = aaa027_;
		}
		public void setAab004(String aab004) {
			this.aab004 = aab004;
		}
		public void setAae002(String aae002) {
			this.aae002 = aae002;
		}
		public void setAae003(String aae003) {
			this.aae003 = aae003;
		}
		public void setAae078(String aae078) {
			this.aae078 = aae078;
		}
		public void setAae078_(String aae078_) {
			this.aae078_ = aae078_;
		}
		public void setAae120(String aae120) {
			this.aae120 = aae120;
		}
		public void setAae180(String aae180) {
			this.aae180 = aae180;
		}
		public void setAic020(String aic020) {
			this.aic020 = aic020;
		}
		public void setDwjf(String dwjf) {
			this.dwjf = dwjf;
		}
		public void setDwjfje(String dwjfje) {
			this.dwjfje = dwjfje;
		}
		public void setDwjflx(String dwjflx) {
			this.dwjflx = dwjflx;
		}
		public void setGrjf(String grjf) {
			this.grjf = grjf;
		}
		public void setGrjfje(String grjfje) {
			this.grjfje = grjfje;
		}
		public void setGrjflx(String grjflx) {
			this.grjflx = grjflx;
		}
		public void setHrgz(String hrgz) {
			this.hrgz = hrgz;
		}
		public void setYac038(String yac038) {
			this.yac038 = yac038;
		}
		public void setYac038_(String yac038_) {
			this.yac038_ = yac038_;
		}
		public void setYae180(String yae180) {
			this.yae180 = yae180;
		}
		
		
		
		
	}

}
