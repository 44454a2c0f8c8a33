/*
 * Binds each task bean to a recycled row sized from the screen width. A row whose is_locked is "0"
 * shows the cover image, the title and the completion count, and opens the detail screen on tap.
 * Any other value shows only the title over a different overlay color and a toast on tap. Each
 * branch resets visibility, colors, sizes and the click listener, because a reused row may still
 * carry the other state.
 */
package com.telnero.app.biz.qinmilist.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.telnero.app.R;
import com.telnero.app.api.get_parents_by_user.model.ParentsByUserBean;
import com.telnero.app.biz.qinmidetail.QinmiDetailActivity;
import com.bradanix.apps.cache.ImageUtil;
import com.bradanix.apps.ui.adpter.BZBaseAdapter;
import com.bradanix.apps.util.ScreenUtil;
import com.bradanix.apps.util.ToastUtil;
import com.bradanix.apps.util.UIUtil;

public class QinmiListAdapter extends BZBaseAdapter<ParentsByUserBean>{
	 /**
	  * Screen width in pixels, read once in the constructor. Each row sizes its image and overlays
	  * to w by 40% of w.
	  */
	 public int w=0;
	 /**
	  * Passed unchanged to QinmiDetailActivity.launch for each unlocked row.
	  */
	 public String old_id;
	 public QinmiListAdapter(Context ctx,String parent_id) {
		super(ctx);
		this.old_id=parent_id;
		w=ScreenUtil.getScreenWidth(mContext);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = null;
		// A new row is inflated and its views are cached in a ViewHolder stored as the tag.
		// Recycled rows reuse those cached views instead of looking them up again.
		if (convertView == null) {
			viewHolder=new ViewHolder();

			convertView = mInflater.inflate(R.layout.item_qinmi,null);
			viewHolder.image1=(ImageView) convertView.findViewById(R.id.image1);
			viewHolder.layout1=convertView.findViewById(R.id.layout1);
			viewHolder.layout2=convertView.findViewById(R.id.layout2);
			viewHolder.txt_1=(TextView) convertView.findViewById(R.id.txt_1);
			viewHolder.txt_2=(TextView) convertView.findViewById(R.id.txt_2);
			viewHolder.txt_3=(TextView) convertView.findViewById(R.id.txt_3);
			
			convertView.setTag(viewHolder);
		}else{
			viewHolder=(ViewHolder) convertView.getTag();
		}
		final ParentsByUserBean bean=getItem(position);
		if(bean.is_locked.equalsIgnoreCase("0")){
			ImageUtil.displayImage(bean.cover_img_url, viewHolder.image1);
			// Height is 40% of the width, truncated to an int. For example, w = 1080 gives 432,
			// and w = 1081 also gives 432.
			UIUtil.setRelativeLayoutParams(viewHolder.image1, w, (int)(w*0.4f));
			viewHolder.layout2.setVisibility(View.VISIBLE);//皮肤不同的灰色背景布局
			viewHolder.layout1.setVisibility(View.INVISIBLE);
			viewHolder.txt_2.setText(bean.title);
			// An empty or null all_done_num shows the not-started text. Otherwise the count is
			// inserted into the completed-times text.
			if(TextUtils.isEmpty(bean.all_done_num)){
				viewHolder.txt_3.setText("还没开始做");
			}else{
				viewHolder.txt_3.setText("累计完成过"+bean.all_done_num+"次");
			}
			viewHolder.layout1.setBackgroundColor(mContext.getResources().getColor(R.color.c330000));
			viewHolder.layout2.setBackgroundColor(mContext.getResources().getColor(R.color.c330000));

			UIUtil.setRelativeLayoutParams(viewHolder.layout1, w, (int)(w*0.4f));//灰色背景布局要和皮肤同样大
			UIUtil.setRelativeLayoutParams(viewHolder.layout2, w, (int)(w*0.4f));

			// bean is final, so the listener captures this row's item, and a new listener replaces
			// any left from an earlier binding.
			convertView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					QinmiDetailActivity.launch(mContext,bean.id,false,old_id);
				}
			});
		}else{
			// No cover for a locked task: clears one a recycled row still shows (or is loading).
			ImageUtil.displayImage(null, viewHolder.image1);
			viewHolder.layout2.setVisibility(View.INVISIBLE);
			viewHolder.layout1.setVisibility(View.VISIBLE);
			viewHolder.txt_1.setText(bean.title);
			viewHolder.layout1.setBackgroundColor(mContext.getResources().getColor(R.color.c770000));
			viewHolder.layout2.setBackgroundColor(mContext.getResources().getColor(R.color.c770000));

			UIUtil.setRelativeLayoutParams(viewHolder.layout1, w, (int)(w*0.4f));//灰色背景布局要和皮肤同样大
			UIUtil.setRelativeLayoutParams(viewHolder.layout2, w, (int)(w*0.4f));

			convertView.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					ToastUtil.show(mContext, "完成亲密任务可以解锁更多任务哦。");
				}
			});
		}
		
		return convertView;
	}
	class ViewHolder {
		public ImageView image1;
		public View layout1;//灰色布局
		public View layout2;//皮肤不同的灰色布局
		public TextView txt_1;
		public TextView txt_2;
		public TextView txt_3;
	

	}

}
