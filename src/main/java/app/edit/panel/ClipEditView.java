/*
 * A video trimming preview panel. setBean loads a trim state, points the VideoView at its file and
 * starts a 60 ms position loop that keeps playback inside the trimmed range. The play button, seek
 * bar (VideoTimeEditView), video tap and completion callbacks all share currentPos and the play
 * button's visibility, so playback resumes from wherever the last seek or loop tick left it.
 * Setting the view to GONE stops the loop and playback. Attaching to a window restarts the loop
 * only when a trim state is set and the view is not GONE.
 */
package app.edit.panel;

import com.bumptech.glide.Glide;
import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.VideoView;

import app.log.Logger;
import app.media.item.TrimState;

import com.talmelor.vdmaker.R;
import com.talmelor.vdmaker.slideshow.baselibs.view.gallery.VideoTimeEditView;

import java.io.File;

public class ClipEditView extends RelativeLayout {
    /**
     * 剪切信息
     */
    public TrimState clipInfo;
    /**
     * 开始
     */
    public int clipStart;
    /**
     * 结束
     */
    public int clipEnd;


    /**
     * 消息处理handler
     */
    public Handler progressHandler = new PositionHandler();

    /**
     * 位置handler
     */
    public class PositionHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Returning here skips the reschedule at the end, so the loop stops while the view is
            // hidden; setBean or onAttachedToWindow starts it again.
            if (ClipEditView.this.getVisibility() == GONE)
                return;
            if (videoView != null && videoView.canPause() && videoView.isPlaying()) {
                if (clipInfo != null) {
                    int nowPos = videoView.getCurrentPosition();
                    Logger.info(nowPos);
                    //校验更新
                    if (nowPos < clipInfo.trimStart - 500
                            || nowPos > clipInfo.trimEnd
                    ) {
                        nowPos = clipInfo.trimStart + 10;
                        videoView.seekTo(nowPos);
                    }
                    // Recorded so the play button resumes from the last position the loop
                    // accepted.
                    currentPos = nowPos;
                }
            }
            // Reschedules itself every 60 ms whether or not the video is playing, so the check
            // stays active until the messages are removed.
            progressHandler.sendEmptyMessageDelayed(0, 60);
        }
    }

    ;

    /**
     * 更新进度
     */
    public final void updateProgress() {
        // Runs only while playing. Each call posts a new ProgressTicker 30 ms later, so the time
        // view follows playback, and the chain ends by itself once the video pauses or stops.
        if (videoView.canPause() && videoView.isPlaying()) {
            timeView.setplaytime(videoView.getCurrentPosition());
            ClipEditView.this.postDelayed(new ProgressTicker(), 30L);
        }
    }


    /**
     * Progress ticker.
     * 进度计时器
     */
    public class ProgressTicker implements Runnable {
        @Override
        public void run() {
            updateProgress();
        }
    }

    /**
     * Play click listener.
     * 播放按钮点击监听
     */
    public class PlayClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            //播放
            Logger.info(currentPos);
            // Seeks to currentPos before start so playback resumes from the last seek or loop
            // position.
            videoView.seekTo(currentPos);
            videoView.start();
            updateProgress();
            ClipEditView.this.playButton.setVisibility(View.GONE);
        }
    }

    /**
     * Seek listener.
     * Seek监听
     */
    public class SeekListener implements VideoTimeEditView.OnChangeListener {
        public final ClipEditView clipEditView = ClipEditView.this;
        @Override
        public void onSeek(final int seek) {
            // Stores the seek target first so a later play click starts from here; playback is
            // paused so the chosen frame stays on screen.
            currentPos = seek;
            if (videoView.canPause() && videoView.isPlaying()) {
                videoView.pause();
                ClipEditView.this.playButton.setVisibility(View.VISIBLE);
            }
            ClipEditView.this.videoView.seekTo(seek);
        }
    }

    /**
     * Confirm click listener
     */
    public class PauseClickListener implements OnClickListener {

        @Override
        public void onClick(View v) {
            // Closes the panel without writing anything into clipInfo; setVisibility(GONE) also
            // stops playback and the position loop.
            videoView.pause();
            ClipEditView.this.setVisibility(View.GONE);
        }

    }

    /**
     * Cancel click listener.取消按钮单击监听
     */
    public class ConfirmClickListener implements OnClickListener {

        @Override
        public void onClick(View v) {
            videoView.pause();
            ClipEditView.this.setVisibility(View.GONE);
            // Besides closing the panel, writes clipStart and clipEnd (copied from clipInfo in
            // setBean) back through setTrimStart and setTrimEnd, with true as the second argument.
            if (clipInfo != null) {
                clipInfo.setTrimStart(clipStart, true);
                clipInfo.setTrimEnd(clipEnd, true);
            }
        }

    }


    /**
     * 播放完成监听
     */
    public class CompletionListener implements MediaPlayer.OnCompletionListener {

        @Override
        public void onCompletion(MediaPlayer mp) {
            ClipEditView.this.playButton.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 视频点击监听
     */
    public class VideoClickListener implements OnClickListener {

        @Override
        public void onClick(View v) {
            if (videoView.canPause() && videoView.isPlaying())
                videoView.pause();
            ClipEditView.this.playButton.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 准备监听
     */
    public class PreparedListener implements MediaPlayer.OnPreparedListener {

        @Override
        public void onPrepared(MediaPlayer mp) {
            // Once prepared, shows the first frame of the trimmed range, one millisecond past
            // trimStart.
            if (clipInfo != null)
                videoView.seekTo(clipInfo.trimStart + 1);
        }

    }

    public ClipEditView(Context context) {
        super(context);
        LayoutInflater inflate = LayoutInflater.from(getContext());
        inflate.inflate(R.layout.editvideo_layout2, this, true);
        timeView = ((VideoTimeEditView) findViewById(R.id.timeview));

        cancelView = findViewById(R.id.cancleiv);

        sureView = findViewById(R.id.sureiv);

        videoView = ((VideoView) findViewById(R.id.rlp));
        videoView.setOnPreparedListener(new PreparedListener());
        videoView.setOnClickListener(new VideoClickListener());

        videoView.setOnCompletionListener(new CompletionListener());


        //播放按钮
        playButton = ((ImageView) findViewById(R.id.playbt));
        Glide.with(getContext())
                .load(R.drawable.videostop)
                .into(playButton);

        // cancleiv gets ConfirmClickListener, which writes the range back, while sureiv gets
        // PauseClickListener, which only closes.
        cancelView.setOnClickListener(new ConfirmClickListener());
        sureView.setOnClickListener(new PauseClickListener());
        timeView.setOnchange(new SeekListener());
        playButton.setOnClickListener(new PlayClickListener());
    }

    /**
     * Position in milliseconds that the play button resumes from; set by setBean, the position
     * loop and seek events.
     */
    public int currentPos = 0;

    /**
     * 设置信息
     *
     * @param trimState 信息
     */
    public void setBean(TrimState trimState) {
        this.clipInfo = trimState;
        // Caches the range so the cancel view's listener can write it back; trimEnd is narrowed to
        // int here.
        clipStart = clipInfo.trimStart;
        clipEnd = (int) clipInfo.trimEnd;
        currentPos = clipStart;
        timeView.setInfo(trimState);
        // clipInfo.path must name a local file. The VideoView prepares it asynchronously, and
        // PreparedListener then seeks to the range start.
        videoView.setVideoURI(Uri.fromFile(new File(clipInfo.path)));
        //确保只执行一次
        if (progressHandler != null) {
            // Removing pending messages before sending one keeps a single loop running when
            // setBean is called repeatedly.
            progressHandler.removeMessages(0);
            progressHandler.sendEmptyMessage(0);
        }
    }

    public VideoView videoView;
    public VideoTimeEditView timeView;
    public View cancelView, sureView;
    /**
     * 播放按钮
     */
    public ImageView playButton;


    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);
        // Every GONE call stops the loop, shows the play button again and releases the player
        // through stopPlayback, so the video must be loaded again by setBean before it can play.
        if (visibility == GONE) {
            //确保只执行一次
            if (progressHandler != null)
                progressHandler.removeMessages(0);
            playButton.setVisibility(View.VISIBLE);
            videoView.stopPlayback();
            Logger.logExecute();
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Restarts the loop after reattachment only when there is a clip to watch; the loop was
        // cleared in onDetachedFromWindow.
        if (progressHandler != null && clipInfo != null && getVisibility() != GONE) {
            progressHandler.removeMessages(0);
            progressHandler.sendEmptyMessage(0);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Drops pending ticks so the handler does not keep running for a detached view.
        if (progressHandler != null)
            progressHandler.removeMessages(0);
        super.onDetachedFromWindow();
    }
}
