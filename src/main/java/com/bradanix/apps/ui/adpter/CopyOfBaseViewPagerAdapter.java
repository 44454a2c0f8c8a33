/*
 * Pager adapter variant that builds each page fragment as soon as its item is added. It keeps the
 * fragments in a list parallel to the items, index for index. Every add, remove and clear method
 * changes both lists at the same positions, and getItem returns the fragment built earlier instead
 * of making one.
 */
package com.bradanix.apps.ui.adpter;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.LayoutInflater;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public abstract class CopyOfBaseViewPagerAdapter<T> extends FragmentPagerAdapter {

    protected LayoutInflater mInflater;
    protected Context mContext;
    private LinkedList<T> mListItems;
    /**
     * Invariant: mFragmentList.get(i) was built from mListItems.get(i), and both lists always have
     * the same size.
     */
    private ArrayList<Fragment> mFragmentList = new ArrayList<Fragment>();

    public CopyOfBaseViewPagerAdapter(FragmentManager fm, Context context) {
        super(fm);
        mContext = context;
        mInflater = LayoutInflater.from(context);
        mListItems = new LinkedList<T>();
    }

    public void clear() {
        if (mListItems != null) {
            mListItems.clear();
            mFragmentList.clear();
        }
    }

    public void setData(List<T> data) {
        if (data != null) {
            mListItems.addAll(data);
            for (int i = 0; i < data.size(); i++) {
                // Built eagerly: one getFragmentItem call per item, even for pages never shown.
                mFragmentList.add(getFragmentItem(data.get(i)));
            }
        }
    }

    public void setDataFirst(List<T> data) {
        if (data != null) {
            mListItems.addAll(0, data);
            for (int i = 0; i < data.size(); i++) {
                // Inserting each fragment at i keeps input order at the front. For example, data
                // [a, b] added before existing [c] gives fragments [fa, fb, fc], matching the
                // items.
                mFragmentList.add(i, getFragmentItem(data.get(i)));
            }
        }
    }

    public void setDataLast(List<T> data) {
        if (data != null) {
            // getCount() equals the size, so this appends.
            mListItems.addAll(getCount(), data);
            for (int i = 0; i < data.size(); i++) {
                mFragmentList.add(getFragmentItem(data.get(i)));
            }
        }
    }

    public void setDataFirst(T data) {
        if (data != null) {
            mListItems.addFirst(data);
            mFragmentList.add(0, getFragmentItem(data));
        }
    }

    public void setDataLast(T data) {
        if (data != null) {
            mListItems.addLast(data);
            mFragmentList.add(getFragmentItem(data));
        }
    }

    public void setData(T data) {
        if (data != null) {
            mListItems.add(data);
            mFragmentList.add(getFragmentItem(data));
        }
    }

    public void setData(T data, int position) {
        if (data != null) {
            mListItems.add(position, data);
            // Inserted at the same position as the item. A position outside 0..size throws in the
            // item list first, before any fragment is built.
            mFragmentList.add(position, getFragmentItem(data));
        }
    }

    public T removeData(int position) {
        if (mListItems != null) {
            // The fragment is removed first. An invalid position throws there, before the item
            // list changes, so the two lists stay aligned.
            mFragmentList.remove(position);
            return mListItems.remove(position);
        }
        return null;
    }

    public void removeData(T t) {
        if (mListItems != null) {
            // fragments are kept at the same index as their items
            int index = mListItems.indexOf(t);
            // An item not in the list gives -1 and nothing is removed. With duplicates, only the
            // first match and its fragment go.
            if (index >= 0) {
                mFragmentList.remove(index);
                mListItems.remove(index);
            }
        }
    }

    public boolean isEmpty() {
        return getCount() == 0;
    }

    public List<T> getList() {
        return mListItems;
    }

    @Override
    public int getCount() {
        return mListItems != null ? mListItems.size() : 0;
    }

    private int position;

    @Override
    public Fragment getItem(int position) {
        setPosition(position);
        // Returns the stored fragment for that index, and the index must be in range.
        return mFragmentList.get(position);
    }

    protected abstract Fragment getFragmentItem(T data);

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }
}
