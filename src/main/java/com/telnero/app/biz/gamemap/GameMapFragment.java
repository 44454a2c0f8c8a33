/*
 * Draws a scrolling map of twelve unit icons over six stacked background images. Everything is
 * scaled from a 750-unit design width to the screen width. onActivityCreated builds the icons as
 * placeholders, wires their taps and scrolls to the bottom. Each onResume fetches unit statuses;
 * changeUi then redraws the icons from those statuses and the "game_num" preference. A tap on an
 * unlocked unit saves it as selected, redraws the icons and opens that unit's level screen.
 */
package com.telnero.app.biz.gamemap;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import com.telnero.app.R;
import com.telnero.app.api.get_kind_unit.Get_kind_unit;
import com.telnero.app.api.get_kind_unit.modle.KindBean;
import com.bradanix.apps.cache.ImageUtil;
import com.bradanix.apps.net.ApiBase;
import com.bradanix.apps.net.ApiListener;
import com.bradanix.apps.ui.fragment.ActionBarFragment;
import com.bradanix.apps.util.ScreenUtil;
import com.bradanix.apps.util.SharedPreferencesUtil;
import com.bradanix.apps.util.UIUtil;

import java.util.ArrayList;

/**
 * 游戏
 * 
 */
public class GameMapFragment extends ActionBarFragment {

	/**
	 * Icons in creation order, so index i matches points[i], units[i] and the icon arrays.
	 */
	private ArrayList<ImageView> imgs = new ArrayList<ImageView>();
	private float scale;
	private float game_w;
	private RelativeLayout layout_;
	private ScrollView scrollView;

	/**
	 * Icon centres in design coordinates on a 750-wide map; larger y is further down, so index 0
	 * sits at the bottom.
	 */
	private int[][] points = { { 250, 4038 }, { 476, 3709 }, { 249, 3380 }, { 175, 3050 }, { 400, 2718 }, { 249, 2390 }, { 475, 2060 }, { 618, 1732 }, { 400, 1401 }, { 475, 1072 }, { 174, 742 }, { 325, 411 } };

	Handler handler = new Handler();

	/**
	 * Twenty entries that cycle through five drawables, indexed by unit position like
	 * unlockedIcons.
	 */
	int[] selectedIcons = { R.drawable.dq_0_0, R.drawable.dq_1_0, R.drawable.dq_2_0, R.drawable.dq_3_0, R.drawable.dq_4_0, R.drawable.dq_0_0, R.drawable.dq_1_0, R.drawable.dq_2_0, R.drawable.dq_3_0, R.drawable.dq_4_0, R.drawable.dq_0_0, R.drawable.dq_1_0, R.drawable.dq_2_0, R.drawable.dq_3_0, R.drawable.dq_4_0, R.drawable.dq_0_0, R.drawable.dq_1_0,
			R.drawable.dq_2_0, R.drawable.dq_3_0, R.drawable.dq_4_0, };

	int[] unlockedIcons = { R.drawable.dq_0_1, R.drawable.dq_1_1, R.drawable.dq_2_1, R.drawable.dq_3_1, R.drawable.dq_4_1, R.drawable.dq_0_1, R.drawable.dq_1_1, R.drawable.dq_2_1, R.drawable.dq_3_1, R.drawable.dq_4_1, R.drawable.dq_0_1, R.drawable.dq_1_1, R.drawable.dq_2_1, R.drawable.dq_3_1, R.drawable.dq_4_1, R.drawable.dq_0_1, R.drawable.dq_1_1, R.drawable.dq_2_1,
			R.drawable.dq_3_1, R.drawable.dq_4_1, };

	@Override
	public Object getTitleString() {
		return "入园计划";
	}

	@Override
	public int getContentView() {
		return R.layout.fragment_gamemap;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		mActionBar.getLeftButton().setVisibility(View.INVISIBLE);
		scale = ((int) game_w) / 750;
		// Screen width in pixels, the basis for every scaled size and position below.
		game_w = ScreenUtil.getScreenWidth(mContext);
		layout_ = (RelativeLayout) getView().findViewById(R.id.layout_);
		ImageView img_bg1 = (ImageView) getView().findViewById(R.id.img_bg1);
		ImageView img_bg2 = (ImageView) getView().findViewById(R.id.img_bg2);
		ImageView img_bg3 = (ImageView) getView().findViewById(R.id.img_bg3);
		ImageView img_bg4 = (ImageView) getView().findViewById(R.id.img_bg4);
		ImageView img_bg5 = (ImageView) getView().findViewById(R.id.img_bg5);
		ImageView img_bg6 = (ImageView) getView().findViewById(R.id.img_bg6);

		// Each background fills the width and keeps the height ratio of its design; a 1080 screen
		// gives img_bg1 (int)(1080*1145)/750 = 1648.
		UIUtil.setLinearLayoutParams(img_bg1, (int) game_w, (int) (game_w * 1145) / 750);
		UIUtil.setLinearLayoutParams(img_bg2, (int) game_w, (int) (game_w * 823) / 750);
		UIUtil.setLinearLayoutParams(img_bg3, (int) game_w, (int) (game_w * 603) / 750);
		UIUtil.setLinearLayoutParams(img_bg4, (int) game_w, (int) (game_w * 752) / 750);
		UIUtil.setLinearLayoutParams(img_bg5, (int) game_w, (int) (game_w * 562) / 750);
		UIUtil.setLinearLayoutParams(img_bg6, (int) game_w, (int) (game_w * 400) / 750);

		for (int i = 0; i < 12; i++) {
			ImageView img = new ImageView(mContext);
			// The view is added before setImgPoint because RelativeLayout.addView supplies the
			// RelativeLayout.LayoutParams that setImgPoint casts and edits.
			layout_.addView(img);
			setImgPoint(img, points[i][0], points[i][1], 116, 116, R.drawable.dq_wen);
			imgs.add(img);
			final int num = i;
			img.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// Only units with status "1" respond, so none before the list has loaded. The
					// tap is saved as the selected unit before the level screen opens, and the
					// title numbers units from 1.
					if (units != null && units.get(num).status.equalsIgnoreCase("1")) {// 解锁完成允许去关卡门
						SharedPreferencesUtil.setValue(mContext, "game_num", num);
						changeUi();
						GameMapDetailActivity.launch(mContext, units.get(num).unit_id, "Unit " + (num + 1));
					}
				}
			});
		}
		scrollView = (ScrollView) getView().findViewById(R.id.scrollView);
		// Posted so the scroll runs after layout, when the content height is known; the map opens
		// at the bottom, where unit 0 is.
		handler.post(new Runnable() {
			@Override
			public void run() {
				scrollView.fullScroll(ScrollView.FOCUS_DOWN);
			}
		});

	}

	@Override
	public void onResume() {
		super.onResume();
		// Statuses are reloaded on every resume, so returning from a level screen refreshes the
		// icons.
		netStart();
	}

	private void netStart() {
		new Get_kind_unit().get(mContext, false, false, new ApiListener() {
			@Override
			public void success(ApiBase api) {
				Get_kind_unit data = (Get_kind_unit) api;
				units = data.list;
				changeUi();
			}

			@Override
			public void failure(ApiBase api) {
			}
		});
	}

	ArrayList<KindBean> units;

	/**
	 * Every unit with status "1" gets its unlocked icon, and every other unit gets the dq_wen
	 * placeholder. Positions are redrawn too.
	 */
	private void changeUi() {
		for (int i = 0; i < units.size(); i++) {
			KindBean bean = units.get(i);
			if (bean.status.equals("1")) {
				setImgPoint(imgs.get(i), points[i][0], points[i][1], 116, 116, unlockedIcons[i]);
			}else{
				setImgPoint(imgs.get(i), points[i][0], points[i][1], 116, 116, R.drawable.dq_wen);
			}
		}

		// The saved selection gets its icon from selectedIcons, but only while that unit is still unlocked.
		int num = SharedPreferencesUtil.getIntValue(mContext, "game_num", 0);
		if (units.get(num).status.equalsIgnoreCase("1")) {
			setImgPoint(imgs.get(num), points[num][0], points[num][1], 116, 116, selectedIcons[num]);
		}
	}

	/**
	 * Converts a design-space centre and size to pixels. With game_w 1080, w 116 gives
	 * (int)(116*1080)/750 = 167, and x 250 gives 360 - 83 = 277 as leftMargin, so the icon is
	 * centred on x.
	 */
	private void setImgPoint(ImageView img, int x, int y, int w, int h, int id) {
		ImageUtil.displayImage("drawable://" + id, img);
		RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) img.getLayoutParams();
		lp.width = (int) (w * game_w) / 750;
		lp.height = (int) (h * game_w) / 750;
		lp.leftMargin = (int) (x * game_w) / 750 - (lp.width / 2);
		lp.topMargin = (int) (y * game_w) / 750 - (lp.height / 2);

		img.setLayoutParams(lp);
	}
}
