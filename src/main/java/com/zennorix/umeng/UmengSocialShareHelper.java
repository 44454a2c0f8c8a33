/*
 * Shares text, links and images to the SINA, QZONE, QQ, WEIXIN and WEIXIN_CIRCLE targets of the
 * Umeng social SDK through one shared UMSocialService. Each public share method first runs a
 * private builder: post for general content, or postPic for image-only WeChat shares. The builder
 * registers the platform's handler and stores a platform-specific content object on the
 * controller. The public method then asks the controller to send and turns the result code into a
 * toast and a ShareListener callback. The host Activity must forward onActivityResult here so that
 * sign-ins started by the SDK can finish.
 */
package com.zennorix.umeng;

import android.app.Activity;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.widget.Toast;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.controller.listener.SocializeListeners;
import com.umeng.socialize.media.QQShareContent;
import com.umeng.socialize.media.QZoneShareContent;
import com.umeng.socialize.media.SinaShareContent;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.sso.QZoneSsoHandler;
import com.umeng.socialize.sso.SinaSsoHandler;
import com.umeng.socialize.sso.TencentWBSsoHandler;
import com.umeng.socialize.sso.UMQQSsoHandler;
import com.umeng.socialize.sso.UMSsoHandler;
import com.umeng.socialize.weixin.controller.UMWXHandler;
import com.umeng.socialize.weixin.media.CircleShareContent;
import com.umeng.socialize.weixin.media.WeiXinShareContent;

public class UmengSocialShareHelper {

    private UmengSocialShareHelper() {
    }

    public static UmengSocialShareHelper getInstance() {
        return UmengSocialInstance.instance;
    }

    /**
     * Holder class: the JVM runs its initializer once, on the first getInstance call, so exactly
     * one helper is created lazily even with concurrent callers.
     */
    private static class UmengSocialInstance {
        private static final UmengSocialShareHelper instance = new UmengSocialShareHelper();
    }

    /**
     * The same pair is passed to every UMWXHandler built in post and postPic, for both WEIXIN and
     * WEIXIN_CIRCLE.
     */
    public static final String WEIXIN_APPID = "YOUR_WEIXIN_APP_ID";
    public static final String WEIXIN_APPSECRET = "YOUR_WEIXIN_APP_SECRET";
    /**
     * One controller, held by the single helper; each build stores its content here, so whatever
     * the last build set is what the next send uses.
     */
    final UMSocialService mController = UMServiceFactory.getUMSocialService("com.umeng.share");

    /**
     * success is called only for result code 200 and failure for every other code; both receive
     * the platform the caller asked for, not the one the SDK reports back.
     */
    public interface ShareListener {
        void success(SHARE_MEDIA media);

        void failure(SHARE_MEDIA media);
    }

    /**
     * Builds the content with post, then sends it through the SDK's postShare; a null listener is
     * allowed and the success toast still shows.
     */
    public void postShare(final Activity context, final SHARE_MEDIA share_media, final UmengShareBean bean, final ShareListener listener) {
        post(context, share_media, bean).postShare(context, share_media, new SocializeListeners.SnsPostListener() {
            @Override
            public void onStart() {

            }

            @Override
            public void onComplete(SHARE_MEDIA platform, int eCode, SocializeEntity entity) {
                // Any code other than 200 goes to failure, with no toast.
                if (eCode == 200) {
                    Toast.makeText(context, "分享成功.", Toast.LENGTH_SHORT).show();
                    System.out.println("分享成功~~~~~~");
                    if (listener != null) listener.success(share_media);
                } else {
                    if (listener != null) listener.failure(share_media);
                }
            }
        });

    }


    /**
     * 点击icon直接分享
     */
    public void directShare(final Activity context, final SHARE_MEDIA share_media,
                            final UmengShareBean bean, final ShareListener listener) {
        // Same flow as postShare but sent with the SDK's directShare; results are handled the same
        // way apart from the toast text.
        post(context, share_media, bean).directShare(context, share_media,
                new SocializeListeners.SnsPostListener() {

                    @Override
                    public void onStart() {
                    }

                    @Override
                    public void onComplete(SHARE_MEDIA platform, int eCode, SocializeEntity entity) {
                        if (eCode == 200) {
                            Toast.makeText(context, "分享成功", Toast.LENGTH_SHORT).show();
                            if (listener != null) listener.success(share_media);
                        } else {
                            if (listener != null) listener.failure(share_media);
                        }
                    }
                });
    }

    /**
     * Works in two passes: the first switch registers the platform's sign-in or app handler, and
     * the second builds that platform's content from bean and sets it as the controller's share
     * media. A null share_media throws NullPointerException at the first switch. A platform not
     * listed matches no case in either switch, so the controller is returned with whatever an
     * earlier call left on it.
     */
    private UMSocialService post(Activity context, SHARE_MEDIA share_media, final UmengShareBean bean) {

        switch (share_media) {
            case SINA:
                // SINA signs in through the controller's single SSO handler slot, which
                // onActivityResult later looks up by request code.
                mController.getConfig().setSsoHandler(new SinaSsoHandler());
                break;
            case QZONE:
            // QZONE and QQ share this branch: both QQ and QZone handlers are added whichever of
            // the two was asked for, and the SSO slot gets a TencentWBSsoHandler, replacing any
            // handler an earlier SINA share set.
            case QQ:
                UMQQSsoHandler qqSsoHandler = new UMQQSsoHandler(context, "YOUR_QQ_APP_ID", "YOUR_QQ_APP_KEY");
                qqSsoHandler.addToSocialSDK();

                QZoneSsoHandler qZoneSsoHandler = new QZoneSsoHandler(context, "YOUR_QQ_APP_ID",
                        "YOUR_QQ_APP_KEY");
                qZoneSsoHandler.addToSocialSDK();

                mController.getConfig().setSsoHandler(new TencentWBSsoHandler());
                break;
            case WEIXIN:
                /**
                 * 添加微信平台
                 */
                UMWXHandler wxHandler = new UMWXHandler(context, WEIXIN_APPID, WEIXIN_APPSECRET);
                // A new handler is built and added on every WEIXIN share; the controller's SSO
                // slot is not touched, so it keeps whatever an earlier SINA or QQ share set.
                wxHandler.addToSocialSDK();

                break;
            case WEIXIN_CIRCLE:
                /**
                 *添加微信朋友圈
                 **/
                UMWXHandler wxCircleHandler = new UMWXHandler(context, WEIXIN_APPID, WEIXIN_APPSECRET);
                // This call is the only difference from the WEIXIN branch above and makes the
                // handler target the circle.
                wxCircleHandler.setToCircle(true);
                wxCircleHandler.addToSocialSDK();
                break;
        }


        switch (share_media) {
            case SINA:

                SinaShareContent sinaContent = new SinaShareContent();
                // SINA content gets no separate title or link here, so the link is appended to the
                // text: content "Hi" and webUrl "u" give "Hi  u". A null field becomes the text
                // "null" through string concatenation.
                sinaContent.setShareContent(bean.content + "  " + bean.webUrl);
                // Image sources are checked in the order URL, resource id, file path, bitmap, and
                // each match sets the image again, so when several are filled the bitmap is
                // applied last; an imageId of 0 counts as no resource.
                if (!TextUtils.isEmpty(bean.imageUrl)) {
                    sinaContent.setShareImage(new UMImage(context, bean.imageUrl));
                }
                if (bean.imageId != 0) {
                    sinaContent.setShareImage(new UMImage(context, bean.imageId));
                }
                if (!TextUtils.isEmpty(bean.imagePath)) {
                    // decodeFile returns null for a path it cannot decode, and that null is still
                    // wrapped in a UMImage here.
                    sinaContent.setShareImage(new UMImage(context, BitmapFactory.decodeFile(bean.imagePath)));
                }
                if (bean.bitmap != null) {
                    sinaContent.setShareImage(new UMImage(context, bean.bitmap));
                }
                mController.setShareMedia(sinaContent);
                System.out.println(">>>SINE:" + sinaContent.getTargetUrl());
                break;
            case QZONE:
                QZoneShareContent qzoneContent = new QZoneShareContent();
                qzoneContent.setTargetUrl(bean.webUrl);
                qzoneContent.setTitle(bean.title);
                qzoneContent.setShareContent(bean.content);
                // From here on the image order differs from SINA: resource id, file path, bitmap,
                // then URL, so a non-empty imageUrl is applied last.
                if (bean.imageId != 0) {
                    qzoneContent.setShareImage(new UMImage(context, bean.imageId));
                }
                if (!TextUtils.isEmpty(bean.imagePath)) {
                    qzoneContent.setShareImage(new UMImage(context, BitmapFactory.decodeFile(bean.imagePath)));
                }
                if (bean.bitmap != null) {
                    qzoneContent.setShareImage(new UMImage(context, bean.bitmap));
                }
                if (!TextUtils.isEmpty(bean.imageUrl)) {
                    qzoneContent.setShareImage(new UMImage(context, bean.imageUrl));
                }

                mController.setShareMedia(qzoneContent);
                System.out.println(">>>QQZONE:" + bean.webUrl);
                break;
            case QQ:
                QQShareContent qqContent = new QQShareContent();
                qqContent.setTargetUrl(bean.webUrl);
                qqContent.setTitle(bean.title);
                qqContent.setShareContent(bean.content);
                if (bean.imageId != 0) {
                    // QQ content takes the image through setShareMedia rather than the
                    // setShareImage used for QZONE; the order of sources is the same.
                    qqContent.setShareMedia(new UMImage(context, bean.imageId));
                }
                if (!TextUtils.isEmpty(bean.imagePath)) {
                    qqContent.setShareMedia(new UMImage(context, BitmapFactory.decodeFile(bean.imagePath)));
                }
                if (bean.bitmap != null) {
                    qqContent.setShareMedia(new UMImage(context, bean.bitmap));
                }
                if (!TextUtils.isEmpty(bean.imageUrl)) {
                    qqContent.setShareMedia(new UMImage(context, bean.imageUrl));
                }

                mController.setShareMedia(qqContent);
                System.out.println(">>>QQ:" + bean.webUrl);
                break;
            case WEIXIN:
                WeiXinShareContent weixinContent = new WeiXinShareContent();
                if (bean.imageId != 0) {
                    weixinContent.setShareMedia(new UMImage(context, bean.imageId));
                }
                if (!TextUtils.isEmpty(bean.imagePath)) {
                    weixinContent.setShareMedia(new UMImage(context, BitmapFactory.decodeFile(bean.imagePath)));
                }
                if (bean.bitmap != null) {
                    weixinContent.setShareMedia(new UMImage(context, bean.bitmap));
                }
                if (!TextUtils.isEmpty(bean.imageUrl)) {
                    weixinContent.setShareMedia(new UMImage(context, bean.imageUrl));
                }
                // Text, title and link are set after the image; if no image field is filled, no
                // media is set and only these go out.
                weixinContent.setShareContent(bean.content);
                weixinContent.setTitle(bean.title);
                weixinContent.setTargetUrl(bean.webUrl);
                mController.setShareMedia(weixinContent);
                System.out.println(">>>WEIXIN:");
                break;
            case WEIXIN_CIRCLE:
                CircleShareContent circleContent = new CircleShareContent();
                if (bean.imageId != 0) {
                    circleContent.setShareMedia(new UMImage(context, bean.imageId));
                }
                if (!TextUtils.isEmpty(bean.imagePath)) {
                    circleContent.setShareMedia(new UMImage(context, BitmapFactory.decodeFile(bean.imagePath)));
                }
                if (bean.bitmap != null) {
                    circleContent.setShareMedia(new UMImage(context, bean.bitmap));
                }
                if (!TextUtils.isEmpty(bean.imageUrl)) {
                    circleContent.setShareMedia(new UMImage(context, bean.imageUrl));
                }
                circleContent.setShareContent(bean.content);
                circleContent.setTitle(bean.content);
                circleContent.setTargetUrl(bean.webUrl);
                mController.setShareMedia(circleContent);
                System.out.println(">>>WEIXIN_CRIRCLE:");
                break;
        }
        // Returned so the public methods can chain the send call onto the configured controller.
        return mController;
    }


    /**
     * 点击直接分享图片
     */
    public void postSharePic(final Activity context, final SHARE_MEDIA share_media, final UmengShareBean bean, final ShareListener listener) {
        // Image-only variant: postPic builds the content and the SDK's postShare sends it; the
        // results are handled the same way as in postShare.
        postPic(context, share_media, bean).postShare(context, share_media, new SocializeListeners.SnsPostListener() {
            @Override
            public void onStart() {
                System.out.println("开始分享");
            }

            @Override
            public void onComplete(SHARE_MEDIA platform, int eCode, SocializeEntity entity) {
                if (eCode == 200) {
                    Toast.makeText(context, "分享成功.", Toast.LENGTH_SHORT).show();
                    if (listener != null) listener.success(share_media);
                } else {
                    if (listener != null) listener.failure(share_media);
                }
            }
        });
    }


    /**
     * Builds picture shares only for WEIXIN and WEIXIN_CIRCLE; any other platform falls through
     * both switches and the controller keeps its earlier content. The image always comes from
     * bean.imagePath, and imageId, bitmap and imageUrl are not read.
     */
    private UMSocialService postPic(Activity context, SHARE_MEDIA share_media, final UmengShareBean bean) {

        switch (share_media) {
            case WEIXIN:
                /**
                 * 添加微信平台
                 */
                UMWXHandler wxHandler = new UMWXHandler(context, WEIXIN_APPID, WEIXIN_APPSECRET);
                wxHandler.addToSocialSDK();

                break;
            case WEIXIN_CIRCLE:
                /**
                 *添加微信朋友圈
                 **/
                UMWXHandler wxCircleHandler = new UMWXHandler(context, WEIXIN_APPID, WEIXIN_APPSECRET);
                wxCircleHandler.setToCircle(true);
                wxCircleHandler.addToSocialSDK();
                break;
        }
        switch (share_media) {

            case WEIXIN:
                WeiXinShareContent weixinContent = new WeiXinShareContent();

                // With no webUrl the link is set to an empty string and title and text stay unset,
                // so only the picture goes out; with a link, the title and text are attached too.
                if (TextUtils.isEmpty(bean.webUrl)) {
                    weixinContent.setTargetUrl("");//设置分享内容跳转URL

                } else {
                    weixinContent.setTargetUrl(bean.webUrl);
                    weixinContent.setTitle(bean.title);
                    weixinContent.setShareContent(bean.content);
                }

                weixinContent.setShareImage(new UMImage(context, BitmapFactory.decodeFile(bean.imagePath)));

                mController.setShareMedia(weixinContent);
                break;
            case WEIXIN_CIRCLE:
                CircleShareContent circleContent = new CircleShareContent();

                // The circle gets only the picture and an empty link; the bean's title, content
                // and webUrl are not used.
                circleContent.setShareImage(new UMImage(context, BitmapFactory.decodeFile(bean.imagePath)));

                circleContent.setTargetUrl("");
                mController.setShareMedia(circleContent);
                break;
        }

        return mController;
    }

    /**
     * Call this from the host Activity's onActivityResult so a sign-in started by an SSO handler
     * can finish. The handler is looked up by requestCode, and a request code with no handler is
     * ignored.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        UMSsoHandler ssoHandler = mController.getConfig().getSsoHandler(
                requestCode);
        if (ssoHandler != null) {
            ssoHandler.authorizeCallBack(requestCode, resultCode, data);
        }

    }


}
