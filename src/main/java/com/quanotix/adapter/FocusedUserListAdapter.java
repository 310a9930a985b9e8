/*
 * Lists users the current user follows, each row with a photo, a name, a message button and an
 * unfollow button. The message button opens SendMessageActivity with that user's name. The
 * unfollow button shows a confirmation dialog, and confirming sends a request through the
 * adapter's own Volley queue. When the handler gets its message, the entry is removed from the
 * shared list and the list refreshes.
 */
package com.quanotix.adapter;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.quanotix.activity.SendMessageActivity;
import com.quanotix.engine.DataHandler;
import com.quanotix.entity.Myfocused;
import com.quanotix.manager.ImageManager;
import com.quanotix.manager.Utils;
import com.quanotix.view.CircleImageView;
import com.quanotix.view.CusAlert;
import com.veldeza.xhdc.R;

import java.util.List;
import java.util.Map;

/**
 * 我关注的人
 * 
 */
public class FocusedUserListAdapter extends BaseAdapter {

	private Context context;
	private List<Myfocused> data;
	private LayoutInflater inflater;
	/**
	 * Created once per adapter and used for every unfollow request it sends.
	 */
	private RequestQueue queue;

	public FocusedUserListAdapter(Context context, List<Myfocused> data) {
		this.inflater = LayoutInflater.from(context);
		this.context = context;
		this.data = data;
		this.queue = Volley.newRequestQueue(context);
	}

	@Override
	public int getCount() {
		return data.size();
	}

	@Override
	public Myfocused getItem(int position) {
		return data.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Row ids are the entries' own ids rather than their positions.
		return data.get(position).getId();
	}

	@Override
	public View getView(final int position, View v, ViewGroup parent) {
		ViewHolder vh;
		if (v == null) {
			v = inflater.inflate(R.layout.list_user, null);
			vh = new ViewHolder();
			vh.email = (ImageButton) v.findViewById(R.id.email);
			vh.focus = (Button) v.findViewById(R.id.focus);
			vh.head = (CircleImageView) v.findViewById(R.id.head);
			vh.name = (TextView) v.findViewById(R.id.name);
			v.setTag(vh);
		} else {
			vh = (ViewHolder) v.getTag();
		}
		// Both listeners are set again on every bind, capturing this entry and position, so a
		// recycled row acts on the entry it currently shows.
		final Myfocused focus = this.getItem(position);
		ImageManager.getInstance().displayImage(Utils.getImageUrl(focus.getAttention_user_photo()), vh.head, ImageManager.getNewsHeadOptions());
		vh.name.setText(focus.getAttention_user_name());
		vh.email.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent it = new Intent(context, SendMessageActivity.class);
				it.putExtra("receiverName", focus.getAttention_user_name());
				context.startActivity(it);
			}
		});
		vh.focus.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// getDialog reads the entry at this bound position when the button is pressed.
				getDialog(position);
			}
		});
		return v;
	}

	public void addAll(List<Myfocused> list) {
		// Appends without notifying; callers refresh the list themselves.
		this.data.addAll(list);
	}

	/**
	 * Returns the dialog already shown. Cancel only closes it, while confirm sends the request and
	 * closes the dialog at once without waiting for a reply.
	 */
	private Dialog getDialog(final int pos) {
		final Myfocused focus = getItem(pos);
		CusAlert.Builder cb = new CusAlert.Builder(context);
		cb.setPositiveButton(R.string.shi, new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				// Request code "150" is built here with the attention id of the chosen entry.
				Map<String, String> mp = DataHandler.getParameters("150");
				mp.put("attentionId", focus.getId() + "");
				// The list changes only inside this handler, so the row stays on screen until
				// handleMessage runs.
				DataHandler.sendTrueRequest(queue, mp, context, new Handler() {
					@Override
					public void handleMessage(Message msg) {
						// The chosen entry itself is removed, wherever it sits by the time the
						// reply comes.
						data.remove(focus);
						notifyDataSetChanged();
					}
				}, true);
				dialog.dismiss();
			}
		});
		cb.setNegativeButton(R.string.dialog_cancle, new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
		// The confirmation message names the chosen user.
		cb.setMessage("确定取消对" + focus.getAttention_user_name() + "的关注吗");
		return cb.show();
	}

	private class ViewHolder {
		CircleImageView head;
		TextView name;
		Button focus;
		ImageButton email;
	}
}
