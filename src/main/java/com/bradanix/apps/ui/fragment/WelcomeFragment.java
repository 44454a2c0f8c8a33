/*
 * Intro pager: each drawable becomes a full-size background page in a ViewPager, with a
 * PageIndicator that stays hidden until showIndicator(true). Clicks on a page or on the pager
 * reach onClick, which calls the LastPageClickListner only while the last page is showing. The
 * drawable ids and indicator background are saved in onSaveInstanceState and read back in
 * onCreate, while the listener is not saved and is taken from the host in onAttach.
 */
package com.bradanix.apps.ui.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.bradanix.apps.R;
import com.bradanix.apps.ui.view.PageIndicator;
import com.bradanix.apps.util.LogUtil;

import java.util.ArrayList;

/**
 * Takes its pages and listener through constructors. The framework rebuilds it (after a rotation
 * or a process restore) through the no-argument one: the pages come back from the saved state and
 * the listener from the host activity, when it is one.
 */
@SuppressLint("ValidFragment")
public class WelcomeFragment extends BaseFragment implements ViewPager.OnPageChangeListener, View.OnClickListener{

	private static final String TAG = WelcomeFragment.class.getSimpleName();
	private PageIndicator mPageIndicator;
	private ViewPager mViewPager;
	private ViewPagerAdapter mViewPagerAdapter;
	/**
	 * Page views, one per drawable. The adapter adds and removes these same instances instead of
	 * inflating new ones.
	 */
	private ArrayList<View> list;
	
	private LastPageClickListner listner;
	/**
	 * Default indicator background, kept when the two-argument constructor is used.
	 */
	private int indicatorBg = R.drawable.page_indicator_bg;
	private int[] drawables;
	
	public WelcomeFragment() {
	}

	/**
	 * 
	 * @param drawables
	 * @param pageIndicatorBgId 指示器显示背景
	 */
	public WelcomeFragment(int[] drawables, int pageIndicatorBgId,
			LastPageClickListner listner) {
		this.drawables = drawables;
		this.indicatorBg = pageIndicatorBgId;
		this.listner = listner;
	}
	
	public WelcomeFragment(int[] drawables, LastPageClickListner listner) {
		this.drawables = drawables;
		this.listner = listner;
	}

	@Override
	public void onAttach(Context context) {
		super.onAttach(context);
		// A listener given to a constructor takes priority; the host is used only when none was
		// given.
		if (listner == null && context instanceof LastPageClickListner) {
			listner = (LastPageClickListner) context;
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Restored values replace any constructor values. On first creation savedInstanceState is
		// null and the constructor values stand.
		if (savedInstanceState != null) {
			drawables = savedInstanceState.getIntArray("drawables");
			indicatorBg = savedInstanceState.getInt("indicatorBg");
		}
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putIntArray("drawables", drawables);
		outState.putInt("indicatorBg", indicatorBg);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		
		// One full-size page per drawable, rebuilt each time the view is created.
		list = new ArrayList<>();
		ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT);
		// drawables must come from a constructor or the saved state before the view is created.
		for (int i = 0; i < drawables.length; i++) {
			RelativeLayout image = new RelativeLayout(getActivity());
			image.setLayoutParams(layoutParams);
			image.setBackgroundResource(drawables[i]);
			list.add(image);
		}
		mPageIndicator = (PageIndicator) view.findViewById(R.id.page_indicator);
		mPageIndicator.init(drawables.length, indicatorBg);
		// The indicator starts hidden; showIndicator changes that, and works only after this
		// method has bound mPageIndicator.
		mPageIndicator.setVisibility(View.GONE);
		mViewPager = (ViewPager) view.findViewById(R.id.view_pager);
		mViewPagerAdapter = new ViewPagerAdapter();
		mViewPager.setAdapter(mViewPagerAdapter);
		mViewPager.setOnPageChangeListener(this);
		mViewPager.setClickable(true);
		mViewPager.setOnClickListener(this);
	}

	class ViewPagerAdapter extends PagerAdapter {

		@Override
		public int getCount() {
			return list != null ? list.size() : 0;
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			final View view = list.get(position);
			// Each page gets the fragment as its click listener, so a tap on a page reaches
			// onClick.
			view.setOnClickListener(WelcomeFragment.this);
			container.addView(view);
			return view;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			// Looks the view up by position instead of using object; it is the same instance,
			// since instantiateItem returned it.
			final View view = list.get(position);
			container.removeView(view);
		}
	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}

	@Override
	public void onPageScrolled(int position, float positionOffset,
			int positionOffsetPixels) {
	}

	@Override
	public void onPageSelected(int position) {
		mPageIndicator.setCurrentIndicator(position);
	}
	
	@Override
	public void onClick(View v) {
		LogUtil.i(TAG, "onClick");
		
		// Only a click on the last page notifies the listener, for example at index 2 of 3 pages;
		// clicks on earlier pages are ignored.
		if (mViewPager.getCurrentItem() == list.size() - 1) {
			listner.onLastPageClick();
		}
	}

	@Override
	public int getContentView() {
		return R.layout.fragment_welcome;
	}
	
	/**
	 * 设置指示器是否显示
	 * @param show
	 */
	public void showIndicator(boolean show){
		mPageIndicator.setVisibility(show ? View.VISIBLE : View.GONE);
	}
	
	public interface LastPageClickListner{
		void onLastPageClick();
	}

}
