package com.renvora.plat.view;

/**
 * 列表需要下一页时调用
 */
public interface OnGetNextPage {
	boolean OnGetNextPage(int currentPage, int nextPage, int itemsPerPage, int totalCount);
}
