/*
 * Holds a name, a value and an integer bitmap_id, each public with a plain getter and setter; an
 * unset bitmap_id reads as 0.
 */
package com.weltevex.ncsi.modal;

public class CbjfitemBean extends BaseModel {
	public String name;
	public String value;
	public int bitmap_id;
	
	public int getBitmap_id() {
		return bitmap_id;
	}
	public String getName() {
		return name;
	}
	public String getValue() {
		return value;
	}
	public void setBitmap_id(int bitmap_id) {
		this.bitmap_id = bitmap_id;
	}
	public void setName(String name) {
		this.name = name;
	}
	public void setValue(String value) {
		this.value = value;
	}

	

}
