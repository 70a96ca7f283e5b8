package com.renvora.zssf.data;

/**
 * 应用的数据库即平台的数据库(com.renvora.plat.data.BaseDao)
 */
public class BaseDao extends com.renvora.plat.data.BaseDao {
}
