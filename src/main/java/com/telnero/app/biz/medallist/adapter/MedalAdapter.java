/*
 * Binds medal entries to list rows. Each row is either a section heading or a strip of up to four
 * medal slots, and each slot is an image with a caption. A ViewHolder kept in the row's tag spares
 * recycled rows from repeating the view lookups. Tapping a slot's image opens the share screen for
 * the medal at that slot's index in the entry's baseList.
 */
package com.telnero.app.biz.medallist.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.telnero.app.R;
import com.telnero.app.api.get_medal_list.model.MedalBean;
import com.telnero.app.biz.sharemedal.SharemedalActivity;
import com.bradanix.apps.cache.ImageUtil;
import com.bradanix.apps.ui.adpter.BZBaseAdapter;

public class MedalAdapter extends BZBaseAdapter<MedalBean> {
	public MedalAdapter(Context context) {
		super(context);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = null;
		// A new row is inflated only when no recycled view is passed in; its child views are
		// looked up once and stored in the tag.
		if (convertView == null) {
			viewHolder = new ViewHolder();
			// With a null parent, the layout parameters declared on the item layout's root are not
			// applied.
			convertView = mInflater.inflate(R.layout.item_medal_img, null);

			viewHolder.title = (TextView) convertView.findViewById(R.id.title);
			viewHolder.listlayout1 = convertView.findViewById(R.id.listlayout1);
			viewHolder.img1 = (ImageView) convertView.findViewById(R.id.img1);
			viewHolder.text1 = (TextView) convertView.findViewById(R.id.text1);
			viewHolder.img2 = (ImageView) convertView.findViewById(R.id.img2);
			viewHolder.text2 = (TextView) convertView.findViewById(R.id.text2);
			viewHolder.img3 = (ImageView) convertView.findViewById(R.id.img3);
			viewHolder.text3 = (TextView) convertView.findViewById(R.id.text3);
			viewHolder.img4 = (ImageView) convertView.findViewById(R.id.img4);
			viewHolder.text4 = (TextView) convertView.findViewById(R.id.text4);
			convertView.setTag(viewHolder);
		} else {
			// A recycled row keeps the visibility and content set for its earlier item, which is
			// why the branches below reset visibility instead of assuming defaults.
			viewHolder = (ViewHolder) convertView.getTag();
		}
		final MedalBean bean = getItem(position);
		// Type 0 marks a heading row: only the title shows and the medal strip is hidden. Any
		// other type is a medal row.
		if (bean.type == 0) {
			viewHolder.listlayout1.setVisibility(View.GONE);
			viewHolder.title.setText(bean.title);
			viewHolder.title.setVisibility(View.VISIBLE);
		} else {
			viewHolder.title.setVisibility(View.GONE);
			viewHolder.listlayout1.setVisibility(View.VISIBLE);
			// A null or empty baseList hides the whole strip, so the size switch only sees sizes
			// of 1 and up.
			if (bean.baseList != null && bean.baseList.size() > 0) {
				// Slots past the list's size are made INVISIBLE rather than GONE, so the empty
				// slots still take up their space. For a list of 2, slots 1 and 2 show medals 0
				// and 1, while slots 3 and 4 stay blank.
				switch (bean.baseList.size()) {
				case 0:
					viewHolder.listlayout1.setVisibility(View.GONE);
					break;
				case 1:
					viewHolder.img1.setVisibility(View.VISIBLE);
					viewHolder.text1.setVisibility(View.VISIBLE);
					viewHolder.img2.setVisibility(View.INVISIBLE);
					viewHolder.text2.setVisibility(View.INVISIBLE);
					viewHolder.img3.setVisibility(View.INVISIBLE);
					viewHolder.text3.setVisibility(View.INVISIBLE);
					viewHolder.img4.setVisibility(View.INVISIBLE);
					viewHolder.text4.setVisibility(View.INVISIBLE);

					ImageUtil.displayImage(bean.baseList.get(0).cover_img, viewHolder.img1);
					viewHolder.text1.setText(bean.baseList.get(0).title);
					break;
				case 2:
					viewHolder.img1.setVisibility(View.VISIBLE);
					viewHolder.text1.setVisibility(View.VISIBLE);
					viewHolder.img2.setVisibility(View.VISIBLE);
					viewHolder.text2.setVisibility(View.VISIBLE);
					viewHolder.img3.setVisibility(View.INVISIBLE);
					viewHolder.text3.setVisibility(View.INVISIBLE);
					viewHolder.img4.setVisibility(View.INVISIBLE);
					viewHolder.text4.setVisibility(View.INVISIBLE);

					ImageUtil.displayImage(bean.baseList.get(0).cover_img, viewHolder.img1);
					viewHolder.text1.setText(bean.baseList.get(0).title);
					ImageUtil.displayImage(bean.baseList.get(1).cover_img, viewHolder.img2);
					viewHolder.text2.setText(bean.baseList.get(1).title);
					break;
				case 3:
					viewHolder.img1.setVisibility(View.VISIBLE);
					viewHolder.text1.setVisibility(View.VISIBLE);
					viewHolder.img2.setVisibility(View.VISIBLE);
					viewHolder.text2.setVisibility(View.VISIBLE);
					viewHolder.img3.setVisibility(View.VISIBLE);
					viewHolder.text3.setVisibility(View.VISIBLE);
					viewHolder.img4.setVisibility(View.INVISIBLE);
					viewHolder.text4.setVisibility(View.INVISIBLE);

					ImageUtil.displayImage(bean.baseList.get(0).cover_img, viewHolder.img1);
					viewHolder.text1.setText(bean.baseList.get(0).title);
					ImageUtil.displayImage(bean.baseList.get(1).cover_img, viewHolder.img2);
					viewHolder.text2.setText(bean.baseList.get(1).title);
					ImageUtil.displayImage(bean.baseList.get(2).cover_img, viewHolder.img3);
					viewHolder.text3.setText(bean.baseList.get(2).title);
					break;
				case 4:
					viewHolder.img1.setVisibility(View.VISIBLE);
					viewHolder.text1.setVisibility(View.VISIBLE);
					viewHolder.img2.setVisibility(View.VISIBLE);
					viewHolder.text2.setVisibility(View.VISIBLE);
					viewHolder.img3.setVisibility(View.VISIBLE);
					viewHolder.text3.setVisibility(View.VISIBLE);
					viewHolder.img4.setVisibility(View.VISIBLE);
					viewHolder.text4.setVisibility(View.VISIBLE);

					ImageUtil.displayImage(bean.baseList.get(0).cover_img, viewHolder.img1);
					viewHolder.text1.setText(bean.baseList.get(0).title);
					ImageUtil.displayImage(bean.baseList.get(1).cover_img, viewHolder.img2);
					viewHolder.text2.setText(bean.baseList.get(1).title);
					ImageUtil.displayImage(bean.baseList.get(2).cover_img, viewHolder.img3);
					viewHolder.text3.setText(bean.baseList.get(2).title);
					ImageUtil.displayImage(bean.baseList.get(3).cover_img, viewHolder.img4);
					viewHolder.text4.setText(bean.baseList.get(3).title);
					break;
				// With more than four entries, the slots keep whatever visibility and content the
				// recycled view already had.
				default:
					break;
				}
			} else {
				viewHolder.listlayout1.setVisibility(View.GONE);
			}
		}
		
		// Listeners are attached again on every bind, so each image refers to the current item's
		// bean and not to the row's earlier item. Image n opens baseList entry n-1.
		viewHolder.img1.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				SharemedalActivity.launch(mContext, bean.baseList.get(0));
			}
		});
		viewHolder.img2.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				SharemedalActivity.launch(mContext, bean.baseList.get(1));
			}
		});
		viewHolder.img3.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				SharemedalActivity.launch(mContext, bean.baseList.get(2));
			}
		});
		viewHolder.img4.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				SharemedalActivity.launch(mContext, bean.baseList.get(3));
			}
		});

		return convertView;
	}

	/**
	 * Holds a row's child views so getView can rebind a recycled row without calling findViewById
	 * again.
	 */
	public class ViewHolder {
		public TextView title;
		public View listlayout1;
		public ImageView img1;
		public TextView text1;
		public ImageView img2;
		public TextView text2;
		public ImageView img3;
		public TextView text3;
		public ImageView img4;
		public TextView text4;
	}
}
