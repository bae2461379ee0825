package com.transsion.playercommon.player;

/**
 * Process-wide switch of the video player: music playback turns it off, video playback turns it
 * on again.
 */
public class PlayerConfig {
    public static volatile PlayerConfig instance;

    public boolean enabled = true;

    public static PlayerConfig getInstance() {
        if (instance == null) {
            synchronized (PlayerConfig.class) {
                if (instance == null) {
                    instance = new PlayerConfig();
                }
            }
        }
        return instance;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }
}
