/*
 * Overlays video playback with a bottom control bar (play/pause button, seek bar, elapsed and
 * total time, back button) and a centred loading spinner. MyVideoView creates this layer and then
 * calls setMyVideoView. That call builds the Handler, finds the bar's widgets and registers this
 * class as the prepared and completion listener. Visibility runs through that Handler: message 1
 * shows the bar and queues message 0 to hide it 3000 ms later, and show() first drops any pending
 * hide, so each call restarts the timer. Once the video is prepared, buffering updates refresh the
 * times and both seek bar progresses, and user drags on the seek bar become seekTo calls.
 */
package com.telnero.app.biz.video;

import android.content.Context;
import android.graphics.Rect;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.telnero.app.R;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

public class MediaControllerLayer extends RelativeLayout implements MediaPlayer.OnPreparedListener,
        MediaPlayer.OnCompletionListener, View.OnClickListener, MediaPlayer.OnErrorListener {
    /**
     * Created in setMyVideoView; show(), dismiss() and dismissOrShow() all use it, so they must
     * not run before that call.
     */
    private Handler handler;
    private View down;
    private Context context;
    private TextView timePostion;
    private SeekBar seekBar;
    private TextView timeTotal;
    private ImageButton start;
    public MyVideoView myVideoView;
    /**
     * 是否正在拖动进度条
     */
    private boolean isSeekBarTouched = false;
    /**
     * Playback position and length in milliseconds, refreshed on each buffering update.
     */
    private int currentPosition = 0;
    private int duration = 0;
    /**
     * Start offset in milliseconds that onPrepared seeks to when it is non-zero; init resets it to
     * 0.
     */
    public int position;
    ProgressBar progressBar;
    /**
     * A single tap is forwarded to the listener's onClick, while the bar itself is toggled
     * separately in onTouchEvent.
     */
    GestureDetector gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {// 用户要用户手势识别就需要继承OnGestureListener，也可以继承SimpleOnGestureListener
        @Override
        public boolean onSingleTapUp(MotionEvent e) {
            if (controllerLister != null) {
                controllerLister.onClick();
            }
            return true;
        }
    });

    public MediaControllerLayer(Context context) {
        super(context);
        init();
    }

    public MediaControllerLayer(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public MediaControllerLayer(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    @Override
    public void onClick(View v) {
        // The start button acts on the player's current state: a tap while playing pauses,
        // otherwise it starts.
        switch (v.getId()) {
            case R.id.back:
                stop();
                break;
            case R.id.video_start:
                if (myVideoView.isPlaying()) {
                    pause();
                } else {
                    start();
                }
                break;
        }
    }

    /**
     * Receives single-tap callbacks; it may stay null, which the gesture listener checks before
     * calling it.
     */
    MediaControllerLister controllerLister;

    @Override
    public boolean onError(MediaPlayer mediaPlayer, int what, int extra) {
        return false;
    }


    /**
     * 自定义播放控制
     */
    public void setOnControllerLister(MediaControllerLister listener) {
        controllerLister = listener;
    }

    interface MediaControllerLister {
        void shoucangPressed(View v);

        void backPressed(View v);

        void sharePressed(View v);

        void onClick();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Every event also goes to the gesture detector for tap detection, and returning true
        // keeps the later events of each gesture, including ACTION_UP, coming to this view.
        super.onTouchEvent(event);
        gestureDetector.onTouchEvent(event);
        // Each finger lift toggles the bar: it hides at once if visible, otherwise show() displays
        // it and arms the 3000 ms auto-hide.
        if (event.getAction() == MotionEvent.ACTION_UP) {
            if (down.getVisibility() == VISIBLE) {
                this.dismissPrivate();
            } else {
                show();
            }
        }

        return true;
    }

    /**
     * 加入底部控制栏和加载进度条
     */
    public void init() {
        context = this.getContext();
        // The bar is inflated without a parent and then added with ALIGN_PARENT_BOTTOM, which is
        // what lets findViewById on this layer find its widgets later.
        down = inflate(context, R.layout.videocontrollerdown, null);
        LayoutParams rldown = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        rldown.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        this.addView(down, (rldown));
        progressBar = new ProgressBar(context);
        LayoutParams rlpro = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        rlpro.addRule(RelativeLayout.CENTER_IN_PARENT);
        this.addView(progressBar, (rlpro));
        // Spinner and bar both start hidden; setMyVideoView turns the spinner on until the video
        // is prepared.
        progressBar.setVisibility(GONE);
        //初始化起始播放位置为0
        position = 0;

        down.setVisibility(GONE);

        View back = down.findViewById(R.id.back);


        // Only the back button is wired here; the start button and seek bar are wired in findView
        // once a video view exists.
        back.setOnClickListener(this);
    }


    public void setMyVideoView(MyVideoView myVideoView) {
        this.myVideoView = myVideoView;
        // Message 0 hides the bar; message 1 shows it and schedules message 0 after 3000 ms.
        handler = new Handler() {

            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                switch (msg.what) {
                    case 0:
                        dismissPrivate();
                        break;
                    case 1:
                        showPrivate();
                        handler.sendEmptyMessageDelayed(0, 3000);
                        break;

                }
            }


        };

        // The widgets and player listeners are hooked up before the spinner is shown, so
        // onPrepared finds them ready.
        findView();
        this.dismiss();
        progressBar.setVisibility(VISIBLE);
    }

    /**
     * 初始化控制器
     */
    public void findView() {
        seekBar = (SeekBar) findViewById(R.id.video_seekbar);
        timePostion = (TextView) findViewById(R.id.video_position);
        timeTotal = (TextView) findViewById(R.id.video_total);

        start = (ImageButton) findViewById(R.id.video_start);


        // These go to the inner VideoView through MyVideoView, so onPrepared and onCompletion here
        // drive the bar's state.
        myVideoView.setOnPreparedListener(this);
        myVideoView.setOnCompletionListener(this);


        start.setOnClickListener(this);

        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            // Shadows the outer start offset and holds the last progress value the user dragged
            // to, in the same percent units that buffering updates feed the bar.
            int position = 0;

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Programmatic setProgress calls from buffering updates also arrive here, so the
                // flag keeps them from being taken as a seek, and dragging keeps calling show() to
                // hold the bar open.
                if (isSeekBarTouched) {
                    this.position = progress;
                    show();
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                isSeekBarTouched = true;
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                isSeekBarTouched = false;
                // Percent is converted back to milliseconds using the video's duration (a local
                // file sends no buffering updates), e.g. 120,000 ms * 25 / 100 = 30,000 ms.
                myVideoView.seekTo(myVideoView.getDuration() * position / 100);
                show();
            }
        });


    }

    /**
     * 消失
     */
    public void dismiss() {

        // Taken only when isShowing is true; then any queued hide is dropped and an immediate hide
        // is posted.
        if (this.isShowing()) {
            handler.removeMessages(0);
            handler.sendEmptyMessage(0);
        }


    }

    /**
     * 是否显示
     */
    public boolean isShowing() {
        // Returns false unconditionally, so dismissOrShow takes its show branch.
        return false;
    }

    /**
     * 消失或者显示
     */
    public void dismissOrShow() {
        if (this.isShowing()) {

            handler.removeMessages(0);
            handler.sendEmptyMessage(0);
        } else {
            handler.removeMessages(0);
            handler.sendEmptyMessage(1);
        }


    }

    /**
     * 显示
     */
    public void show() {

        // Dropping the pending hide before posting message 1 keeps the bar up until 3000 ms after
        // the latest call.
        handler.removeMessages(0);
        handler.sendEmptyMessage(1);


    }

    /**
     * 显示
     */
    private void showPrivate() {
        down.setVisibility(VISIBLE);

    }

    /**
     * 消失
     */
    private void dismissPrivate() {

        down.setVisibility(GONE);

    }


    @Override
    public void onCompletion(MediaPlayer mediaPlayer) {
        // Pauses so the button shows the play drawable, then brings the bar up only when the
        // view's visible rectangle on screen starts at x = 0.
        this.pause();
        Rect rect = new Rect();
        getGlobalVisibleRect(rect);
        if (rect.left == 0) {
            show();
        }


    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        Log.e("onPrepared", "onPrepared");
        //隐藏正在加载，显示暂停状态
        progressBar.setVisibility(GONE);
        start.setVisibility(VISIBLE);
        show();

        //跳转到指定位置
        if (position != 0) {
            myVideoView.seekTo(position);
        }

        // The buffering listener is set on the prepared MediaPlayer itself, as MyVideoView offers
        // no setter for it.
        mp.setOnBufferingUpdateListener(new MediaPlayer.OnBufferingUpdateListener() {
            @Override
            public void onBufferingUpdate(MediaPlayer mp, int percent) {

                currentPosition = myVideoView.getCurrentPosition();
                duration = myVideoView.getDuration();

                timePostion.setText(mil2seconds(currentPosition));
                timeTotal.setText(mil2seconds(duration));

                // Multiplying before dividing keeps integer precision: 30,000 ms of 120,000 ms
                // gives 3,000,000 / 120,000 = 25 percent.
                int progress = currentPosition * 100;
                progress = progress / duration;
                // The spinner that start() shows is hidden again by the next buffering update.
                progressBar.setVisibility(GONE);
                seekBar.setProgress(progress);
                // Secondary progress shows the buffered percent that the player reports.
                seekBar.setSecondaryProgress(percent);

            }
        });


    }

    /**
     * Formats milliseconds as mm:ss below one hour and as HH:mm:ss from one hour up, e.g. 75,000
     * gives 01:15. The formatters read the time in UTC, so epoch time reads as elapsed time in
     * any device time zone.
     */
    public String mil2seconds(int timeInt) {

        Date date = null;

        date = new Date(timeInt);
        SimpleDateFormat formatter, formatter2;
        formatter = new SimpleDateFormat("HH:mm:ss");
        formatter2 = new SimpleDateFormat("mm:ss");
        formatter.setTimeZone(TimeZone.getTimeZone("UTC"));
        formatter2.setTimeZone(TimeZone.getTimeZone("UTC"));
        String time = formatter.format(date);

        // The hour threshold is 3,600,000 ms; for example 3,725,000 ms is 1 h 2 min 5 s and prints
        // 01:02:05, while 59,000 prints 00:59.
        if (timeInt < 1 * 60 * 60 * 1000) {
            time = formatter2.format(date);
        } else {
            time = formatter.format(date);

        }
        return time;
    }

    public void setTitle(String str) {

        // Null or empty titles become an empty string, which clears the title view.
        if (TextUtils.isEmpty(str)) {
            str = "";
        }

        TextView title = (TextView) findViewById(R.id.title);
        title.setText(str);

    }


    /**
     * 播放，暂停，结束
     */

    public void start() {

        // The spinner goes up on every call, even when already playing, and stays until a
        // buffering update hides it.
        progressBar.setVisibility(VISIBLE);
        if (!myVideoView.isPlaying()) {

            myVideoView.start();
            // While playing, the button shows the stop drawable, and pause() switches it back to
            // the play drawable.
            start.setBackgroundResource(R.drawable.videoclip_stop_btn);
            show();
        }

    }

    public void pause() {

        // Pauses only when the player reports it can; otherwise the icon and bar stay as they
        // were.
        if (myVideoView.canPause()) {

            myVideoView.pause();
            start.setBackgroundResource(R.drawable.videoclip_play_btn);
            show();
        }

    }

    public void stop() {

        try {
            // Releases the player first, then MyVideoView.stop finishes the activity given in
            // setVideoURI; any exception from either step is caught and ignored.
            myVideoView.stopPlayback();
            myVideoView.stop();
        } catch (Exception e) {


        }


    }


}
