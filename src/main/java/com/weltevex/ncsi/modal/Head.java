/*
 * Carries a response's code and message under fastjson keys; the one-argument constructor sets
 * only code and leaves message null.
 */
package com.weltevex.ncsi.modal;

import com.alibaba.fastjson.annotation.JSONField;

/** 返回错误代码 */
public class Head extends BaseModel{
	
	
	@JSONField(name = "message")
	public String message;
	
	@JSONField(name = "code")
	public String code;
    
	public Head(){}
	
	public Head(String code){
		this.code=code;
	}
	
	
}
