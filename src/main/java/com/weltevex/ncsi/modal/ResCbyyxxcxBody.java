/*
 * Holds one flat response body of 25 public string fields, each with a getter that returns it
 * unchanged and a setter that stores it as given; there is no row list and no fallback between
 * fields.
 */
package com.weltevex.ncsi.modal;

public class ResCbyyxxcxBody extends BaseModel {
	
	/**
	 * Every field starts null and stays null unless it is set or filled from input, so callers
	 * must check each one.
	 */
	public String aac006;
	public String aac003;
	/**
	 * aac009_ is stored apart from aac009, and getAac009_ does not fall back to it when empty; the
	 * same holds for aac004_ and aac005_.
	 */
	public String aac009;
	public String aac009_;
	public String aac031;
	/**
	 * The twelve aac031_ fields are independent strings: none is derived from aac031 or from each
	 * other, and each must be set on its own.
	 */
	public String aac031_bcyiliao;
	public String aac031_dbbcyiliao;
	public String aac031_gs;
	public String aac031_gwyyiliao;
	public String aac031_jbyangl;
	public String aac031_jbyiliao;
	public String aac031_jg;
	public String aac031_jm;
	public String aac031_jmyiliao;
	public String aac031_jmyl;
	public String aac031_shengy;
	public String aac031_shiy;
	public String aac001;
	public String aac002;
	public String aac004;
	public String aac004_;
	public String aac005;
	public String aac005_;
	public String aac007;
	/**
	 * aac008_ has no unsuffixed partner in this class.
	 */
	public String aac008_;
	public String getAac001() {
		return aac001;
	}
	public String getAac002() {
		return aac002;
	}
	public String getAac003() {
		return aac003;
	}
	public String getAac004() {
		return aac004;
	}
	public String getAac004_() {
		return aac004_;
	}
	public String getAac005() {
		return aac005;
	}
	public String getAac005_() {
		return aac005_;
	}
	public String getAac006() {
		return aac006;
	}
	public String getAac007() {
		return aac007;
	}
	public String getAac008_() {
		return aac008_;
	}
	public String getAac009() {
		return aac009;
	}
	public String getAac009_() {
		return aac009_;
	}
	public String getAac031() {
		return aac031;
	}
	public String getAac031_bcyiliao() {
		return aac031_bcyiliao;
	}
	public String getAac031_dbbcyiliao() {
		return aac031_dbbcyiliao;
	}
	public String getAac031_gs() {
		return aac031_gs;
	}
	public String getAac031_gwyyiliao() {
		return aac031_gwyyiliao;
	}
	public String getAac031_jbyangl() {
		return aac031_jbyangl;
	}
	public String getAac031_jbyiliao() {
		return aac031_jbyiliao;
	}
	public String getAac031_jg() {
		return aac031_jg;
	}
	public String getAac031_jm() {
		return aac031_jm;
	}
	public String getAac031_jmyiliao() {
		return aac031_jmyiliao;
	}
	public String getAac031_jmyl() {
		return aac031_jmyl;
	}
	public String getAac031_shengy() {
		return aac031_shengy;
	}
	public String getAac031_shiy() {
		return aac031_shiy;
	}
	public void setAac001(String aac001) {
		this.aac001 = aac001;
	}
	public void setAac002(String aac002) {
		this.aac002 = aac002;
	}
	public void setAac003(String aac003) {
		this.aac003 = aac003;
	}
	public void setAac004(String aac004) {
		this.aac004 = aac004;
	}
	public void setAac004_(String aac004_) {
		this.aac004_ = aac004_;
	}
	public void setAac005(String aac005) {
		this.aac005 = aac005;
	}
	public void setAac005_(String aac005_) {
		this.aac005_ = aac005_;
	}
	public void setAac006(String aac006) {
		this.aac006 = aac006;
	}
	public void setAac007(String aac007) {
		this.aac007 = aac007;
	}
	public void setAac008_(String aac008_) {
		this.aac008_ = aac008_;
	}
	public void setAac009(String aac009) {
		this.aac009 = aac009;
	}
	public void setAac009_(String aac009_) {
		this.aac009_ = aac009_;
	}
	public void setAac031(String aac031) {
		this.aac031 = aac031;
	}
	public void setAac031_bcyiliao(String aac031_bcyiliao) {
		this.aac031_bcyiliao = aac031_bcyiliao;
	}
	public void setAac031_dbbcyiliao(String aac031_dbbcyiliao) {
		this.aac031_dbbcyiliao = aac031_dbbcyiliao;
	}
	public void setAac031_gs(String aac031_gs) {
		this.aac031_gs = aac031_gs;
	}
	public void setAac031_gwyyiliao(String aac031_gwyyiliao) {
		this.aac031_gwyyiliao = aac031_gwyyiliao;
	}
	public void setAac031_jbyangl(String aac031_jbyangl) {
		this.aac031_jbyangl = aac031_jbyangl;
	}
	public void setAac031_jbyiliao(String aac031_jbyiliao) {
		this.aac031_jbyiliao = aac031_jbyiliao;
	}
	public void setAac031_jg(String aac031_jg) {
		this.aac031_jg = aac031_jg;
	}
	public void setAac031_jm(String aac031_jm) {
		this.aac031_jm = aac031_jm;
	}
	public void setAac031_jmyiliao(String aac031_jmyiliao) {
		this.aac031_jmyiliao = aac031_jmyiliao;
	}
	public void setAac031_jmyl(String aac031_jmyl) {
		this.aac031_jmyl = aac031_jmyl;
	}
	public void setAac031_shengy(String aac031_shengy) {
		this.aac031_shengy = aac031_shengy;
	}
	public void setAac031_shiy(String aac031_shiy) {
		this.aac031_shiy = aac031_shiy;
	}
	
	

}
