/*
 * Hosts the full-screen audio player. onCreate binds the shared MusicPlayManager service and
 * onDestroy unbinds it, and once media permission is ready the activity builds an
 * AudioPlayerFragment or reattaches a restored one. Play data comes from the launching intent,
 * either as is or after a database lookup on an io thread that also pushes the result into
 * PlayAudioViewModel. A new intent switches the playing track, and a picture returned for
 * REQUEST_CODE_CHOOSE_PICTURE replaces the current track's cover. When playData.isFromAppInternal
 * is set, entry and exit slide, and closing publishes finish_audio_player_activity on
 * LiveEventCache.
 */
package com.transsion.audio.activities;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import androidx.annotation.Nullable;
import androidx.lifecycle.ViewModelProvider;

import com.transsion.audio.fragments.AudioPlayerFragment;
import com.transsion.dbdata.beans.media.AudioItem;
import com.transsion.dbdata.beans.media.MediaItem;
import com.transsion.dbdata.beans.media.PlayAudioData;
import com.transsion.playercommon.activities.BasePermissionActivity;
import com.transsion.privacy.MarkPointUtil;
import com.transsion.transsion_gdpr.PrivacyDialogs.PrivacyTexts;

import app.resources2.AnimRes;
import audiores.ColorIds;
import audiores.IdRes2;
import audiores.LayoutIds;
import app.resources2.StringResources;
import app.db.helper.AudioDbHelper;
import executor.BackgroundExecutor;
import livedata.cache.LiveEventCache;
import app.music.MusicPlayManager;
import app.res.AppHolder;
import app.util3.ActivityOverlayLauncher;
import app.util3.FragmentsUtils;
import app.util3.PermissionUtils;
import app.analytics2.AnalyticsReporter;
import app.analytics2.FeatureUtils;
import app.analytics2.PathUriUtil;
import viewmodel.AudioViewModel;
import viewmodel.PlayAudioViewModel;
import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class AudioPlayerActivity extends BasePermissionActivity implements MusicPlayManager.PlayerStateListener {

    public static final int REQUEST_CODE_CHOOSE_PICTURE = 2001;

    private static final String TAG = "AudioPlayer_Activity";
    /**
     * Starts as an empty instance so that onResume, finish and onBackPressed can read
     * isFromAppInternal before onPermissionReady replaces it from the intent.
     */
    public PlayAudioData playData = new PlayAudioData();
    public AudioPlayerFragment playerFragment;
    /**
     * True when onCreate received a saved state. In that case the fragment manager has restored
     * the player fragment, so onPermissionReady reattaches it instead of building a new one.
     */
    public boolean isAutoRecover;

    public PlayAudioViewModel viewModel;

    /**
     * Set by onActivityResult, which runs before onResume, so that coming back from the picture
     * picker does not replay the slide-in animation. onResume clears it afterwards.
     */
    public boolean resultReturned;

    public MusicPlayManager playerManager;

    @Override
    public void setThemeWindowBackground(Bitmap themeBitmap) {
    }

    @Override
    public void requestFilePermission() {
        super.requestFilePermission();
    }

    @Override
    public void onPermissionReady() {
        if (getIntent() == null) {
            return;
        }
        if (!isAutoRecover) {
            playData = PlayAudioData.restore(getIntent());
            showPlayer(playData);
        } else {
            // attachActivity hands the restored fragment this activity, just as showPlayer does
            // for a new fragment.
            playerFragment = (AudioPlayerFragment) getSupportFragmentManager().findFragmentById(IdRes2.fragment_content);
            if (playerFragment != null) {
                playerFragment.attachActivity(AudioPlayerActivity.this);
            }
            Log.w(TAG, "isAutoRecover,not need initData again," + playerFragment);
        }
    }

    @SuppressLint("CheckResult")
    public void showPlayer(PlayAudioData data) {
        // playerFragment is assigned before any asynchronous load, so updateVideoCover can reach
        // the fragment while the load is still pending.
        AudioPlayerFragment fragment = new AudioPlayerFragment().attachActivity(AudioPlayerActivity.this);
        playerFragment = fragment;

        Bundle bundle = new Bundle();
        Intent intent = getIntent();
        if (intent != null && intent.getData() != null) {
            // The && pairs bind before the ||. On API 29+ a play_bucket_id left at -1, or on API
            // 28 and lower an empty parentPath, sends a URI intent through loadPlayData on an io
            // thread, and the fragment is attached on the main thread afterwards. bindToLifecycle
            // ties this subscription to the activity's lifecycle.
            if (Build.VERSION.SDK_INT > 28 && intent.getLongExtra("play_bucket_id", -1L) == -1
                    || (!(Build.VERSION.SDK_INT > 28) && TextUtils.isEmpty(intent.getStringExtra("parentPath")))) {
                Observable.just(intent)
                        .compose(bindToLifecycle())
                        .map((start) -> loadPlayData(intent, data, start))
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(playData -> attachFragment(bundle, fragment, playData));
                // Returning here keeps the fragment from being attached twice, because
                // attachFragment attaches it once the lookup ends.
                return;
            }
        }
        // In every other case the passed play data goes into the arguments as is, and the fragment
        // is attached synchronously.
        bundle.putParcelable("video_play_fragment_bean", data);
        fragment.setArguments(bundle);
        FragmentsUtils.replaceContentFragment(AudioPlayerActivity.this, fragment, false);

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Bar styling is applied before super.onCreate: light bar icons, a transparent status bar
        // and the player background colour.
        setSystemBars(false, getColor(ColorIds.transparent));
        super.onCreate(savedInstanceState);
        playerManager = MusicPlayManager.getInstance();
        // The service is bound with the application context, and onDestroy unbinds it with the
        // same context.
        playerManager.bindMusicService(getApplicationContext());
        viewModel = new ViewModelProvider(this,
                new ViewModelProvider.AndroidViewModelFactory(getApplication())).get(PlayAudioViewModel.class);

        AudioViewModel mViewModel = new ViewModelProvider(AudioPlayerActivity.this,
                new ViewModelProvider.AndroidViewModelFactory(AppHolder.getApplication())).get(AudioViewModel.class);
        if (savedInstanceState != null) {
            isAutoRecover = true;
        }
        // When the feature check passes, the padding on the content root is reset to zero.
        if (FeatureUtils.isSupportedByFeature(getApplicationContext())) {
            ViewGroup rootView = findViewById(android.R.id.content);
            rootView.setPadding(0, 0, 0, 0);
        }

        setContentView(LayoutIds.activity_audio_player);

        MarkPointUtil.setTrackConfig(932460000088L, "privacy_policy_cl", "version");

        final PrivacyTexts privacyTexts = new PrivacyTexts();
        privacyTexts.setContent(getString(StringResources.gdpr_notice_visha));
        // The privacy consent flow starts on every create, and onResume dismisses its dialog once
        // consent is recorded.
        MarkPointUtil.startPrivacyFlow(this, getFragmentManager(), true, privacyTexts);

        // The listener is added last here and removed first in onDestroy, so each add is paired
        // with one remove.
        playerManager.addPlayerListener(this);
    }

    /**
     * Runs on an io thread. The file path is looked up first, and an entry with id 0 (plus
     * bucketId 0 on API 29+) counts as not found. If that entry still has a data path, the partial
     * result is returned at once and never reaches the view model. If no path was found, or the
     * entry has no data, the item is queried by the original playUri, and that URI is kept when
     * the lookup yields none. The final result is published to viewModel.
     */
    private PlayAudioData loadPlayData(Intent intent, PlayAudioData playData, Intent start) throws Exception {
        String filePath = PathUriUtil.getFilePathByUri(this, intent.getData());
        Log.i(TAG, "initData path:" + filePath);
        AudioItem audioMediaItem = null;
        PlayAudioData tempPlayData = null;
        if (filePath != null) {
            audioMediaItem = AudioDbHelper.queryAudioByPath(getContentResolver(), filePath, false);
            tempPlayData = PlayAudioData.convertToPlayAudioData(audioMediaItem);
            if (audioMediaItem.id == 0
                    && (Build.VERSION.SDK_INT <= 28
                    || audioMediaItem.bucketId == 0)) {
                Log.w(TAG, "initData queryVideoItemFromPath error " + tempPlayData);
                if (!TextUtils.isEmpty(audioMediaItem.data)) {
                    return tempPlayData;
                }
            }
            // A hit found by path is marked as local, not network, playback.
            tempPlayData.isFromNet = false;
        }
        // The && binds first, so this URI fallback runs when no path was resolved, or when the
        // path lookup returned an item whose data is empty.
        if (filePath == null || audioMediaItem != null && TextUtils.isEmpty(audioMediaItem.data)) {
            tempPlayData = PlayAudioData.convertToPlayAudioData(
                    AudioDbHelper.queryAudioItemByUri(getContentResolver(), playData.playUri));
            if (tempPlayData.playUri == null) {
                tempPlayData.playUri = playData.playUri;
            }
        }
        viewModel.setPlayData(tempPlayData);
        return tempPlayData;
    }

    /**
     * Runs on the main thread after loadPlayData. Along with the play data, it forwards the
     * original intent's action extra to the fragment.
     */
    private void attachFragment(Bundle bundle, AudioPlayerFragment fragment, PlayAudioData play) throws Exception {
        bundle.putParcelable("video_play_fragment_bean", play);
        bundle.putString("action", getIntent().getStringExtra("action"));
        playerFragment.setArguments(bundle);
        FragmentsUtils.replaceContentFragment(AudioPlayerActivity.this, fragment, false);
    }



    @Override
    public void onDestroy() {
        playerManager.removePlayerListener(this);
        MusicPlayManager.getInstance().unbindMusicService(getApplicationContext());
        super.onDestroy();
    }

    @Override
    public void onNewIntent(Intent intent) {
        Log.d(TAG, "onNewIntent " + intent + "," + getIntent());
        super.onNewIntent(intent);
        // Without media permission, the new intent is dropped before anything is restored.
        if (!PermissionUtils.hasMediaPermission(getApplicationContext(), 2)) {
            return;
        }
        if (intent != null) {
            PlayAudioData restored = PlayAudioData.restore(intent);
            // Replacing playData here also changes how finish, onResume and onBackPressed treat
            // the launch source.
            playData = restored;
            // Intents that already name an artist play at once if they have no URI or do have a
            // display name. For example, artist plus displayName plays directly, while artist plus
            // URI with an empty displayName goes through the lookup below.
            if ((restored.playUri == null || !TextUtils.isEmpty(restored.displayName))
                    && !TextUtils.isEmpty(restored.artistName)) {
                MusicPlayManager.getInstance().playAudioData(restored);
                return;
            }
            // startPlayback plays the looked-up copy, which resolvePlayData also publishes to the
            // view model.
            Observable.just(restored)
                    .compose(bindToLifecycle())
                    .map((data) -> resolvePlayData(restored, data))
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(loaded -> startPlayback(restored, loaded));
        }
    }

    /**
     * Runs on an io thread. The looked-up item falls back to the incoming playUri when the
     * database gives none, the same way as in loadPlayData.
     */
    private PlayAudioData resolvePlayData(PlayAudioData playData, PlayAudioData data) throws Exception {
        PlayAudioData play = PlayAudioData.convertToPlayAudioData(
                AudioDbHelper.queryAudioItemByUri(getContentResolver(), playData.playUri));
        if (play.playUri == null) {
            play.playUri = playData.playUri;
        }
        viewModel.setPlayData(play);
        return play;
    }

    /**
     * Static, so it depends on no activity state. Playback goes through the shared
     * MusicPlayManager singleton.
     */
    public static void startPlayback(PlayAudioData playData, PlayAudioData tempPlayData) throws Exception {
        MusicPlayManager.getInstance().playAudioData(tempPlayData);
    }

    /**
     * Writes the play data into an intent for AudioPlayerActivityInner and starts it through
     * ActivityOverlayLauncher. A non-Activity context has no task to join, so
     * FLAG_ACTIVITY_NEW_TASK is added. An Activity context instead gets the slide-up enter
     * transition, set right after the start call.
     */
    public static void launch(Context context, PlayAudioData playData) {
        Intent intent = new Intent(context, AudioPlayerActivityInner.class);
        playData.toIntent(intent);
        Log.d(TAG, ":::::::OPEN" + playData.sourceAction);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        ActivityOverlayLauncher.startActivityOverlay(intent, context);
        if (context instanceof Activity) {
            int enter = AnimRes.activity_audio_slide_in_up;
            ((Activity) context).overridePendingTransition(enter, 0);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Internal launches replay the slide-in on every resume, except for the resume that
        // directly follows a returned result.
        if (playData.isFromAppInternal && !resultReturned) {
            int enter = AnimRes.activity_audio_slide_in_up;
            overridePendingTransition(enter, 0);
        }
        resultReturned = false;
        // If consent was granted while the GDPR dialog was still showing, the dialog is dismissed
        // here.
        if (MarkPointUtil.hasGdprDialog(getFragmentManager()) && MarkPointUtil.isPrivacyAgreed(this)) {
            Log.d(TAG, "onResume: hide because has been grant");
            MarkPointUtil.dismissGdprDialog(getFragmentManager());
        }
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    /**
     * Lays the page out behind the status bar and sets the style of the system bar icons.
     *
     * @param enable true for dark status and navigation bar icons, false for light ones
     */
    public void setFullScreen(boolean enable) {
        final Window window = getWindow();
        int systemUiVisibility = window.getDecorView().getSystemUiVisibility();
        // These bits are OR-ed into the current flags, so unrelated visibility flags survive.
        int flags = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                | View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
        systemUiVisibility |= flags;
        // On API 23+ the light-bar bits are added, or cleared with &~, and every other bit is left
        // as it was.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (enable) {
                systemUiVisibility |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
                        | View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR;
            } else {
                systemUiVisibility &= ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
                systemUiVisibility &= ~View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR;
            }
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            // On API 29+ this stops the system from drawing a contrast scrim behind the navigation
            // bar, so the transparent colour set in setSystemBars shows through.
            getWindow().setNavigationBarContrastEnforced(false);
        }
        window.getDecorView().setSystemUiVisibility(systemUiVisibility);
        // The decor view is painted with player_background, which shows behind the transparent
        // bars.
        window.getDecorView().setBackgroundColor(getColor(ColorIds.player_background));
    }

    /**
     * statusColor fills the status bar, while the navigation bar is set to transparent whatever
     * statusColor is.
     */
    public void setSystemBars(boolean fullScreen, int statusColor) {
        setFullScreen(fullScreen);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.setStatusBarColor(statusColor);
            window.setNavigationBarColor(getColor(ColorIds.transparent));
        }
    }

    @Override
    public void finish() {
        super.finish();
        // overridePendingTransition right after super.finish sets the exit animation for this
        // close, and only internal launches slide down.
        if (playData.isFromAppInternal) {
            int exit = AnimRes.activity_audio_slide_out_down;
            overridePendingTransition(0, exit);
        }
    }

    @Override
    public void onBottomBarHidden() {

        // Closing through the hidden bottom bar behaves like onBackPressed: internal launches
        // publish finish_audio_player_activity before finishing.
        Log.w(TAG, "hideBottomOperateBar finish myself");
        if (playData.isFromAppInternal) {
            LiveEventCache.getInstance().publish("finish_audio_player_activity", Boolean.TRUE);
        }
        finish();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode,
                                    @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The flag is set before the cancel check, so even a cancelled picker suppresses the
        // onResume animation.
        resultReturned = true;
        if (resultCode == Activity.RESULT_CANCELED) {
            return;
        }
        switch (requestCode) {
            case REQUEST_CODE_CHOOSE_PICTURE:
                if (data == null) {
                    break;
                }
                Uri originUri = data.getData(); //获得图片的uri
                // A null result intent leaves the cover unchanged. Otherwise the URI is turned
                // into a path on BackgroundExecutor.
                BackgroundExecutor.execute(() -> loadCoverFromUri(originUri));
                break;
            default:
                break;
        }
    }

    private void loadCoverFromUri(Uri origin) {
        String coverPath = PathUriUtil.getFilePathByUri(this, origin);
        // The view model receives the path on the background thread, and the fragment and player
        // are updated on the UI thread.
        viewModel.setCoverPath(coverPath);
        runOnUiThread(() -> updateCover(coverPath));

    }

    private void updateCover(String coverPath) {
        MediaItem playerMediaItem = viewModel.getMediaItem();
        MediaItem serviceMediaItem = MusicPlayManager.getInstance().getPlayQueue().getCurrentItem();
        // The cover is applied only while this player's item is still the current play queue item,
        // compared by id. Otherwise both data paths are logged and nothing changes.
        if (playerMediaItem != null
                && serviceMediaItem != null
                && playerMediaItem.id == serviceMediaItem.id) {
            updateVideoCover(coverPath, serviceMediaItem);
        } else {
            Log.w(TAG, "onActivityResult alumMediaItem:"
                    + (playerMediaItem != null ? playerMediaItem.data : "null")
                    + ",  "
                    + (serviceMediaItem != null ? serviceMediaItem.data : "null"));
        }
    }

    private void updateVideoCover(String coverPath, MediaItem serviceMediaItem) {
        playerFragment.loadCoverForPath(coverPath);
        // The cover path is passed to MusicPlayManager.setDataSource, and the queue item is
        // published on change_audio_cover.
        MusicPlayManager.getInstance().setDataSource(coverPath);
        LiveEventCache.getInstance().publish("change_audio_cover", serviceMediaItem);
    }

    @Override
    public void onBackPressed() {
        // super.onBackPressed runs first, so the finish event and the analytics report follow the
        // close request.
        super.onBackPressed();
        if (playData.isFromAppInternal) {
            LiveEventCache.getInstance().publish("finish_audio_player_activity", Boolean.TRUE);
        }
        AnalyticsReporter.reportAudioPlayClick("audio_guide_back");
    }

}
