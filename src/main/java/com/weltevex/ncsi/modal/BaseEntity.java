package com.weltevex.ncsi.modal;

import d.a.a.o.b;

import java.io.Serializable;

/**
 * Generic envelope pairing a Head with a body whose type the caller chooses.
 */
public class BaseEntity<T> implements Serializable{
	@b(name = "head")
	public Head head;
	
	@b(name = "body")
	public T body;
}
