/*
 * Shows one task's cover image, its description and a play button that opens the task video in
 * VideoActivity. The bean comes from the arguments that BabyVedioActivity sets, and it is read in
 * onActivityCreated, once the layout exists.
 */
package com.telnero.app.biz.babyvedio;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.telnero.app.R;
import com.telnero.app.api.get_baby_task_list.model.BabyTaskBean;
import com.telnero.app.biz.video.VideoActivity;
import com.bradanix.apps.cache.ImageUtil;
import com.bradanix.apps.ui.fragment.ActionBarFragment;
import com.bradanix.apps.util.ScreenUtil;
import com.bradanix.apps.util.UIUtil;

public class BabyVedioFragment extends ActionBarFragment{
	BabyTaskBean bean;
	
	@Override
	public int getContentView() {
		return R.layout.fragment_babyvideo;
	}

	@Override
	public Object getTitleString() {
		return "玩前必看";
	}
	

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// The arguments must carry a "bean": its fields are read below with no null check.
		bean = (BabyTaskBean) this.getArguments().getSerializable("bean");
		ImageView iv = (ImageView) getView().findViewById(R.id.bg);
		TextView tv = (TextView) getView().findViewById(R.id.tv);
		View icon = getView().findViewById(R.id.play);
		ImageUtil.displayImage(bean.cover_img, iv);
		// The cover is sized from the screen width with a 0.8 height ratio, so a 1080 px wide
		// screen gives a 1080 x 864 image.
		int w = ScreenUtil.getScreenWidth(mContext);
		UIUtil.setRelativeLayoutParams(iv, w, (int) (w * 0.8f));
		tv.setText(bean.description);
		icon.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				VideoActivity.launch(mContext, bean.video_url,
						 bean.title);
			}
		});
	}
}
