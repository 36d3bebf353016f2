/*
 * Wraps a list: setList(ArrayList) keeps the given list itself, while setList(T[]) always builds a
 * new one, left empty for a null array.
 */
package com.weltevex.ncsi.modal;

import java.util.ArrayList;

/**
 * 列表数据model
 * 
 * @param <T>
 */
public class ListModel<T> extends BaseModel {

	/**
	 * 序列化
	 */
	public static final long serialVersionUID = 1L;
	public ArrayList<T> mdata;// 数据列表

	/**
	 * 获取数据列表
	 * 
	 * @return
	 */
	public ArrayList<T> getList() {
		return mdata;
	}

	/**
	 * 设置数据
	 * 
	 * @param list
	 */
	public void setList(ArrayList<T> list) {
		this.mdata = list;
	}

	public void setList(T[] values) {
		mdata = new ArrayList<T>();
		if (values == null) {
			return;
		}
		for (T value : values) {
			mdata.add(value);
		}
	}

}
