/*
 * Holds one paged list from the server: setPageAndList stores totalNum and parses a named JSON
 * array, replacing list on page 1 and appending on later pages, and hasNext is true while fewer
 * items than totalNum are held. Callers move currPage themselves; resetData goes back to page 1
 * and empties the list.
 */
package com.quanotix.entity;

import com.quanotix.manager.Utils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 分页数据类
 */ 
public class PageBean<T> {

	public int currPage = 1; // （从网络请求参数获取）当前网络请求的是第几页
	public int pageSize; // != size 可能为0
	public int totalNum; // （从网络请求参数获取）
	public List<T> list = new ArrayList<T>();
	public Class<T> cla;

	public PageBean() {}

	/**
	 * 
	 * @param cls
	 *            集合元素的类型
	 */
	public PageBean(Class<T> cls) {
		cla = cls;
	}

	/** 判断数据是否可加载更多 */
	public boolean hasNext() {
		return list != null && list.size() < totalNum;
	}

	/** 是否是第一页数据 */
	public boolean isFirst() {
		return currPage == 1;
	}

	public boolean isLoadMore() {
		return currPage > 1;
	}

	/**
	 * 为了获得集合 从服务器获得的json数据 集合的名字
	 */
	public List<T> setPageAndList(JSONObject jo, String arrayName) {
		return setPageAndList(jo, cla, arrayName);
	}

	/**
	 * 为了获得集合 从服务器获得的json数据 集合的对象class 集合的名字
	 */
	public List<T> setPageAndList(JSONObject jo, Class<?> cls, String arrayName) {
		totalNum = jo.optInt("totalNum");
		try {
			// Needs a class with a no-arg constructor, and cla is null after the no-arg PageBean
			// constructor; any exception is only printed, leaving list unchanged though totalNum
			// is already updated.
			List<T> _list = Utils.parseJSONArray(jo.getJSONArray(arrayName), (T) cls.newInstance());
			if (isFirst()) {
				list = _list;
			} else if (isLoadMore()) {
				list.addAll(_list);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		return list;
	}

	/** 重置分页数据 */
	public void resetData() {
		currPage = 1;
		pageSize = totalNum = 0;
		if (list != null)
			list.clear();
	}

	public boolean isEmpty() {
		return totalNum <= 0;
	}

}
