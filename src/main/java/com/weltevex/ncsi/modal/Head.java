package com.weltevex.ncsi.modal;

import d.a.a.o.b;

/** 返回错误代码 */
public class Head extends BaseModel{
	
	
	@b(name = "message")
	public String message;
	
	@b(name = "code")
	public String code;
    
	public Head(){}
	
	/**
	 * Leaves message null.
	 */
	public Head(String code){
		this.code=code;
	}
	
	
}
