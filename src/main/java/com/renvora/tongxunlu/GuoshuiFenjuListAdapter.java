package com.renvora.tongxunlu;

/**
 * 分局列表的适配器；AreaListActivity只声明了它（displayFenjuList为空），分局列表未显示
 */
public class GuoshuiFenjuListAdapter {
}
