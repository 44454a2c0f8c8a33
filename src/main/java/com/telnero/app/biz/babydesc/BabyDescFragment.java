/*
 * Loads one task's description by id from the server and fills the views, keeping the main layout
 * hidden until the first load succeeds. Taps on the photo entry or share icon first snapshot the
 * whole window into a static bitmap, then open a photo picker or a share screen. A picked photo
 * comes back as a broadcast whose path is relayed through a Handler to an edit screen. Marking the
 * task done posts a request, and on success the data is reloaded. A "change_games" broadcast
 * either clears the uploaded works locally or reloads. onDestroy unregisters the receiver and
 * recycles the snapshot.
 */
package com.telnero.app.biz.babydesc;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.zennorix.umeng.UmengShareBean;
import com.zennorix.umeng.UmengSocialLoginHelper;
import com.zennorix.umeng.UmengSocialShareHelper;
import com.telnero.app.R;
import com.telnero.app.api.dotask.DoTask;
import com.telnero.app.api.get_baby_desc.Get_baby_desc;
import com.telnero.app.api.get_baby_desc.modle.BabyDescBean;
import com.telnero.app.api.getbabyworks.model.BabyWorksInfo;
import com.telnero.app.biz.feedback.FeedbackActivity;
import com.telnero.app.biz.lock.LockActivity;
import com.telnero.app.biz.mygamedetail.MyGamedetailActivity;
import com.telnero.app.biz.share.HSShareActivity;
import com.telnero.app.biz.sharemedal.SharemedalActivity;
import com.telnero.app.biz.updatababy.UpdataBabyMiActivity;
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

public class BabyDescFragment extends ActionBarFragment implements View.OnClickListener{
    private ImageView pic, share;
    private TextView msg_1, msg_2, msg_3, msg_4, msg_5;
    private ScrollView scrollview;
    private ProgressBar pb;
    private ImageView head_two;
    private TextView name_two, msg_2_two, msg_3_two;
    private LinearLayout layout_2_two;
    private ImageView pic_two;
    private RelativeLayout main_layout;
    private View layout_3,upload2;
    private Button upload3;
    /**
     * Screen width from ScreenUtil, used to size both pic and pic_two as w by w squares.
     */
    private int w;
    /**
     * Static, so it holds one window snapshot shared by every instance. It is replaced on each
     * capture and recycled in onDestroy; it is a copy, so the window's own drawing cache is never
     * recycled.
     */
    public static Bitmap bitmap;

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Both actions go to the same receiver, which tells them apart by action; it is
        // unregistered in onDestroy.
        YZBroadcast.registerReceiver(mContext, broadcastReceiver, "change_games");
        YZBroadcast.registerReceiver(mContext, broadcastReceiver, "com.bazzarstar.apps.ui.photo.SUCCESS");
        main_layout = (RelativeLayout) getView().findViewById(R.id.main_layout);
        scrollview = (ScrollView) getView().findViewById(R.id.scrollview);
        pic = (ImageView) getView().findViewById(R.id.pic);
        msg_1 = (TextView) getView().findViewById(R.id.msg_1);
        msg_1.setOnClickListener(this);
        msg_2 = (TextView) getView().findViewById(R.id.msg_2);
        msg_3 = (TextView) getView().findViewById(R.id.msg_3);
        msg_4 = (TextView) getView().findViewById(R.id.msg_4);
        msg_5 = (TextView) getView().findViewById(R.id.msg_5);
        share = (ImageView) getView().findViewById(R.id.share);
        share.setOnClickListener(this);
        layout_3 = getView().findViewById(R.id.layout_3);
        pb = (ProgressBar) getView().findViewById(R.id.pb);
        head_two = (ImageView) getView().findViewById(R.id.head_two);
        name_two = (TextView) getView().findViewById(R.id.name_two);
        msg_2_two = (TextView) getView().findViewById(R.id.msg_2_two);
        msg_3_two = (TextView) getView().findViewById(R.id.msg_3_two);
        layout_2_two = (LinearLayout) getView().findViewById(R.id.layout_2_two);
        pic_two = (ImageView) getView().findViewById(R.id.pic_two);
        pic_two.setOnClickListener(this);
        w = ScreenUtil.getScreenWidth(mContext);
        upload2=getView().findViewById(R.id.upload2);
        upload2.setOnClickListener(this);
        upload3=(Button) getView().findViewById(R.id.upload3);
        upload3.setOnClickListener(this);
        
        // Only the success callback in onNetStart makes this visible again, so a failed load
        // leaves the screen blank.
        main_layout.setVisibility(View.INVISIBLE);
        onNetStart();
    }

    /**
     * Null until the first load succeeds; onClick and the "change_games" branch of the receiver do
     * nothing while it is null.
     */
    private BabyDescBean bean;
    /**
     * Runs after each successful load and after a "close" broadcast, so it must set both the
     * visible and the hidden state of each section.
     */
    private void changeUi(BabyDescBean bean) {
        this.bean=bean;
        UIUtil.setRelativeLayoutParams(pic,w,w);
        ImageUtil.displayImage(bean.baby_task_info.cover_img,pic);
        msg_2.setText(bean.skill_title);
        msg_3.setText(bean.magic);
        msg_4.setText(bean.remind_title);
        msg_5.setText(bean.celebrate_title);
        mActionBar.getTitleView().setText(bean.baby_skill_title);
        // Only "0" hides the works section and labels msg_1 "upload task photo"; any other value
        // takes the else branch, which reads bean.works, so works must then be present.
        if (bean.is_uploaded_works.equalsIgnoreCase("0")) {
            layout_2_two.setVisibility(View.GONE);
            layout_3.setVisibility(View.GONE);
            msg_1.setText("上传任务照片");
        }else {
        	layout_3.setVisibility(View.VISIBLE);//判断未上传前隐藏整块显布局
            layout_2_two.setVisibility(View.VISIBLE);
            msg_1.setText("更新任务照片");
            // The "sexString" preference is shown as the display name here and used as the
            // nickname in the share text.
            String url = SharedPreferencesUtil.getStringValue(mContext, "head_img_url");
            String name = SharedPreferencesUtil.getStringValue(mContext, "sexString");
            ImageUtil.displayRoundImage(url,head_two,120);
            name_two.setText(name);
            msg_2_two.setText(bean.works.works_description);
            msg_3_two.setText(bean.works.add_time);
            UIUtil.setLinearLayoutParams(pic_two,w,w);
            ImageUtil.displayImage(bean.works.works_img_url,pic_two);
        }
        scrollview.smoothScrollTo(0, 20);

        // For hold_day "7" and done_num "3", the bar max is 7, progress is 3 and the button reads
        // "mark task done 3/7"; for "7" and "7" it reads "task done" with a full bar.
        try {
            int holdDays = Integer.parseInt(bean.task_info.hold_day);
            pb.setMax(holdDays);
            if (bean.task_info.done_num.equalsIgnoreCase(bean.task_info.hold_day)){
                upload3.setText("任务已完成");
                pb.setProgress(holdDays);
            }else {
                upload3.setText("标记任务完成 "+bean.task_info.done_num+"/"+bean.task_info.hold_day);
                int doneNum = Integer.parseInt(bean.task_info.done_num);
                pb.setProgress(doneNum);
            }
        }catch (Exception e){}
    }

    @Override
    public Object getTitleString() {
        // Placeholder until changeUi writes baby_skill_title into the title view.
        return " ";
    }
    /**
     * Called on first show, after each successful DoTask and on a "change_games" broadcast with
     * close false; failure does nothing, leaving the current data and views as they are.
     */
    private void onNetStart() {
		SharedPreferencesUtil.getStringValue(mContext, "token");
		// The id comes from the arguments set by BabyDescAcricity.getContentFragment.
		String id=getArguments().getString("id");
		new Get_baby_desc(id).get(mContext,false,false,new ApiListener(){
			@Override
			public void success(ApiBase api) {
				Get_baby_desc data =(Get_baby_desc)api;
				bean=data.bean;
				changeUi(bean);
				main_layout.setVisibility(View.VISIBLE);
			}

			@Override
			public void failure(ApiBase api) {
			}});
	}
    @Override
    public void initRightButton(Button rightButton) {
        super.initRightButton(rightButton);
        // Labels the action bar's right button "feedback" and makes it visible; a tap on it opens
        // FeedbackActivity.
        rightButton.setText("反馈");
        rightButton.setVisibility(View.VISIBLE);
    }

    @Override
    public void onRightButtonClick() {
        super.onRightButtonClick();
        FeedbackActivity.launch(mContext);
    }

    @Override
    public void onClick(View v) {
        if (bean==null) return;
        switch (v.getId()){
            case R.id.msg_1:
            case R.id.upload:
                // Snapshots the whole decor view, action bar included, into the static bitmap
                // before another screen covers it.
                View view = mContext.getWindow().getDecorView();
                view.setDrawingCacheEnabled(true);
                view.buildDrawingCache(true);
                bitmap = view.getDrawingCache();
                // Kept as a copy, and the view's own cache is dropped: the next tap draws the
                // screen afresh, and onDestroy recycles only this snapshot.
                if (bitmap != null)
                    bitmap = bitmap.copy(bitmap.getConfig(), false);
                view.setDrawingCacheEnabled(false);

                // The picked photo's path is expected back through the photo SUCCESS broadcast,
                // which the receiver forwards to the handler.
                OpenCameraOrGellaryActivity.launchForCrop(mContext);
                break;
            case R.id.share:
                View view2 = mContext.getWindow().getDecorView();
                view2.setDrawingCacheEnabled(true);
                view2.buildDrawingCache(true);
                bitmap = view2.getDrawingCache();
                // Kept as a copy, and the view's own cache is dropped: the next tap draws the
                // screen afresh, and onDestroy recycles only this snapshot.
                if (bitmap != null)
                    bitmap = bitmap.copy(bitmap.getConfig(), false);
                view2.setDrawingCacheEnabled(false);

                UmengShareBean shareBean = new UmengShareBean();
                // The share title is the task title with a fixed suffix.
                shareBean.title=bean.baby_skill_title+"|乐星球";
                String nickname=SharedPreferencesUtil.getStringValue(mContext,"sexString");
                // An empty or missing nickname falls back to "宝宝".
                if (TextUtils.isEmpty(nickname)) nickname="宝宝";
                // Uses the same string comparison as changeUi, so the text says "completed"
                // exactly when the button shows the task as done.
                if (bean.task_info.done_num.equalsIgnoreCase(bean.task_info.hold_day)) {
                    shareBean.content =nickname+"在乐星球学习了「"+bean.skill_title+"」，完成了宝宝任务！";
                }else {
                    shareBean.content =nickname+"正在乐星球学习「"+bean.skill_title+"」，快来支持他吧！";
                }
                shareBean.imageUrl=bean.baby_task_info.cover_img;
                shareBean.webUrl=bean.share_url;
                HSShareActivity.launch(mContext,shareBean,4);
                break;
            case R.id.upload2:
            case R.id.upload3:
            	// On success the three outcomes are checked in order, so an unlock message wins
            	// over a medal and a medal over the toast; the reload after them runs in every
            	// success case so the counter and button reflect the new count.
            	new DoTask("4",bean.id).post(mContext, false, false, new ApiListener(){
					@Override
					public void success(ApiBase api) {
						DoTask data = (DoTask) api;
                        if (data.can_lock_baby_task.equalsIgnoreCase("1")){
                            LockActivity.launch(mContext,"完成了8个爸爸妈妈任务，可以解锁1个宝宝任务啦！",1);
                        }else if (data.award_medal.equalsIgnoreCase("1")){
                            SharemedalActivity.launch(mContext, data.medalBean);
                        }else {
                            ToastUtil.show(mContext,api.getStatusMessage());
                        }
            			onNetStart();
					}
					@Override
					public void failure(ApiBase api) {
					}
				});
            	break;
            case R.id.pic_two:
                // Copies the uploaded works into the shape the detail screen takes, using the task
                // title as game_title and the task id as game_id.
                BabyWorksInfo works = new BabyWorksInfo();
                works.add_time=bean.works.add_time;
                works.works_id=bean.works.works_id;
                works.game_content=bean.works.works_description;
                works.game_title=bean.baby_skill_title;
                works.game_id=bean.id;
                works.task_type="4";
                works.works_img_url=bean.works.works_img_url;
                MyGamedetailActivity.launch(mContext,works,bean.baby_skill_title,false,bean.id);
                break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregistering here pairs with the two registrations in onActivityCreated.
        YZBroadcast.unregisterReceiver(mContext, broadcastReceiver);
        // The bitmap is static, so this also clears a snapshot taken by any other instance; a
        // failure while recycling is swallowed.
        if (bitmap!=null){
            try {
                bitmap.recycle();
                bitmap = null;
            }catch (Exception e){}
        }
    }

    @Override
    public int getContentView() {
        return R.layout.fragment_babydetail;
    }

    private BroadcastReceiver broadcastReceiver=new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
            // The path arrives in "extra_temp_photo_path" and is passed on as message 1 with the
            // path as obj.
            if (intent.getAction().equalsIgnoreCase("com.bazzarstar.apps.ui.photo.SUCCESS"))  {
                String path = intent.getStringExtra("extra_temp_photo_path");

                System.out.println("path>>>"+ path);

                Message msg = new Message();
                msg.what = 1;
                msg.obj = path;
                handler.sendMessage(msg);
            }else if (intent.getAction().equalsIgnoreCase("change_games") && bean != null){
				// Ignored until the task has loaded. A missing extra counts as close. Close resets
				// the works locally without a request, while false reloads from the server.
				boolean isclose = intent.getBooleanExtra("close", true);
				System.out.println(">>>>>>>>>>>>>>>>"+isclose);
				if (isclose) {
                    bean.works=null;
                    bean.is_uploaded_works="0";
					changeUi(bean);
				} else {
					onNetStart();
				}
			}
		}

    };
    
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

    	super.onActivityResult(requestCode, resultCode, data);
    	// Hands the result to the share and login helpers; BabyDescAcricity forwards its own
    	// results here.
    	UmengSocialShareHelper.getInstance()
    			.onActivityResult(requestCode, resultCode, data);
    	UmengSocialLoginHelper.getInstance().onActivityResult(
    			requestCode, resultCode, data);
    }

    /**
     * Message 1 opens UpdataBabyMiActivity with the task id, the photo path and the task title;
     * other codes are ignored.
     */
    private Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {

            switch (msg.what) {

                case 1:
                    UpdataBabyMiActivity.launch(mContext,bean.id,msg.obj.toString(),bean.baby_skill_title);
                    break;

                default:
                    break;
            }
        }

    };
    
}
