/*
 * Binds each list row, a list of works, to three square image slots, and a tap on a slot opens the
 * detail screen for that work with the row's position. The slot size is computed once in the
 * constructor and applied only when a row view is first inflated. Images, listeners and visibility
 * are reset on every bind, because ListView reuses row views through the ViewHolder kept in the
 * view's tag.
 */
package com.telnero.app.biz.babyworks.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.telnero.app.R;
import com.telnero.app.api.getbabyworks.model.BabyWorksInfo;
import com.telnero.app.biz.mygamedetail.MyGamedetailActivity;
import com.bradanix.apps.cache.ImageUtil;
import com.bradanix.apps.ui.adpter.BZBaseAdapter;
import com.bradanix.apps.util.ScreenUtil;
import com.bradanix.apps.util.UIUtil;

import java.util.ArrayList;

public class BabyworksAdapter extends BZBaseAdapter<ArrayList<BabyWorksInfo>>{
	/**
	 * Side of each square slot in pixels: a third of the screen width minus 10. For example, 1080
	 * / 3 - 10 = 350.
	 */
	private int w = 0;
	
	public BabyworksAdapter(Context context) {
		super(context);
		w = ScreenUtil.getScreenWidth(mContext)/3-10;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.item_works, null);
			viewHolder = new ViewHolder();
			
			viewHolder.image1 = (ImageView) convertView.findViewById(R.id.image1);
			viewHolder.image2 = (ImageView) convertView.findViewById(R.id.image2);
			viewHolder.image3 = (ImageView) convertView.findViewById(R.id.image3);
			
			// Sizes are set only here, when the view is inflated. A recycled view keeps the sizes
			// it got then.
			UIUtil.setLinearLayoutParams(viewHolder.image1, w, w);
			UIUtil.setLinearLayoutParams(viewHolder.image2, w, w);
			UIUtil.setLinearLayoutParams(viewHolder.image3, w, w);
			
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		// Rows of one and two are handled explicitly. Any other size falls to the last branch,
		// which reads indices 0 to 2.
		final ArrayList<BabyWorksInfo> row = getItem(position);
		if (row.size() == 1) {
			ImageUtil.displayImage(row.get(0).works_img_url, viewHolder.image1, R.drawable.def_1);
			// INVISIBLE rather than GONE keeps the empty slots' space, so the filled slots keep
			// their size and place.
			viewHolder.image2.setVisibility(View.INVISIBLE);
			viewHolder.image3.setVisibility(View.INVISIBLE);
			viewHolder.image1.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View arg0) {
					// row and position are final locals captured by the listener, so each tap
					// refers to the row bound at that moment.
					MyGamedetailActivity.launch(mContext, row.get(0), position);
				}
			});
			// Clearing these listeners drops references to works from whatever row this view
			// showed before.
			viewHolder.image2.setOnClickListener(null);
			viewHolder.image3.setOnClickListener(null);
		}else if ( row.size() == 2) {
			ImageUtil.displayImage(row.get(0).works_img_url, viewHolder.image1, R.drawable.def_1);
			ImageUtil.displayImage(row.get(1).works_img_url, viewHolder.image2, R.drawable.def_1);
			viewHolder.image3.setVisibility(View.INVISIBLE);
			viewHolder.image1.setVisibility(View.VISIBLE);
			viewHolder.image2.setVisibility(View.VISIBLE);
			viewHolder.image1.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View arg0) {
					MyGamedetailActivity.launch(mContext, row.get(0), position);
				}
			});
			viewHolder.image2.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View arg0) {
					MyGamedetailActivity.launch(mContext, row.get(1), position);
				}
			});
			viewHolder.image3.setOnClickListener(null);
		}else{
			ImageUtil.displayImage(row.get(0).works_img_url, viewHolder.image1, R.drawable.def_1);
			ImageUtil.displayImage(row.get(1).works_img_url, viewHolder.image2, R.drawable.def_1);
			ImageUtil.displayImage(row.get(2).works_img_url, viewHolder.image3, R.drawable.def_1);
			viewHolder.image1.setVisibility(View.VISIBLE);
			viewHolder.image2.setVisibility(View.VISIBLE);
			viewHolder.image3.setVisibility(View.VISIBLE);
			viewHolder.image1.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View arg0) {
					MyGamedetailActivity.launch(mContext, row.get(0), position);
				}
			});
			viewHolder.image2.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View arg0) {
					MyGamedetailActivity.launch(mContext, row.get(1), position);
				}
			});					
			viewHolder.image3.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View arg0) {
					MyGamedetailActivity.launch(mContext, row.get(2), position);
				}
			});
		}
		// Scale type is reapplied on every bind. CENTER_CROP fills the square slot and crops
		// whatever overflows it.
		viewHolder.image1.setScaleType(ImageView.ScaleType.CENTER_CROP);
		viewHolder.image2.setScaleType(ImageView.ScaleType.CENTER_CROP);
		viewHolder.image3.setScaleType(ImageView.ScaleType.CENTER_CROP);
		// This runs last: each row shows one slot per work it holds.
		viewHolder.image1.setVisibility(View.VISIBLE);
		viewHolder.image2.setVisibility(row.size() > 1 ? View.VISIBLE : View.INVISIBLE);
		viewHolder.image3.setVisibility(row.size() > 2 ? View.VISIBLE : View.INVISIBLE);
		return convertView;
	}
	
	public class ViewHolder {
		ImageView image1;
		ImageView image2;
		ImageView image3;
	}
}
