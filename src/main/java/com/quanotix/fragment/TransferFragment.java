/*
 * Lists the transfers on the market. The transfers list is handed to the adapter, and the Handler
 * changes that same list in place (clear, then addAll of the parsed DebtRight items) before
 * calling notifyDataSetChanged. The queue created in onCreateView is stopped in onDestroyView.
 */
package com.quanotix.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.alibaba.fastjson.JSON;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.quanotix.adapter.TransferAdapter;
import com.quanotix.engine.DataHandler;
import com.quanotix.entity.DebtRight;
import com.veldeza.xhdc.R;

import java.util.LinkedList;

import org.json.JSONObject;

/**
 * 转让: the transfers on the market, a page of MainActivity.
 */
public class TransferFragment extends Fragment {
	private RequestQueue queue;

	/**
	 * The Handler refills this list in place rather than assigning a new one, then notifies the
	 * adapter it was given to.
	 */
	private LinkedList<DebtRight> transfers = new LinkedList<DebtRight>();
	private TransferAdapter adapter;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		ListView list = (ListView) inflater.inflate(R.layout.fragment_transfer, container, false);
		adapter = new TransferAdapter(getActivity(), transfers);
		list.setAdapter(adapter);
		// OPT 312: the transfers on the market as list.
		queue = Volley.newRequestQueue(getActivity());
		DataHandler.sendListRequest(queue, DataHandler.getParameters("312"),
				getActivity(), new Handler() {
					public void handleMessage(Message msg) {
						// Only a 200 message updates the rows; any other message leaves the list
						// as it was.
						if (msg.what == 200) {
							transfers.clear();
							transfers.addAll(JSON.parseArray(((JSONObject) msg.obj).optString("list"), DebtRight.class));
							adapter.notifyDataSetChanged();
						}
					}
				});
		return list;
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Stops the queue made in onCreateView when the view is destroyed.
		queue.stop();
	}
}
