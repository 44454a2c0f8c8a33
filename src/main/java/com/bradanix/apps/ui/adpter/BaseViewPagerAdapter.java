/*
 * Pager adapter that keeps a list of data items and builds a page fragment on demand. getItem
 * takes the item at the asked position and hands it to the subclass's getFragmentItem. Items can
 * be appended, prepended, inserted or removed, and null items or lists are ignored. Nothing here
 * calls notifyDataSetChanged, so list changes reach the pager only after the caller calls it.
 */
package com.bradanix.apps.ui.adpter;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import java.util.LinkedList;
import java.util.List;

public abstract class BaseViewPagerAdapter<T> extends FragmentStatePagerAdapter {

	protected LayoutInflater mInflater;
	protected Context mContext;
	private LinkedList<T> mListItems;

	public BaseViewPagerAdapter(FragmentManager fm, Context context) {
		super(fm);
		mContext = context;
		mInflater = LayoutInflater.from(context);
		mListItems = new LinkedList<T>();
	}

	public void clear() {
		if (mListItems != null) {
			mListItems.clear();
		}
	}

	public void setData(List<T> data) {
		if (data != null) {
			mListItems.addAll(data);
		}
	}

	public void setDataFirst(List<T> data) {
		if (data != null) {
			mListItems.addAll(0, data);
		}
	}

	public void setDataLast(List<T> data) {
		if (data != null) {
			// getCount() equals the list size, so this appends, like setData(List).
			mListItems.addAll(getCount(), data);
		}
	}

	public void setDataFirst(T data) {
		if (data != null) {
			mListItems.addFirst(data);
		}
	}

	public void setDataLast(T data) {
		if (data != null) {
			mListItems.addLast(data);
		}
	}

	public void setData(T data) {
		if (data != null) {
			mListItems.add(data);
		}
	}

	public void setData(T data, int position) {
		if (data != null) {
			// position must be between 0 and the size inclusive, or LinkedList.add throws
			// IndexOutOfBoundsException.
			mListItems.add(position, data);
		}
	}

	public T removeData(int position) {
		// Throws IndexOutOfBoundsException for a position outside the list.
		return mListItems != null ? mListItems.remove(position) : null;
	}

	public void removeData(T t) {
		if (mListItems != null) {
			// Removes only the first equal item.
			mListItems.remove(t);
		}
	}

	public boolean isEmpty() {
		return getCount() == 0;
	}

	public List<T> getList() {
		// Returns the live list, so edits made through it change the adapter's items directly.
		return mListItems;
	}

	@Override
	public int getCount() {
		return mListItems != null ? mListItems.size() : 0;
	}

	private int position;

	@Override
	public Fragment getItem(int position) {
		// Records the last position built, which is not necessarily the page on screen.
		setPosition(position);
		return getFragmentItem(mListItems.get(position));
	}

	protected abstract Fragment getFragmentItem(T data);

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		// fragment 是由FragmentManager 来管理的，不需要像 PagerAdapter 那样去做销毁操作，即 destroyItem 中的一些 remove 操作可以不这么写
		super.destroyItem(container, position, object);
	}

	public int getPosition() {
		return position;
	}

	public void setPosition(int position) {
		this.position = position;
	}
}
