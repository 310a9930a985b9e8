/*
 * Shows news as one tab per category over a ViewPager, after fetching the categories and headline
 * ads in a single request. The load status box starts and retries that request. handTitle turns
 * the reply into radio buttons numbered from RadioStartId and a MyPageAdp that creates one
 * NewsPageFragment per category. onCheckedChanged and onPageSelected keep the checked tab and the
 * pager page in step, slide the indicator image under the tab and scroll the tab strip. The host's
 * sliding menu can be dragged only while the first page is shown.
 */
package com.quanotix.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.alibaba.fastjson.JSON;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.quanotix.engine.DataHandler;
import com.quanotix.entity.NewsAds;
import com.quanotix.entity.NewsType;
import com.quanotix.manager.L;
import com.quanotix.slidingmenu.lib.SlidingMenu;
import com.quanotix.slidingmenu.lib.ui.SlidingActivity;
import com.quanotix.view.LoadStatusBox;
import com.veldeza.xhdc.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class NewsFragment extends BaseNewsFragment implements
		RadioGroup.OnCheckedChangeListener, View.OnClickListener, ViewPager.OnPageChangeListener {

	private LoadStatusBox loadbox;
	private RequestQueue queue;
	private List<NewsType> newsTypes;// 新闻分类
	private ArrayList<NewsAds> newsAds;// 头条数据
	/**
	 * Tab ids are this base plus the category index, so onCheckedChanged recovers the index by
	 * subtraction; for example, id 572162 is index 2.
	 */
	private final int RadioStartId = 572160;
	/**
	 * Left edge, in pixels, where the indicator image now sits; the next slide animation starts
	 * from it.
	 */
	private float mCurrentCheckedRadioLeft;// 当前选中按钮距离左侧的距离
	private SlidingMenu mSlidingMenu;
	private HorizontalScrollView mHorizontalScrollView;
	private int curPos;
	private ImageView mImageView;
	private ViewPager vpage;
	private RadioGroup mRadioGroup;
	private boolean firstAccess;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.layout_news, container, false);
		loadbox = (LoadStatusBox) view.findViewById(R.id.loadStatusBox);
		loadbox.setOnClickListener(this);
		vpage = (ViewPager) view.findViewById(R.id.news_pager);
		mRadioGroup = (RadioGroup) view.findViewById(R.id.radioGroup);
		mImageView = (ImageView) view.findViewById(R.id.img1);
		mHorizontalScrollView = (HorizontalScrollView) view
				.findViewById(R.id.horizontalScrollView);
		// 侧滑监听
		Activity activity = getActivity();
		// These listeners are attached only when the host is a SlidingActivity; otherwise
		// mSlidingMenu stays null and onPageSelected skips it.
		if (activity instanceof SlidingActivity) {
			mSlidingMenu = ((SlidingActivity) activity)
					.getSlidingMenu();
			// 关闭滑动
			mSlidingMenu
					.setOnClosedListener(new SlidingMenu.OnClosedListener() {
						public void onClosed() {
							int index = vpage.getCurrentItem();
							// While the fragment is visible and away from the first page, closing
							// the menu turns dragging off and opening it turns dragging back on.
							if (!isHidden() && index != 0) {
								L.d("SlidingMenu onClosed");
								mSlidingMenu.setSlidingEnabled(false);
							}
						}
					});
			// 打开滑动
			mSlidingMenu
					.setOnOpenedListener(new SlidingMenu.OnOpenedListener() {
						public void onOpened() {
							int index = vpage.getCurrentItem();
							if (!isHidden() && index != 0) {
								L.d("SlidingMenu onOpened");
								mSlidingMenu.setSlidingEnabled(true);
							}
						}
					});
		}
		return view;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// loading() below calls the status box's listener, onClick, which sends the category request.
		firstAccess = true;
		// 初始化
		queue = Volley.newRequestQueue(parent);
		// 显示加载状态
		loadbox.loading();

		// 当前选中按钮距离左侧的距离
		mCurrentCheckedRadioLeft = getCurrentCheckedRadioLeft();
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Stops the queue created in onActivityCreated once the view is gone.
		queue.stop();
	}

	// 加载新闻分类
	private void loadNewsTitle() {
		// Code 130 requests the categories and ads in one call, and the reply arrives as a message
		// on handTitle.
		Map<String, String> para = DataHandler.getParameters("130");
		DataHandler.sendSilenceRequest(queue, para, parent, handTitle);
	}

	private Handler handTitle = new Handler() {
		public void handleMessage(Message msg) {
			// A what of 200 means msg.obj holds the JSONObject reply; any other value marks the
			// box failed without touching the tabs.
			if (msg.what == 200) {
				try {
					JSONObject response = (JSONObject) msg.obj;
					newsTypes = JSON.parseArray(response.getJSONArray("types")
							.toString(), NewsType.class);
					// 新闻
					for (int i = 0; i < newsTypes.size(); i++) {
						RadioButton rb = (RadioButton) View.inflate(parent,
								R.layout.news_radio_button, null);
						rb.setText(newsTypes.get(i).getName() + "");
						// Ids follow the category order, which is also the page order, so tab i
						// and page i always match.
						rb.setId(RadioStartId + i);
						// Every tab gets the same rdo_width, which is also the step used for the
						// indicator and the scroll position.
						mRadioGroup.addView(rb, i, new RadioGroup.LayoutParams(
								getResources().getDimensionPixelSize(
										R.dimen.rdo_width),
								RadioGroup.LayoutParams.MATCH_PARENT));
					}
					// 头条
					newsAds = (ArrayList<NewsAds>) JSON.parseArray(response
							.getJSONArray("ads").toString(), NewsAds.class);
					// 适配器
					MyPageAdp pageAdp = new MyPageAdp(newsTypes.size(), parent,
							newsAds);
					vpage.setAdapter(pageAdp);
					// Listeners are attached before the first tab is checked, so that check runs
					// onCheckedChanged and places the pager and indicator on page 0.
					mRadioGroup.setOnCheckedChangeListener(NewsFragment.this);
					vpage.setOnPageChangeListener(NewsFragment.this);
					// With no categories, no tab is checked and the pager has no pages.
					if (newsTypes.size() > 0) {
						((RadioButton) mRadioGroup.getChildAt(0)).setChecked(true);
					}
					loadbox.success();
				} catch (JSONException e1) {
					e1.printStackTrace();
					// The tabs of a half-read reply go, so a retry adds them once.
					mRadioGroup.removeAllViews();
					loadbox.failed();
				}
			} else {
				loadbox.failed();
			}

		};
	};

	private class MyPageAdp extends FragmentPagerAdapter {
		private int count;
		private ArrayList<NewsAds> headData;

		public MyPageAdp(int count, FragmentActivity context,
				ArrayList<NewsAds> head) {
			// Uses the activity's support fragment manager, so the page fragments are managed by
			// the activity, not by this fragment.
			super(context.getSupportFragmentManager());
			this.count = count;
			this.headData = head;
		}

		@Override
		public Fragment getItem(int position) {
			Bundle bun = new Bundle();
			// newsTypes is read when a page is created, so it must not change while this adapter
			// is in use. Every page gets the same headline ad list plus its own index.
			bun.putString("categoryId", newsTypes.get(position).getId() + "");
			bun.putString("categoryName", newsTypes.get(position).getName()
					+ "");
			bun.putParcelableArrayList("headSource", headData);
			bun.putInt("index", position);
			return NewsPageFragment.getNewInstance(bun);
		}

		@Override
		public int getCount() {
			return count;
		}
	}

	// ////////////////////////////监听事件/////////////////////////////////
	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		// For example, checking the button with id RadioStartId + 3 gives curPos 3, and
		// setCurrentItem without smooth scrolling jumps straight to that page.
		curPos = checkedId - RadioStartId;
		vpage.setCurrentItem(curPos, false);
		AnimationSet animationSet = new AnimationSet(true);
		// Slides the indicator sideways from its last left edge to rdo_width times curPos. With an
		// rdo_width of 100px, moving from tab 1 to tab 3 goes from 100 to 300. fillAfter keeps the
		// image at the end position because the view itself is not moved.
		TranslateAnimation translateAnimation = new TranslateAnimation(
				mCurrentCheckedRadioLeft,
				getResources().getDimension(R.dimen.rdo_width) * curPos,
				0,
				0
		);
		animationSet.addAnimation(translateAnimation);
		animationSet.setFillBefore(false);
		animationSet.setFillAfter(true);
		animationSet.setDuration(100);// duration
		mImageView.startAnimation(animationSet);
		// Updated after the animation starts, so the next animation begins where this one ends.
		mCurrentCheckedRadioLeft = getCurrentCheckedRadioLeft();
		// Scrolls the strip to the checked tab's left edge minus rdo2. With rdo_width 100 and rdo2
		// 150, tab 3 scrolls to 150; results below zero leave the strip at its start.
		mHorizontalScrollView.smoothScrollTo(
				(int) mCurrentCheckedRadioLeft
						- (int) getResources().getDimension(R.dimen.rdo2), 0);
	}

	private float getCurrentCheckedRadioLeft() {
		// Derived from curPos alone, so it returns 0 before any tab has been checked.
		return getResources().getDimension(R.dimen.rdo_width) * curPos;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.loadStatusBox:
			// Every click on the status box sends the category request again.
			loadNewsTitle();
			break;
		default:
			break;
		}
	}// onClick结束

	@Override
	public void onPageScrollStateChanged(int position) {

	}

	@Override
	public void onPageScrolled(int position, float arg1, int arg2) {

	}

	@Override
	public void onPageSelected(int position) {
		// Checking the tab runs onCheckedChanged, which moves the indicator and the tab strip to
		// match the swiped page.
		RadioButton rb = (RadioButton) mRadioGroup.getChildAt(position);
		rb.setChecked(true);
		if (mSlidingMenu != null) {
			// Dragging the sliding menu is allowed only on the first page.
			mSlidingMenu.setSlidingEnabled(position == 0 ? true : false);
		}
	}

}
