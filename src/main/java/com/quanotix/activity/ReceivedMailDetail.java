/*
 * Shows one inbox mail at a time from the list passed in the intent, starting at the given
 * position, and steps to neighbouring mails with a ListIterator. The forward flag records which
 * side of the cursor the shown mail lies on; updateView and deleteItem both rely on it. Deletions
 * go to the server through ComAsk.deleteMail. When its handler runs, the mail is dropped from the
 * list and its id is appended to removedItem. setMyResult returns those ids to the caller as a
 * comma-separated string on back or when no mail is left.
 */
package com.quanotix.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.quanotix.engine.ComAsk;
import com.quanotix.entity.ReceivedMail;
import com.quanotix.manager.TitleManager;
import com.quanotix.manager.ToastManager;
import com.veldeza.xhdc.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.ListIterator;

/** 收件箱详情 */
public class ReceivedMailDetail extends Activity implements View.OnClickListener {
	private ReceivedMail curItem;
	private TextView title, content, date, sender;
	private ImageButton previous, next;
	private SimpleDateFormat df;
	/**
	 * Its cursor sits between mails: after next() the shown mail is just before it, after
	 * previous() just after it.
	 */
	private ListIterator<ReceivedMail> iter;
	private ArrayList<ReceivedMail> list;
	/**
	 * Ids of deleted mails, each followed by a comma.
	 */
	private StringBuilder removedItem;
	/**
	 * True when the last move was next(). Example: with mails A, B, C at position 0, the first
	 * call shows A and leaves the cursor at 1. Up calls previous() back to 0, finds nothing before
	 * and shows the dialog, leaving forward false. Down then calls next() to 1 and shows B.
	 */
	private boolean forward = true;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_received_mail);
		TitleManager.showTitle(this, "收件箱", false);

		removedItem = new StringBuilder("");

		list = getIntent().getParcelableArrayListExtra(
				"beanSouMsg");
		// curPos must lie between 0 and the list size, as listIterator requires.
		int curPos = getIntent().getIntExtra("position", 0);

		if (list == null) {
			ToastManager.showShort(this, "传参错误");
			finish();
			return;
		}
		iter = list.listIterator(curPos);
		df = new SimpleDateFormat("yyyy-MM-dd HH:mm");

		previous = (ImageButton) findViewById(R.id.up);
		next = (ImageButton) findViewById(R.id.down);
		title = (TextView) findViewById(R.id.title);
		content = (TextView) findViewById(R.id.content);
		date = (TextView) findViewById(R.id.date);
		sender = (TextView) findViewById(R.id.sender);

		previous.setOnClickListener(this);
		next.setOnClickListener(this);
		findViewById(R.id.delete).setOnClickListener(this);
		findViewById(R.id.arrow_back).setOnClickListener(this);

		updateView(true);
	}

	private void updateView(boolean next) {
		if (next) {
			// Switching direction first steps over the shown mail so the following call returns
			// its neighbour rather than the same mail again.
			if (!forward) {
				iter.next();
				forward = true;
			}
			// At either end only the dialog appears; curItem and the text fields stay as they
			// were.
			if (!iter.hasNext()) {
				Dialog dg = new AlertDialog.Builder(this)
						.setMessage("已经是最后一条记录了！").create();
				dg.setCanceledOnTouchOutside(true);
				dg.show();
				return;
			}
			curItem = iter.next();
		} else {
			if (forward) {
				iter.previous();
				forward = false;
			}
			if (!iter.hasPrevious()) {
				Dialog dg = new AlertDialog.Builder(this)
						.setMessage("已经是第一条记录了！").create();
				dg.setCanceledOnTouchOutside(true);
				dg.show();
				return;
			}
			curItem = iter.previous();
		}
		title.setText(curItem.getTitle());
		content.setText(Html.fromHtml(curItem.getContent()));
		date.setText(df.format(new Date(curItem.getTime().getTime())));
		sender.setText(String
				.format(getString(R.string.sender_name), curItem.getSender_name()));
	}

	private void deleteItem() {
		String ids = null;
		// The item on the cursor side given by forward is curItem. Stepping over it and back reads
		// its id and leaves the cursor where it was.
		if (forward) {
			ids = iter.previous().getId() + "";
			iter.next();
		} else {
			ids = iter.next().getId() + "";
			iter.previous();
		}
		final String tpId = ids;
		final ReceivedMail item = curItem;
		ComAsk.deleteMail(this, new Handler() {
			@Override
			public void handleMessage(Message msg) {
				// A navigation or another delete may have moved the cursor before the reply came,
				// so the deleted mail itself is removed and the cursor is put at its place.
				int index = list.indexOf(item);
				if (index < 0)
					return;
				list.remove(index);
				// The new cursor sits before the mail that followed the deleted one, so forward
				// with updateView(true) shows it; with no follower, updateView(false) shows the
				// one before, e.g. deleting C from A, B, C shows B.
				iter = list.listIterator(index);
				removedItem.append(tpId + ",");
				// if later item exists
				if (iter.hasNext()) {
					forward = true;
					updateView(true);
				} // if previous item exists
				else if (iter.hasPrevious()) {
					forward = false;
					updateView(false);
				} else {
					// The list is now empty, so the ids collected so far are returned and the
					// screen closes.
					setMyResult();
					finish();
				}
			}
		}, ids);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.delete:
			deleteItem();
			break;
		case R.id.up:
			updateView(false);
			break;
		case R.id.down:
			updateView(true);
			break;
		case R.id.arrow_back:
			// The arrow_back button opens a reply screen filled with the shown mail's title and
			// sender name.
			Intent it = new Intent(this, ReplyGenerMail.class);
			it.putExtra("title", curItem.getTitle());
			it.putExtra("name", curItem.getSender_name());
			startActivity(it);
			break;
		default:
			break;
		}
	}

	private void setMyResult() {
		if (removedItem.length() > 0) {
			// Drops the trailing comma, e.g. "12,15," becomes "12,15"; with no deletion the caller
			// gets RESULT_CANCELED.
			removedItem.deleteCharAt(removedItem.length() - 1);
			Intent it = new Intent();
			it.putExtra("removedItem", removedItem.toString());
			setResult(Activity.RESULT_OK, it);
		} else {
			setResult(Activity.RESULT_CANCELED);
		}
	}

	@Override
	public void onBackPressed() {
		// The result is set before super.onBackPressed finishes the activity.
		setMyResult();
		super.onBackPressed();
	}
}
