/*
 * Serializable record for one attached photo: identifiers, date, file name, file and thumbnail
 * URLs and a remark, all strings that start as null.
 */
package com.renvora.zssf.dataopt;

import com.renvora.plat.dataopt.BaseSerializableData;

//照片
public class singleAttachInfo extends BaseSerializableData {

	private static final long serialVersionUID = 3419509623566443027L;
	public String comid;
	public String id;
	public String uid;
	public String fid;
	public String attachdate;
	public String attachfilename;
	public String attachfileurl;
	public String attachthumburl;
	public String remark;
}
