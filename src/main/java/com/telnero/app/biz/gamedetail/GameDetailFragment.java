/*
 * Loads one game's details from the server into bean and draws them through changeUi. Clicks do
 * nothing until bean is set. Two broadcasts feed the screen: the photo picker's SUCCESS action
 * goes through the handler to the upload page, and "change_games" changes bean's work state in
 * place and redraws it without a network call. Marking the task done posts DoTask and then reloads
 * through onNetStart. Receivers are registered in onActivityCreated and unregistered in onDestroy.
 * The static window snapshot is replaced on each upload or share tap and recycled in onDestroy.
 */
package com.telnero.app.biz.gamedetail;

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
import com.telnero.app.R;
import com.telnero.app.api.addgamecollection.AddGameCollection;
import com.telnero.app.api.cancelgamecollection.CancelGameCollection;
import com.telnero.app.api.dotask.DoTask;
import com.telnero.app.api.getbabyworks.model.BabyWorksInfo;
import com.telnero.app.api.getgameinfo.GetGameInfo;
import com.telnero.app.api.getgameinfo.model.GameBean;
import com.telnero.app.biz.feedback.FeedbackActivity;
import com.telnero.app.biz.guide.GuideActivity3;
import com.telnero.app.biz.lock.LockActivity;
import com.telnero.app.biz.mygamedetail.MyGamedetailActivity;
import com.telnero.app.biz.share.HSShareActivity;
import com.telnero.app.biz.sharemedal.SharemedalActivity;
import com.telnero.app.biz.updatagame.UpdataGameActivity;
import com.telnero.app.biz.video.VideoActivity;
import com.bradanix.apps.broadcast.YZBroadcast;
import com.bradanix.apps.cache.ImageUtil;
import com.bradanix.apps.net.ApiBase;
import com.bradanix.apps.net.ApiListener;
import com.bradanix.apps.ui.fragment.ActionBarFragment;
import com.bradanix.apps.ui.photo.OpenCameraOrGellaryActivity;
import com.bradanix.apps.ui.view.ResizeListView;
import com.bradanix.apps.util.ScreenUtil;
import com.bradanix.apps.util.SharedPreferencesUtil;
import com.bradanix.apps.util.ToastUtil;
import com.bradanix.apps.util.UIUtil;

public class GameDetailFragment extends ActionBarFragment implements View.OnClickListener {


    private ImageView pic;
    private TextView msg_1, msg_2, msg_3, msg_4, msg_5;
    private TextView upload3;
    private ImageView share;
    private ImageView shoucang;
    private ImageView play;
    private RelativeLayout main_layout;
    private View show_view;

    /**
     * Last loaded game; null until the first successful load. onClick, the broadcast receiver and
     * the handler all read and change it.
     */
    private GameBean bean;

    /**
     * Screen width in pixels, used as both sides of the square game picture and work picture.
     */
    private int w;

    private View layout_3;

    private ProgressBar pb;

    private ScrollView scrollview;

    private ImageView head_two;
    private TextView name_two;
    private TextView msg_2_two, msg_3_two;
    private LinearLayout layout_1_two, layout_2_two;
    private ImageView pic_two;

    private RelativeLayout layout_detail2;
    private ResizeListView materialList;
    private View upload2;

    /**
     * Static, so it is shared by every instance. It holds a copy of the window snapshot taken
     * before the picker or share page opens (the window keeps its own drawing cache), and
     * onDestroy recycles it.
     */
    public static Bitmap bitmap;

    /**
     * Message from the launch arguments. When it is non-empty, the task shows as unmarked and
     * tapping the mark buttons only shows this text.
     */
    private String dlg;

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        try {
            // A failed read leaves dlg null, which the rest of the class treats like an empty
            // message.
            dlg = getArguments().getString("dlg");
        } catch (Exception e){}

        // Registered before the first load starts. "change_games" is still ignored until bean is
        // set.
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
        shoucang = (ImageView) getView().findViewById(R.id.shoucang);
        play = (ImageView) getView().findViewById(R.id.play);
        play.setOnClickListener(this);
        share.setOnClickListener(this);
        shoucang.setOnClickListener(this);

        show_view = getView().findViewById(R.id.show_view);
        layout_3 = getView().findViewById(R.id.layout_3);

        pb = (ProgressBar) getView().findViewById(R.id.pb);
        head_two = (ImageView) getView().findViewById(R.id.head_two);
        name_two = (TextView) getView().findViewById(R.id.name_two);
        msg_2_two = (TextView) getView().findViewById(R.id.msg_2_two);
        msg_3_two = (TextView) getView().findViewById(R.id.msg_3_two);
        layout_1_two = (LinearLayout) getView().findViewById(R.id.layout_1_two);
        layout_2_two = (LinearLayout) getView().findViewById(R.id.layout_2_two);
        pic_two = (ImageView) getView().findViewById(R.id.pic_two);
        pic_two.setOnClickListener(this);

        w = ScreenUtil.getScreenWidth(mContext);

        layout_detail2 = (RelativeLayout) getView().findViewById(R.id.layout_detail2);
        // The material section stays hidden until changeUi finds material for the game.
        layout_detail2.setVisibility(View.GONE);
        materialList = (ResizeListView) getView().findViewById(R.id.listview_s);

        upload2 = getView().findViewById(R.id.upload2);
        upload2.setOnClickListener(this);

        upload3 = (TextView)getView().findViewById(R.id.upload3);
        upload3.setOnClickListener(this);

        // The content stays invisible until a load succeeds. The failure callbacks change nothing,
        // so a failed load leaves it hidden.
        main_layout.setVisibility(View.INVISIBLE);
        onNetStart();

        // The guide opens whenever the "guide_3" preference reads false. This class never writes
        // that preference.
        boolean isShow = SharedPreferencesUtil.getBooleanValue(mContext, "guide_3");
        if(!isShow) {
            GuideActivity3.launch(mContext);
        }
    }

    /**
     * Redraws the screen from the given bean. It runs after each successful load and after each
     * "change_games" broadcast. It expects material, task_info, is_collection and
     * is_uploaded_works to be set, and works to be set whenever is_uploaded_works is not "0".
     */
    private void changeUi(GameBean bean) {

        UIUtil.setRelativeLayoutParams(pic,w,w);
        ImageUtil.displayImage(bean.game_img_url, pic);
        msg_2.setText(bean.game_description);
        msg_5.setText(" +" + bean.can_get_score + " 快乐值");
        mActionBar.getTitleView().setText(bean.game_title);
        // Joins the prop names with two spaces, so A, B and C become "A  B  C". With no props,
        // msg_3 keeps whatever text it had.
        if(bean.prop_ids!=null&&bean.prop_ids.size()>0){
            String props = "";
            for (int i=0;i<bean.prop_ids.size();i++){
                if(i==0){
                    props = bean.prop_ids.get(i).name;
                }else{
                    props = props + "  " + bean.prop_ids.get(i).name;
                }
            }
            msg_3.setText(props);
        }
        msg_4.setText(bean.game_for_ages_string);

        // Shows the numbered material list with the game title on every row. Nothing in this
        // method hides the list again.
        if (bean.material.size() > 0) {
            layout_detail2.setVisibility(View.VISIBLE);
            GameDetailMaterialAdapter adapter = new GameDetailMaterialAdapter(mContext, bean.game_title);
            adapter.setData(bean.material);
            materialList.setAdapter(adapter);
        }


        // A task type of "1" (any case) counts as done and fills the progress bar. Any other value
        // empties it.
        if (bean.task_info.types.equalsIgnoreCase("1")) {
            upload3.setText("任务已完成");
            pb.setProgress(100);
        } else {
            upload3.setText("标记任务完成");
            pb.setProgress(0);
        }

        if (bean.is_collection.equalsIgnoreCase("1")) {
            shoucang.setBackgroundResource(R.drawable.icon_shoucangp);
        } else {
            shoucang.setBackgroundResource(R.drawable.icon_shoucangr);
        }


        System.out.println(">>>>>>>>>>>0>");
        // "0" means no work has been uploaded, so the upload prompt shows. With material, the
        // material row shows and layout_3 is hidden. Without material, the upload2 button shows.
        if (bean.is_uploaded_works.equalsIgnoreCase("0")) {
            //还没上传作品
            layout_1_two.setVisibility(View.GONE);
            layout_2_two.setVisibility(View.GONE);
            show_view.setVisibility(View.VISIBLE);
            msg_1.setText("上传任务照片");
            System.out.println(">>>>>>>>>1>");
            if (bean.material.size() > 0) {
                layout_1_two.setVisibility(View.VISIBLE);
                layout_3.setVisibility(View.GONE);
                layout_2_two.setVisibility(View.GONE);
            }else{
                upload2.setVisibility(View.VISIBLE);
            }
            System.out.println(">>>>>>>>>2>");
        } else {
            // A work exists. The user's avatar and name come from the "head_img_url" and
            // "sexString" preferences, and the text and picture come from bean.works.
            layout_3.setVisibility(View.VISIBLE);
            layout_2_two.setVisibility(View.VISIBLE);

            show_view.setVisibility(View.GONE);

            layout_1_two.setVisibility(View.VISIBLE);
            layout_2_two.setVisibility(View.VISIBLE);
            msg_1.setText("更新任务照片");
            String url = SharedPreferencesUtil.getStringValue(mContext, "head_img_url");
            String name = SharedPreferencesUtil.getStringValue(mContext, "sexString");
            ImageUtil.displayRoundImage(url, head_two, 120);
            name_two.setText(name);
            msg_2_two.setText(bean.works.works_description);
            msg_3_two.setText(bean.works.add_time);
            UIUtil.setLinearLayoutParams(pic_two,w,w);
            ImageUtil.displayImage(bean.works.works_img_url, pic_two);
        }

        scrollview.smoothScrollTo(0, 20);

        // Runs after the task-state check, so a non-empty dlg shows the task as unmarked even when
        // types is "1".
        if(!TextUtils.isEmpty(dlg)){
            upload3.setText("标记任务完成");
            pb.setProgress(0);
        }
    }

    @Override
    public Object getTitleString() {
        // A placeholder title; changeUi puts the game title on the action bar once the game loads.
        return " ";
    }

    /**
     * Uses the week when the arguments have a non-empty one and the id otherwise. Both success
     * paths store the result in bean, reveal the content and redraw. Marking the task also calls
     * this method again to refresh the state from the server.
     */
    private void onNetStart() {
        final String token = SharedPreferencesUtil.getStringValue(mContext, "token");
        String id = getArguments().getString("id");
        String week = "";
        try {
            week = getArguments().getString("week");
        }catch (Exception e){}
        if (!TextUtils.isEmpty(week)) {
            // Loads by week with an empty id and two false flags. The by-id load below uses the
            // default get.
            new GetGameInfo(token,"",week).get(mContext,false, false,new ApiListener() {
                @Override
                public void success(ApiBase api) {
                    GetGameInfo data = (GetGameInfo) api;
                    bean = data.gameBean;
                    main_layout.setVisibility(View.VISIBLE);
                    changeUi(data.gameBean);
                }

                @Override
                public void failure(ApiBase api) {

                }
            });
        } else {
            new GetGameInfo(token,id).get(mContext,new ApiListener() {
                @Override
                public void success(ApiBase api) {
                    GetGameInfo data = (GetGameInfo) api;
                    bean = data.gameBean;
                    main_layout.setVisibility(View.VISIBLE);
                    changeUi(data.gameBean);
                }

                @Override
                public void failure(ApiBase api) {

                }
            });
        }
    }

    @Override
    public void initRightButton(Button rightButton) {
        super.initRightButton(rightButton);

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
        // Until a game has loaded, every click is ignored, including opening the picker and
        // sharing.
        if (bean == null) return;
        switch (v.getId()) {
            case R.id.play:
                if (bean != null) {
                    String url = bean.game_video_url;
                    VideoActivity.launch(mContext, url, bean.game_title);
                }
                break;
            case R.id.msg_1:
            // The upload-photo text and the upload view share this case. The picker's result comes
            // back as the SUCCESS broadcast, which the receiver forwards to the handler.
            case R.id.upload:
                // Copies the decor view's drawing cache into the static bitmap before opening
                // the picker. The chosen photo comes back through the SUCCESS broadcast.
                View view = mContext.getWindow().getDecorView();
                view.setDrawingCacheEnabled(true);
                view.buildDrawingCache(true);
                bitmap = view.getDrawingCache();
                // Kept as a copy, and the view's own cache is dropped: the next tap draws the
                // screen afresh, and onDestroy recycles only this snapshot.
                if (bitmap != null)
                    bitmap = bitmap.copy(bitmap.getConfig(), false);
                view.setDrawingCacheEnabled(false);

                OpenCameraOrGellaryActivity.launchForCrop(mContext);
                break;
            // Takes the same screen snapshot as the upload case, then opens the share page with
            // the game's title, recommendation text, image and a web link that ends with
            // bean.game_id.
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
                shareBean.title = bean.game_title;
                shareBean.content = bean.recommend_content;
                shareBean.imageUrl = bean.game_img_url;
                shareBean.webUrl = "http://203.0.113.10/telneRo/subject/weixinshare/index.html?game_id=" + bean.game_id;
                HSShareActivity.launch(mContext, shareBean, 0);
                break;
            case R.id.pic_two:
                //详情
                bean.works.vedio = bean.game_video_url;
                bean.works.game_title = bean.game_title;
                MyGamedetailActivity.launch(mContext, bean.works, bean.game_title, false,bean.game_id);
                break;
            // Both mark-done buttons follow this order. A non-empty dlg only shows its text.
            // Otherwise, "show" set to true only shows a hint. Otherwise the task is posted. The
            // id-only launch sets "show" to false, so the post can go ahead.
            case R.id.upload3:
            case R.id.upload2:
                if(!TextUtils.isEmpty(dlg)) {
                    ToastUtil.show(mContext,dlg);
                    break;
                }

                boolean show = getArguments().getBoolean("show");
                if(show){
                    ToastUtil.show(mContext,"请到首页标记");
                    break;
                }

                new DoTask("0", bean.game_id).post(mContext, false, false, new ApiListener() {
                    @Override
                    public void success(ApiBase api) {
                        DoTask data = (DoTask) api;
                        // Only one result screen opens. Unlocking a baby task comes first, then a
                        // medal, and otherwise a toast shows the server's status message. Every
                        // success then reloads the game so the task state comes from the server.
                        if (data.can_lock_baby_task.equalsIgnoreCase("1")) {
                            LockActivity.launch(mContext, "完成了8个爸爸妈妈任务，可以解锁1个宝宝任务啦！",1);
                        }else  if (data.award_medal.equalsIgnoreCase("1")) {
                            SharemedalActivity.launch(mContext, data.medalBean);
                        }else  {
                            ToastUtil.show(mContext,api.getStatusMessage());
                        }
                        onNetStart();
                    }

                    @Override
                    public void failure(ApiBase api) {

                    }
                });
                break;
            case R.id.shoucang:
                final String token = SharedPreferencesUtil.getStringValue(mContext, "token");
                // Toggles by the current is_collection. The icon and the flag change only in the
                // success callbacks, so a failed call leaves both as they were.
                if (bean.is_collection.equalsIgnoreCase("1")) {
                    new CancelGameCollection(token, bean.game_id).post(mContext, false, false, new ApiListener() {
                        @Override
                        public void success(ApiBase api) {
                            ToastUtil.show(mContext,api.getStatusMessage());
                            shoucang.setBackgroundResource(R.drawable.icon_shoucangr);
                            bean.is_collection = "0";
                        }

                        @Override
                        public void failure(ApiBase api) {

                        }
                    });
                } else {
                    new AddGameCollection(token, bean.game_id).post(mContext, false, false, new ApiListener() {
                        @Override
                        public void success(ApiBase api) {
                            ToastUtil.show(mContext,api.getStatusMessage());
                            shoucang.setBackgroundResource(R.drawable.icon_shoucangp);
                            bean.is_collection = "1";
                        }

                        @Override
                        public void failure(ApiBase api) {

                        }
                    });
                }
                break;
        }
    }


    private BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
        public void onReceive(Context context, Intent intent) {
            // The picker puts the chosen photo's path in "extra_temp_photo_path". It is passed to
            // the handler as message 1 and not opened here.
            if (intent.getAction().equalsIgnoreCase("com.bazzarstar.apps.ui.photo.SUCCESS")) {
                String tempFilePath = intent.getStringExtra("extra_temp_photo_path");
                System.out.println("path>>>" + tempFilePath);
                Message msg = new Message();
                msg.what = 1;
                msg.obj = tempFilePath;
                handler.sendMessage(msg);
            }else if (intent.getAction().equalsIgnoreCase("change_games") && bean != null) {
                // Ignored until a game has loaded. "close" defaults to true. True clears the work
                // and marks it not uploaded. False takes the BabyWorksInfo from "bean" as the
                // uploaded work. Both redraw without a network call.
                boolean isclose = intent.getBooleanExtra("close",true);
                System.out.println(">>>>>>>>>>>>>>>>"+isclose);
                // "close" defaults to true when the extra is missing, so a broadcast without it
                // clears the work.
                if(isclose){
                    bean.works = null;
                    bean.is_uploaded_works = "0";
                    changeUi(bean);
                }else{
                    bean.works = (BabyWorksInfo) intent.getSerializableExtra("bean");
                    bean.is_uploaded_works = "1";
                    changeUi(bean);
                }
            }
        }
    };

    /**
     * A Handler made with no Looper argument binds to the thread that creates the fragment.
     * Message 1 carries the photo path from the receiver.
     */
    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    // 拍照/选图完成后进入上传页
                    UpdataGameActivity.launch(mContext, bean.game_id, msg.obj.toString(), bean.play_question_title);
                    break;

            }
        }
    };


    @Override
    public void onDestroy() {
        super.onDestroy();
        YZBroadcast.unregisterReceiver(mContext, broadcastReceiver);
        if(bitmap!=null) {
            try{
                bitmap.recycle();bitmap=null;
            }catch (Exception e){}
        }
    }

    @Override
    public int getContentView() {
        return R.layout.fragment_gamedetail;
    }


}
