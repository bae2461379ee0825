package com.transsion.dbdata.beans;

import java.util.ArrayList;

/**
 * What VideoPlayManager.savePlayerStates hands to VideoRoomDatabaseHelper.recordVideoStates: the
 * position (ms), the player state (3 playing, 6 ended, -1 error) and the subtitle tracks with the
 * chosen index.
 */
public class PlayerStates {
    public int currentPosition;
    public int state;
    public ArrayList subtitles;
    public int subtitleIndex = -1;
}
