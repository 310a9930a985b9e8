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
import com.android.volley.toolbox.Volley;
import com.quanotix.adapter.NewsAdapter;
import com.quanotix.engine.DataHandler;
import com.quanotix.entity.NewsDetail;
import com.veldeza.xhdc.R;

import java.util.ArrayList;
import java.util.Map;

import org.json.JSONObject;

/**
 * One news category's page of NewsFragment: the category's news (argument categoryId).
 */
public class NewsPageFragment extends Fragment {

	private NewsAdapter adapter;

	public static Fragment getNewInstance(Bundle args) {
		NewsPageFragment f = new NewsPageFragment();
		f.setArguments(args);
		return f;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		ListView list = (ListView) inflater.inflate(R.layout.fragment_news_page, container, false);
		adapter = new NewsAdapter(getActivity(), new ArrayList<NewsDetail>());
		list.setAdapter(adapter);
		// OPT 313: the category's news as list.
		Map<String, String> para = DataHandler.getNewParameters("313");
		para.put("categoryId", getArguments().getString("categoryId"));
		DataHandler.sendListRequest(Volley.newRequestQueue(getActivity()), para, getActivity(), new Handler() {
			public void handleMessage(Message msg) {
				if (msg.what == 200) {
					adapter.clear();
					adapter.addAll(JSON.parseArray(((JSONObject) msg.obj).optString("list"), NewsDetail.class));
					adapter.notifyDataSetChanged();
				}
			}
		});
		return list;
	}
}
