/*
 * One rolling picture entry built by fm_get_rollingpic_list. Its eight string fields have no
 * initializer and start as null, unlike the empty-string defaults of the sibling row classes.
 */
package com.renvora.zssf.dataopt;

import com.renvora.plat.dataopt.BaseSerializableData;

public class fm_single_rollingpic extends BaseSerializableData {
    private static final long serialVersionUID = 3419509623566443027L;

    public String areaid;
    public String id;
    public String navtitle;
    public String navcontent;
    public String navurl;
    public String navtype;
    public String picpath;
    public String postdate;
}
