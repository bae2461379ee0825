/*
 * Static helpers for a video screen: null-tolerant playback controls on a view's player,
 * music-stream volume mapped to a 0–1 fraction, and window brightness. VideoSettings carries
 * shared state. initPlaybackState fills width with the maximum volume, height with the current
 * volume, progress with their ratio, and the brightness fields. The adjust methods then read
 * progress, width and screenBrightness from it, so initPlaybackState should run first.
 */
package app.util;

import android.app.Activity;
import android.content.Context;
import android.media.AudioManager;
import android.provider.Settings;
import android.util.Log;
import android.view.Window;
import android.view.WindowManager;

import app.res.AppHolder;
import app.video.play.VideoPlayer;
import com.blankj.utilcode.util.Utils;
import com.transsion.magicvideo.widgets.VideoPlayerMediaView;
import media.video.VideoSettings;

public class VideoPlayerUtils {
  /**
   * Does nothing when the view or its player is missing.
   */
  public static void startPlayback(VideoPlayerMediaView videoPlayer) {
    VideoPlayer player = getPlayerOrNull(videoPlayer);
    if (player == null) return;
    player.start(true);
  }

  public static void togglePlayPause(VideoPlayerMediaView videoPlayer, boolean play, boolean istart) {
    VideoPlayer player = getPlayerOrNull(videoPlayer);
    if (player == null) return;

    if (play) {
      if (istart) {
        // Rewinds to 0 before playing when the position sits at the duration, or when the player
        // reports state 6.
        if (player.getCurrentPosition() == player.getDuration() || player.getPlaybackState() == 6) {
          player.seekTo(0);
        }
      }
      player.play();
    } else {
      player.pause(true);
    }
  }

  public static void applyResizeMode(VideoPlayerMediaView videoPlayer, int resizeMode) {
    if (videoPlayer == null) return;

    videoPlayer.setResizeMode(resizeMode);
  }

  public static void seekPlayer(VideoPlayerMediaView videoPlayer, long positionMs) {
    VideoPlayer player = getPlayerOrNull(videoPlayer);
    if (player == null) return;

    player.seekTo(positionMs);
  }

  public static int getMaxVolume() {
    AudioManager audioManager = (AudioManager) Utils.getApp().getSystemService(Context.AUDIO_SERVICE);
    return audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
  }


  /**
   * For example, a volume of 6 with a maximum of 15 gives 0.4.
   */
  public static float getVolumeRatio() {
    AudioManager audioManager = (AudioManager) Utils.getApp().getSystemService(Context.AUDIO_SERVICE);
    int maxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
    int cur = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);

    return cur * 1f / maxVolume;
  }

  /**
   * With isAdd, delta is added to settings.progress; otherwise delta is the new fraction. The
   * result is clamped to 0–1 and returned without being written back to settings.
   */
  public static float adjustVolume(VideoSettings settings, float delta, boolean isAdd) {
    float volume = isAdd ? settings.progress + delta : delta;
    float volumeCoerce = clampFloat(volume, 0f, 1f);
    float result = volumeCoerce * settings.width + 0.00000005f;

    // Truncation drops partial steps: 0.63 of a 15-step maximum is 9.45, which becomes 9.
    int res = (int) result;

    AudioManager audioManager = (AudioManager) AppHolder
        .getApplication().getSystemService(Context.AUDIO_SERVICE);
    // FLAG_PLAY_SOUND plays the system feedback tone for the change.
    audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, res, AudioManager.FLAG_PLAY_SOUND);
    return volumeCoerce;
  }

  /**
   * Uses settings.screenBrightness as the current brightness; non-Activity contexts and failures
   * return 0 without touching the window.
   */
  public static float adjustBrightness(Context context, VideoSettings settings, float delta, boolean isAdd) {
    try {
      if (context instanceof Activity) {
        Window window = ((Activity) context).getWindow();
        WindowManager.LayoutParams attributes = window.getAttributes();
        // With isAdd, delta is relative to settings.screenBrightness, which this method does not
        // update.
        float value = isAdd ? settings.screenBrightness + delta : delta;
        attributes.screenBrightness = clampFloat(value, 0f, 1f);
        // Raises tiny values to 1/255; for example, 0.2 with a delta of -0.5 clamps to 0 and then
        // becomes about 0.0039.
        if (attributes.screenBrightness < 1.0F / 255.0F) {
          attributes.screenBrightness =  1.0F / 255.0F;
        }
        window.setAttributes(attributes);

        return attributes.screenBrightness;
      }
    } catch (Exception e) {
      e.printStackTrace();
      Log.w("VideoMediaPlayerUtils", "set screen brightness fail", e);
      return 0f;
    }
    return 0;
  }

  /**
   * Applies min first, so if min exceeds max the result is max.
   */
  public static final float clampFloat(float value, float min, float max) {
    return Math.min(Math.max(value, min), max);
  }

  public static final long clampLong(long value, long min, long max) {
    return Math.min(Math.max(value, min), max);
  }

  /**
   * Returns the window's override value, which Android leaves negative when no override is set;
   * non-Activity contexts give 0.
   */
  public static float getScreenBrightness(Context context) {
    try {
      if (context instanceof Activity) {
        Window window = ((Activity) context).getWindow();
        WindowManager.LayoutParams attributes = window.getAttributes();
        return attributes.screenBrightness;
      }
    } catch (Exception e) {
      e.printStackTrace();
      Log.w("VideoMediaPlayerUtils", "set screen brightness fail", e);
      return 0f;
    }
    return 0;
  }


  /**
   * Returns null when either the view or its player is absent.
   */
  public static VideoPlayer getPlayerOrNull(VideoPlayerMediaView videoPlayer) {
    if (videoPlayer == null) return null;
    VideoPlayer player = videoPlayer.getPlayer();
    if (player == null) return null;
    return player;
  }

  public static void initPlaybackState(Context context, long startTime, long duration, VideoSettings settings) {
    settings.startMs = startTime;
    // -9223372036854775807L marks an unset time
    if (-9223372036854775807L == startTime) {
      settings.startMs = 0;
    }

    // Uses the same unset marker as the start time.
    settings.durationMs = duration;
    if (-9223372036854775807L == duration) {
      settings.durationMs = 0;
    }


    AudioManager audioManager = (AudioManager) AppHolder.getApplication().getSystemService(Context.AUDIO_SERVICE);
    // width holds the maximum volume steps and height the current step; adjustVolume relies on
    // width meaning this.
    settings.width = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
    settings.height = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
    // For example, 6 of 15 gives progress 0.4.
    settings.progress = settings.height / (settings.width * 1f);

    // A level of 0 or less means brightness is not yet known, so it is read from the system
    // setting. If that setting is unavailable, getInt throws and the fields stay unchanged.
    if (settings.brightnessLevel <= 0) {
      //初始化亮度
      try {
        settings.brightnessLevel = Settings.System.getInt(context.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS);
        settings.screenBrightness = settings.getBrightness();
      } catch (Exception e) {
        e.printStackTrace();
      }
    } else {
      //初始化亮度
      settings.screenBrightness = getScreenBrightness(context);
      // A negative window value means no override is set, so the system setting is used instead.
      if (settings.screenBrightness < 0) {
        try {
          settings.brightnessLevel = Settings.System.getInt(context.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS);
          settings.screenBrightness = settings.getBrightness();
        } catch (Exception e) {
          e.printStackTrace();
        }
      }
    }

  }


}
