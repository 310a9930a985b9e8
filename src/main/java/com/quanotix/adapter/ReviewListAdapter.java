/*
 * Lists application material items (StuffInApply), showing a name, a submitted or not submitted
 * label and an action button in each row. Tapping a button records that row in curPosition. For
 * type 1, the tap shows an action-sheet dialog kept in the dialog field so disDialog can close it
 * later. For other types, it opens an OpenFileDialog, and once a file is chosen it sends an upload
 * request with the item type and current user id, with results going to the supplied Handler.
 * Callers read getCurPositino to learn which row the sheet or upload belongs to.
 */
package com.quanotix.adapter;

import android.app.Dialog;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.TextView;

import com.quanotix.BaseApplication;
import com.quanotix.dialog.OpenFileDialog;
import com.quanotix.engine.DataHandler;
import com.quanotix.entity.StuffInApply;
import com.quanotix.manager.L;
import com.quanotix.manager.UIManager;
import com.veldeza.xhdc.R;

import java.util.List;

/**
 * <p>功&nbsp;&nbsp;&nbsp;&nbsp;能：审核项目列表adapter</p>
 * */
public class ReviewListAdapter extends BaseAdapter {
	private LayoutInflater layout;
	private FragmentActivity context;
	private List<StuffInApply> data;
	private Handler handler;
	private Dialog dialog;
	/**
	 * The row whose button was tapped most recently; it stays 0 until the first tap.
	 */
	private int curPosition;

	public ReviewListAdapter(FragmentActivity mContext,
			List<StuffInApply> list, Handler hand) {
		this.context = mContext;
		layout = LayoutInflater.from(mContext);
		data = list;
		curPosition = 0;
		handler = hand;
	}

	public int getCurPositino() {
		return curPosition;
	}

	@Override
	public int getCount() {
		return data.size();
	}

	@Override
	public StuffInApply getItem(int position) {
		return data.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The row id is the item's own id rather than its position.
		return getItem(position).getId();
	}

	@Override
	public View getView(final int position, View view, ViewGroup parent) {
		ViewHolder vh;
		if (view == null) {
			vh = new ViewHolder();
			view = layout.inflate(R.layout.list_review, null);
			vh.tv = (TextView) view.findViewById(R.id.tv_one);
			vh.mage = (TextView) view.findViewById(R.id.mage);
			vh.bn = (ImageButton) view.findViewById(R.id.bn);
			view.setTag(vh);
		} else {
			vh = (ViewHolder) view.getTag();
		}
		vh.tv.setText(data.get(position).getName());
		vh.mage.setText(data.get(position).isCommit() ? "已提交" : "未提交");
		// A new listener is attached on every bind, so a recycled button always acts on the
		// position it currently shows.
		vh.bn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Saved before either branch so code that reads getCurPositino after the tap sees
				// the tapped row.
				curPosition = position;
				if (data.get(position).getType() == 1) {// 类型为1时弹出操作菜单
					View view = View.inflate(context,
							R.layout.layout_actionsheet, null);
					// The dialog is kept in a field so disDialog can dismiss it; a later tap
					// replaces the reference with the new sheet.
					dialog = UIManager.getActionSheet(context, view);
					dialog.show();
				} else {// 单图片
					OpenFileDialog openFile = OpenFileDialog.getNewObj(data
							.get(position).getType());
					openFile.setOnSelFile(new OpenFileDialog.OnSelectFile() {
						@Override
						public void onSelectFile(String file) {
							// 上传图片
							L.d("*** file ****" + file);
							// The current user is read from the application object when the file
							// is selected, and the type and user id are sent as strings.
							BaseApplication ba = (BaseApplication) context
									.getApplication();
							DataHandler.sendUploadRequest(context, false,
									handler, file, data.get(position)
											.getType() + "", ba.getCurrentUser().getId()
											+ "");
						}
					});
					openFile.show(context.getSupportFragmentManager(), null);
				}
			}
		});
		return view;
	}

	class ViewHolder {
		private TextView tv;
		private TextView mage;
		private ImageButton bn;
	}

	// 关闭弹出的Dialog
	public void disDialog() {
		// This guard covers the case where no action sheet has been shown yet, so dialog is still
		// null.
		if (dialog != null) {
			dialog.dismiss();
		}
	}

}
