/*
 * Builds the page in onCreateView. If headSource holds ads, it sets up an auto-scrolling loop
 * pager with a circle indicator and shows the head area. It then binds the list to an empty
 * NewsAdapter and sends OPT 313 for categoryId; the Handler replaces the adapter's items on a 200
 * message. A row click passes that item's content and title to MediaDetailsAct through
 * UIManager.switcher. The request queue lives from onCreateView to onDestroyView.
 */
package com.quanotix.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.alibaba.fastjson.JSON;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.quanotix.activity.MediaDetailsAct;
import com.quanotix.adapter.NewsAdapter;
import com.quanotix.engine.DataHandler;
import com.quanotix.entity.NewsAds;
import com.quanotix.entity.NewsDetail;
import com.quanotix.manager.UIManager;
import com.quanotix.pagerindicator.AutoLoopViewPager;
import com.quanotix.pagerindicator.CirclePageIndicator;
import com.veldeza.xhdc.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * One news category's page of NewsFragment: the head ads it is handed (argument headSource, if
 * any) over the category's news (argument categoryId); a row opens its article.
 */
public class NewsPageFragment extends Fragment implements AdapterView.OnItemClickListener {
	private RequestQueue queue;

	private NewsAdapter adapter;

	/**
	 * The caller supplies the whole Bundle. onCreateView always reads categoryId and reads
	 * headSource only if it is present.
	 */
	public static Fragment getNewInstance(Bundle args) {
		NewsPageFragment f = new NewsPageFragment();
		f.setArguments(args);
		return f;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_news_page, container, false);
		ArrayList<NewsAds> head = getArguments().getParcelableArrayList("headSource");
		// Without ads the head area is left as the layout has it, because only this branch sets it
		// to VISIBLE.
		if (head != null) {
			// The ads as the home tab shows its own.
			AutoLoopViewPager loop = (AutoLoopViewPager) view.findViewById(R.id.news_ads);
			loop.setAdapter(new HomeFragment.LocalAdp(getActivity(), head));
			loop.setBoundaryCaching(true);
			loop.setAutoScrollDurationFactor(10);
			loop.setInterval(3000);
			loop.startAutoScroll();
			((CirclePageIndicator) view.findViewById(R.id.news_indy)).setViewPager(loop);
			// The head is made visible only after the pager and indicator are wired to each other.
			view.findViewById(R.id.news_head).setVisibility(View.VISIBLE);
		}
		ListView list = (ListView) view.findViewById(R.id.news_page_list);
		// Starts empty, so the list has an adapter before the reply arrives.
		adapter = new NewsAdapter(getActivity(), new ArrayList<NewsDetail>());
		list.setAdapter(adapter);
		list.setOnItemClickListener(this);
		// OPT 313: the category's news as list.
		Map<String, String> para = DataHandler.getParameters("313");
		para.put("categoryId", getArguments().getString("categoryId"));
		queue = Volley.newRequestQueue(getActivity());
		DataHandler.sendListRequest(queue, para, getActivity(), new Handler() {
			public void handleMessage(Message msg) {
				if (msg.what == 200) {
					// Clearing before addAll replaces the rows instead of appending, so a repeated
					// reply does not duplicate news.
					adapter.clear();
					adapter.addAll(JSON.parseArray(((JSONObject) msg.obj).optString("list"), NewsDetail.class));
					// One notify after both changes redraws the list with the new items.
					adapter.notifyDataSetChanged();
				}
			}
		});
		return view;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The extras MediaDetailsAct reads, as MediaActivity opens it.
		Map<String, Object> map = new HashMap<String, Object>();
		// position indexes the adapter directly, so the clicked row and the item whose content and
		// title are sent match.
		map.put("context", adapter.getItem(position).getContent());
		map.put("title", adapter.getItem(position).getTitle());
		UIManager.switcher(getActivity(), MediaDetailsAct.class, map);
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Stops the queue made in onCreateView when the view is destroyed.
		queue.stop();
	}
}
