/*
 * Static display helpers: trimmed TextView text, filling tagged TextViews from an object's public
 * fields, and masking phone numbers and names.
 */
package com.quanotix.utils;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.lang.reflect.Field;

import org.apache.commons.lang3.StringUtils;

/**
 * view util
 */
public class VUtil {

	public static String vtostr(TextView tv){
		return tv.getText().toString().trim();
	}
	
	/** Whether the view's text is empty once trimmed. */
	public static boolean isBlank(TextView tv) {
		return StringUtils.isEmpty(tv.getText().toString().trim());
	}
	/**
	 * 为指定ViewGroup中所有带Tag的TextView赋文本值
	 * @param vg
	 * @param bean 含有与Tag同名的public字段
	 */
	public static void setTextByTag(ViewGroup vg, Object bean){
		// Recurses into nested ViewGroups; each tagged TextView's tag names a public field, and
		// any lookup or access failure is printed and skipped so the other views still get filled.
		if(bean == null || vg == null)return;
		Class<?> beanClass = bean.getClass();
		for (int i = 0; i < vg.getChildCount(); i++) {
			View _subView = vg.getChildAt(i);
			if(_subView instanceof ViewGroup){
				setTextByTag((ViewGroup)_subView,bean);
			}else if(_subView instanceof TextView){
				Object tag = _subView.getTag();
				if(tag != null){
					try{
						TextView _tv= (TextView)_subView;
						Field field = beanClass.getField(tag.toString());
						String value = String.valueOf(field.get(bean));
						// A null field becomes "null" through String.valueOf, which isEmpty counts
						// as blank, so "--" is shown.
						if(isEmpty(value)){
							value = "--";
						}
						_tv.setText(value);
					}catch(Exception e){
						e.printStackTrace();
					}
				}

			}
		}
	}
	
	public static boolean isEmpty(String  text){
		return (text == null ||
		"".equals(text.replace(" ", "")) ||
		"null".equals(text.trim()) ? true : false);
	}

	public static String phoneString(String phone) {
		if (phone.length() == 11) {
			// For example "abcdefghijk" becomes "abc****hijk"; any other length yields "".
			return phone.substring(0, 3) + "****" + phone.substring(7);
		}else {
			return "";
		}
	}

	/**
	 * 隐藏真实姓名首字以外的字
	 * **/
	public static String hideRealName(String name) {
		// Keeps one character whatever the length; an empty name throws
		// StringIndexOutOfBoundsException.
		return name.substring(0, 1) + "***";
	}

}
