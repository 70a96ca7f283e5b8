package com.renvora.tongxunlu;

/**
 * 通讯录的一组（科室）；quanltongxunluMainActivity只声明了它的列表，科室用singleDepartmentInfo
 */
public class GroupItem {
}
