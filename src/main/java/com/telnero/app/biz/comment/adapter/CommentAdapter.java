/*
 * Binds CommentBean rows to one of five layouts chosen by the bean's type, and lets the user like
 * or unlike type 0 rows. getItemViewType hands bean.type to the list, so a recycled view always
 * comes from a row of the same type. getView either inflates that type's layout and stores a
 * ViewHolder as its tag, or reuses the tag. It then fills the views by type, and a tap on a like
 * icon sends a request whose success updates the bean and redraws the list.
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
import com.bradanix.apps.util.ScreenUtil;
import com.bradanix.apps.util.UIUtil;

public class CommentAdapter extends BZBaseAdapter<CommentBean> {
	/**
	 * Read once, when the adapter is built; field initializers run after the super constructor
	 * returns. Used only to size type 2 pictures.
	 */
	int screenWidth = ScreenUtil.getScreenWidth(mContext);
	public CommentAdapter(Context context) {
		super(context);
	}

	/**
	 * Caches the views of one inflated row. Type 0 fills head, title, like and num; the other
	 * types fill head, msg and title and leave the rest null.
	 */
	class ViewHolder {
		public ImageView head;
		public ImageView like;
		public TextView  msg;
		public TextView  title;
		public TextView  num;
	}
	
	@Override
	public int getViewTypeCount() {
		// getItemViewType returns bean.type unchanged, so every type must fall in 0 to 4.
		return 5;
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
		
			// The holder read from a recycled tag was built by this same case, because the list
			// only hands back views of the matching type.
			switch (bean.type) {
			case 0:
				convertView = mInflater
						.inflate(R.layout.item_comment2, null);
				viewHolder.head= (ImageView) convertView.findViewById(R.id.head);
				viewHolder.title = (TextView) convertView.findViewById(R.id.title);
				viewHolder.like= (ImageView) convertView.findViewById(R.id.like);
				viewHolder.num= (TextView) convertView.findViewById(R.id.num);
				break;
			case 1:
				convertView = mInflater
						.inflate(R.layout.item_comment3, null);
				viewHolder.head= (ImageView) convertView.findViewById(R.id.head);
				viewHolder.msg = (TextView) convertView.findViewById(R.id.msg);
				viewHolder.title = (TextView) convertView.findViewById(R.id.title);
				break;
			case 2:
				convertView = mInflater
						.inflate(R.layout.item_comment4, null);
				viewHolder.head= (ImageView) convertView.findViewById(R.id.head);
				viewHolder.msg = (TextView) convertView.findViewById(R.id.msg);
				viewHolder.title = (TextView) convertView.findViewById(R.id.title);
				break;
			case 3:
				convertView = mInflater
						.inflate(R.layout.item_comment1, null);
				viewHolder.head= (ImageView) convertView.findViewById(R.id.head);
				viewHolder.msg = (TextView) convertView.findViewById(R.id.msg);
				viewHolder.title = (TextView) convertView.findViewById(R.id.title);
				break;
			case 4:
				convertView = mInflater
						.inflate(R.layout.item_comment5, null);
				viewHolder.head= (ImageView) convertView.findViewById(R.id.head);
				viewHolder.msg = (TextView) convertView.findViewById(R.id.msg);
				viewHolder.title = (TextView) convertView.findViewById(R.id.title);
				break;
			default:
				break;
			}
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		// Type 3 shows the id between curly quotes as the title and clears msg; type 4 rows are
		// inflated but nothing is bound to them here.
		if(bean.type == 3){
			ImageUtil.displayImage(bean.head_img_url, viewHolder.head);
			viewHolder.title.setText("“ "+bean.id+" ”");
			viewHolder.msg.setText("");
		}else if(bean.type == 2){
			// scale the picture to screen width, keeping its aspect ratio
			UIUtil.setLinearLayoutParams(viewHolder.head,screenWidth,bean.pic_height * screenWidth /  bean.pic_width );		
			// The height above is integer math with the multiply first: a picture 600 high and 800
			// wide on a 1080 screen gets 600*1080/800 = 810. pic_width must be non-zero. For this
			// type, content holds the picture URL.
			ImageUtil.displayImage(bean.content, viewHolder.head);
		}else if(bean.type == 1){
			viewHolder.msg.setText(bean.content);
		}else if(bean.type == 0){
			// is_like_comment "0" means not yet liked and picks the dislike icon; any other value
			// picks the like icon.
			ImageUtil.displayRoundImage(bean.head_img_url, viewHolder.head,100);
			viewHolder.title.setText(bean.content);
			viewHolder.num.setText(bean.like_num);
			if(bean.is_like_comment.equalsIgnoreCase("0")){
				viewHolder.like.setBackgroundResource(R.drawable.ic_dislike_nor1);
			}else{
				viewHolder.like.setBackgroundResource(R.drawable.ic_like_nor1);
			}
			// Each bind replaces the listener, so a recycled row acts on the bean it was last
			// bound to. The request sends "1" when the bean is unliked and "0" otherwise.
			viewHolder.like.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if(bean.is_like_comment.equalsIgnoreCase("0")){
						new Like_topic_comment(bean.id,"1").post(mContext, new ApiListener() {
							
							@Override
							public void success(ApiBase api) {
								// Changes only after the server succeeds; on failure nothing
								// changes. Written to the tapped comment, wherever the list has
								// moved it since. like_num must be a decimal integer string, or
								// parseInt throws.
								bean.is_like_comment= "1";
								int num = Integer.parseInt(bean.like_num);
								num++;
								bean.like_num = num+"";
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
								bean.is_like_comment="0";
								int num = Integer.parseInt(bean.like_num);
								num--;
								bean.like_num = num+"";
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
