/*
 * Extends the media player so that subtitle side files stay in step with the player's subtitle
 * tracks. addSubtitlePath either reselects a known track or adds the file as a new slave, and
 * addSlave records each slave path so the same file is not added twice. Each id passed to
 * addSubtitleTracks is paired by position with the slave path added in the same order, building
 * the SubtitleItem list that getPathsIndex and updateSubtitleSelection read. reloadSubtitles
 * clears the lists and adds the saved items again.
 */
package app.media2;

import android.net.Uri;
import android.util.Log;

import com.transsion.liblan.TranMediaPlayer;
import com.transsion.liblan.interfaces.ITranLibLAN;
import com.transsion.liblan.interfaces.ITranMedia;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;

import app.subtitle.SubtitleItem;

import app.analytics2.AnalyticsReporter;

public class SubtitlePlayer extends TranMediaPlayer {

    public ArrayList<String> slavePaths = new ArrayList<>();
    public ArrayList<String> subtitleTitles = new ArrayList<>();
    public ArrayList<SubtitleItem> subtitleTracks = new ArrayList<>();
    /**
     * addSubtitlePath reads trackIds at the index a path has in subtitleTitles, so the two lists
     * are used as parallel by position.
     */
    public ArrayList trackIds = new ArrayList();

    public SubtitlePlayer(ITranLibLAN iTranLibLAN) {
        super(iTranLibLAN);
    }

    public ArrayList getSubtitleTracks() {
        return subtitleTracks;
    }

    /**
     * Gives the position of the player's current subtitle track in trackIds, or -1 when no ids are
     * recorded or the current id is not among them.
     */
    public int getPathsIndex() {
        int id = -1;
        if (!trackIds.isEmpty()) {
            id = trackIds.indexOf(getCurrentSpuTrack());
        }
        Log.d("MediaPlayerImpl", "getPathsIndex " + id);
        return id;
    }

    /**
     * The id's position in trackIds selects the slave path, so the third id added pairs with the
     * third path. With paths [a, b] and ids [5, 7, 9], id 9 has index 2 and is logged and skipped,
     * but it stays in trackIds. indexOf finds the first occurrence, so a repeated id reuses the
     * earlier path.
     */
    public void addSubtitleTracks(int ts) {
        trackIds.add(ts);
        ArrayList slavePaths = getSlavePaths();
        int id = trackIds.indexOf(ts);
        if (id > slavePaths.size() - 1) {
            Log.w("MediaPlayerImpl", "addSubtitleTracks IndexOutOfBoundsException id:" + id + "," + slavePaths.size());
            return;
        }
        SubtitleItem item = new SubtitleItem(ts, (String) slavePaths.get(id));
        subtitleTitles.add(item.path);
        subtitleTracks.add(item);
    }

    /**
     * A path already paired with a track, when no reload is asked, is selected again and false is
     * returned. Otherwise the file is added as a slave and the outcome is reported.
     */
    public boolean addSubtitlePath(String mSubtitlePath, boolean selected, boolean reLoad) {
        int index = subtitleTitles.indexOf(mSubtitlePath);
        Log.d("MediaPlayerImpl", "addSubtitlePath " + mSubtitlePath + ",  " + selected + ",   reLoad:" + reLoad);
        boolean result;
        if (trackIds.size() > 0 && index >= 0 && !reLoad) {
            setMediaSpuTrack((int) trackIds.get(index));
            result = false;
        } else {
            ITranMedia.Slave slave = new ITranMedia.Slave(0, 4, mSubtitlePath);
            result = addSlave(slave.type, slave.uri, selected);
            AnalyticsReporter.reportSubtitleLoad(mSubtitlePath, result);
        }
        return result;
    }

    /**
     * A -1 from the player triggers a refresh of each item's selected flag, and the -1 is still
     * returned.
     */
    public int getCurrentSpuTrack() {
        int selectedTrack = getSpuTrack();
        if (selectedTrack == -1) {
            updateSubtitleSelection();
        }
        return selectedTrack;
    }

    /**
     * Each flag is recomputed from the player's current track, so a track id that matches no item
     * leaves every item unselected.
     */
    public void updateSubtitleSelection() {
        if (subtitleTracks.isEmpty()) {
            return;
        }
        int selectedId = getSpuTrack();
        Iterator it = subtitleTracks.iterator();
        while (it.hasNext()) {
            SubtitleItem mediaTrackBundle = (SubtitleItem) it.next();
            mediaTrackBundle.selected = selectedId == mediaTrackBundle.trackId;
        }
    }

    /**
     * setSpuTrack is called inside the log string, so it runs even though only the log uses its
     * result.
     */
    public void setMediaSpuTrack(int id) {
        Log.d("MediaPlayerImpl", "setMediaSpuTrack " + id + ", " + setSpuTrack(id));
        updateSubtitleSelection();
    }

    public void clearSlavePaths() {
        slavePaths.clear();
    }

    public ArrayList getSlavePaths() {
        return slavePaths;
    }

    public void reAddSubtitles(ArrayList<SubtitleItem> bundles, boolean reload) {
        Iterator it = bundles.iterator();
        while (it.hasNext()) {
            SubtitleItem subTrack = (SubtitleItem) it.next();
            addSubtitlePath(subTrack.path, subTrack.selected, reload);
        }
    }

    /**
     * The items are copied first because subtitleTracks is cleared before they are added again.
     * slavePaths must be cleared too, or addSlave would reject every path as a duplicate.
     */
    public void reloadSubtitles() {
        ArrayList<SubtitleItem> subtitleItems = new ArrayList();
        subtitleItems.addAll(subtitleTracks);
        clearSlavePaths();
        subtitleTracks.clear();
        trackIds.clear();
        subtitleTitles.clear();
        reAddSubtitles(subtitleItems, true);
    }

    /**
     * After the duplicate check the path becomes a file uri; for an absolute path, its getPath
     * gives the same string back for the check in the Uri overload.
     */
    @Override
    public boolean addSlave(int type, String path, boolean select) {
        if (slavePaths.contains(path)) {
            return false;
        }
        return addSlave(type, Uri.fromFile(new File(path)), select);
    }

    @Override
    public boolean addSlave(int type, Uri uri, boolean select) {
        if (uri == null) {
            return false;
        }
        String slavePath = uri.getPath();
        // Duplicates are judged by the uri's path, so two uris with the same path count as one
        // slave.
        if (slavePaths.contains(slavePath)) {
            return false;
        }
        // The path is recorded before the player call and removed again when that call
        // returns false.
        slavePaths.add(slavePath);
        boolean added = super.addSlave(type, uri, select);
        if (!added) {
            slavePaths.remove(slavePath);
        }
        return added;
    }
}
