/*
 * Requests media audio focus from the system audio service for one caller. Below API 26 it uses
 * the older stream-based call, and from API 26 on it uses a cached focus request object. The
 * result code is logged and returned, and it is AUDIOFOCUS_NONE when no audio service was
 * obtained.
 */
package app.util3;

import android.content.Context;
import android.media.AudioAttributes;
import android.media.AudioFocusRequest;
import android.media.AudioManager;
import android.os.Build;
import android.util.Log;

public class AudioFocusManager {
    public AudioManager audioManager;
    public AudioFocusRequest focusRequest;

    public AudioFocusManager(Context context) {
        audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
    }

    public int requestFocus(AudioManager.OnAudioFocusChangeListener afChangeListener) {
        // This stays AUDIOFOCUS_NONE when the audio service lookup returned null, so callers
        // should read that value as focus not granted.
        int result = AudioManager.AUDIOFOCUS_NONE;
        if (audioManager != null) {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
                result = audioManager.requestAudioFocus(afChangeListener,
                        AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN);
            } else {
                // The request is built once and cached, and later calls reuse it, so it keeps the
                // listener passed on the first call.
                if (focusRequest == null) {
                    focusRequest = new AudioFocusRequest.Builder(AudioManager.AUDIOFOCUS_GAIN)
                            .setAudioAttributes(new AudioAttributes.Builder().setUsage(AudioAttributes.USAGE_MEDIA).setContentType(AudioAttributes.CONTENT_TYPE_MOVIE).build())
                            .setAcceptsDelayedFocusGain(true)
                            .setOnAudioFocusChangeListener(afChangeListener)
                            .build();
                }

                result = audioManager.requestAudioFocus(focusRequest);
            }
        }
        Log.i("OtherAudioManagerUtil",
                "requestAudioFocus state= " + result + "," + afChangeListener);
        return result;
    }
}
