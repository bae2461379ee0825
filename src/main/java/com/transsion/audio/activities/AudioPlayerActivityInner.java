package com.transsion.audio.activities;

/**
 * The player screen as the app itself opens it (song lists, mini bar, notification), apart from
 * AudioPlayerActivity, which other apps open with an audio file.
 */
public class AudioPlayerActivityInner extends AudioPlayerActivity {
}
