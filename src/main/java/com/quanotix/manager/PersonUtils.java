/*
 * Static helpers that turn raw user and loan fields into display text or drawable IDs. They mask
 * names and ID numbers, map rank and status codes, complete image URLs and build colored HTML
 * strings for Html-style rendering. Two members are instance methods and need an object to call.
 */
package com.quanotix.manager;

import android.content.Context;
import android.content.res.Resources;
import android.text.TextUtils;

import com.quanotix.engine.DataHandler;
import com.veldeza.xhdc.R;

public class PersonUtils
{
	/**
	 * Keeps the first character and appends three stars, e.g. "Alice" becomes "A***". Null or
	 * empty input gives null.
	 */
	public static String getName(String username)
	{
		if (TextUtils.isEmpty(username))
			return null;
		String firstName = username.charAt(0) + "";
		firstName += "***";
		return firstName;
	}

	public static String getIdentity(String identifcard)
	{
		if (TextUtils.isEmpty(identifcard))
		{
			return null;
		}
		String midleStr = "******";
		// The input needs at least 14 characters, or substring throws. Every occurrence of
		// characters 6 to 13 is replaced with six stars, e.g. "110101199001011234" becomes
		// "110101******1234".
		identifcard = identifcard.replace(identifcard.substring(6, 14),
				midleStr);
		return identifcard;
	}

	public static int getRankIcon(String rank)
	{
		// Matching is case-sensitive, and a null rank throws. Unmatched ranks fall back to the "a"
		// icon.
		if (rank.equals("a"))
			return R.drawable.invest_style_a;
		else if (rank.equals("aa"))
			return R.drawable.invest_style_aa;
		else if (rank.equals("aaa"))
			return R.drawable.invest_style_aaa;
		else if (rank.equals("b"))
			return R.drawable.invest_style_b;
		else if (rank.equals("bb"))
			return R.drawable.invest_style_bb;
		else if (rank.equals("bbb"))
			return R.drawable.invest_style_bbb;
		else if (rank.equals("c"))
			return R.drawable.invest_style_c;
		else if (rank.equals("hr"))
			return R.drawable.invest_style_hr;
		return R.drawable.invest_style_a;
	}

	public static String getImgPath(String img)
	{
		// A null input gives "". Paths not starting with "http" in any case, which includes https,
		// get DOMAIN prepended, e.g. "/up/a.jpg" becomes DOMAIN + "/up/a.jpg".
		if (img == null)
		{
			return "";
		} else if (!img.toLowerCase().startsWith("http"))
		{
			img = DataHandler.DOMAIN + img;
		}
		return img;
	}

	public static int getIsVipIcon(boolean isUse)
	{
		if (isUse)
			return R.drawable.icon_kaitong;
		else
			return R.drawable.icon_nokaitong;
	}

	public static int getIsCollectIcon(boolean isCollect)
	{
		if (isCollect)
			return R.drawable.icon_xing;
		else
			return R.drawable.icon_wodeshoucangjia;
	}

	public static String getTimeUnit(int type,Context context)
	{
		String result = "";
		// 0 selects month, 1 selects day, and any other value selects year.
		if (type == 0)
		{
			result = context.getString(R.string.the_month);

		} else if (type == 1)
		{
			result = context.getString(R.string.day);

		} else
		{
			result = context.getString(R.string.year);
		}
		return result;
	}

	public static int getSchedule(String borrowSchedule)
	{
		int result = 0;
		double value = StringManager.parseDouble(borrowSchedule);
		// A fraction strictly between 0 and 1, e.g. "0.5", becomes 1, so any started progress
		// shows as nonzero. Other values are parsed as an int.
		if (value > 0.0 && value < 1.0)
			result = 1;
		else
			result = StringManager.parseInt(borrowSchedule);
		return result;
	}

	public static String getRecord(String text1, int secondsToQuery,
			String text2, int successfulInvestments, String text3)
	{
		StringBuilder builder = new StringBuilder();
		// Labels render in #333333 and the two numbers in #18b15f.
		builder.append("<font color=\"#333333\">" + text1 + "</font>");
		builder.append("<font color=\"#18b15f\">" + secondsToQuery + "</font>");
		builder.append("<font color=\"#333333\">" + text2 + "</font>");
		builder.append("<font color=\"#18b15f\">" + successfulInvestments + "</font>");
		builder.append("<font color=\"#333333\">" + text3 + "</font>");
		return builder.append("</font>").toString();
	}

	public static String getSuccessInfo(String text1,String username,
			String text2, String borrowName,String text3, String amount, String text4)
	{
		StringBuilder builder = new StringBuilder();
		
		builder.append("<font color=\"#333333\">" + text1 + "</font>");
		builder.append("<font color=\"#666666\">" + username + "</font>");
		builder.append("<font color=\"#333333\">" + text2 + "</font>");
		builder.append("<font color=\"#FF0000\">" + borrowName + "</font>");
		// The amount's font tag is nested inside the text3 tag, so it renders #666666 after text3.
		builder.append("<font color=\"#333333\">" + text3 + "<font color=\"#666666\">" + amount + "</font>");
		builder.append("<font color=\"#333333\">" + text4 + "</font>");
		return builder.toString();
	}
	
	public static String gethtmlText(String textColor1,String text1,String textColor2,String text2)
	{
		StringBuilder builder=new StringBuilder();
		builder.append("<span>");
		// The color values are inserted without quotes, so they must be single tokens such as
		// "#FF0000".
		builder.append("<font color=").append(textColor1).append(">")
			.append(text1).append("</font>");
		builder.append("<font color=").append(textColor2).append(">")
		.append(text2).append("</font>");
		builder.append("</span>");
		return builder.toString();
		
	}
	
	/**借款标状态文字**/
	public static String getborrowStatus(Resources res,int key)
	{
		String status="";
		// Codes 1 to 3 all read as borrowing. Code 0 and any unlisted code read as flow bid.
		switch (key)
		{
			case 0:
				status=res.getString(R.string.borrow_state_flowbid);
				break;
			case 1:
			case 2:
			case 3:
				status=res.getString(R.string.borrow_state_borrowing);
				break;
			case 4:
				status=res.getString(R.string.borrow_state_payment);
				break;
			case 5:
				status=res.getString(R.string.borrow_state_finished);
				break;
			default:
				status=res.getString(R.string.borrow_state_flowbid);
				break;
		}
		return status;
	}
	
	public static String getCreditorStatus(Resources res,int key)
	{
		// Unlisted codes return null rather than text.
		String status = null;
		switch (key)
		{
			case 1:
				status=res.getString(R.string.creditor_state_auctioning);
				break;
			case 2:
				status=res.getString(R.string.borrow_state_wait);
				break;
			case 3:
				status=res.getString(R.string.creditor_state_succeed);
				break;
			case 4:
				status=res.getString(R.string.creditor_state_confirmed);
				break;
			default:
				break;
		}
		return status;
	}
	
	/**
	 * Returns the star icon only for 1. Every other value gets the unstarred icon.
	 */
	public  int getCollectIconId(int isCollect)
	{
		if(isCollect==1)
			return R.drawable.icon_xing;
		else
			return R.drawable.icon_wodeshoucangjia;
	}
	
	public String  getString(Resources res,int resId)
	{
		return res.getString(resId);
	}
	
}
