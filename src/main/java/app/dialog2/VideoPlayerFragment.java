/*
 * Hosts one VideoPlayerContentView and relays the host's events to it. onCreateView takes the play
 * data bean from saved state or from the arguments. onViewCreated then finds the player view and
 * hands it that bean. Lifecycle, key, activity-result, picture-in-picture and multi-window events
 * are forwarded to the view afterwards. The public helper methods skip the call when the view is
 * null, but the lifecycle callbacks from onStart through onDestroy use it directly, so they rely
 * on onViewCreated having run first.
 */
package app.dialog2;

import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.transsion.dbdata.beans.media.PlayVideoData;
import com.transsion.magicvideo.widgets.VideoPlayerContentView;
import com.transsion.playercommon.activities.BaseActivity;
import com.transsion.utils.BaseConstant;

import app.analytics2.FoldMarkPointUtils;
import app.resources3.ColorResources;
import app.resources3.LayoutIds;
import app.resources3.ViewIds;
import app.ui.BaseFragment;
import app.video.play.VideoPlayManager;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.Observable;
import io.reactivex.schedulers.Schedulers;

public class VideoPlayerFragment extends BaseFragment {


    /**
     * Holds the default bean until onCreateView replaces it. onSaveInstanceState writes the
     * current play position into it before saving it.
     */
    public PlayVideoData playData = new PlayVideoData();
    public VideoPlayerContentView playerView;
    /**
     * When true, the next configuration change sends playData to the view again with the reset
     * flag set, then clears the flag, so each arming causes one reset.
     */
    public boolean pendingDataReset;

    public VideoPlayerFragment() {

    }

    /**
     * Returns the view's answer so the player can consume the back press. It returns false when
     * there is no view, leaving the back press to the host.
     */
    @Override
    public boolean onBackPressed() {
        if (playerView != null) {
            return playerView.handleBackPressed();
        }
        return false;
    }


    /**
     * Called from onResume before onResumeWindow, so the view has refreshed media data when it
     * resumes its window.
     */
    public void resumePlayer() {
        if (playerView != null) {
            playerView.refreshMediaData();
        }
    }


    /**
     * Reads the mode from the activity rather than from a callback argument, so the same call
     * works from onViewCreated and from onMultiWindowModeChanged. The navigation colour is forced
     * to white only when entering the mode and is not changed on leaving it, while floating mode
     * follows the flag both ways.
     */
    public final void updateMultiWindowMode() {
        boolean multiWindowMode = activity.isInMultiWindowMode();
        Log.d("VideoPlayerFragment", "checkMultiWindowMode " + multiWindowMode);
        if (multiWindowMode) {
            activity.onNavigationColorChanged(Color.WHITE);
        }
        if (playerView != null) {
            playerView.setFloatingMode(multiWindowMode);
        }
    }

    public void pausePlayer() {
        if (playerView != null) {
            playerView.stopPlayerView();
        }
    }

    public void handleKeyEvent(int keycode, KeyEvent event) {
        if (playerView == null) {
            return;
        }
        playerView.onHeadsetKeyUp(keycode, event);
    }

    public void handleActivityResult(int requestCode, int resultCode, Intent data) {
        if (playerView != null) {
            playerView.onActivityResult(requestCode, resultCode, data);
        }
    }

    public void handleConfigurationChanged(boolean isPipMode, Configuration configuration) {
        if (playerView != null) {
            playerView.onPipModeChanged(isPipMode, configuration);
        }
    }

    /**
     * Updates the unlock state only while the player view is visible; a hidden or absent view is
     * left as it is.
     */
    public void releasePlayerView() {
        if (playerView != null && playerView.getVisibility() == View.VISIBLE) {
            playerView.updateUnlockState();
        }
    }

    /**
     * After the base attach, it makes the status and navigation bars transparent over a black
     * window background. It clears the light-status-bar and light-navigation-bar flags by ANDing
     * with their complements, so bar icons draw light and every other UI flag stays as it was.
     * Nothing is changed when the activity or its window is null. Returns this so calls can be
     * chained.
     */
    @Override
    public VideoPlayerFragment attachActivity(BaseActivity baseActivity) {
        super.attachActivity(baseActivity);
        if (baseActivity != null && baseActivity.getWindow() != null) {
            activity.getWindow().setStatusBarColor(activity.getColor(ColorResources.transparent));
            baseActivity.getWindow().setNavigationBarColor(baseActivity.getColor(ColorResources.transparent));
            baseActivity.getWindow().setBackgroundDrawableResource(ColorResources.black);
            baseActivity.getWindow().getDecorView().setSystemUiVisibility(baseActivity.getWindow().getDecorView().getSystemUiVisibility()
                    & (~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR) & (~View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR));
        }
        return this;
    }

    public void showStatusUi() {
        if (playerView != null) {
            playerView.setStatusPlayUiShow();
        }
    }

    public void setFullscreen(boolean fullscreen) {
        if (playerView != null) {
            playerView.setKeyguardState(fullscreen);
        }
    }

    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (pendingDataReset) {
            // Passes true so the view resets to the stored bean instead of keeping its current
            // state.
            playerView.setData(playData, true);
            pendingDataReset = false;
        }
    }


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Both reads use the same key and the arguments are read only when there is no saved
        // state, so saved state wins over arguments. A Bundle without the key yields null, which replaces the default bean.
        if (savedInstanceState != null) {
            playData = savedInstanceState.getParcelable("video_play_fragment_bean");
        }
        if (savedInstanceState == null && getArguments() != null) {
            playData = getArguments().getParcelable("video_play_fragment_bean");
        }
        return inflater.inflate(LayoutIds.fragment_video, container, false);
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        playerView.onDestroyCleanup();
    }

    @Override
    public void onMultiWindowModeChanged(boolean isInMultiWindowMode) {
        super.onMultiWindowModeChanged(isInMultiWindowMode);
        updateMultiWindowMode();
    }

    @Override
    public void onPause() {
        super.onPause();
        playerView.onPauseWindow();
    }

    @Override
    public void onResume() {
        super.onResume();
        resumePlayer();
        playerView.onResumeWindow();
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        // Copies the live position into the bean before parcelling it under the same key
        // onCreateView reads, so a recreated fragment resumes from where playback was.
        playData.playPosition = playerView.getPlayPosition();
        outState.putParcelable("video_play_fragment_bean", playData);
    }

    @Override
    public void onStart() {
        super.onStart();
        playerView.onStart();
        // On an automatic recovery with no current item in the shared VideoPlayManager, there is
        // nothing to resume, so the hosting activity is finished.
        if (isAutoRecover) {
            if (VideoPlayManager.getInstance().getCurrentMediaItem() == null) {
                Log.w("VideoPlayerFragment", "finish myself");
                activity.finish();
            }
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        playerView.onStop();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        playerView = view.findViewById(ViewIds.video_content_view);
        playerView.setBaseActivity(activity);
        Log.d("VideoPlayerFragment", "onViewCreated " + playData);
        // A recovered fragment passes false so the view keeps its existing playback state; a fresh
        // start passes true to reset it from the bean.
        if (isAutoRecover) {
            Log.w("VideoPlayerFragment", "isAutoRecover,not need reset data");
            playerView.setData(playData, false);
        } else {
            playerView.setData(playData, true);
        }
        updateMultiWindowMode();

    }

    /**
     * No-op subscriber for the tracking stream in onVisibleChanged; the Boolean that
     * trackPlaypageShow returns is discarded.
     */
    public static void consumeResult(Boolean b) throws Exception {
        //do nothing
    }

    @Override
    public void onScreenTypeChanged(BaseConstant.SCREEN_TYPE screenType) {
        super.onScreenTypeChanged(screenType);
        // Reports the fold-screen change together with the play page show event name.
        FoldMarkPointUtils.sendFoldChangePageShow(screenType, "vd_video_playpage_show");
    }


    @Override
    public void onVisibleChanged(boolean visible) {
        super.onVisibleChanged(visible);
        // Tracks only when the page is active, visible and visible to the user. The tracking call
        // runs on the io scheduler and is bound to the activity lifecycle, so it is disposed with
        // the activity.
        if (isPageActive && visible && isVisibleToUser) {
            Observable.just(this).compose(activity.bindToLifecycle()).map(fragment -> VideoPlayManager.getInstance().trackPlaypageShow(screenType)).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(VideoPlayerFragment::consumeResult);
        }
    }


}
