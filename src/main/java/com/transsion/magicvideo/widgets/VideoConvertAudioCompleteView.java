/*
 * Shows a converted audio file with its name and duration, and previews it with a MediaPlayer
 * created on the first play tap. A Handler refreshes the elapsed time and seek bar every 500 ms
 * while it plays. If the main video was playing when the view was built, each toggle calls the
 * video manager's triggerPlayOrPause. When the host activity reaches DESTROY, the player is
 * released and the video manager is called again. The detail and share buttons open the conversion
 * screen or share the item's URI, and each action is reported to analytics.
 */
package com.transsion.magicvideo.widgets;

import android.content.Context;
import android.media.MediaPlayer;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import app.analytics2.AnalyticsReporter;
import app.media.MediaInfoDialog;
import app.media.player.ShareUtil;
import app.resources3.DrawableIds;
import app.resources3.LayoutIds;
import app.resources3.ViewIds;
import app.video.play.VideoPlayManager;

import com.transsion.dbdata.beans.media.MediaItem;
import com.transsion.magicvideo.activities.VideoConvertAudioSheetDialogActivity;
import com.transsion.playercommon.activities.RxPermissionOSBottomSheetDialog;
import com.transsion.playercommon.utils.TimeFormatUtils;
import com.trello.rxlifecycle3.android.ActivityEvent;

import java.io.IOException;

public class VideoConvertAudioCompleteView extends RelativeLayout implements View.OnClickListener {


    public Context context;

    public ImageView playPauseButton;

    public View detailView;
    public View shareView;


    public TextView nameView;
    public TextView timeView;
    public TextView durationView;

    public MediaPlayer mediaPlayer;
    public MediaItem mediaItem;
    public Handler handler;

    public SeekBar progressBar;

    public VideoConvertAudioCompleteView(Context context, MediaItem mediaItem) {
        super(context);
        this.context = context;
        this.mediaItem = mediaItem;
        // Captured once at construction. Later toggles and DESTROY call the video manager based on
        // this value, not on its current state.
        isAudioPlaybackEnabled = VideoPlayManager.getInstance().isPlaying();
        initView();
    }

    public boolean isAudioPlaybackEnabled;

    /**
     * Runs only when the context is a VideoConvertAudioSheetDialogActivity, whose lifecycle stream
     * feeds it. Setting handler to null stops progressRunnable from rescheduling itself.
     */
    private void onActivityEvent(ActivityEvent event) throws Exception {
        if (event == ActivityEvent.DESTROY) {
            if (mediaPlayer != null) {
                mediaPlayer.stop();
                mediaPlayer.release();
                if (isAudioPlaybackEnabled) VideoPlayManager.getInstance().triggerPlayOrPause(true, true);
                mediaPlayer = null;
            }
            handler = null;
            AnalyticsReporter.reportSimpleAction("video_play_background_tomp3_back");
        }
    }

    public final void initView() {
        View root = LayoutInflater.from(context)
                .inflate(LayoutIds.dialog_convert_ok, this);
        progressBar = root.findViewById(ViewIds.play_progress);
        playPauseButton = root.findViewById(ViewIds.play_pause);
        detailView = root.findViewById(ViewIds.convert_detail);
        shareView = root.findViewById(ViewIds.conver_share);
        nameView = root.findViewById(ViewIds.name);
        timeView = root.findViewById(ViewIds.play_time);
        durationView = root.findViewById(ViewIds.duration);
        playPauseButton.setOnClickListener(this);
        detailView.setOnClickListener(this);
        shareView.setOnClickListener(this);
        progressBar.setOnTouchListener((view, mEvent) -> onProgressTouch(view, mEvent));
        nameView.setText(mediaItem.displayName);
        durationView.setText(TimeFormatUtils.formatDuration(mediaItem.duration));

        if (context instanceof VideoConvertAudioSheetDialogActivity) {
            ((VideoConvertAudioSheetDialogActivity) context).lifecycle().subscribe(event -> onActivityEvent(event));
        }
    }

    /**
     * Returning true consumes every touch before the SeekBar handles it, so the bar only shows
     * progress and cannot be dragged.
     */
    public static boolean onProgressTouch(View view, MotionEvent mEvent) {
        return true;
    }

    /**
     * The first call builds and synchronously prepares a MediaPlayer. Later calls pause or resume
     * that player. On an IOException the player is released and reset to null, so the icon stays
     * on play and the next tap tries again.
     */
    public final void togglePlayback() {
        if (isAudioPlaybackEnabled) VideoPlayManager.getInstance().triggerPlayOrPause(true, false);
        String action = "play";
        if (mediaPlayer == null) {
            mediaPlayer = new MediaPlayer();
            handler = new Handler(); // 每500毫秒更新一次UI
            try {
                mediaPlayer.setDataSource(mediaItem.data);
                mediaPlayer.setOnCompletionListener(mp -> onPlaybackComplete(mp));
                mediaPlayer.prepare();
                mediaPlayer.start();
                handler.postDelayed(progressRunnable, 500);
            } catch (IOException e) {
                e.printStackTrace();
                mediaPlayer.release();
                mediaPlayer = null;
            }
            playPauseButton.setImageResource(mediaPlayer == null ? DrawableIds.ic_play : DrawableIds.ic_pause);
        } else {
            boolean val = mediaPlayer.isPlaying();
            if (val) {
                mediaPlayer.pause();
                action = "pause";
            } else {
                mediaPlayer.start();
                // Resuming posts the runnable again, because it stops rescheduling itself once the
                // player is paused.
                handler.postDelayed(progressRunnable, 500);
            }
            playPauseButton.setImageResource(val ? DrawableIds.ic_play : DrawableIds.ic_pause);
        }

        AnalyticsReporter.reportStringEvent("video_play_background_tomp3_listen", "status", action);
    }

    /**
     * Completion forces the bar to 100 and the time to the full duration, since the last tick may
     * have fired up to 500 ms before the end.
     */
    private void onPlaybackComplete(MediaPlayer mediaPlayer) {
        progressBar.setProgress(100);
        timeView.setText(TimeFormatUtils.formatDuration(mediaItem.duration));
        if (handler != null) {
            handler.removeCallbacks(progressRunnable);
        }
        playPauseButton.setImageResource(DrawableIds.ic_play);
    }

    public Runnable progressRunnable = new Runnable() {
        @Override
        public void run() {
            if (mediaPlayer == null) return;
            timeView.setText(TimeFormatUtils.formatDuration(mediaPlayer.getCurrentPosition()));
            // Percent of the item duration. Example: position 30000 ms of a 120000 ms item gives
            // 25.
            progressBar.setProgress((int) (((mediaPlayer.getCurrentPosition() * 100) / (mediaItem.duration))));
            if (handler != null) {
                // Removing pending copies first keeps at most one queued tick, even after a resume
                // posts another one. Rescheduling only while playing ends the loop on pause or
                // completion.
                handler.removeCallbacks(progressRunnable);
                if (mediaPlayer.isPlaying()) handler.postDelayed(this, 500);
            }
        }
    };

    public final void openDetail() {
        MediaInfoDialog.openConvertActivity(context);
        // The bottom-sheet dialog is closed only when the context is a
        // RxPermissionOSBottomSheetDialog.
        if (context instanceof RxPermissionOSBottomSheetDialog) ((RxPermissionOSBottomSheetDialog) context).closeDialog();
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == ViewIds.play_pause) {
            togglePlayback();
        } else if (view.getId() == ViewIds.convert_detail) {
            openDetail();
            AnalyticsReporter.reportSimpleAction("video_play_background_tomp3_detail");
        } else if (view.getId() == ViewIds.conver_share) {
            if (null != mediaItem) {
                ShareUtil.shareSingle(mediaItem.mineType, mediaItem.getUri(), getContext());
                AnalyticsReporter.reportSimpleAction("video_play_background_tomp3_share");
            }
        }
    }
}
