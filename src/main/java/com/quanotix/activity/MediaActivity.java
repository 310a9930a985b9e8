/*
 * Lists media reports and opens one in MediaDetailsAct on tap. When online, initData creates the
 * backing list, its adapter and a Volley queue, then sends one request built from the parameter
 * code "79". successLisen parses each element of the response's list array into a MediaEntity and
 * appends it, and only then attaches the adapter. listPro is shared by the response handler and
 * onItemClick, which reads the tapped row by its position.
 */
package com.quanotix.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.alibaba.fastjson.JSON;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.quanotix.adapter.MediaItemAdapter;
import com.quanotix.engine.DataHandler;
import com.quanotix.entity.MediaEntity;
import com.quanotix.manager.L;
import com.quanotix.manager.TitleManager;
import com.quanotix.manager.ToastManager;
import com.quanotix.manager.UIManager;
import com.veldeza.xhdc.R;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

//媒体报道
public class MediaActivity extends BaseActivity implements AdapterView.OnItemClickListener{
 private ListView mlist;
 private LinkedList<MediaEntity> listPro;
 private MediaItemAdapter mAdapter;
 private RequestQueue queue;
 private Map<String, String> proMap;
 private Response.Listener<JSONObject> successLisen = new Response.Listener<JSONObject>(){
		@Override
		public void onResponse(JSONObject response) {
			L.v("媒体报道---"+response.toString());
			try {
				// -1 is success. -2 means the login has expired and shows a login dialog. Any
				// other code is logged through errListen and its msg is shown as a toast.
				if (response.getInt("error") == -1) {
					JSONArray jary = response.getJSONArray("list");
					// On an empty array the method returns before setAdapter, so the list has no
					// adapter and shows nothing.
					if (jary == null || jary.length() == 0) {
						return;
					}
					for (int i = 0; i < jary.length(); i++) {
						MediaEntity media = JSON.parseObject(jary.get(i).toString(),MediaEntity.class);
						listPro.add(media);
					}
					// The adapter is attached only after every row is added, so the list reads the
					// full data when it first binds.
					mlist.setAdapter(mAdapter);
				}else if (response.getInt("error") == -2) {
					UIManager.getLoginDialog(MediaActivity.this,
							R.string.please_login_expired);
				}else{
					errListen.onErrorResponse(new VolleyError("请求出现错误"));
					ToastManager.showShort(MediaActivity.this,
							response.getString("msg"));
				}
			} catch (Exception e) {
				// Parse failures, such as a missing key, are only printed. Rows appended before
				// the failure stay in listPro, but the adapter is never set.
				e.printStackTrace();
			}
			
		}
	};

	private Response.ErrorListener errListen = new Response.ErrorListener() {
		@Override
		public void onErrorResponse(VolleyError error) {
			L.d("activityHHH", "error: " + error.getMessage());
		}
	};
@Override
protected void onCreate(Bundle savedInstanceState) {
	super.onCreate(savedInstanceState);
	setContentView(R.layout.view_media_act);
	TitleManager.showTitle(MediaActivity.this, null, "媒体报道",
			true, 0, R.string.tv_back, 0);
	initView();
	initData();
}

void initView(){
	mlist = (ListView) findViewById(R.id.mlist);
	mlist.setOnItemClickListener(this);
}
void initData(){
	listPro = new LinkedList<MediaEntity>();
	// 绑定数据适配器
	mAdapter = new MediaItemAdapter(this, listPro);
	// The queue is created whatever the connectivity, so onDestroy can stop it.
	queue = Volley.newRequestQueue(this);
	proMap = DataHandler.getParameters("79");
	if (!DataHandler.isNetworkConnected(MediaActivity.this)) {
		ToastManager.showShort(MediaActivity.this, "无法连接到网络");
	} else {
		performRequest();
	}
};

private void performRequest(){
	JsonObjectRequest request = new JsonObjectRequest(DataHandler.getBuildUrl(proMap), null, successLisen, errListen);
	queue.add(request);
}
@Override
public void onItemClick(AdapterView<?> parent, View view, int position,
		long id) {
	Map<String,Object> map = new HashMap<String,Object>();
	// The keys "context" and "title" must match the ones MediaDetailsAct reads from its extras.
	// The position indexes listPro directly because the adapter was built over that same list.
	map.put("context", listPro.get(position).getContent());
	map.put("title", listPro.get(position).getTitle());
	UIManager.switcher(fa, MediaDetailsAct.class,map);
	
}

@Override
protected void onDestroy() {
	super.onDestroy();
	queue.stop();
}
}
