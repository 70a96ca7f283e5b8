/*
 * Serializable holder of one category's id and name, filled from JSON by sgyGetTeachTypes.
 */
package com.renvora.zssf.airclassroom;

import java.io.Serializable;

/**
 * 空中课堂
 */
public class singleTeachTypeInfo implements Serializable {

	private static final long serialVersionUID = -3063771244675041219L;
	public String id;// 分类ID号
	public String name;// 分类名称
	public String attachfileurl;// 备用
}
