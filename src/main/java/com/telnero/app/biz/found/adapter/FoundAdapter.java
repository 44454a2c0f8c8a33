/*
 * Builds each discover row from a GameListBean: a cover image sized to the screen width, the
 * subject and game titles, and up to four tags. Tapping a row opens GameDetailActivity for that
 * game. Row views are reused through a ViewHolder stored as the view's tag.
 */
package com.telnero.app.biz.found.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.telnero.app.R;
import com.telnero.app.api.getabgmeListycategory.model.GameListBean;
import com.telnero.app.biz.gamedetail.GameDetailActivity;
import com.bradanix.apps.cache.ImageUtil;
import com.bradanix.apps.ui.adpter.BZBaseAdapter;
import com.bradanix.apps.util.ScreenUtil;
import com.bradanix.apps.util.UIUtil;

public class FoundAdapter extends BZBaseAdapter<GameListBean> {

	public FoundAdapter(Context context) {
		super(context);
	}
	private boolean isShow = true;
	public FoundAdapter(Context context, boolean isShow) {
		super(context);
	}
	
	/**
	 * Field initializers run after super(context), so the screen width is read once per adapter.
	 */
	private int w = ScreenUtil.getScreenWidth(mContext);
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		if(convertView == null){
			convertView = mInflater.inflate(R.layout.item_found, null);
			viewHolder = new ViewHolder();
			viewHolder.imgbg = (ImageView)convertView.findViewById(R.id.imgbg);
			viewHolder.title = (TextView)convertView.findViewById(R.id.title);
			viewHolder.message = (TextView)convertView.findViewById(R.id.message);
			viewHolder.message2 = (TextView)convertView.findViewById(R.id.message2);
			convertView.setTag(viewHolder);
		}else{
			viewHolder = (ViewHolder)convertView.getTag();
		}
		final GameListBean bean = getItem(position);
		
		ImageUtil.displayImage(bean.game_img_url, viewHolder.imgbg, R.drawable.discover_mask);
		// Height scales with width plus a fixed 100: on a 1080-wide screen, 1080 × 0.50133333 +
		// 100 = 641.44, cast to 641.
		UIUtil.setRelativeLayoutParams(viewHolder.imgbg, w, (int)(w * 0.50133333f + 100));
		viewHolder.title.setText(bean.subject_title);
		viewHolder.message.setText(bean.game_title);
		// 最多显示4个标签，以 " | " 分隔
		String tags = "";
		// Any exception inside the loop ends it and keeps the tags joined so far; five tags A to E
		// yield "A | B | C | D".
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
		
		// A new listener is set on every bind, so a recycled row opens the bean it currently
		// shows.
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				GameDetailActivity.launch(mContext, bean.game_id,null,true,bean.dialog);
			}
		});
		
		return convertView;
	}
	
	/**
	 * Holds the looked-up child views so that a recycled row skips findViewById.
	 */
	public class ViewHolder{
		
		ImageView imgbg ;
		TextView title;
		TextView message;
		TextView message2;
	}

}
