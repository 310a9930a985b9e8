/*
 * Holds shared keys for Intent and Bundle extras, paging size, status and result codes, and the
 * user-refresh broadcast action used across screens. Several codes reuse the same numbers, so a
 * code is only meaningful together with the context that sent it.
 */
package com.quanotix.manager;

public class ConstantManager
{
	/**页面请求标识键对*/
	public static final String KEY="key";
	/**传递页面参数键对*/
	public static final String VALUE="value";
	/**排序键*/
	public static final String OPT="opt";
	/**结果码*/
	public static final int RESULT_CODE=1;
	/**每页显示的条数*/
	public static final int SINGLEPAGE_LENGTH=18;
	
	/**
	 * Login states run from 1 to 4.
	 */
	public static final int LOGIN_NO=1;
	public static final int LOGIN_OK=2;
	public static final int LOGIN_OK_1=3;
	public static final int LOGIN_OK_2=4;
	/**没有图片*/
	public static final int UN_PHOTO_TYPE=5;
	/**上传图片失败*/
	public static final int UP_PHOTO_FAIL=6;
	/**正在上传图片*/
	public static final int UP_PHOTO_LOADING =7;
	/**获取用户资料失败*/
	public static final int GET_USER_INFO_FAIL=9;
	/**获取用户资料成功*/
	public static final int GET_USER_INFO_SUCCESS=8;
	/**参数异常*/
	public static final int ERROR=-9999;
	/**
	 * Same value as NONE, -1.
	 */
	public static final int ErrorOne=-1;
	
	/**接口错误信息标识*/
	public static final int NONE=-1;
	public static final int ONE=1;
	public static final int TWO=2;
	public static final int THREE=3;
	
	/**网络连接失败*/
	public static final int FAIL_NO_NET=1000;
	/**服务器异常*/
	public static final int FAIL_SERVER_ERROR=1001;
	/**错误代码*/
	public static final int FAIL_CODE_ERROR=1002;
	/**正在加载*/
	public static final int LOADING=1003;
	/**操作成功*/
	public static final int SUCCESS=1004;
	
	/**底部导航条id*/
	public static final String BOTTOM_TAB_INDEX="bottom_tab_index";
	/**切换标签*/
	public static final String ACTION_CHANGE_BOTTOM_TAB="action_change_bottom_tab";
	public final static String RECEIVER = "receiverName";
	/**
	 * These reuse 3 and 4, as LOGIN_OK_1, LOGIN_OK_2, THREE and UP_PHOTO_SUCCES do, so they cannot
	 * sit in one switch with those constants.
	 */
	public static final int SHOW_PHOTO = 3;
	public static final int UP_PHOTO_SUCCES = 4;
	/**user info cache key*/
	public static final String USER_INFO = "user_info";
	/**userList info cache key*/
	public static final String USER_LIST = "user_list";
	/**刷新用户信息的广播*/
	public static final String ACTION_REFRESH_USER="com.quanotix.refresh_user";
	/**
	 * Extra key name, used as a plain string key.
	 */
	public static final String KEY_IS_RECHANGE="isRechange";
	/**
	 * Shares the value 2 with LOGIN_OK and TWO.
	 */
	public static final int DATA_NULL = 2;
	
}
