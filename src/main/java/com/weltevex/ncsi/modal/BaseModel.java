/*
 * Base of the Serializable models; its serialVersionUID covers only this class, not its
 * subclasses.
 */
package com.weltevex.ncsi.modal;

import java.io.Serializable;

public class BaseModel implements Serializable{
	/**
	 * 序列化
	 */
	public static final long serialVersionUID = 1L;

}
