/*
 * Draws each row of one or two categories as two half-width tiles. A tap on an unlocked category
 * opens its game list, and a tap on a locked one opens the lock screen. Every bind resets tile
 * sizes, backgrounds, texts, icon visibility and listeners, because a reused view may carry state
 * from a row of a different size or kind. The first tile is always filled from row.get(0), so each
 * row needs at least one category, and the second tile is filled only when the row has two.
 */
package com.telnero.app.biz.classify.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.telnero.app.R;
import com.telnero.app.api.getcategory.model.CategoryBean;
import com.telnero.app.biz.gamelist.GameListActivity;
import com.telnero.app.biz.lock.LockActivity;
import com.bradanix.apps.cache.ImageUtil;
import com.bradanix.apps.ui.adpter.BZBaseAdapter;
import com.bradanix.apps.util.ScreenUtil;
import com.bradanix.apps.util.UIUtil;

import java.util.ArrayList;

public class ClassifyAdapter extends BZBaseAdapter<ArrayList<CategoryBean>>{
	/**
	 * Full screen width in pixels. Tiles are w/2 - 1 wide and w/2 tall, e.g. 539 by 540 on a
	 * 1080-pixel screen.
	 */
	private int w = 0;
	
	public ClassifyAdapter(Context context) {
		super(context);
		w = ScreenUtil.getScreenWidth(mContext);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.item_class, null);
			viewHolder = new ViewHolder();
			
			viewHolder.image1 = (ImageView) convertView.findViewById(R.id.image1);
			viewHolder.image2 = (ImageView) convertView.findViewById(R.id.image2);
			viewHolder.layout1 = (RelativeLayout) convertView.findViewById(R.id.layout1);
			viewHolder.layout2 = (RelativeLayout) convertView.findViewById(R.id.layout2);
			viewHolder.txt_1 = (TextView) convertView.findViewById(R.id.txt_1);
			viewHolder.txt_2 = (TextView) convertView.findViewById(R.id.txt_2);
			viewHolder.imge_icon_2 = (ImageView) convertView.findViewById(R.id.imge_icon_2);
			viewHolder.imge_icon_1 = (ImageView) convertView.findViewById(R.id.imge_icon_1);
			viewHolder.txt_1_1 = (TextView) convertView.findViewById(R.id.txt_1_1);
			viewHolder.txt_2_1 = (TextView) convertView.findViewById(R.id.txt_2_1);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		final ArrayList<CategoryBean> row = getItem(position);
		UIUtil.setRelativeLayoutParams(viewHolder.layout1, w/2-1, w/2);
		UIUtil.setRelativeLayoutParams(viewHolder.layout2, w/2-1, w/2);
		// A category whose id equals "10", ignoring case, gets a fixed drawable and a bookmark
		// icon instead of its remote image, with its title in txt_1. Its tap still follows
		// is_locked.
		if (row.get(0).category_id .equalsIgnoreCase("10")){
			viewHolder.layout1.setBackgroundColor(mContext.getResources().getColor(R.color.c66dd77));
			viewHolder.txt_1.setText(row.get(0).category_title);
			// Clearing the drawable removes any image a recycled view loaded earlier, which would
			// otherwise cover the background drawable.
			viewHolder.image1.setImageDrawable(null);
			viewHolder.image1.setBackgroundResource(R.drawable.def_w);
			UIUtil.setRelativeLayoutParams(viewHolder.image1, w/2-1, w/2);
			viewHolder.imge_icon_1.setBackgroundResource(R.drawable.classify_bookmark);
			viewHolder.imge_icon_1.setVisibility(View.VISIBLE);
			// One of the two text fields is written blank on every path, so stale text from a
			// reused view never shows twice.
			viewHolder.txt_1_1.setText("");

		}else{
			viewHolder.layout1.setBackgroundColor(mContext.getResources().getColor(R.color.c5500000));
			viewHolder.imge_icon_1.setBackgroundResource(R.drawable.classify_lock);
			ImageUtil.displayImage(row.get(0).category_img_url, viewHolder.image1, R.drawable.def_w);
			UIUtil.setRelativeLayoutParams(viewHolder.image1, w/2-1, w/2);
			// An is_locked value of "0" counts as unlocked: the title goes in txt_1_1 and the lock
			// icon is hidden. Any other value shows the lock icon with the title in txt_1.
			if (row.get(0).is_locked.equalsIgnoreCase("0")) {
				viewHolder.txt_1_1.setText(row.get(0).category_title);
				viewHolder.txt_1.setText("");
				viewHolder.imge_icon_1.setVisibility(View.GONE);
			}else{
				viewHolder.imge_icon_1.setVisibility(View.VISIBLE);
				viewHolder.txt_1.setText(row.get(0).category_title);
				viewHolder.txt_1_1.setText("");
			}
			
		}
		if (row.size() == 2){
			// A recycled view may come from a single-category row, which hid the picture.
			viewHolder.image2.setVisibility(View.VISIBLE);
			// The same three cases as the first tile, applied to row.get(1).
			if (row.get(1).category_id .equalsIgnoreCase("10")){
				viewHolder.layout2.setBackgroundColor(mContext.getResources().getColor(R.color.c66dd77));
				viewHolder.txt_2.setText(row.get(1).category_title);
				viewHolder.image2.setImageDrawable(null);
				viewHolder.image2.setBackgroundResource(R.drawable.def_w);
				UIUtil.setRelativeLayoutParams(viewHolder.image2, w/2-1, w/2);
				viewHolder.imge_icon_2.setBackgroundResource(R.drawable.classify_bookmark);
				viewHolder.imge_icon_2.setVisibility(View.VISIBLE);
				viewHolder.txt_2_1.setText("");
			}else{
				viewHolder.layout2.setBackgroundColor(mContext.getResources().getColor(R.color.c5500000));
				viewHolder.imge_icon_2.setBackgroundResource(R.drawable.classify_lock);
				ImageUtil.displayImage(row.get(1).category_img_url, viewHolder.image2, R.drawable.def_w);
				UIUtil.setRelativeLayoutParams(viewHolder.image2, w/2-1, w/2);
				if (row.get(1).is_locked.equalsIgnoreCase("0")) {
					viewHolder.txt_2_1.setText(row.get(1).category_title);
					viewHolder.txt_2.setText("");
					viewHolder.imge_icon_2.setVisibility(View.GONE);
				}else{
					viewHolder.imge_icon_2.setVisibility(View.VISIBLE);
					viewHolder.txt_2.setText(row.get(1).category_title);
					viewHolder.txt_2_1.setText("");
				}
			
			}
		}else{
			// A single-category row hides the second picture and clears the second tile's colour,
			// title and icon. layout2 stays clickable, but its listener does nothing unless the
			// row holds two.
			viewHolder.image2.setVisibility(View.INVISIBLE);
			// Resource 0 removes the background, dropping the colour set for an earlier row.
			viewHolder.layout2.setBackgroundResource(0);
			viewHolder.txt_2.setText("");
			viewHolder.txt_2_1.setText("");
			viewHolder.imge_icon_2.setVisibility(View.INVISIBLE);
		}
		
		viewHolder.layout1.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				// Both sizes lead to the same check on the first category. This opens the game
				// list with its title and id when is_locked is "0", and the lock screen otherwise.
				if (row.size() == 2 || row.size() == 1) {
					if (row.get(0).is_locked.equalsIgnoreCase("0")) {						
						GameListActivity.launch(mContext, row.get(0).category_title,row.get(0).category_id);
					}else{
						LockActivity.launch(mContext);
					}
				}
			}
		});

		// Built fresh on each bind, so it captures this row rather than one the view showed
		// before.
		viewHolder.layout2.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if (row.size() == 2) {
					if (row.get(1).is_locked.equalsIgnoreCase("0")) {		
						GameListActivity.launch(mContext, row.get(1).category_title,row.get(1).category_id);			
					}else{
						LockActivity.launch(mContext);
					}
				}
			}
		});
		return convertView;
	}
	
	public class ViewHolder {
		ImageView image1;
		ImageView image2;
		ImageView imge_icon_1;
		ImageView imge_icon_2;
		RelativeLayout layout1;
		RelativeLayout layout2;
		TextView txt_1;
		TextView txt_1_1;
		TextView txt_2_1;
		TextView txt_2;
	}
}
