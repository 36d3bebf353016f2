/*
 * Holds a response body of five string fields and one int, each public with a plain getter and
 * setter. isupdate is a string while isbx is an int, so an unset isupdate reads as null but an
 * unset isbx reads as 0.
 */
package com.weltevex.ncsi.modal;

public class ResCheckUpdataBody extends BaseModel {
	

	public String createTime;
    public String updateurl;
    public String isupdate;
    public String tobb;
    public String text;
    public int isbx;
	public String getCreateTime() {
		return createTime;
	}
	public String getUpdateurl() {
		return updateurl;
	}
	public String getIsupdate() {
		return isupdate;
	}
	public String getTobb() {
		return tobb;
	}
	public String getText() {
		return text;
	}
	public void setCreateTime(String createTime) {
		this.createTime = createTime;
	}
	public void setUpdateurl(String updateurl) {
		this.updateurl = updateurl;
	}
	public void setIsupdate(String isupdate) {
		this.isupdate = isupdate;
	}
	public void setTobb(String tobb) {
		this.tobb = tobb;
	}
	public void setText(String text) {
		this.text = text;
	}
	public int getIsbx() {
		return isbx;
	}
	public void setIsbx(int isbx) {
		this.isbx = isbx;
	}
   
    
	
	
}
