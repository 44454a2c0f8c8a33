/*
 * Shows a single saved work (description, time and a square image) with three share buttons and an
 * action-bar button that opens game settings. onActivityCreated reads the "bean" argument, fills
 * the views, and sizes both image views to screen width by screen width. The pyquan button draws
 * the hidden s_lay copy of the image into a bitmap, saves it, and shares the saved file to
 * WEIXIN_CIRCLE. The weixin and weibo buttons share the image URL together with a link built from
 * the bean's ids. blur, applyBlur, big and small shrink a screenshot to a quarter, blur it with
 * RenderScript and scale it back up as a view background.
 */
package com.telnero.app.biz.mygamedetail;

import android.annotation.TargetApi;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.renderscript.Allocation;
import android.renderscript.Element;
import android.renderscript.RenderScript;
import android.renderscript.ScriptIntrinsicBlur;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zennorix.umeng.UmengShareBean;
import com.zennorix.umeng.UmengSocialShareHelper;
import com.telnero.app.R;
import com.telnero.app.api.getbabyworks.model.BabyWorksInfo;
import com.telnero.app.biz.gamedetail.GameDetailFragment;
import com.telnero.app.biz.gamesetting.GameSettingActivity;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.bradanix.apps.cache.ImageUtil;
import com.bradanix.apps.ui.fragment.ActionBarFragment;
import com.bradanix.apps.util.ScreenUtil;
import com.bradanix.apps.util.UIUtil;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

public class MyGamedetailFragment extends ActionBarFragment implements View.OnClickListener{
    /**
     * onActivityCreated dereferences this without a check, so a missing "bean" argument throws
     * NullPointerException there.
     */
    private BabyWorksInfo bean;
    private TextView message,time;
    private ImageView pic;
    /**
     * Screen width in pixels. It is used as both width and height of pic and s_img, so a
     * 1080px-wide screen gives 1080×1080 images.
     */
    private int w;
    private RelativeLayout s_lay;
    private ImageView s_img;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        bean= (BabyWorksInfo) getArguments().getSerializable("bean");
        System.out.println(">>>>"+bean.task_type);
        message=(TextView) getView().findViewById(R.id.message);
        time=(TextView) getView().findViewById(R.id.time);
        pic=(ImageView) getView().findViewById(R.id.pic);

        // An empty description hides the label entirely rather than leaving a blank gap.
        if(TextUtils.isEmpty(bean.works_description)){
            message.setVisibility(View.GONE);
        }else{
            message.setText(bean.works_description);
        }
        time.setText(bean.add_time);
        ImageUtil.displayImage(bean.works_img_url,pic);
        w= ScreenUtil.getScreenWidth(mContext);
        UIUtil.setRelativeLayoutParams(pic, w, w);
        View pyquan=getView().findViewById(R.id.pyquan);
        View weixin=getView().findViewById(R.id.weixin);
        View weibo=getView().findViewById(R.id.weibo);
        pyquan.setOnClickListener(this);
        weixin.setOnClickListener(this);
        weibo.setOnClickListener(this);
        // Replaces the single-space title returned by getTitleString with the work's game title.
        mActionBar.getTitleView().setText(bean.game_title);

        s_lay = (RelativeLayout) getView().findViewById(R.id.s_lay);
        s_img = (ImageView) getView().findViewById(R.id.s_img);
        UIUtil.setRelativeLayoutParams(s_img, w, w);
        ImageUtil.displayImage(bean.works_img_url,s_img);

        // INVISIBLE rather than GONE keeps s_lay measured and laid out. captureScreen needs that
        // because it sizes its bitmap from the view's width and height.
        s_lay.setVisibility(View.INVISIBLE);

    }



    /**
     * The Runnable is run directly on the calling thread, which is the click handler, not posted.
     * All of the capture and sharing therefore happens synchronously.
     */
    private void captureScreen(){
        Runnable action=new Runnable(){

            @Override
            public void run() {
                View view = s_lay;
                try {
                    // The bitmap is the laid-out size of s_lay. A zero width or height would make
                    // createBitmap throw, and that exception is caught below.
                    bitmap = Bitmap.createBitmap(view.getWidth(),
                            view.getHeight(), Bitmap.Config.ARGB_8888);
                    Canvas canvas = new Canvas(bitmap);
                    view.draw(canvas);
                    // Bitmap转成ByteArray
                    baos = new ByteArrayOutputStream();
                    bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);
                    // The share is given only the saved file's path, with an empty title and
                    // content.
                    String url = ImageUtil.savePhoto(mContext, bitmap, true);
                    UmengShareBean umengBean = new UmengShareBean();
                   umengBean.imagePath =url;
                    System.out.println("url:" + url);
					umengBean.title = "";
					umengBean.content = "";
                    UmengSocialShareHelper helper = UmengSocialShareHelper
                            .getInstance();
                    helper.postShare(mContext,
                            SHARE_MEDIA.WEIXIN_CIRCLE, umengBean, null);
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    // The bitmap field is set to null after recycling, so onDestroy does not
                    // recycle it again.
                    try {
                        if (baos != null) {
                            baos.close();
                        }
                        if (bitmap != null && !bitmap.isRecycled()) {
                            bitmap.recycle();
                            bitmap = null;
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }

            }

        };
        // The Runnable already catches its own exceptions. This outer catch covers anything that
        // escapes the finally block apart from IOException.
        try {
            action.run();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Shared between captureScreen, which creates and frees them, and onDestroy, which frees
     * whatever is left.
     */
    private Bitmap bitmap;
    private ByteArrayOutputStream baos;

    @Override
    public Object getTitleString() {
        return " ";
    }

    @Override
    public int getContentView() {
        return R.layout.fragment_mygamedetail;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.pyquan:
                captureScreen();
                break;

            case R.id.weixin:
                UmengShareBean weixinBean=new UmengShareBean();
                weixinBean.title=bean.game_title;
                // When the description is empty, the share content falls back to the game title.
                if(TextUtils.isEmpty(bean.works_description)){
                    weixinBean.content=weixinBean.title;
                }else {
                    weixinBean.content = bean.works_description;
                }
                weixinBean.imageUrl = bean.works_img_url;
                // The link identifies the work by works_id.
                weixinBean.webUrl ="http://www.share-host.example/telneRo/subject/weixinshare/picture.html?works_id="+bean.works_id;
                System.out.println(">>>"+weixinBean.imageUrl);
                System.out.println(">>>" + weixinBean.webUrl);
                System.out.println(">>>" + weixinBean.title);
                System.out.println(">>>>" + weixinBean.content);
                UmengSocialShareHelper helper1=UmengSocialShareHelper.getInstance();
                helper1.postShare(mContext,SHARE_MEDIA.WEIXIN,weixinBean,null);
                break;

            case R.id.weibo:
                UmengShareBean weiboBean=new UmengShareBean();
                weiboBean.title="";
                // This share uses fixed content text and a link keyed by game_id instead of
                // works_id.
                weiboBean.content="#乐星球#";
                weiboBean.imageUrl = bean.works_img_url;
                weiboBean.webUrl = "http://203.0.113.10/telneRo/subject/weixinshare/index.html?game_id="+bean.game_id;
                UmengSocialShareHelper helper2=UmengSocialShareHelper.getInstance();
                helper2.postShare(mContext,SHARE_MEDIA.SINA,weiboBean,null);
                break;
        }
    }

    @Override
    public void initRightButton(final Button rightButton) {
        super.initRightButton(rightButton);
        // The button is shown with the "more" drawable. Taps on it are handled in
        // onRightButtonClick.
        rightButton.setBackgroundResource(R.drawable.common_navbar_more);
        rightButton.setVisibility(View.VISIBLE);
    }

    @Override
    public void onRightButtonClick() {
        super.onRightButtonClick();
        // Only the second launch variant sets the "id" argument. Writing it into bean means
        // GameSettingActivity receives a bean that carries game_id.
        if(TextUtils.isEmpty(bean.game_id)) {
            bean.game_id = getArguments().getString("id");
        }
        System.out.println(">>>>>game_id:"+bean.game_id);
        // getInt returns 0 when the screen was started without "ids", as the second launch variant
        // does.
        int ids=getArguments().getInt("ids");
        GameSettingActivity.launch(mContext,bean,ids);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The fragment applies the same 999/999 rule as its host activity and finishes the host
        // through mContext.
        if (requestCode == 999 && resultCode == 999) {
            mContext.finish();
        }

    }


    private Bitmap bmp;
    @Override
    public void onDestroy() {
        super.onDestroy();
        // Recycle errors are ignored here so that teardown always continues to the next bitmap.
        if (bmp != null) {
            try {
                bmp.recycle();
                bmp = null;
            }catch (Exception e1){
            }
        }
        if (bitmap != null) {
            try {
                bitmap.recycle();
                bitmap = null;
            }catch (Exception e1){

            }
        }

    }

    /**
     * ScriptIntrinsicBlur requires API 17, and setBackground below requires API 16.
     */
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
    private void blur(Bitmap bkg, View view) {
        long startMs = System.currentTimeMillis();
        // ScriptIntrinsicBlur accepts radii up to 25. Because the blur runs on a quarter-size
        // copy, 20 here covers about 80 pixels once the result is scaled back up four times.
        float radius = 20;

        // A 1080×1920 source becomes 270×480. After blurring, big returns it to 1080×1920.
        Bitmap overlay = small(bkg);
        // copyTo needs a mutable destination bitmap of the same size and config, so overlay is
        // copied instead of being overwritten.
        Bitmap bitmap = overlay.copy(overlay.getConfig(), true);

        RenderScript rs = RenderScript.create(mContext);

        Allocation blurInput = Allocation.createFromBitmap(rs, overlay,
                Allocation.MipmapControl.MIPMAP_NONE, Allocation.USAGE_SCRIPT);
        Allocation blurOutput = Allocation.createTyped(rs,
                blurInput.getType());

        // U8_4 is four 8-bit channels per pixel, matching an ARGB_8888 bitmap.
        ScriptIntrinsicBlur blur = ScriptIntrinsicBlur.create(rs,
                Element.U8_4(rs));

        blur.setRadius(radius);

        blur.setInput(blurInput);
        blur.forEach(blurOutput);

        // The local bitmap shadows the field of the same name, so the result never touches the
        // bitmap captureScreen uses.
        blurOutput.copyTo(bitmap);
        bitmap = big(bitmap);

        Drawable d = new BitmapDrawable(getResources(), bitmap);

        view.setBackground(d);

        // The RenderScript context is destroyed only after the result has been copied back into
        // the bitmap.
        rs.destroy();

        Log.d("zhangle", "blur take away:" + (System.currentTimeMillis() - startMs) + "ms");
    }

    /**
     * 获取其他区域高度 status bar + title bar
     *
     * @return
     */
    private int getOtherHeight() {
        Rect frame = new Rect();
        mContext.getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);
        // The top of the window's visible frame is used as the status bar height.
        int statusBarHeight = frame.top;

        // 获取内容区域顶部位置
        int contentTop = mContext.getWindow().findViewById(Window.ID_ANDROID_CONTENT).getTop();
        // 获取标题栏高度
        int titleBarHeight = contentTop - statusBarHeight;
        
        // The sum simplifies to contentTop. For example, a status bar of 60 and a content top of
        // 200 give a title bar of 140 and a total of 200.
        return statusBarHeight + titleBarHeight;
    }

    /**
     * 处理背景
     */
    private void applyBlur() {
        // The window is made full size before its decor view becomes the blur target.
        mContext.getWindow().setLayout(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        final View root = mContext.getWindow().getDecorView();
        root.setDrawingCacheEnabled(true);
        root.buildDrawingCache(true);
        // This reads the static bitmap on GameDetailFragment, which must already be set. The local
        // bmp is separate from the bmp field.
        Bitmap bmp = GameDetailFragment.bitmap;
        
        int h = getOtherHeight();
        
        // Cuts off the top h rows. With a 1080×1920 source and h=200, the result is 1080×1720
        // starting at y=200, so h must be smaller than the source height.
        bmp = Bitmap.createBitmap(bmp, 0, h, bmp.getWidth(), bmp.getHeight() - h);
        
        // The blurred crop becomes the background of the whole decor view.
        blur(bmp, root);
    }
    
    /**
     * Scales by 4 on both axes with filtering. It is the inverse of small, apart from rounding of
     * odd sizes.
     */
    private static Bitmap big(Bitmap bitmap) {
        Matrix matrix = new Matrix();
        matrix.postScale(4f, 4f); // 长和宽放大缩小的比例
        Bitmap resizeBmp = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(),
                bitmap.getHeight(), matrix, true);
        return resizeBmp;
    }

    /**
     * Scales by 0.25 with filtering. Sizes are rounded, so a width of 1081 becomes 270.
     */
    private static Bitmap small(Bitmap bitmap) {
        Matrix matrix = new Matrix();
        matrix.postScale(0.25f, 0.25f); // 长和宽放大缩小的比例
        Bitmap resizeBmp = Bitmap.createBitmap(bitmap, 0, 0,  bitmap.getWidth(),
                bitmap.getHeight(), matrix, true);
        return resizeBmp;
    }
}
