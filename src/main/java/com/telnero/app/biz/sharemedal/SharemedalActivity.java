/*
 * Shows one medal as a full-window screen with two copies of its content: the visible card, and a
 * second card (layout_main2) that adds the user's avatar and is drawn into an image for sharing.
 * launch sends the medal as the "bean" extra, and onCreate reads it back and fills both cards. The
 * share area is hidden when get_medal is "0". onClick closes the screen, shares the drawn second
 * card as an image to WEIXIN_CIRCLE, or shares a link with title and text to WEIXIN. A successful
 * share finishes the screen. onActivityResult passes results on to the Umeng helpers.
 */
package com.telnero.app.biz.sharemedal;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Bitmap.CompressFormat;
import android.graphics.Canvas;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.ImageView;
import android.widget.TextView;

import com.zennorix.umeng.UmengShareBean;
import com.zennorix.umeng.UmengSocialLoginHelper;
import com.zennorix.umeng.UmengSocialShareHelper;
import com.zennorix.umeng.UmengSocialShareHelper.ShareListener;
import com.telnero.app.R;
import com.telnero.app.api.get_medal_list.model.MedalBaseBean;
import com.telnero.app.biz.HSActivity;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.bradanix.apps.cache.ImageUtil;
import com.bradanix.apps.util.SharedPreferencesUtil;

import java.io.ByteArrayOutputStream;

public class SharemedalActivity extends HSActivity implements OnClickListener {

    private View close;
    private View share;
    /**
     * Set once in onCreate and read again by the WEIXIN branch of onClick.
     */
    private MedalBaseBean bean;
    private TextView title;
    private TextView msg;
    private ImageView icon;
    /**
     * Card that is drawn into the shared image. It must already be laid out: a zero width or
     * height makes createBitmap throw, and the catch in onClick swallows it.
     */
    private View layout_main2;
    private TextView title2;
    private TextView msg2;
    private ImageView icon2;
    private ImageView head2;
    private TextView time2;
    private TextView time;

    /**
     * Reused across WEIXIN taps; each tap overwrites its title, content, webUrl and imageUrl.
     */
    private UmengShareBean sharebean = new UmengShareBean();

    private View weixin;

    private View pyquan;

    /**
     * onCreate reads the medal back with getSerializableExtra, so it travels as a Serializable
     * under the key "bean".
     */
    public static void launch(Context ctx, MedalBaseBean mb) {
        Intent it = new Intent();
        it.setClass(ctx, SharemedalActivity.class);
        it.putExtra("bean", mb);
        ctx.startActivity(it);

    }

    @Override
    public Fragment getContentFragment() {
        return null;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setLayout(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        getWindow().setGravity(Gravity.CENTER);
        // A launch without the "bean" extra leaves bean null, and the first field read below
        // throws.
        bean = (MedalBaseBean) getIntent().getSerializableExtra("bean");
        setContentView(R.layout.activity_sharemedal);
        close = findViewById(R.id.close);
        close.setOnClickListener(this);
        title = (TextView) findViewById(R.id.title);
        msg = (TextView) findViewById(R.id.msg);
        time = (TextView) findViewById(R.id.time);
        icon = (ImageView) findViewById(R.id.icon);
        share = findViewById(R.id.view_share);

        layout_main2 = findViewById(R.id.layout_main2);

        title2 = (TextView) findViewById(R.id.title2);
        msg2 = (TextView) findViewById(R.id.msg2);
        time2 = (TextView) findViewById(R.id.time2);
        icon2 = (ImageView) findViewById(R.id.icon2);
        head2 = (ImageView) findViewById(R.id.head2);
        weixin = findViewById(R.id.weixin);
        weixin.setOnClickListener(this);
        pyquan = findViewById(R.id.pyquan);
        pyquan.setOnClickListener(this);
        weixin.setOnClickListener(this);
        pyquan.setOnClickListener(this);

        // The first card shows done_condi in its time field until the branch below finds the medal
        // earned.
        title.setText(bean.main_title);
        msg.setText(bean.title);
        time.setText(bean.done_condi);
        ImageUtil.displayImage(bean.color_img, icon);

        title2.setText(bean.main_title);
        msg2.setText(bean.title);
        time2.setText(bean.get_medal_date);
        ImageUtil.displayImage(bean.color_img, icon2);

        // The avatar URL comes from the "head_img_url" preference and appears only on the second,
        // shared card.
        String headUrl = SharedPreferencesUtil.getStringValue(mContext, "head_img_url");
        ImageUtil.displayRoundImage(headUrl, head2, 200);

        // A missing flag counts as earned. Only "0", in any case, hides sharing, so a value such
        // as "2" still shows it.
        if (bean.get_medal == null) {
            bean.get_medal = "1";
        }
        if (bean.get_medal.equalsIgnoreCase("0")) {
            share.setVisibility(View.GONE);
        } else {
            time.setText(bean.get_medal_date);
            share.setVisibility(View.VISIBLE);

        }
        // A tap on the card background closes the screen, the same as the close button.
        View layout_main = findViewById(R.id.layout_main);
        layout_main.setOnClickListener(this);

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        try {
            bitmap.recycle();
            bitmap = null;
        } catch (Exception e) {
        }
    }

    /**
     * Set only by the WEIXIN_CIRCLE branch and released in onDestroy.
     */
    Bitmap bitmap;

    @Override
    public void onClick(View v) {
        // This local shadows the share View field, so share below means the share helper.
        final UmengSocialShareHelper share = UmengSocialShareHelper.getInstance();

        switch (v.getId()) {
            case R.id.layout_main:
                mContext.finish();
                break;
            case R.id.close:
                mContext.finish();
                break;
            case R.id.pyquan: {
                try {
                    // The Runnable runs at once on the click thread, so anything it throws reaches
                    // the catch below.
                    Runnable action = new Runnable() {

                        @Override
                        public void run() {

                            // Render the hidden share card into a bitmap and share it as an image
                            View contentView = layout_main2;
                            // ARGB_8888 takes 4 bytes per pixel; for example, a 600x900 card needs
                            // 2,160,000 bytes.
                            bitmap = Bitmap.createBitmap(contentView.getWidth(), contentView.getHeight(), Bitmap.Config.ARGB_8888);
                            contentView.draw(new Canvas(bitmap));

                            ByteArrayOutputStream baos = new ByteArrayOutputStream();
                            bitmap.compress(CompressFormat.JPEG, 100, baos);

                            // The path of the saved file becomes the share's imagePath. All text
                            // and URL fields are empty, so only the local image is sent.
                            String url = ImageUtil.savePhoto(mContext, bitmap, true);

                            UmengShareBean bean = new UmengShareBean();
                            bean.imagePath = url;
                            bean.content = "";
                            bean.title = "";
                            bean.webUrl = "";
                            bean.imageUrl = "";
                            // Success closes the screen. Failure leaves it open so the user can
                            // try again.
                            share.postShare(mContext, SHARE_MEDIA.WEIXIN_CIRCLE, bean, new ShareListener() {

                                @Override
                                public void success(SHARE_MEDIA platform) {
                                    mContext.finish();
                                }

                                @Override
                                public void failure(SHARE_MEDIA platform) {
                                }
                            });
                        }
                    };
                    action.run();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            break;
            case R.id.weixin: {
                try {
                    Runnable action = new Runnable() {

                        @Override
                        public void run() {
                            // The title is a fixed prefix plus main_title. replaceAll then strips
                            // a fixed phrase wherever main_title contains it; the phrase has no
                            // regex metacharacters, so it is matched literally.
                            sharebean.title = "在乐星球获得" + bean.main_title;
                            try {
                                sharebean.title = sharebean.title.replaceAll("恭喜您获得", "");
                            } catch (Exception e) {
                            }
                            // A null get_medal_date makes replace throw, and the share is
                            // skipped. Both arguments are plain text, so $ or \ in bean.title
                            // are kept as they are.
                            String content = bean.get_medal_date;
                            // Replace the generic pronoun with the quoted medal title
                            content = content.replace("该", "「" + bean.title + "」");
                            sharebean.content = content;
                            // With webUrl and a remote imageUrl set, WEIXIN gets a link share,
                            // unlike the local image sent to the circle target.
                            sharebean.webUrl = bean.share_url;
                            sharebean.imageUrl = bean.color_img;
                            share.postShare(mContext, SHARE_MEDIA.WEIXIN, sharebean, new ShareListener() {

                                @Override
                                public void success(SHARE_MEDIA platform) {
                                    mContext.finish();
                                }

                                @Override
                                public void failure(SHARE_MEDIA platform) {
                                }
                            });
                        }
                    };
                    action.run();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                System.out.println("1111111111");
                break;
            }

            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Each result goes first to the share helper and then to the login helper.
        UmengSocialShareHelper.getInstance().onActivityResult(requestCode, resultCode, data);
        UmengSocialLoginHelper.getInstance().onActivityResult(requestCode, resultCode, data);
    }

}
