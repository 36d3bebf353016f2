/*
 * Generic envelope: fastjson maps the JSON key head to Head and body to T.
 */
package com.weltevex.ncsi.modal;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

public class BaseEntity<T> implements Serializable{
	@JSONField(name = "head")
	public Head head;
	
	@JSONField(name = "body")
	public T body;
}
