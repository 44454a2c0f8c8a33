/*
 * Binds CommentBean rows to two layouts by type, and lets the user like or unlike rows of any type
 * other than 0. Like the other comment adapter, it reuses recycled rows through a ViewHolder tag
 * and redraws after a successful like request. The mapping differs, though: type 0 here uses
 * item_comment1 and shows its content in msg, and type 1 uses the like layout item_comment2.
 */
package com.telnero.app.biz.comment.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.telnero.app.R;
import com.telnero.app.api.get_list_for_comment.modle.CommentBean;
import com.telnero.app.api.like_topic_comment.Like_topic_comment;
import com.bradanix.apps.cache.ImageUtil;
import com.bradanix.apps.net.ApiBase;
import com.bradanix.apps.net.ApiListener;
import com.bradanix.apps.ui.adpter.BZBaseAdapter;

public class CommentAdapter2 extends BZBaseAdapter<CommentBean> {

	public CommentAdapter2(Context context) {
		super(context);
	}

	class ViewHolder {
		public ImageView head;
		public ImageView like;
		public TextView  msg;
		public TextView  title;
		public TextView  num;
	}
	@Override
	public int getViewTypeCount() {
		// getItemViewType returns bean.type unchanged, so every type must be below this count.
		return 3;
	}
	
	@Override
	public int getItemViewType(int position) {
		CommentBean bean = getItem(position);
		return bean.type;
	}
	
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final CommentBean bean = getItem(position);
		ViewHolder viewHolder = null;
		if (convertView == null) {
			viewHolder = new ViewHolder();
		
			switch (bean.type) {
			case 0:
				convertView = mInflater
						.inflate(R.layout.item_comment1, null);
				viewHolder.head= (ImageView) convertView.findViewById(R.id.head);
				viewHolder.msg = (TextView) convertView.findViewById(R.id.msg);
				viewHolder.title = (TextView) convertView.findViewById(R.id.title);

				break;
			case 1:
				convertView = mInflater
						.inflate(R.layout.item_comment2, null);
				viewHolder.head= (ImageView) convertView.findViewById(R.id.head);
				viewHolder.title = (TextView) convertView.findViewById(R.id.title);
				viewHolder.like= (ImageView) convertView.findViewById(R.id.like);
				viewHolder.num= (TextView) convertView.findViewById(R.id.num);
				break;

			default:
				break;
			}
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		// Type 0 shows the id between curly quotes as the title and the content as msg; every
		// other type is bound as a like row.
		if(bean.type == 0){
			ImageUtil.displayImage(bean.head_img_url, viewHolder.head);
			viewHolder.title.setText("“ "+bean.id+" ”");
			viewHolder.msg.setText(bean.content);
		}else{
			ImageUtil.displayRoundImage(bean.head_img_url, viewHolder.head,100);
			viewHolder.title.setText(bean.content);
			viewHolder.num.setText(bean.like_num);
			if(bean.is_like_comment.equalsIgnoreCase("0")){
				viewHolder.like.setBackgroundResource(R.drawable.ic_dislike_nor1);
			}else{
				viewHolder.like.setBackgroundResource(R.drawable.ic_like_nor1);
			}
			// The request uses the id of the bean bound here, but success looks the item up again
			// by the captured position. The flag and count therefore go to whichever item sits at
			// that position when the response arrives.
			viewHolder.like.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if(bean.is_like_comment.equalsIgnoreCase("0")){
						new Like_topic_comment(bean.id,"1").post(mContext, new ApiListener() {
							
							@Override
							public void success(ApiBase api) {
								// Marks the item liked and adds one to its count, so "7" becomes
								// "8"; like_num must parse as a decimal integer.
								getItem(position).is_like_comment= "1";
								int num = Integer.parseInt(getItem(position).like_num);
								num++;
								getItem(position).like_num = num+"";
								notifyDataSetChanged();
							}
							
							@Override
							public void failure(ApiBase api) {
							}
						});				
					}else{
						new Like_topic_comment(bean.id,"0").post(mContext, new ApiListener() {
							
							@Override
							public void success(ApiBase api) {
								getItem(position).is_like_comment="0";
								int num = Integer.parseInt(getItem(position).like_num);
								num--;
								getItem(position).like_num = num+"";
								notifyDataSetChanged();
							}
							
							@Override
							public void failure(ApiBase api) {
							}
						});
					}
				}
			});
		}
		return convertView;
	}
}
