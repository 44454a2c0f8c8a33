/*
 * Turns each child view of this linear layout into a tab, tagged "TAB" plus its position, and
 * keeps the selected child in currentView. Clicks and showTab both go through setCurrentView,
 * which hides and shows fragments through the listener using those tag strings. The listener must
 * be set before showTab is called, because showTab calls it for every other tab.
 */
package com.telnero.app.biz.tab;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

public class SailfishBar extends LinearLayout implements View.OnClickListener  {
	/**
	 * Children captured after inflation; slot i holds the tab tagged "TAB"+i.
	 */
	private View[] views;
	/**
	 * Selected tab, null until the first setCurrentView; getTag reports its tag.
	 */
	private View currentView;
	private SailfishBarListener sailfishBarListener;
	private boolean istag2 = false;
	public View oldView;
	
	public SailfishBar(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	public SailfishBar(Context context) {
		super(context);
	}

	protected void onFinishInflate() {
		super.onFinishInflate();
		
		// Runs after the XML children exist, so their count fixes the tab count and the tags TAB0,
		// TAB1 and so on.
		views = new View[getChildCount()];
		for(int i=0; i<views.length; i++) {
			views[i] = getChildAt(i);
			views[i].setOnClickListener(this);
			views[i].setTag("TAB"+i);
		}
	}
	
	public void showTab(int index){
		// Negative or out-of-range indexes, or a bar with no children, do nothing. For example,
		// index 2 of 4 hides TAB0, TAB1 and TAB3, then selects TAB2.
		if(index < 0 ) return ;
		if(views == null || views.length <= 0 ) return ;
		if(views.length <= index ) return ;
		for(int i=0; i<views.length; i++) {
			if(i != index){
				sailfishBarListener.hideFragment("TAB"+i);
			}else{
				setCurrentView(views[index]);
			}
		}
	}
	
	@Override
	public String getTag() {
		// Returns the selected tab's tag, such as "TAB1", instead of this view's own tag.
		return currentView != null ? currentView.getTag().toString() : null;
	}

	public void showSimpleUnreadIndicate(int index) {
		((FrameLayout)views[index]).getChildAt(1).setVisibility(View.VISIBLE);
	}

	
	public void hideSimpleUnreadIndicate(int index) {
		((FrameLayout)views[index]).getChildAt(1).setVisibility(View.GONE);
	}

	public void setViewSelected(boolean b) {
		// Acts only once oldView is set; it makes oldView current without any listener callbacks.
		if(oldView != null){
			currentView.setSelected(!b);
			oldView.setSelected(b);
			currentView = oldView;
		}
	}
	
	public void setCurrentView(View view) {
		// toTAB always fires first. Picking the current tab again asks for refreshView; otherwise
		// the old tab is deselected and hidden before the new one is shown.
		if(view == null || sailfishBarListener == null)
			return;
		String tab = view.getTag().toString();
		sailfishBarListener.toTAB(tab);
		if(view == currentView) {
			sailfishBarListener.refreshView(currentView.getTag().toString());
		} else {
			if(currentView != null){
				currentView.setSelected(false);
				sailfishBarListener.hideFragment(currentView.getTag().toString());
			}
			currentView = view;
			currentView.setSelected(true);
			sailfishBarListener.showFragment(view.getTag().toString());
		}
	}
	
	@Override
	public void onClick(View view) {
		setCurrentView(view);
	}

	public void setSailfishBarCallback(SailfishBarListener listener) {
		sailfishBarListener = listener;
	}

	/**
	 * 这个接口由主界面的TabActivity来实现
	 * */
	public interface SailfishBarListener {
		public void showFragment(String fragment);
		public void hideFragment(String fragment);
		public void refreshView(String fragment);
		public void toTAB(String fragment);
	}
}
