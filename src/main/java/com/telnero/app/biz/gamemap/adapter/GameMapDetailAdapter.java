/*
 * Backs a list of KinClassBean rows, each showing a cover image scaled to the screen width, a
 * numbered badge, a heading and one or two message lines. getView reuses recycled rows through a
 * ViewHolder kept in the view tag and rebinds every field from the item at that position. Tapping
 * a row opens its action URL in WebviewActivity.
 */
package com.telnero.app.biz.gamemap.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.telnero.app.R;
import com.telnero.app.api.get_kind_class.model.KinClassBean;
import com.bradanix.apps.cache.ImageUtil;
import com.bradanix.apps.ui.activity.WebviewActivity;
import com.bradanix.apps.ui.adpter.BZBaseAdapter;
import com.bradanix.apps.util.ScreenUtil;
import com.bradanix.apps.util.UIUtil;

public class GameMapDetailAdapter extends BZBaseAdapter<KinClassBean>{
	int[] ids = new int[]{R.drawable.lesson_1,R.drawable.lesson_2,R.drawable.lesson_3,R.drawable.lesson_4,R.drawable.lesson_5};
	/**
	 * Screen width in pixels, read once at construction and used as the cover width for every row.
	 */
	private int w;
	public GameMapDetailAdapter(Context context) {
		super(context);
		w= ScreenUtil.getScreenWidth(mContext);
		
	}
	public class ViewHolder{
		ImageView imgbg;
		TextView title;
		TextView message;
		TextView message2;
		ImageView img_num;
	}
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = mInflater.inflate(R.layout.item_gamemap1, null);
			
			holder.imgbg = (ImageView) convertView.findViewById(R.id.imgbg);
			holder.img_num = (ImageView) convertView.findViewById(R.id.img_num);
			
			holder.title = (TextView) convertView.findViewById(R.id.title);
			holder.message = (TextView) convertView.findViewById(R.id.message);
			holder.message2 = (TextView) convertView.findViewById(R.id.message2);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		final KinClassBean bean = getItem(position);
		ImageUtil.displayImage(bean.cover_img, holder.imgbg,
				R.drawable.def_w);
		
		

		// Keeps the cover at a 664:475 aspect ratio; with w = 1080 the height is 1080*475/664 =
		// 772 after integer division.
		UIUtil.setRelativeLayoutParams(holder.imgbg, w, w*475/664);
		
		holder.title.setText(bean.type_title);
		// Position indexes ids directly; rows after the fifth have no badge.
		holder.img_num.setBackgroundResource(position < ids.length ? ids[position] : 0);
		// Without labels the title is quoted on the first line and the second line is blanked,
		// because a recycled row may still show another item's labels.
		if(TextUtils.isEmpty(bean.labels)){
			holder.message.setText("“ "+bean.title+" ”");
			holder.message2.setText("");
		}else{
			holder.message.setText(bean.title);
			holder.message2.setText(bean.labels);
		}
		
		
		
		// A new listener is set on each bind so the click uses this position's bean, not the bean
		// the recycled row was first built for.
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				
				WebviewActivity.launch(mContext, bean.title, bean.action_url);
			}
		});
		return convertView;
	}

	
	
	
}
