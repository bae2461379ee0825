/*
 * Builds the tools screen. After the inherited layout is inflated, onViewCreated looks up the
 * entry rows, attaches one shared click listener to them, and refreshes the version text, the
 * feedback dot, the layout weights and the icons. A click on a row either pushes another fragment
 * or starts an overlay activity. The update row runs a throttled cloud check on a background
 * executor, stores the result in the static RemoteConfigUtil.cloudVersionControl, and then shows
 * it on the UI thread. The screen type decides the layout weights and the icon variants, and both
 * are recomputed whenever the screen type changes.
 */
package app.converter;

import android.content.ComponentName;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.transsion.playercommon.activities.BaseActivity;
import com.transsion.playercommon.data.CloudVersionControl;
import com.transsion.playercommon.utils.UpdateUtils;
import com.transsion.tools.activities.SkinsActivity;
import com.transsion.utils.BaseConstant;
import com.transsion.widgetslib.view.OverBoundNestedScrollView;

import app.analytics2.AnalyticsReporter;
import app.analytics2.FoldMarkPointUtils;
import app.analytics2.VideoPrefs;
import app.common.FeatureFlags;
import app.common.NetworkUtils;
import app.common.ToastUtils;
import executor.BackgroundExecutor;
import app.dialog.LoadingDialog;
import app.download.DownloadManagerFragment;
import app.res3.DrawableIds;
import app.res3.IdRes2;
import app.res3.LayoutRes2;
import app.res3.StringRes2;
import app.ui.DownloadSettingFragment;
import app.ui.SortableListFragment;
import app.util3.ActivityOverlayLauncher;
import app.util3.AppUtils;
import app.util3.FragmentsUtils;
import app.util3.RemoteConfigUtil;
import app.video.play.VideoPlayManager;

public class ToolsFragment extends SortableListFragment {
    private static final String TAG = "ToolsFragment";
    /**
     * Handler on the main looper. Its pending callbacks and messages are removed in onDestroyView.
     */
    public Handler uiHandler; // 聲明 uiHandler
    public OverBoundNestedScrollView contentScrollView;
    public TextView versionText;
    public LinearLayout othersLayout;
    public LinearLayout themeLayout;
    public LinearLayout settingLayout;
    public LinearLayout feedbackLayout;
    public LinearLayout updateLayout;
    public LinearLayout aboutLayout;
    public TextView checkUpdateText;
    public TextView feedbackText;
    public LinearLayout hideLayout;
    /**
     * True while the feedback dot should show. It starts as the inverse of the stored
     * "finished_operate_feedback" preference and is cleared on the first feedback tap.
     */
    public boolean feedbackTipShown;
    public ImageView themeIcon;
    public ImageView videoToMp3Icon;
    public ImageView downloadsIcon;
    public FrameLayout videoToMp3Layout;
    public FrameLayout downloadManageLayout;
    /**
     * Loading dialog for a running cloud check. showUpdateCheckingDialog replaces it each time it
     * runs, and the worker closes it through dismissUpdateDialog.
     */
    public LoadingDialog updateDialog;

    @Override
    public ToolsFragment attachActivity(BaseActivity activity) {
        return (ToolsFragment) super.attachActivity(activity);
    }

    @Override
    public int getLayoutId() {
        return LayoutRes2.tools_fragment;
    }

    /**
     * Puts the update dot to the right of the check-update text when cv is non-null, and removes
     * all compound drawables when cv is null. It returns early if the views have not been looked
     * up yet. refreshVersionInfo calls it with null to reset the dot; the check path and the
     * config listener call it with the cloud result.
     */
    public final void updateCheckIndicator(CloudVersionControl cv) {
        if (checkUpdateText == null) {
            return;
        }
        if (cv != null) {
            Drawable dr = context.getDrawable(DrawableIds.update_point);
            // setCompoundDrawables draws with the bounds it is given, so bounds must be set first.
            // The minimum width is used for both sides, so the dot is square.
            dr.setBounds(0, 0, dr.getMinimumWidth(), dr.getMinimumWidth());
            checkUpdateText.setCompoundDrawablePadding(24);
            checkUpdateText.setCompoundDrawables(null, null, dr, null);
        } else {
            checkUpdateText.setCompoundDrawables(null, null, null, null);
        }
    }

    /**
     * With no network, it shows a toast and reports version-click code 2. If no check has run yet
     * (lastCheckTime is 0), or the last one started at least 20000 ms ago, it shows the loading
     * dialog and queries off the main thread. Inside that window it reuses the cached cloud result
     * instead of querying again.
     */
    public final void checkForUpdate() {
        if (!NetworkUtils.isNetworkAvailable(getContext())) {
            ToastUtils.showToast(StringRes2.no_network);
            AnalyticsReporter.reportVersionClick(2);
        } else {
            Log.i(TAG, "last query is1:" + UpdateUtils.lastCheckTime);
            // Example: last check at 100000 ms and now 115000 ms gives 15000 < 20000, so the
            // cached branch runs. At 120000 ms the difference is exactly 20000, so a new query
            // starts.
            if (UpdateUtils.lastCheckTime == 0 || System.currentTimeMillis() - UpdateUtils.lastCheckTime >= 20000) {
                showUpdateCheckingDialog();
                BackgroundExecutor.execute(() -> {
                    // The timestamp is set when the background work begins, so the 20000 ms window
                    // counts from the start of the query, not its end.
                    UpdateUtils.lastCheckTime = System.currentTimeMillis();
                    // The result is kept statically, so the cached branch, UpdateFragment and the
                    // indicator can all read it. A null result means no update is offered.
                    RemoteConfigUtil.cloudVersionControl = UpdateUtils.checkCloudUpdate(getContext(), true, true);
                    // The fragment may have been detached while the query ran. In that case no UI
                    // work is posted.
                    if (getActivity() == null) {
                        return;
                    }

                    // View changes and fragment transactions have to run on the main thread, so
                    // both are posted there.
                    getActivity().runOnUiThread(() -> {
                        updateCheckIndicator(RemoteConfigUtil.cloudVersionControl);
                        if (RemoteConfigUtil.cloudVersionControl != null) {
                            navigateToUpdate();
                        }
                    });
                    // This runs on the worker thread, but dismissUpdateDialog posts the actual
                    // dismissal to the UI thread.
                    dismissUpdateDialog();
                });
            } else {
                Log.i(TAG, "last query is2:" + UpdateUtils.lastCheckTime);
                UpdateUtils.showPendingError();
                updateCheckIndicator(RemoteConfigUtil.cloudVersionControl);
                if (RemoteConfigUtil.cloudVersionControl != null) {
                    navigateToUpdate();
                }
            }
        }
    }

    /**
     * It can be called from the worker thread because the dismissal itself is posted to the UI
     * thread. The null check covers the case where no dialog was ever created.
     */
    public final void dismissUpdateDialog() {
        if (getActivity() == null) {
            return;
        }
        getActivity().runOnUiThread(() -> {
            if (updateDialog != null) {
                updateDialog.dismiss();
            }
        });
    }

    /**
     * Reports version-click code 1, then pushes UpdateFragment. That fragment reads the static
     * cloudVersionControl to fill in its text.
     */
    public final void navigateToUpdate() {
        AnalyticsReporter.reportVersionClick(1);
        FragmentsUtils.showFragment(
                new UpdateFragment().attachActivity((BaseActivity) getActivity()),
                true, true);
    }

    /**
     * The tap is reported before the network check, so it is counted even when offline. With a
     * network, it opens a web page as an overlay through an intent action that carries url and
     * title extras. Either way, the first tap clears the dot and saves the preference, so the tip
     * stays hidden on later visits.
     */
    public final void openFeedback() {
        AnalyticsReporter.reportAction(null, "feedback_cl", 9324L);
        if (!NetworkUtils.isNetworkAvailable(getContext())) {
            ToastUtils.showToast(StringRes2.no_network);
        } else {
            Intent it = new Intent("com.transsion.sniffer_load.open_html_url");
            String feedbackUrl = "https://feedback.example/help";
            it.putExtra("web_url", feedbackUrl);
            it.putExtra("title", getResources().getString(StringRes2.feedback_and_help));
            ActivityOverlayLauncher.startActivityOverlay(it, context);
        }
        if (feedbackTipShown) {
            feedbackTipShown = false;
            showFeedbackTip(feedbackTipShown);
            VideoPrefs.putBooleanSetting(getContext(), "finished_operate_feedback", true);
        }
    }

    /**
     * One listener serves every entry row and branches on the view id; ids with no branch are
     * ignored. Settings, download manager, the MP3 converter and about push fragments through
     * FragmentsUtils.showFragment. Theme, the hidden folder and feedback start activities.
     */
    public View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            final int id = v.getId();
            if (id == IdRes2.ll_setting) {
                FragmentsUtils.showFragment(
                        DownloadSettingFragment.newInstance(new Bundle())
                                .attachActivity(activity),
                        true, true);
            } else if (id == IdRes2.ll_theme) {
                Intent intent = new Intent(activity, SkinsActivity.class);
                ActivityOverlayLauncher.startActivityOverlay(intent, context);
                AnalyticsReporter.reportAction(null, "skin_setup_entry", 932460000100L);
            } else if (id == IdRes2.ll_hide) {
                AnalyticsReporter.reportAction(null, "video_private_folder", 9324L);
                Intent intent = new Intent();
                // The intent names an explicit component in another package. A failure to start it
                // is caught and logged, so the click then does nothing visible.
                intent.setComponent(new ComponentName("com.xui.xhide", "com.xui.xhide.SecBoxActivity"));
                try {
                    ActivityOverlayLauncher.startActivityOverlay(intent, context);
                } catch (Exception e) {
                    Log.e(TAG, "<runXhideMunClick> activity" + e.toString());
                }
            } else if (id == IdRes2.ll_feedback) {
                openFeedback();
            } else if (id == IdRes2.ll_update) {
                checkForUpdate();
            } else if (id == IdRes2.fl_download_manage) {
                DownloadManagerFragment download = (DownloadManagerFragment) DownloadManagerFragment.newInstance("setup_download_cl").attachActivity((BaseActivity) getActivity());
                FragmentsUtils.showFragment(download, true, true);
                AnalyticsReporter.reportAction(null, "setup_download_cl", 9324L);
            } else if (id == IdRes2.fl_video_to_mp3) {
                AudioConverterFragment audioConverterFragment = new AudioConverterFragment();
                FragmentsUtils.showFragment(audioConverterFragment.attachActivity((BaseActivity) getActivity()), true, true);
                AnalyticsReporter.reportAction(null, "mp3_entrance", 932460000096L);
            } else if (id == IdRes2.ll_about_us) {
                FragmentsUtils.showFragment(new AboutUsFragment().attachActivity((BaseActivity) getActivity()), true, true);
                AnalyticsReporter.reportSimpleAction("setup_about_cl");
            }
        }
    };

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Created in onCreate, so it exists before any view callback runs.
        uiHandler = new Handler(Looper.getMainLooper()); // 初始化 uiHandler
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears the static config listener along with the handler queue, so the listener no
        // longer points at this fragment's views once they are gone.
        if (uiHandler != null) {
            uiHandler.removeCallbacksAndMessages(null);
        }
        RemoteConfigUtil.clearListener();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onScreenTypeChanged(BaseConstant.SCREEN_TYPE newType) {
        super.onScreenTypeChanged(newType);
        // Recomputed on every screen type change, so weights and icons always match the current
        // fold state.
        updateLayoutWeights();
        updateIcons();
    }

    @Override
    public void onScreenShown(BaseConstant.SCREEN_TYPE curType) {
        super.onScreenShown(curType);
        // The page-show event is sent only while the page is visible and video is not in
        // picture-in-picture mode.
        if (pageVisible && !VideoPlayManager.inPipMode) {
            FoldMarkPointUtils.sendFoldChangePageShow(curType, "setup_page_show");
        }
    }

    @Override
    public void onFragmentShown() {
        super.onFragmentShown();
        FoldMarkPointUtils.sendClickEventBoth(screenType, null, "setup_page_show", 932460000095L);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        // Every lookup has to come before the listener wiring and the refresh calls below, because
        // they dereference these fields.
        super.onViewCreated(view, savedInstanceState);
        settingLayout = (LinearLayout) view.findViewById(IdRes2.ll_setting);
        themeLayout = (LinearLayout) view.findViewById(IdRes2.ll_theme);
        othersLayout = (LinearLayout) view.findViewById(IdRes2.ll_others);
        hideLayout = (LinearLayout) view.findViewById(IdRes2.ll_hide);
        feedbackLayout = (LinearLayout) view.findViewById(IdRes2.ll_feedback);
        updateLayout = (LinearLayout) view.findViewById(IdRes2.ll_update);
        // The update row is made visible only when the flag is false. Otherwise it keeps the
        // visibility set in the layout.
        if (!FeatureFlags.getFlagOne()) {
            updateLayout.setVisibility(View.VISIBLE);
        }
        videoToMp3Layout = (FrameLayout) view.findViewById(IdRes2.fl_video_to_mp3);
        downloadManageLayout = (FrameLayout) view.findViewById(IdRes2.fl_download_manage);
        checkUpdateText = (TextView) view.findViewById(IdRes2.tv_check_update);
        versionText = (TextView) view.findViewById(IdRes2.tv_version);
        aboutLayout = (LinearLayout) view.findViewById(IdRes2.ll_about_us);
        settingLayout.setOnClickListener(clickListener);
        themeLayout.setOnClickListener(clickListener);
        hideLayout.setOnClickListener(clickListener);
        feedbackLayout.setOnClickListener(clickListener);
        updateLayout.setOnClickListener(clickListener);
        videoToMp3Layout.setOnClickListener(clickListener);
        downloadManageLayout.setOnClickListener(clickListener);
        aboutLayout.setOnClickListener(clickListener);
        feedbackText = (TextView) view.findViewById(IdRes2.tv_feedback);
        themeIcon = (ImageView) view.findViewById(IdRes2.imv_theme);
        videoToMp3Icon = (ImageView) view.findViewById(IdRes2.imv_video_to_mp3);
        downloadsIcon = (ImageView) view.findViewById(IdRes2.imv_downloads);
        contentScrollView = (OverBoundNestedScrollView) view.findViewById(IdRes2.sv_content);
        contentScrollView.C();
        // When the preference is missing, getBooleanSetting returns false, so a first launch shows
        // the dot until openFeedback stores true.
        feedbackTipShown = !VideoPrefs.getBooleanSetting(getContext(), "finished_operate_feedback", false);
        showFeedbackTip(feedbackTipShown);
        refreshVersionInfo();
        updateLayoutWeights();
        updateIcons();
        // The superclass setup runs last, after all fields and listeners are in place.
        super.setupViews(view, savedInstanceState);
    }

    /**
     * Draws the same square dot as updateCheckIndicator, but on the feedback text. It does nothing
     * before the view has been looked up.
     */
    public final void showFeedbackTip(boolean tipShown) {
        Log.e(TAG, "showFeedBackTip " + tipShown);
        if (feedbackText != null) {
            if (tipShown) {
                Drawable dr = context.getDrawable(DrawableIds.update_point);
                dr.setBounds(0, 0, dr.getMinimumWidth(), dr.getMinimumWidth());
                feedbackText.setCompoundDrawablePadding(24);
                feedbackText.setCompoundDrawables(null, null, dr, null);
            } else {
                feedbackText.setCompoundDrawables(null, null, null, null);
            }
        }
    }

    /**
     * Turns UpdateUtils toasts on for the duration of the check. The dialog can be cancelled, and
     * the dismiss listener turns toasts off whether the user cancels it or the code dismisses it.
     */
    public final void showUpdateCheckingDialog() {
        UpdateUtils.setToastEnabled(true);
        updateDialog = new LoadingDialog.LoadingBuilder(getContext())
                .setMessage(StringRes2.update_checking, true)
                .showDialog();
        updateDialog.setCancelable(true);
        updateDialog.setOnDismissListener(dialogInterface -> UpdateUtils.setToastEnabled(false));
    }

    /**
     * Resets the update dot. It shows the hidden-folder row, with its label, only when AppUtils
     * finds that activity. It sets the version text and registers a listener that redraws the dot
     * whenever the config changes.
     */
    public void refreshVersionInfo() {
        updateCheckIndicator(null);
        if (AppUtils.hasSecBoxActivity(context)) {
            hideLayout.setVisibility(View.VISIBLE);
            TextView tv_hide = hideLayout.findViewById(IdRes2.tv_hide);
            tv_hide.setText(AppUtils.getXHideName(getContext()));
        } else {
            hideLayout.setVisibility(View.GONE);
        }
        versionText.setText(getResources().getString(StringRes2.current_version, UpdateUtils.getVersionName(getContext())));

        RemoteConfigUtil.setListener(new RemoteConfigUtil.ConfigListener() {
            @Override
            public void onConfigChanged(CloudVersionControl control) {
                // The callback's view update is run through runOnUiThread, so it happens on the
                // main thread.
                requireActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        updateCheckIndicator(control);
                    }
                });
            }
        });
    }

    /**
     * Weights by screen type: OPEN_PORT uses 1.0 and 1.3, OPEN_LAND uses 1.0 and 1.44, and any
     * other type, FOLD included, uses 1.0 for both. The others block therefore gets more weight
     * only on open screens.
     */
    public final void updateLayoutWeights() {
        if (screenType == BaseConstant.SCREEN_TYPE.OPEN_PORT) {
            setLayoutWeights(1.0f, 1.3f);
        } else if (screenType == BaseConstant.SCREEN_TYPE.OPEN_LAND) {
            setLayoutWeights(1.0f, 1.44f);
        } else {
            setLayoutWeights(1.0f, 1.0f);
        }
    }

    /**
     * Fresh LayoutParams replace whatever the XML set, including margins. Both blocks get
     * MATCH_PARENT in both dimensions plus the given weight. The null checks skip this step before
     * the views are looked up.
     */
    public final void setLayoutWeights(float themeWeight, float othersWeight) {
        if (themeLayout != null) {
            themeLayout.setLayoutParams(new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    themeWeight
            ));
        }

        if (othersLayout != null) {
            othersLayout.setLayoutParams(new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    othersWeight
            ));
        }
    }

    /**
     * FOLD uses the base drawables, OPEN_PORT uses the _v variants, and every other type uses _h.
     * For example, OPEN_LAND shows ic_downloads_h.
     */
    public final void updateIcons() {
        boolean isFold = screenType == BaseConstant.SCREEN_TYPE.FOLD;
        boolean isOpenPort = screenType == BaseConstant.SCREEN_TYPE.OPEN_PORT;

        if (themeIcon != null) {
            themeIcon.setImageResource(isFold ? DrawableIds.ic_icon_default_theme :
                    (isOpenPort ? DrawableIds.ic_icon_default_theme_v : DrawableIds.ic_icon_default_theme_h));
        }

        if (videoToMp3Icon != null) {
            videoToMp3Icon.setImageResource(isFold ? DrawableIds.ic_video_to_mp3 :
                    (isOpenPort ? DrawableIds.ic_video_to_mp3_v : DrawableIds.ic_video_to_mp3_h));
        }

        if (downloadsIcon != null) {
            downloadsIcon.setImageResource(isFold ? DrawableIds.ic_downloads :
                    (isOpenPort ? DrawableIds.ic_downloads_v : DrawableIds.ic_downloads_h));
        }
    }
}
