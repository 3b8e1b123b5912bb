/*
 * Overlay that either records MP3 audio while a button is held down or plays an audio file,
 * depending on openType. The constructor inflates the layout; show() adds it to the parent group
 * with a fade-in, and dismiss() fades it out, releases any MediaPlayer, removes the view and calls
 * onDismiss. Pressing the record button starts the recorder and a Timer whose ticks post message 1
 * to the handler, which redraws the mm:ss counter. Releasing the button stops recording, reports
 * the file and its seconds through recordStopped, and dismisses the overlay. playAudio posts
 * message 2, which builds and prepares a MediaPlayer. Subclasses supply the callbacks.
 */
package com.solvelor.kit.widget;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.czt.mp3recorder.MP3Recorder;
import com.solvelor.kit.HYUtils.ProgressDialogUtil;
import com.solvelor.kit.HYUtils.ToastUtil;
import com.ixrovio.gulou.R;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 录音播放view
 */
public abstract class AudioRecordPlayView implements View.OnClickListener, MediaPlayer.OnPreparedListener {

    // 父布局
    private ViewGroup viewGroup;
    // 当前视图
    private View contentView;
    // inflater
    private LayoutInflater layoutInflater;
    // 当前上下文
    private Context context;

    /**
     * View references from view_audiorecord, filled by initView; they must not be used before
     * initView runs.
     */
    private TextView time_textview;
    private Button record_start_Button;
    private RelativeLayout record_tips_layout;
    private RelativeLayout long_press_tips_layout;
    private ImageView record_animate_imageView;

    private AnimationDrawable animationDrawable;

    /**
     * A new Timer is created on every press; startRefreshTimer needs it to be non-null, which is
     * why ACTION_DOWN assigns it first.
     */
    private Timer timer = null;
    private TimerTask timerTask = null;
    /**
     * Counts up by one per tick while recording; when openType is 1 the ticks count it down
     * instead.
     */
    private int recordSeconds = 0;
    private SimpleDateFormat format = new SimpleDateFormat("mm:ss");

    // MP3录音类
    private MP3Recorder mRecorder;
    /**
     * Every recording goes to this one fixed file at the external storage root, so each new
     * recording overwrites the previous one.
     */
    private String recordPath = Environment.getExternalStorageDirectory() + File.separator + "test.mp3";

    /**
     * Read at every timer tick to pick the counting direction; it is assigned after initView, but
     * the touch listener only reads it when a tick arrives.
     */
    private int openType;

    public MediaPlayer getPlayer() {
        return player;
    }

    public void setPlayer(MediaPlayer player) {
        this.player = player;
    }

    /**
     * Replaced and released in message 2, and released again in dismiss and stopAudioPlay, so at
     * most one MediaPlayer is held at a time.
     */
    private MediaPlayer player;

    /**
     * Created with the no-argument constructor, so it runs on the looper of the thread that built
     * this view; timer ticks arrive from the Timer thread and are applied here.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    if (openType == 1) {
                        recordSeconds--;
                        // After the counter drops below zero the text keeps its last value, while
                        // later ticks go on decrementing.
                        if (recordSeconds < 0)
                            return;
                    } else {
                        recordSeconds++;
                    }
                    // The seconds are turned into milliseconds for the Date; for example, 75
                    // becomes new Date(75000) and is formatted with the mm:ss pattern.
                    time_textview.setText(format.format(new Date(recordSeconds * 1000)));
                    break;
                // Posted by playAudio 500 ms after the call.
                case 2:
                    // The previous player is released before a new one is made, so repeated
                    // playAudio calls do not keep old players alive.
                    if (player != null) {
                        player.release();
                    }
                    player = new MediaPlayer();
                    try {
                        player.setDataSource(audioPath);
                        // A case-sensitive prefix check, so both http and https URLs are given the
                        // music stream type.
                        if (audioPath.startsWith("http")) {
                            player.setAudioStreamType(AudioManager.STREAM_MUSIC);
                        }
                        // prepare() is synchronous and blocks the handler's thread until the data
                        // source is ready.
                        player.prepare();
                        player.setOnPreparedListener(AudioRecordPlayView.this);
                        player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                            @Override
                            public void onCompletion(MediaPlayer mp) {
                                // Completion shows a toast and stops the frame animation; dismiss
                                // then releases the player when the fade-out ends.
                                ToastUtil.showLongToast(context, "播放完成");
                                stopAnimation();
                                dismiss();
                            }
                        });
                        player.setOnErrorListener(new MediaPlayer.OnErrorListener() {

                            @Override
                            public boolean onError(MediaPlayer mp, int what, int extra) {
                                ToastUtil.showLongToast(context, "暂时无法播放该文件，请稍候再试");
                                stopAnimation();
                                dismiss();
                                return false;
                            }
                        });
                        recordSeconds = player.getDuration();
                    } catch (IOException e) {
                        // An IOException from setDataSource or prepare is reported to the subclass
                        // through audioFailed.
                        audioFailed();
                        e.printStackTrace();
                    }
                    break;

                default:
                    break;
            }

        }
    };

    /**
     * 页面显示状态的回调函数
     */
    public interface audioViewCallBack {

        /**
         * 关闭后的回调
         */
        public void onDismiss();

        /**
         * 开始录音的回调
         *
         * @param filePath 文件path
         */
        public void recordStarted(String filePath);

        /**
         * 录音结束的回调
         *
         * @param filePath 文件path
         */
        public void recordStopped(String filePath, int recordTime);
    }

    /**
     * The task posts message 1 first after 500 ms and then every 1000 ms; it uses whatever Timer
     * is in the field, so one must already be assigned.
     */
    private void startRefreshTimer() {
        timerTask = new TimerTask() {
            public void run() {
                Message message = new Message();
                message.what = 1;
                handler.sendMessage(message);
            }
        };
        // 每秒执行一次TimerTask任务
        timer.schedule(timerTask, 500, 1000);
    }

    /**
     * The task is cancelled only when a timer exists; the text is reset to 00:00 in every case, so
     * time_textview must already be initialised.
     */
    public void clearTimerAndTask() {
        if (timer != null) {
            timer.cancel();
            timer.purge();
            timer = null;
            if (timerTask != null) {
                timerTask.cancel();
                timerTask = null;
            }
        }
        time_textview.setText("00:00");
    }

    /**
     * 页面构造器
     *
     * @param context
     * @param viewGroup
     * @param openType  为1时为播放模式
     */
    public AudioRecordPlayView(Context context, ViewGroup viewGroup, int openType) {
        // The inflater and context must be set before initView, which depends on both; the
        // recorder is bound to the fixed recordPath file.
        this.layoutInflater = LayoutInflater.from(context);
        this.viewGroup = viewGroup;
        this.context = context;
        mRecorder = new MP3Recorder(new File(recordPath));
        initView();
        this.openType = openType;
        // Play mode hides the long-press tip and the timer text, and starts the frame animation
        // straight away.
        if (openType == 1) {
            long_press_tips_layout.setVisibility(View.INVISIBLE);
            time_textview.setVisibility(View.INVISIBLE);
            startAnimation();
        }
    }

    /**
     * 当前视图的页面初始化
     */
    public void initView() {
        // Inflated with no parent, so its layout params come from show(); the tag "audio_tag"
        // marks the view.
        contentView = layoutInflater.inflate(R.layout.view_audiorecord, null);
        contentView.setTag("audio_tag");
        record_tips_layout = (RelativeLayout) contentView.findViewById(R.id.record_tips_layout);
        long_press_tips_layout = (RelativeLayout) contentView.findViewById(R.id.long_press_tips_layout);
        time_textview = (TextView) contentView.findViewById(R.id.time_textview);
        record_animate_imageView = (ImageView) contentView.findViewById(R.id.record_animate_imageView);
        // Must come after record_animate_imageView is found, because initFrameAnimation installs
        // the drawable on it.
        initFrameAnimation();
        record_start_Button = (Button) contentView.findViewById(R.id.record_start_Button);
        record_start_Button.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        try {
                            // Any leftover timer from an earlier press is cancelled and the
                            // counter reset before a new Timer is scheduled, so two timers never
                            // tick at once.
                            clearTimerAndTask();
                            recordSeconds = 0;
                            timer = new Timer();
                            startRefreshTimer();
                            record_tips_layout.setVisibility(View.VISIBLE);
                            mRecorder.start();
                            startAnimation();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                        break;
                    case MotionEvent.ACTION_UP:
                        // isRecording is read before stop(), so recordStopped fires only when the
                        // recorder was actually running; the overlay is dismissed either way.
                        boolean recorded = mRecorder.isRecording();
                        stopAnimation();
                        record_tips_layout.setVisibility(View.INVISIBLE);
                        clearTimerAndTask();
                        mRecorder.stop();
                        if (recorded) {
                            recordStopped(recordPath, recordSeconds);
                        }
                        dismiss();
                        break;
                    // A cancelled gesture stops recording and resets the UI, but reports nothing
                    // and leaves the overlay shown.
                    case MotionEvent.ACTION_CANCEL:
                        clearTimerAndTask();
                        stopAnimation();
                        record_tips_layout.setVisibility(View.INVISIBLE);
                        mRecorder.stop();
                        break;
                    default:
                        break;
                }
                // Consuming every event keeps the following MOVE, UP and CANCEL events of the
                // gesture coming to this listener.
                return true;
            }
        });
    }

    public abstract void recordStarted(String filePath);

    /**
     * Called when the finger is lifted, with recordPath and the number of timer ticks counted
     * during the press.
     */
    public abstract void recordStopped(String filePath, int recordTime);

    /**
     * Called after the fade-out ends and the view has been removed from its parent.
     */
    public abstract void onDismiss();

    /**
     * Called from onPrepared after the progress dialog closes and before playback starts.
     */
    public abstract void audioPrepared();

    /**
     * Called when setting up the MediaPlayer in message 2 throws an IOException.
     */
    public abstract void audioFailed();

    private void initFrameAnimation() {
        // Three frames of 500 ms each, looped, give a 1.5 s animation cycle.
        animationDrawable = new AnimationDrawable();
        animationDrawable.addFrame(context.getResources().getDrawable(R.mipmap.record_01), 500);
        animationDrawable.addFrame(context.getResources().getDrawable(R.mipmap.record_02), 500);
        animationDrawable.addFrame(context.getResources().getDrawable(R.mipmap.record_03), 500);
        animationDrawable.setOneShot(false);
        record_animate_imageView.setImageDrawable(animationDrawable);
    }

    private void startAnimation() {
        // The isRunning guards make repeated start and stop calls harmless.
        if (animationDrawable != null && !animationDrawable.isRunning()) {
            animationDrawable.start();
        }
    }

    private void stopAnimation() {
        if (animationDrawable != null && animationDrawable.isRunning()) {
            animationDrawable.stop();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            default:
                break;
        }
    }

    private String audioPath;

    /**
     * 播放音频
     */
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    public void playAudio(String path, int recordSeconds) {
        // Stored for message 2, which reads it after the 500 ms delay; a second call within that
        // window replaces the path for both pending messages.
        audioPath = path;
        // The dialog is closed again in onPrepared.
        ProgressDialogUtil.getInstance().showProgressDialogMsg("正在加载音频...", context, false);
        handler.sendEmptyMessageDelayed(2, 500);
    }

    /**
     * 显示当前页面
     */
    public void show() {
        RelativeLayout.LayoutParams rp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        // Adding the view while it is still attached from an earlier show throws
        // IllegalStateException, because a view can have only one parent.
        viewGroup.addView(contentView, rp);
        Animation animation = AnimationUtils.loadAnimation(context, R.anim.alpha_in);
        contentView.startAnimation(animation);
    }

    /**
     * 隐藏当前页面
     */
    public void dismiss() {
        // Stopping the player and removing the view wait until the fade-out animation has
        // finished.
        Animation animation = AnimationUtils.loadAnimation(context, R.anim.alpha_out);
        animation.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Stops only if playback is active, then always releases and clears the field, so
                // later calls see no player.
                if (player != null && player.isPlaying()) {
                    player.stop();
                }
                if (player != null) {
                    player.release();
                    player = null;
                }
                viewGroup.removeView(contentView);
                onDismiss();
            }
        });
        contentView.startAnimation(animation);
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        // Closes the loading dialog and notifies the subclass before playback starts.
        ProgressDialogUtil.getInstance().closeProgressDialog();
        audioPrepared();
        mp.start();
    }

    /**
     * 停止播放音频
     */
    public void stopAudioPlay() {
        // Acts only while the player is playing; a player that is prepared but not playing is left
        // for dismiss to release.
        if (player != null && player.isPlaying()) {
            player.stop();
            player.release();
            player = null;
        }
    }

}
