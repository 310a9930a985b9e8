/*
 * Holds one repayment period for display: after the raw fields are set, dealData chooses actual or
 * scheduled principal and interest by isReceived, writes their sum to money and a status label to
 * statusStr, and has parseTime split the matching time JSON into dateStr and timeStr.
 */
package com.quanotix.entity;

import android.util.Log;

import com.quanotix.manager.Utils;
import com.quanotix.utils.MyJson;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;

import org.json.JSONException;

public class ReceiveDetailBean {

	public String index;
	//是否还款
	public boolean isReceived = false;
	
	
	public String dateStr; // 收款日期
	public String time; // 收款时间
	public String timeStr;
	public String statusStr; // 状态
	// status 0已还 1部分
	public	String status;
	public String money; // 钱
	public String periods;

	public String real_receive_corpus; // 实收本金

	public String real_receive_interest; // 实收利息

		/** 本金 */
	public String receive_corpus; // 应收本金

	/** 利息 */
	public String receive_interest; // 应 收利息

	public String real_receive_time; // 实收 收款时间
	public String receive_time; // 收款时间
	
	public void setReal_receive_time(String real_receive_time) {
		this.real_receive_time = real_receive_time;
	}

	public void setReceive_time(String receive_time) {
		this.receive_time = receive_time;
	}

	
	public void setPeriods(String periods) {
		this.periods = periods;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public void setIndex(String index) {
		this.index = index;
	}

	public void setMoney(String money) {
		this.money = money;
	}
	
	/**
	 * Each instance owns its formatters, so they are not shared across beans.
	 */
	private DecimalFormat format = new DecimalFormat("0.00");
	private SimpleDateFormat dateFormat = new SimpleDateFormat(
			"yyyy-MM-dd HH:mm:ss");

	/**
	 * Call only after the chosen corpus and interest strings are set; Double.valueOf throws on
	 * null or non-numeric text. Example: receive_corpus "100" and receive_interest "5.5" with
	 * isReceived false give money "￥105.50" and statusStr "(未还款)".
	 */
	public void dealData() {
		Double real_receive_corpus_;
		Double real_receive_interest_;

		if (isReceived) { // 已还
			// 实收
			real_receive_corpus_ = Double.valueOf(this.real_receive_corpus);
			real_receive_interest_ = Double.valueOf(this.real_receive_interest);
			parseTime(real_receive_time);
			// Only status "0" counts as fully repaid; any other value, null included, gives the
			// partial label.
			this.statusStr = "0".equals(status) ? "(已还款)" : "(部分还款)";
		} else { // 应收(未还款)
			real_receive_corpus_ = Double.valueOf(this.receive_corpus);
			real_receive_interest_ = Double.valueOf(this.receive_interest);
			parseTime(receive_time);
			this.statusStr = "(未还款)";
		}
		
		Log.e("ReceiveDetailBean", "dealData() "+real_receive_corpus_+"-"+real_receive_interest_
				+"\tstatus " + status);
		this.money = "￥" + format.format(real_receive_corpus_.doubleValue()
				+ real_receive_interest_.doubleValue());
	}

	// 从时间JSON中取出 "time" 毫秒值, 拆成日期和时间两部分用于显示
	private void parseTime(String timeJson) {
		MyJson jo = null;
		try {
			// On malformed JSON the error is only printed and the time fields are left as they
			// are.
			jo = new MyJson(timeJson);
		} catch (JSONException e) {
			e.printStackTrace();
			return;
		}

		this.time = Utils.getDate("yyyy-MM-dd HH:mm:ss", jo.optLong("time"));
		// If the formatted text has no space, dateStr and timeStr keep their earlier values.
		if (time.contains(" ")) {
			this.dateStr = time.split(" ")[0]; // 日期
			this.timeStr = time.split(" ")[1]; // 时间
		}

	}

}
