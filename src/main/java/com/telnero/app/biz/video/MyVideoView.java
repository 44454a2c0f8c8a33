/*
 * Wraps a VideoView that fills this layout, lays a MediaControllerLayer over it, and forwards
 * playback calls and listener setters to the inner VideoView. Construction wires the two together,
 * so the controller is ready before any video is set. setVideoURI then loads and starts the video,
 * sets the controller's title and stores the activity that stop() closes.
 */
package com.telnero.app.biz.video;

import android.app.Activity;
import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;
import android.util.AttributeSet;
import android.widget.RelativeLayout;
import android.widget.VideoView;

public class MyVideoView extends RelativeLayout {
    private Context context;
    MediaControllerLayer controllerLayer;
    public VideoView videoView;
    private Activity activity;

    public MyVideoView(Context context) {
        super(context);
        init();
    }

    public MyVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public MyVideoView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    public MediaControllerLayer getMediaControllerLayer() {
        return controllerLayer;
    }

    public void init() {
        context = this.getContext();
        videoView = new VideoView(this.getContext());

        LayoutParams rllp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        rllp.addRule(CENTER_IN_PARENT);
        this.videoView.setLayoutParams(rllp);
        // Added at index 0 so the controller layer added next draws on top and gets touches first.
        addView(videoView, 0, rllp);

        controllerLayer = new MediaControllerLayer(context);

        LayoutParams rlcontrol = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        addView(controllerLayer, (rlcontrol));

        // Must follow the addView calls: here the controller finds its widgets and registers
        // itself as this view's prepared and completion listener.
        controllerLayer.setMyVideoView(this);


    }

    public void setVideoURI(String videoUrl, String title, Activity activity) {


        // Any string containing "http" anywhere, such as an https address, is parsed as a URI;
        // everything else is treated as a file path.
        if (videoUrl.contains("http")) {
            videoView.setVideoURI(Uri.parse(videoUrl));
        } else {
            videoView.setVideoPath(videoUrl);
        }

        videoView.requestFocus();
        videoView.start();

        controllerLayer.setTitle(title);

        // Kept for stop(), which therefore needs this method to have run first.
        this.activity = activity;


    }


    public void stop() {

        // Closes the hosting activity; the controller calls this after stopPlayback when back is
        // pressed.
        activity.finish();
    }

    public void setOnCompletionListener(MediaPlayer.OnCompletionListener onCompletionListener) {

        videoView.setOnCompletionListener(onCompletionListener);

    }

    public void setOnPreparedListener(MediaPlayer.OnPreparedListener onPreparedListener) {

        videoView.setOnPreparedListener(onPreparedListener);

    }

    public int getCurrentPosition() {
        return videoView.getCurrentPosition();

    }

    public int getDuration() {

        return videoView.getDuration();
    }

    public boolean isPlaying() {
        return videoView.isPlaying();

    }

    public boolean canPause() {

        return videoView.canPause();
    }

    public void setOnErrorListener(MediaPlayer.OnErrorListener onErrorListener) {
        videoView.setOnErrorListener(onErrorListener);
    }

    public void pause() {
        videoView.pause();
    }

    public void start() {
        videoView.start();
    }

    public void seekTo(int msec) {
        videoView.seekTo(msec);
    }

    public void stopPlayback() {
        videoView.stopPlayback();
    }
}
