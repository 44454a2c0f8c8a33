/*
 * Adapter for the daily list that mixes two row kinds, chosen by GameListBean.type. Type 1 rows
 * inflate a date-separator layout that shows recommend_date. Other rows show a game card with
 * image, category title, game title and tags, and open GameDetailActivity on tap. When isShow is
 * true, each card's title slides in from the left once, and the bean's isAnamation flag records
 * that it has played; when it is false, the title is hidden.
 */
package com.telnero.app.biz.found.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import com.telnero.app.R;
import com.telnero.app.api.getabgmeListycategory.model.GameListBean;
import com.telnero.app.biz.gamedetail.GameDetailActivity;
import com.bradanix.apps.cache.ImageUtil;
import com.bradanix.apps.ui.adpter.BZBaseAdapter;
import com.bradanix.apps.util.ScreenUtil;
import com.bradanix.apps.util.UIUtil;

public class FoundAdapter2 extends BZBaseAdapter<GameListBean> {

	public FoundAdapter2(Context context) {
		super(context);
		mShowAnimation = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, -1f, 
                Animation.RELATIVE_TO_SELF, 0f,
                Animation.RELATIVE_TO_SELF, 0f,
                Animation.RELATIVE_TO_SELF, 0f);
		mShowAnimation.setDuration(500);
		
		  // Only this constructor loads the typeface; with the two-argument constructor typeface stays
		  // null.
		  typeface = Typeface.createFromAsset(mContext.getAssets(), "AdelleSemiBoldItalic.otf");
	}
	/**
	 * Defaults to true, so the one-argument constructor plays the title slide-in.
	 */
	private boolean isShow = true;
	public FoundAdapter2(Context context, boolean isShow) {
		super(context);
		
		if(isShow){
			mShowAnimation = new TranslateAnimation(
                    Animation.RELATIVE_TO_SELF, -1f, 
                    Animation.RELATIVE_TO_SELF, 0f,
                    Animation.RELATIVE_TO_SELF, 0f,
                    Animation.RELATIVE_TO_SELF, 0f);
			mShowAnimation.setDuration(500);
		}
		this.isShow = isShow;
		
	}
	
	private int w = ScreenUtil.getScreenWidth(mContext);
	TranslateAnimation mShowAnimation ;
	Typeface typeface ;
	/**
	 * ListView keeps a separate recycle pool per view type, so every bean.type returned by
	 * getItemViewType must be 0 or 1.
	 */
	@Override
	public int getViewTypeCount() {
		return 2;
	}

	@Override
	public int getItemViewType(int position) {
		final GameListBean bean = getItem(position);
		return bean.type;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		final GameListBean bean = getItem(position);

		// The layout is chosen only when a view is inflated. A recycled convertView already has
		// the right layout because getItemViewType routes views by type.
		if(convertView == null){
			
			// type 1 为日期分隔行
			if(bean.type == 1)
				convertView = mInflater.inflate(R.layout.item_found2, null);
			else
				convertView = mInflater.inflate(R.layout.item_found, null);
			viewHolder = new ViewHolder();
			viewHolder.imgbg = (ImageView)convertView.findViewById(R.id.imgbg);
			viewHolder.title = (TextView)convertView.findViewById(R.id.title);
			viewHolder.title2 = (TextView)convertView.findViewById(R.id.title2);
			viewHolder.message = (TextView)convertView.findViewById(R.id.message);
			viewHolder.message2 = (TextView)convertView.findViewById(R.id.message2);
			
			// title2 is looked up and styled in both layouts, so both must contain it.
			viewHolder.title2.setTypeface(typeface);

			convertView.setTag(viewHolder);
		}else{
			viewHolder = (ViewHolder)convertView.getTag();
		}
		
		
		// Set for every row before branching, so card rows also carry the date text.
		viewHolder.title2.setText(bean.recommend_date);
		
		if(bean.type == 1){
			viewHolder.title2.setText(bean.recommend_date);
		}else{
		
		
			ImageUtil.displayImage(bean.game_img_url, viewHolder.imgbg, R.drawable.discover_mask);
			UIUtil.setRelativeLayoutParams(viewHolder.imgbg, w, (int)(w * 0.50133333f + 100));

			// Card rows take their title from categoryBean rather than subject_title.
			viewHolder.title.setText(bean.categoryBean.category_title);
			viewHolder.message.setText(bean.game_title);
			// 最多显示4个标签，以 " | " 分隔
			String tags = "";
			// Any exception inside the loop ends it and keeps the tags joined so far; five tags A
			// to E yield "A | B | C | D".
			try {
				for(int i = 0; i < bean.tag_ids.size() && i < 4; i++){
					if(i == 0)
						tags = bean.tag_ids.get(i).name;
					else
						tags += " | " + bean.tag_ids.get(i).name;
				}
			} catch (Exception e) {
			}
			viewHolder.message2.setText(tags);

			convertView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					GameDetailActivity.launch(mContext, bean.game_id);
				}
			});
		
			// 每项的标题只在首次显示时做一次滑入动画
			if(isShow){
				if(!bean.isAnamation){
					TranslateAnimation slideIn = new TranslateAnimation(
							Animation.RELATIVE_TO_SELF, -1f, 
							Animation.RELATIVE_TO_SELF, 0f,
							Animation.RELATIVE_TO_SELF, 0f,
							Animation.RELATIVE_TO_SELF, 0f);
					slideIn.setDuration(500);
					viewHolder.title.startAnimation(slideIn);
					// The same bean as above; it is marked as soon as its animation starts.
					getItem(position).isAnamation = true;
				}
			}else{
				// With isShow false, the title of every card row is hidden.
				viewHolder.title.setVisibility(View.GONE);
			}
		}

		return convertView;
	}
	public class ViewHolder{
		
		public ImageView imgbg ;
		public TextView title;
		public TextView title2;
		public TextView message;
		public TextView message2;
	}

}
