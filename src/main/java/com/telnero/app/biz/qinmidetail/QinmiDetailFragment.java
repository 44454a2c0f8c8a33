/*
 * Shows one parent task's detail screen. onActivityCreated binds the views, hides the main layout
 * and calls onNetStart; the Get_parents_desc response is kept in bean and drawn by changeUi.
 * Clicks, the action-bar right button and broadcasts all read that bean, and the "ok" argument
 * decides whether an action runs or LockActivity opens with a prompt instead. A photo-success
 * broadcast goes through the handler to open UploadQinMiActivity, and each successful DoTask
 * reloads the detail. The static bitmap holds a screen snapshot taken before cropping or sharing,
 * and onDestroy recycles it.
 */
package com.telnero.app.biz.qinmidetail;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import com.zennorix.umeng.UmengShareBean;
import com.telnero.app.R;
import com.telnero.app.api.dotask.DoTask;
import com.telnero.app.api.get_parents_desc.Get_parents_desc;
import com.telnero.app.api.get_parents_desc.model.TastBean;
import com.telnero.app.api.getbabyworks.model.BabyWorksInfo;
import com.telnero.app.api.replace_parents_task.Replace_parents_task;
import com.telnero.app.biz.dlg.DlogActivity1;
import com.telnero.app.biz.lock.LockActivity;
import com.telnero.app.biz.myqinmidetail.MyQinmidetailActivity;
import com.telnero.app.biz.qinmilist.QinmiListActivity;
import com.telnero.app.biz.share.HSShareActivity;
import com.telnero.app.biz.sharemedal.SharemedalActivity;
import com.telnero.app.biz.tab.TabActivity;
import com.telnero.app.biz.updataqinmi.UploadQinMiActivity;
import com.bradanix.apps.broadcast.YZBroadcast;
import com.bradanix.apps.cache.ImageUtil;
import com.bradanix.apps.net.ApiBase;
import com.bradanix.apps.net.ApiListener;
import com.bradanix.apps.ui.fragment.ActionBarFragment;
import com.bradanix.apps.ui.photo.OpenCameraOrGellaryActivity;
import com.bradanix.apps.util.ScreenUtil;
import com.bradanix.apps.util.SharedPreferencesUtil;
import com.bradanix.apps.util.ToastUtil;
import com.bradanix.apps.util.UIUtil;

public class QinmiDetailFragment extends ActionBarFragment implements View.OnClickListener {

	private ScrollView scrollview;
	/**
	 * Screen width in pixels, used as both width and height for pic and pic_two so both images
	 * show as squares.
	 */
	private int w;
	private TextView msg_1;
	private TextView msg_2;
	private TextView msg_5;
	private ProgressBar pb;
	private ImageView pic;
	private ImageView share;

	private Button upload3;
	/**
	 * Cleared after the first unlock prompt, so that prompt opens at most once per fragment
	 * instance, however many DoTask calls succeed.
	 */
	private boolean canShow = true;

	private LinearLayout layout_1_two;
	private ImageView head_two;
	private TextView name_two;
	private TextView msg_2_two;
	private TextView msg_3_two;
	private ImageView pic_two;
	private View view1;
	private View main_layout;
	/**
	 * Public and static, so it outlives this fragment instance until onDestroy recycles it and
	 * sets it to null.
	 */
	public static Bitmap bitmap;

	@Override
	public void onActivityCreated(@Nullable Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Only these two actions are registered here; the same receiver is unregistered in
		// onDestroy.
		YZBroadcast.registerReceiver(mContext, broadcastReceiver, "change_games");
		YZBroadcast.registerReceiver(mContext, broadcastReceiver, "com.bazzarstar.apps.ui.photo.SUCCESS");

		scrollview = (ScrollView) getView().findViewById(R.id.scrollview);
		pic = (ImageView) getView().findViewById(R.id.pic);
		msg_1 = (TextView) getView().findViewById(R.id.msg_1);
		msg_1.setOnClickListener(this);
		msg_2 = (TextView) getView().findViewById(R.id.msg_2);
		msg_5 = (TextView) getView().findViewById(R.id.msg_5);
		share = (ImageView) getView().findViewById(R.id.share);
		share.setOnClickListener(this);
		w = ScreenUtil.getScreenWidth(mContext);

		upload3 = (Button) getView().findViewById(R.id.upload3);
		upload3.setOnClickListener(this);

		layout_1_two = (LinearLayout) getView().findViewById(R.id.layout_1_two);
		head_two = (ImageView) getView().findViewById(R.id.head_two);
		name_two = (TextView) getView().findViewById(R.id.name_two);
		msg_2_two = (TextView) getView().findViewById(R.id.msg_2_two);
		msg_3_two = (TextView) getView().findViewById(R.id.msg_3_two);
		pic_two = (ImageView) getView().findViewById(R.id.pic_two);
		pic_two.setOnClickListener(this);

		pb = (ProgressBar) getView().findViewById(R.id.pb);
		view1 = getView().findViewById(R.id.view1);
		main_layout = getView().findViewById(R.id.main_layout);
		// Stays invisible until the first successful load, and a failed load leaves it hidden.
		main_layout.setVisibility(View.INVISIBLE);
		onNetStart();
	}

	/**
	 * Null until the first response arrives; onClick and onRightButtonClick return early while it
	 * is null.
	 */
	private TastBean bean;

	/**
	 * Draws the shared header, then picks between the upload prompt and the uploaded-works card,
	 * then sets the progress bar. Example: done_num "3", need_done "8" gives max 8, progress 3 and
	 * the label "标记任务完成 3/8"; "8"/"8" gives "任务已完成" and a full bar.
	 */
	private void changeUi(final TastBean bean) {
		this.bean = bean;
		{
			UIUtil.setRelativeLayoutParams(pic, w, w);
			ImageUtil.displayImage(bean.cover_img_url, pic);

			msg_2.setText(bean.task_desc);
			msg_5.setText(" +" + bean.can_get_score + " 快乐值");

			mActionBar.getTitleView().setText(bean.title);

		}
		// Any value other than "0" counts as uploaded, and the else branch reads bean.works, so
		// works must then be set.
		if (bean.is_uploaded_works.equalsIgnoreCase("0")) {
			layout_1_two.setVisibility(View.GONE);
			msg_1.setText("上传任务照片");
			view1.setVisibility(View.VISIBLE);
		} else {
			layout_1_two.setVisibility(View.VISIBLE);
			msg_1.setText("更新任务照片");

			// The avatar and name come from values stored in preferences under these keys, not
			// from the bean.
			String url = SharedPreferencesUtil.getStringValue(mContext, "head_img_url");
			String name = SharedPreferencesUtil.getStringValue(mContext, "sexString");
			
			ImageUtil.displayRoundImage(url, head_two, 120);
			name_two.setText(name);
			msg_2_two.setText(bean.works.works_description);
			msg_3_two.setText(bean.works.add_time);

			UIUtil.setLinearLayoutParams(pic_two, w, w);
			ImageUtil.displayImage(bean.works.works_img_url, pic_two);
			view1.setVisibility(View.GONE);
		}
		scrollview.smoothScrollTo(0, 20);

		// A non-numeric need_done throws before anything changes; a non-numeric done_num throws
		// after the label is set but before the progress is. The empty catch swallows both cases.
		try {
			int needDone = Integer.parseInt(bean.task_info.need_done);
			pb.setMax(needDone);
			// The counts are compared as text, so "08" and "8" are not equal and take the else
			// branch.
			if (bean.task_info.done_num.equalsIgnoreCase(bean.task_info.need_done)) {
				upload3.setText("任务已完成");
				pb.setProgress(needDone);
			} else {
				upload3.setText("标记任务完成 " + bean.task_info.done_num + "/" + bean.task_info.need_done);
				int doneNum = Integer.parseInt(bean.task_info.done_num);
				pb.setProgress(doneNum);
			}

		} catch (Exception e) {
		}
	}
	@Override
	public Object getTitleString() {
		return " ";
	}

	private void onNetStart() {
		// Needs an "id" argument; this same call also refreshes the screen after DoTask succeeds.
		String id = getArguments().getString("id");
		new Get_parents_desc(id).get(mContext, false, false, new ApiListener() {

			@Override
			public void success(ApiBase api) {
				Get_parents_desc data = (Get_parents_desc) api;
				// Replaces any earlier bean, so edits the receiver made to works are overwritten
				// by server data.
				bean = data.mbean;
				main_layout.setVisibility(View.VISIBLE);
				changeUi(bean);
			}

			@Override
			public void failure(ApiBase api) {

			}
		});
	}

	private boolean ok = true;
	private boolean isShow = false;

	@Override
	public void initRightButton(Button rightButton) {
		super.initRightButton(rightButton);
		try {
			// A missing "show" key gives false; the catch covers arguments that are absent.
			isShow = getArguments().getBoolean("show");
		} catch (Exception e) {
		}

		// When show is true, the button is left as the superclass set it.
		if (!isShow) {
			ok = getArguments().getBoolean("ok");
			// ok true means a normal view offering "换任务". False means this screen previews a
			// replacement, and the button confirms it with "确认更换".
			if (ok) {
				rightButton.setText("换任务");
				rightButton.setVisibility(View.VISIBLE);
			} else {
				rightButton.setText("确认更换");
				rightButton.setVisibility(View.VISIBLE);
			}
		}
	}

	@Override
	public void onRightButtonClick() {
		super.onRightButtonClick();
		if (bean == null)
			return;
		ok = getArguments().getBoolean("ok");
		if (ok) {
			// Opens the task list with this task's type and id, so a replacement can be chosen.
			QinmiListActivity.launch(mContext, bean.task_info.task_type,bean.id);
		} else {

			// Sends the previewed task id with the old_id argument. On success it broadcasts CLOSE
			// and opens TabActivity; failure does nothing.
			String old_id = getArguments().getString("old_id");
			new Replace_parents_task(bean.id, old_id).post(mContext, new ApiListener() {

				@Override
				public void success(ApiBase api) {
					YZBroadcast.sendBroadcast(mContext, new Intent(), "com.bazzarstar.apps.ui.activity.CLOSE");
					TabActivity.launch(mContext);
				}

				@Override
				public void failure(ApiBase api) {

				}
			});
		}
	}

	@Override
	public void onClick(View v) {
		if (bean == null)
			return;
		// ok is read again from the arguments on every click.
		ok = getArguments().getBoolean("ok");
		switch (v.getId()) {
		case R.id.msg_1:
		case R.id.upload:
			if (ok) {
				// snapshot of the current screen, kept in the static bitmap
				View view = mContext.getWindow().getDecorView();
				view.setDrawingCacheEnabled(true);
				view.buildDrawingCache(true);
				bitmap = view.getDrawingCache();
				// Kept as a copy, and the view's own cache is dropped: the next tap draws the
				// screen afresh, and onDestroy recycles only this snapshot.
				if (bitmap != null)
					bitmap = bitmap.copy(bitmap.getConfig(), false);
				view.setDrawingCacheEnabled(false);
				// The crop result comes back as the SUCCESS broadcast, which the receiver turns
				// into a handler message.
				OpenCameraOrGellaryActivity.launchForCrop(mContext);

			} else {
				LockActivity.launch(mContext, "确认更换任务，才能进行跟多操作哦。", 0);
			}
			break;
		case R.id.share:
			if (ok) {

				View view = mContext.getWindow().getDecorView();
				view.setDrawingCacheEnabled(true);
				view.buildDrawingCache(true);
				bitmap = view.getDrawingCache();
				// Kept as a copy, and the view's own cache is dropped: the next tap draws the
				// screen afresh, and onDestroy recycles only this snapshot.
				if (bitmap != null)
					bitmap = bitmap.copy(bitmap.getConfig(), false);
				view.setDrawingCacheEnabled(false);

				UmengShareBean shareBean = new UmengShareBean();

				// Same text comparison as in changeUi: the share title says "completed" only when
				// both strings match.
				if (bean.task_info.done_num.equalsIgnoreCase(bean.task_info.need_done)) {
					shareBean.title = "我在乐星球完成了「" + bean.title + "」父母任务";
				} else {
					shareBean.title = bean.title + "|乐星球";
					shareBean.imagePath = "我正在乐星球做父母任务";
				}
				shareBean.content = bean.recommend_content;
				shareBean.imageUrl = bean.cover_img_url;
				shareBean.webUrl = bean.share_url;
				HSShareActivity.launch(mContext, shareBean, 5);
			} else {
				LockActivity.launch(mContext, "确认更换任务，才能进行跟多操作哦。", 0);
			}

			break;
		case R.id.upload2:
		case R.id.upload3:
			if (ok) {

				new DoTask(bean.task_type, bean.id).post(mContext, false, false, new ApiListener() {

					@Override
					public void failure(ApiBase api) {
					}

					@Override
					public void success(ApiBase api) {
						DoTask data = (DoTask) api;

						// Only the first flag equal to "1" is acted on, in this order: unlock,
						// medal, all done, then a toast with the status message.
						if (data.can_lock_baby_task.equalsIgnoreCase("1")) {
							if (canShow)
								LockActivity.launch(mContext, "完成了8个爸爸妈妈任务，可以解锁1个宝宝任务啦！", 1);
							canShow = false;
						} else if (data.award_medal.equalsIgnoreCase("1")) {
							// 获得勋章,弹框
							SharemedalActivity.launch(mContext, data.medalBean);
						} else if (data.task_done.equalsIgnoreCase("1")) {
							// 任务全部结束， 弹框显示
							DlogActivity1.launch(mContext, true, data.award_score, bean.title, bean.share_url,
									bean.cover_img_url);
						} else {
							ToastUtil.show(mContext, api.getStatusMessage());
						}

						// Reloads after any success so the counter and progress bar show the new
						// done_num.
						onNetStart();
					}
				});
			} else {
				LockActivity.launch(mContext, "确认更换任务，才能进行跟多操作哦。", 0);
			}
			break;
		case R.id.pic_two:
			if (ok) {
				// Copies the task title into the works object before passing it on.
				bean.works.game_title = bean.title;
				MyQinmidetailActivity.launch(mContext, bean.works, bean.works.game_title, false, bean.works.game_id);
			} else {
				LockActivity.launch(mContext, "确认更换任务，才能进行跟多操作哦。", 0);
			}
			break;
		}
	}

	private BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			System.out.println(">>>>>>>" + intent.getAction());
			// Posts the cropped photo path to the handler as message 1.
			if (intent.getAction().equalsIgnoreCase("com.bazzarstar.apps.ui.photo.SUCCESS")) {
				String path = intent.getStringExtra("extra_temp_photo_path");
				System.out.println("path>>>" + path);
				Message msg = new Message();
				msg.what = 1;
				msg.obj = path;
				handler.sendMessage(msg);

			}
			if (intent.getAction().equalsIgnoreCase("change_games")) {
				// A missing "close" extra counts as true and clears the uploaded works.
				boolean isclose = intent.getBooleanExtra("close", true);
				System.out.println(">>>>>>>>>>>>>>>>" + isclose);
				if (isclose) {
					// These branches write into bean, so the detail must already be loaded.
					bean.works = null;
					bean.is_uploaded_works = "0";
					changeUi(bean);
				} else {
					// Takes the works object from the intent and marks the task as uploaded, so
					// changeUi shows the works card.
					BabyWorksInfo works = (BabyWorksInfo) intent.getSerializableExtra("bean");
					bean.works = works;
					bean.is_uploaded_works = "1";
					changeUi(bean);
				}
			}

			if (intent.getAction().equalsIgnoreCase("del_works")) {
				boolean isclose = intent.getBooleanExtra("close", true);
				System.out.println(">>>>>>>>>>>>>>>>" + isclose);
				if (isclose) {
					bean.works = null;
					bean.is_uploaded_works = "0";
					changeUi(bean);
				} else {
					BabyWorksInfo works = (BabyWorksInfo) intent.getSerializableExtra("bean");
					bean.works = works;
					bean.is_uploaded_works = "1";
					changeUi(bean);
				}
			}
		}
	};

	/**
	 * Bound to the looper of the thread that builds the fragment; it only handles what value 1.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				// Uses bean's id, title and type plus the photo path to open the upload screen.
				UploadQinMiActivity.launch(mContext, bean.id, msg.obj.toString(), bean.title, bean.task_type);
				break;
			default:
				break;
			}
		}
	};

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Stops the broadcasts before the fragment's views and bean go away.
		YZBroadcast.unregisterReceiver(mContext, broadcastReceiver);

		// Frees the last snapshot; the catch ignores errors from recycling.
		if (bitmap != null) {
			try {
				bitmap.recycle();
				bitmap = null;
			} catch (Exception e) {
			}
		}
	}

	@Override
	public int getContentView() {
		return R.layout.fragment_qinmidetail;
	}
}
