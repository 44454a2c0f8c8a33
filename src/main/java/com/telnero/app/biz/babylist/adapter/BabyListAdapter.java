/*
 * Renders baby task rows in four view types taken from bean.type: 0 is a bullet heading, 1 is a
 * video cover that opens BabyVedioActivity, and 2 and 3 share a task card with locked and unlocked
 * overlays. On an unlocked card, a tap opens the task settings when retcode is "1" and otherwise
 * shows retmean in LockActivity. On a locked card, a tap spends one unlock from num through
 * Unlock_baby_task. The public fields num, retcode and retmean are set by the owning fragment
 * after each load.
 */
package com.telnero.app.biz.babylist.adapter;

import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.telnero.app.R;
import com.telnero.app.api.get_baby_task_list.model.BabyTaskBean;
import com.telnero.app.api.unlock_baby_task.Unlock_baby_task;
import com.telnero.app.biz.babytasksetting.BabyTaskSettingActivity;
import com.telnero.app.biz.babyvedio.BabyVedioActivity;
import com.telnero.app.biz.lock.LockActivity;
import com.bradanix.apps.cache.ImageUtil;
import com.bradanix.apps.net.ApiBase;
import com.bradanix.apps.net.ApiListener;
import com.bradanix.apps.ui.adpter.BZBaseAdapter;
import com.bradanix.apps.util.DialogUtil;
import com.bradanix.apps.util.ScreenUtil;
import com.bradanix.apps.util.UIUtil;

public class BabyListAdapter extends BZBaseAdapter<BabyTaskBean> {
	
	/**
	 * This initializer runs after the superclass constructor returns, so it sees the context state
	 * that constructor leaves behind.
	 */
	private int	w	= ScreenUtil.getScreenWidth(mContext);
	public int	num;
	public String retcode;
	public String retmean;
	
	public BabyListAdapter(Context context, int num) {
		super(context);
		this.num = num;
	}
	
	public class ViewHolder {
		public ImageView	bg;
		public TextView		title;
		public View			layout1;
		public View			layout2;
		public TextView		txt_1;
	}
	
	@Override
	public int getViewTypeCount() {
		// bean.type must stay between 0 and 3, because the list requires every view type to be
		// below this count.
		return 4;
	}
	
	@Override
	public int getItemViewType(int position) {
		BabyTaskBean bean = getItem(position);
		return bean.type;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final BabyTaskBean bean = getItem(position);
		ViewHolder viewHolder;
		// Recycled views always come from rows of the same type, since getItemViewType returns
		// bean.type. A type outside 0 to 3 leaves convertView null, so setTag would fail.
		if (convertView == null) {
			viewHolder = new ViewHolder();
			switch (bean.type) {
			case 0:
				convertView = mInflater.inflate(R.layout.item_baby_0, null);
				viewHolder.title = (TextView) convertView.findViewById(R.id.title);
			break;
			case 1:
				convertView = mInflater.inflate(R.layout.item_baby_1, null);
				viewHolder.bg = (ImageView) convertView.findViewById(R.id.bg);
				viewHolder.title = (TextView) convertView.findViewById(R.id.title);
				// Cover height is 0.8 of the screen width, for example 1080 gives 864.
				UIUtil.setRelativeLayoutParams(viewHolder.bg, w, (int) (w * 0.8f));
			break;
			case 2:
			case 3:
				convertView = mInflater.inflate(R.layout.item_baby_2, null);
				viewHolder.bg = (ImageView) convertView.findViewById(R.id.bg);
				viewHolder.title = (TextView) convertView.findViewById(R.id.title);
				viewHolder.layout1 = convertView.findViewById(R.id.layout1);
				viewHolder.layout2 = convertView.findViewById(R.id.layout2);
				viewHolder.txt_1 = (TextView) convertView.findViewById(R.id.txt_1);
				// Card image and both overlays use 0.4 of the width, for example 1080 gives 432,
				// so the overlays cover the image exactly.
				UIUtil.setRelativeLayoutParams(viewHolder.bg, w, (int) (w * 0.4f));
				UIUtil.setRelativeLayoutParams(viewHolder.layout1, w, (int) (w * 0.4f));
				UIUtil.setRelativeLayoutParams(viewHolder.layout2, w, (int) (w * 0.4f));
			break;
			}
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		
		switch (bean.type) {
		case 0:
			viewHolder.title.setText(" ● " + bean.title);
		break;
		case 1:
			ImageUtil.displayImage(bean.cover_img, viewHolder.bg);
			viewHolder.title.setText(bean.title);
			// The listener is set again on every bind because the view may have shown another
			// bean. Type 0 views are only reused for type 0 rows, so they never keep a listener.
			convertView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					BabyVedioActivity.launch(mContext, bean);
				}
			});
		break;
		case 2:
		case 3:
			// "0" marks the task as unlocked: layout2 is shown and layout1 is hidden.
			if (bean.is_locked.equalsIgnoreCase("0")) {
				viewHolder.layout2.setVisibility(View.VISIBLE);
				viewHolder.layout1.setVisibility(View.INVISIBLE);
				convertView.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// retcode is read at tap time, so the value written by the fragment's
						// latest load applies.
						if("1".equalsIgnoreCase(retcode)){
							BabyTaskSettingActivity.launch(mContext, bean.id, bean.title);
						} else {
							LockActivity.launch(mContext, retmean, 0);
						}
					}
				});
			} else {
				viewHolder.layout1.setVisibility(View.VISIBLE);
				viewHolder.layout2.setVisibility(View.INVISIBLE);
				convertView.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// num is checked at tap time. A successful unlock takes the server's
						// remaining count, marks the bean unlocked and rebinds, so the row
						// switches to layout2. A failed unlock leaves everything unchanged.
						if (num > 0) {
							DialogUtil.initAlertDialog(mContext, "提示", "确定解锁该任务吗？", "取消", null, "确定",
								new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog, int which) {
										new Unlock_baby_task(bean.id).post(mContext, new ApiListener() {
											@Override
											public void success(ApiBase api) {
												Unlock_baby_task data = (Unlock_baby_task) api;
												num = data.baby_task_unlock_num;
												bean.is_locked = "0";
												notifyDataSetChanged();
											}
											@Override
											public void failure(ApiBase api) {
											}
										});
									}
								}).show();
						} else {
							LockActivity.launch(mContext, "完成8个爸爸妈妈任务，可以解锁1个宝宝任务。", 0);
						}
					}
				});
			}
			ImageUtil.displayImage(bean.cover_img, viewHolder.bg);
			viewHolder.title.setText(bean.title);
			// The overlay text repeats the title shown under the image.
			viewHolder.txt_1.setText(bean.title);
		break;
		}
		return convertView;
	}
}
