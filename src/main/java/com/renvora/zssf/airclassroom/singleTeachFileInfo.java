/*
 * Serializable holder of one file's fields as strings, filled from JSON by sgyGetTeachFiles and
 * sgyGetFileDetail.
 */
package com.renvora.zssf.airclassroom;

import java.io.Serializable;

/**
 * 空中课堂
 */
public class singleTeachFileInfo implements Serializable {
	private static final long serialVersionUID = 8193379236172624012L;
	public String id;// 文件ID
	public String filename;// 文件名称
	public String filetype;// 类型
	public String position;// 文件路径,只在明细中返回
	public String loadtime;// 更新时间
	public String remark;// 备注

}
