/*
 * Backs a list view with one private ArrayList; getCount, getItem and getItemId all index into it
 * directly, so adapter positions are list indices.
 */
package com.bradanix.apps.ui.adpter;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * List adapter over a List<T>. setData appends and clear empties; neither notifies, callers call
 * notifyDataSetChanged themselves. Subclasses write getView.
 */
public abstract class BZBaseAdapter<T> extends BaseAdapter {

	protected Context mContext;
	protected LayoutInflater mInflater;
	private final List<T> mList = new ArrayList<T>();

	public BZBaseAdapter(Context context) {
		mContext = context;
		mInflater = LayoutInflater.from(context);
	}

	/** Appends the items; null is ignored. */
	public void setData(List<T> data) {
		if (data != null) {
			mList.addAll(data);
		}
	}

	public void clear() {
		mList.clear();
	}

	/** The backing list itself. */
	public List<T> getList() {
		// A live list, not a copy: edits made through it change what the adapter reports.
		return mList;
	}

	public T removeData(int position) {
		// Throws IndexOutOfBoundsException for a position outside 0 to getCount()-1; the items
		// after it move up by one.
		return mList.remove(position);
	}

	@Override
	public int getCount() {
		return mList.size();
	}

	@Override
	public T getItem(int position) {
		return mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Ids are positions, so after removeData(0) every following item gets a new id.
		return position;
	}
}
