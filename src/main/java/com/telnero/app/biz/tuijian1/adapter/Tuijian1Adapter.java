/*
 * Shows a list of ContentSBean rows in four layouts, picked by each item's type field (0–3):
 * quoted text, plain text, a full-width image, or a game card that opens the game detail screen
 * when tapped. getViewTypeCount and getItemViewType make the list recycle a row only into an item
 * of the same type. So the ViewHolder stored in a recycled row's tag holds exactly the views that
 * type's layout inflated. Screen width is read once, at construction, and sizes both image
 * layouts.
 */
package com.telnero.app.biz.tuijian1.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.telnero.app.R;
import com.telnero.app.api.get_desc_for_special_topic.model.ContentSBean;
import com.telnero.app.biz.gamedetail.GameDetailActivity;
import com.bradanix.apps.cache.ImageUtil;
import com.bradanix.apps.ui.adpter.BZBaseAdapter;
import com.bradanix.apps.util.ScreenUtil;
import com.bradanix.apps.util.UIUtil;

public class Tuijian1Adapter extends BZBaseAdapter<ContentSBean>{
	private int w;
	public Tuijian1Adapter(Context context) {
		super(context);
		w = ScreenUtil.getScreenWidth(mContext);
	}
	@Override
	public int getViewTypeCount() {
		// Must equal the number of distinct values getItemViewType can return, since the list uses
		// that value as an index from 0 to 3.
		return 4;
	}
	@Override
	public int getItemViewType(int position) {
		ContentSBean bean = getItem(position);
		return bean.type;
	}
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final ContentSBean bean = getItem(position);
		ViewHolder viewHolder;
		// A new holder fills only the fields its type's layout has, so each binding branch below
		// reads only the views its own type created.
		if (convertView == null) {
			viewHolder = new ViewHolder();
			switch (bean.type) {
			case 0:
				convertView = mInflater.inflate(R.layout.item_tuijian1_0,
						null);
				viewHolder.title = (TextView) convertView
						.findViewById(R.id.title);
				break;
			case 1:
				convertView = mInflater.inflate(R.layout.item_tuijian1_1,
						null);
				viewHolder.title = (TextView) convertView
						.findViewById(R.id.title);
				break;
			case 2:
				convertView = mInflater.inflate(R.layout.item_tuijian1_2,
						null);
				viewHolder.imgbg = (ImageView) convertView
						.findViewById(R.id.imgbg);
				break;
			case 3:
				convertView = mInflater.inflate(R.layout.item_tuijian1_3,
						null);
				viewHolder.imgbg = (ImageView) convertView
						.findViewById(R.id.imgbg);
				viewHolder.title = (TextView) convertView
						.findViewById(R.id.title);
				viewHolder.message = (TextView) convertView
						.findViewById(R.id.message);
				viewHolder.message2 = (TextView) convertView
						.findViewById(R.id.message2);
				break;
			default:
				break;
			}
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		if (bean.type == 3) {
			ImageUtil.displayImage(bean.bean.game_img_url,
					viewHolder.imgbg, R.drawable.discover_mask);
			UIUtil.setRelativeLayoutParams(viewHolder.imgbg, w,
					(int) (100+w * 0.5013333333f));
			viewHolder.title.setText(bean.bean.categoryBean.category_pro_title);
			viewHolder.message.setText(bean.bean.game_title);
			String name = "";
			try {
				// Joins at most the first four tag names with " | ", e.g. tags A, B, C, D, E give
				// "A | B | C | D". If reading the tags throws, the text built so far is kept.
				for (int i = 0; i < bean.bean.tag_ids.size() && i<4; i++) {
					if(i == 0){
						name = bean.bean.tag_ids.get(i).name;
					}else{
						name += " | " + bean.bean.tag_ids.get(i).name;
					}
				}	
			} catch (Exception e) {
			}
			viewHolder.message2.setText(name);
			// The listener is set again on every bind, so a recycled row always opens the game of
			// the item it now shows.
			convertView.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					GameDetailActivity.launch(mContext, bean.bean.game_id);
				}
			});
		} else if (bean.type == 0) {
			// The content is wrapped in curly quotation marks.
			viewHolder.title.setText("“"+bean.content+"”");
		} else if (bean.type == 1) {
			viewHolder.title.setText(bean.content);
		} else if (bean.type == 2) {
			ImageUtil.displayImage(bean.content,viewHolder.imgbg, R.drawable.discover_mask);
			UIUtil.setRelativeLayoutParams(viewHolder.imgbg, w, (int) (100+w * 0.5013333333f));
		}

		return convertView;
	}
	public class ViewHolder {
		TextView title;
		ImageView imgbg;
		TextView message;
		TextView message2;
	}
	
}
