/*
 * Auto-scrolling banner fragment. onViewCreated sizes the ViewPager from the screen width,
 * attaches an adapter over mBannerList and calls getAdData, whose implementations can pass banners
 * to setData. setData restarts scrolling from page 0. run then advances mNextPage one page per
 * tick and wraps to the start, while onPageSelected keeps mNextPage and the indicator in step with
 * manual swipes. Each page inflates item_scroll_image and hands its views to setImage. Taps go to
 * the OnItemClickListener with that banner's data, and onDestroy drops pending ticks.
 */
package com.bradanix.apps.ui.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.bradanix.apps.R;
import com.bradanix.apps.ui.view.PageIndicator;
import com.bradanix.apps.util.ScreenUtil;
import com.bradanix.apps.util.UIUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Banner pager that advances every AUTO_SCROLL_INTERVAL ms. The fragment itself is the Runnable
 * posted to mHandler.
 */
public abstract class AutoADFragment<T> extends BaseFragment implements
		ViewPager.OnPageChangeListener, Runnable {
	
	public static final int AUTO_SCROLL_INTERVAL = 3000;
	
	/**
	 * Bound to the looper of the thread that creates the fragment; run is posted here.
	 */
	Handler mHandler = new Handler();
	private ViewPager mViewPager;
	private PageIndicator mIndicator;
	private ImageButton mHideButton;
	private ViewPagerAdapter mViewPagerAdapter;
	private OnItemClickListener<T> mOnItemClickListener;
	private List<T> mBannerList = new ArrayList<T>();
	/**
	 * -1 until setData sets it to 0. After that it holds the index of the page last shown or
	 * selected, and run adds 1 before using it.
	 */
	private int mNextPage = -1;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
	}
	
	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		
		mIndicator = (PageIndicator) view.findViewById(R.id.page_indicator);
		mViewPager = (ViewPager) view.findViewById(R.id.view_pager);
		mHideButton = (ImageButton) view.findViewById(R.id.ib_hide);
		mHideButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View view) {
				// Chooses hide or show for this fragment depending on whether it is visible now.
				if(isVisible())
					hide(AutoADFragment.this);
				else
					show(AutoADFragment.this);
			}
		});
		mViewPager.setOnPageChangeListener(this);
		// Height is width divided by getScale: a 1080 px wide screen gives 1080 / (10/7) = 756 px.
		UIUtil.setFrameLayoutParams(mViewPager, getWidth(), (int) (getWidth()/getScale()));
		mViewPagerAdapter = new ViewPagerAdapter();
		mViewPager.setAdapter(mViewPagerAdapter);
		getAdData();
	}
	
	public void setData(List<T> bannerList) {
		// A null list keeps the current banners, but the indicator, adapter and timer are still
		// reset.
		if(bannerList != null)
			mBannerList = bannerList;
		
		if(isShowIndicate())
			mIndicator.init(mBannerList.size(), R.drawable.page_indicator_bg);
		
		mViewPagerAdapter.notifyDataSetChanged();
		
		// Removing pending ticks first leaves only one scheduled, so repeated setData calls do not
		// speed up scrolling.
		mHandler.removeCallbacks(this);
		mNextPage = 0;
		mViewPager.setCurrentItem(mNextPage, true);
		mHandler.postDelayed(this, AUTO_SCROLL_INTERVAL);
	}
	
	public abstract void getAdData();
	public abstract void setImage(T bean, ImageView imageView, TextView textview);
	
	public boolean isShowIndicate(){
		return true;
	}
	
	public List<T> getBannerList() {
		return mBannerList;
	}

	class ViewPagerAdapter extends PagerAdapter {

		@Override
		public int getItemPosition(Object object) {
			// POSITION_NONE makes ViewPager rebuild every page on notifyDataSetChanged, so a
			// replaced banner list shows up.
			return POSITION_NONE;
		}

		@Override
		public int getCount() {
			return mBannerList != null ? mBannerList.size() : 0;
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		} 

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			View view = View.inflate(mContext, R.layout.item_scroll_image, null);
			final ImageView imageView = (ImageView) view.findViewById(R.id.image);
			TextView textview = (TextView) view
					.findViewById(R.id.text);
			final T data = mBannerList.get(position);
			setImage(data, imageView, textview);
			imageView.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					if(mOnItemClickListener!=null)
						mOnItemClickListener.onItemClick(imageView, data);
				}
			});
			// Each page is a fresh view returned as its own key, which isViewFromObject matches
			// and destroyItem removes.
			container.addView(view, 0);
			return view;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView((View) object);
		}
	}

	@Override
	public void onPageScrolled(int position, float positionOffset,
			int positionOffsetPixels) {
	}

	@Override
	public void onPageSelected(int position) {
		mIndicator.setCurrentIndicator(position);
		// A page swiped to by hand is where the next tick goes on from.
		mNextPage = position;
	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}

	@Override
	public void run() {
		try {
			// With 3 banners mNextPage goes 0, 1, 2; the next step makes 3, which equals the size
			// and wraps to 0.
			mNextPage++;
			if(mNextPage==mBannerList.size())
				mNextPage = 0;
			mViewPager.setCurrentItem(mNextPage,true);
			// With one banner or none the timer stops instead of rescheduling, until setData
			// starts it again.
			if (mBannerList.size() > 1)
				mHandler.postDelayed(this, AUTO_SCROLL_INTERVAL);
			else
				mHandler.removeCallbacks(this);
		} catch (Exception ex) {
		}
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		
		if (mHandler != null) {
			// Dropping pending ticks keeps run from touching the pager after the fragment is
			// destroyed.
			mHandler.removeCallbacks(this);
		}
	}
	
	@Override
	public int getContentView() {
		return R.layout.fragment_auto_scroll_ad;
	}
	
	public float getScale() {
		// Width-to-height ratio of 10:7 for the banner area; subclasses can override it.
		return (float) (10.0 / 7.0);
	}
	
	public int getWidth(){
		return ScreenUtil.getScreenWidth(mContext);
	}
	
	/**
	 * 设置和点击事件
	 * 
	 * @param onItemClickListener
	 */
	public void setOnItemClickListener(OnItemClickListener<T> onItemClickListener) {
		mOnItemClickListener = onItemClickListener;
	}
	
	public interface OnItemClickListener<T> {
		
		public void onItemClick(View view, T data);
	}

	public void setCancelable(boolean cancelable) {
		// Call after onViewCreated, since mHideButton is bound there.
		mHideButton.setVisibility(cancelable?View.VISIBLE:View.GONE);
	}
}
