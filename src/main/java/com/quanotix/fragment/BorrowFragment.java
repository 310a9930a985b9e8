/*
 * Shows the loan products as a plain text list. onCreateView inflates the list, starts a Volley
 * queue and requests OPT 310. The Handler then replaces the adapter's rows with each product's
 * name. A click reads the JSON object at the same position in products, so products and the
 * adapter rows must stay in the same order. The queue is stopped when the view goes.
 */
package com.quanotix.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.quanotix.activity.ProductDescripActivity;
import com.quanotix.engine.DataHandler;
import com.veldeza.xhdc.R;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 借款: the loan products page of MainActivity; a product opens its description with the product's
 * JSON text as "info" and its id as "productId".
 */
public class BorrowFragment extends Fragment implements AdapterView.OnItemClickListener {
	private RequestQueue queue;

	/**
	 * Starts as an empty array so the field already holds an array before the first reply replaces
	 * it.
	 */
	private JSONArray products = new JSONArray();
	private ArrayAdapter<String> adapter;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		ListView list = (ListView) inflater.inflate(R.layout.fragment_borrow, container, false);
		adapter = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_list_item_1);
		list.setAdapter(adapter);
		list.setOnItemClickListener(this);
		// OPT 310: the loan products as list.
		queue = Volley.newRequestQueue(getActivity());
		DataHandler.sendListRequest(queue, DataHandler.getParameters("310"),
				getActivity(), new Handler() {
					public void handleMessage(Message msg) {
						if (msg.what == 200) {
							// The whole array is swapped for the reply's list before the rows are
							// rebuilt from it, which keeps row i matched to products[i].
							products = ((JSONObject) msg.obj).optJSONArray("list");
							adapter.clear();
							for (int i = 0; i < products.length(); i++) {
								// Rows hold only names; the row position is the only link back to
								// the product's JSON.
								adapter.add(products.optJSONObject(i).optString("name"));
							}
						}
					}
				});
		return list;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		JSONObject product = products.optJSONObject(position);
		Intent it = new Intent(getActivity(), ProductDescripActivity.class);
		it.putExtra("info", product.toString());
		it.putExtra("productId", product.optString("id"));
		startActivity(it);
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Stops the queue made in onCreateView, so its dispatchers do not keep running after the
		// view is gone.
		queue.stop();
	}
}
