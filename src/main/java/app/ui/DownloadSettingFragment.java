/*
 * Shows and edits the download settings: break point mode, how many downloads run at once, whether
 * mobile data may be used, plus a fixed download folder label. onViewCreated binds the views,
 * registers this fragment as the click listener for the rows and the switch, then refreshSettings
 * fills them from the static DownloadSettings values and the stored break point mode. onClick
 * ignores clicks within 500 ms of the last accepted one. Otherwise it opens a single-choice dialog
 * or toggles mobile data. Each change is written to VideoPrefs, shown in its label and reported to
 * analytics. The dialogs are kept in fields so onScreenChanged can close them.
 */
package app.ui;

import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.Switch;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.res.IdRes2;
import app.res.LayoutRes2;
import app.res.ResourceIds;
import app.res.StringIds;

import app.analytics2.AnalyticsReporter;
import app.analytics2.FoldMarkPointUtils;
import app.analytics2.VideoPrefs;

import app.download.settings.DownloadSettings;

import app.dialog.BaseAlertDialog;

import livedata.cache.LiveEventCache;

import com.transsion.playercommon.activities.BaseActivity;
import com.transsion.utils.BaseConstant;
import com.transsion.widgetslib.view.OverBoundNestedScrollView;

import java.io.File;

public class DownloadSettingFragment extends BaseFragment implements View.OnClickListener {
    public TextView breakPointStateText;
    public TextView simultaneousStateText;
    public TextView downloadFolderText;
    public OverBoundNestedScrollView contentScrollView;
    public Switch mobileDataSwitch;
    public BaseAlertDialog simultaneousDialog;
    public BaseAlertDialog breakPointDialog;
    /**
     * Time in milliseconds of the last accepted click. It starts at 0, so the first click is
     * always far enough from it to pass.
     */
    public long lastClickTime;
    public static final String DOWNLOAD_SUB_DIR = "VishaPlayer" + File.separator + "Video";
    /**
     * Assigned once when the class loads, to the public Downloads directory. Only its name is used
     * below.
     */
    public static File downloadDir;

    static {
        downloadDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
        new File(downloadDir, DOWNLOAD_SUB_DIR);
    }

    /**
     * This must stay below the static block, because static initializers run in text order and
     * downloadDir is still null before that block. For a Downloads directory named "Download",
     * this gives "Download" + separator + DOWNLOAD_SUB_DIR + separator.
     */
    public static final String DEFAULT_DOWNLOAD_PATH = downloadDir.getName() + File.separator + DOWNLOAD_SUB_DIR + File.separator;
    /**
     * Labels for the simultaneous-download dialog. The label at index i stands for mode i + 1, so
     * "3" is mode 3.
     */
    public static final String[] SIMULTANEOUS_OPTIONS = {"1", "2", "3"};
    /**
     * Index 0 to 2 into break_point_settings. updateBreakPointText reloads it from VideoPrefs, so
     * the stored value wins over this field.
     */
    public int breakPointMode;

    private void onBackClick(View view) {
        activity.onBackPressed();
    }

    public DownloadSettingFragment() {
    }

    public static DownloadSettingFragment newInstance(Bundle bundle) {
        DownloadSettingFragment downloadSettingFragment = new DownloadSettingFragment();
        downloadSettingFragment.setArguments(bundle);
        return downloadSettingFragment;
    }

    /**
     * When the screen type changes, any open setting dialog is closed. The fields keep their
     * references, and the next click builds a new dialog.
     */
    @Override
    public void onScreenChanged(BaseConstant.SCREEN_TYPE screenType) {
        super.onScreenChanged(screenType);
        if (simultaneousDialog != null) {
            simultaneousDialog.dismiss();
        }
        if (breakPointDialog != null) {
            breakPointDialog.dismiss();
        }
    }

    @Override
    public int getLayoutResId() {
        return LayoutRes2.fragment_download_setting;
    }

    /**
     * Gives true when less than 500 ms have passed since lastClickTime. For example, last 10000
     * and now 10300 gives 300, so the click is too frequent. Math.abs also rejects a clock that
     * went back by under 500 ms. This method does not stamp lastClickTime; onClick does that after
     * a click passes.
     */
    public boolean isClickTooFrequent() {
        long interval = System.currentTimeMillis() - lastClickTime;
        if (Math.abs(interval) < 500) {
            return true;
        }
        return false;
    }

    /**
     * Needs every view field bound, so it runs at the end of onViewCreated. It also reads the
     * "from" argument that newInstance's bundle is expected to carry. updateBreakPointText runs
     * first so breakPointMode is loaded from prefs before it goes into the page-show event.
     */
    public final void refreshSettings() {
        updateBreakPointText();
        updateSimultaneousText(DownloadSettings.simultaneousDownloadMode);
        mobileDataSwitch.setChecked(DownloadSettings.allowMobileData);
        downloadFolderText.setText(DEFAULT_DOWNLOAD_PATH);
        FoldMarkPointUtils.sendSetupPageShow(currentScreenType, getArguments().getString("from"), DownloadSettings.allowMobileData, DownloadSettings.simultaneousDownloadMode, breakPointMode);
    }

    /**
     * The title bar is a ViewStub inflated here. A stub can be inflated only once, so this must
     * run only once per created view.
     */
    public final void initTitleBar(View view) {
        ViewStub viewStub = view.findViewById(IdRes2.title_bar);
        View titleBarView = viewStub.inflate();
        TextView titleBarText = titleBarView.findViewById(IdRes2.title_bar_title);
        ImageView backButton = titleBarView.findViewById(IdRes2.title_bar_back);
        backButton.setOnClickListener(view1 -> onBackClick(view1));
        titleBarText.setText(getResources().getString(StringIds.setting));
    }

    /**
     * Narrows the return type so callers keep the fragment type without casting.
     */
    @Override
    public DownloadSettingFragment bindActivity(BaseActivity activity) {
        return (DownloadSettingFragment) super.bindActivity(activity);
    }

    /**
     * Opens with the current breakPointMode checked. A choice stores the index and reports it
     * 1-based, for example which = 2 is reported as "3". updateBreakPointText then re-reads the
     * pref, which sets the field and label again. The positive button carries the cancel text and
     * only closes the dialog.
     */
    public void showBreakPointDialog() {
        breakPointDialog = new BaseAlertDialog.AlertBuilder(context).setTitle2(getString(StringIds.break_point_setting)).setSingleChoiceItems(ResourceIds.break_point_settings, breakPointMode, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                breakPointMode = which;
                VideoPrefs.putIntSetting(context, "break_point_mode", breakPointMode);
                AnalyticsReporter.reportBreakpointPlay(String.valueOf(breakPointMode + 1));
                updateBreakPointText();
                dialog.dismiss();
            }
        }).setPositiveButton(StringIds.cancel, null).show();
    }

    /**
     * The checked item is mode − 1, so modes 1 to 3 map to rows 0 to 2. Picking row 1 gives
     * newValue 2. That value goes into DownloadSettings in memory, into VideoPrefs and into the
     * label before analytics.
     */
    public void showSimultaneousDialog() {
        simultaneousDialog = new BaseAlertDialog.AlertBuilder(context).setTitle3(StringIds.setting_simultaneous_downloads).setSingleChoiceItems(SIMULTANEOUS_OPTIONS, DownloadSettings.simultaneousDownloadMode - 1, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                int newValue = which + 1;
                DownloadSettings.setSimultaneousDownloadMode(newValue);
                VideoPrefs.putIntSetting(getContext(), "simultaneous_download_mode", newValue);
                updateSimultaneousText(newValue);
                dialog.dismiss();
                AnalyticsReporter.reportSetupMaxCount(newValue);
            }
        }).setPositiveButton(StringIds.cancel, null).show();
    }

    /**
     * The flag is flipped before it is published under "downing_start_mode", so a subscriber
     * reading DownloadSettings sees the new value. The switch is then set to the flag. If the
     * switch itself was tapped, it has already toggled, and this keeps it equal to the flag.
     */
    public void toggleMobileData() {
        DownloadSettings.allowMobileData = !DownloadSettings.allowMobileData;
        LiveEventCache.getInstance().publish("downing_start_mode", DownloadSettings.allowMobileData);
        VideoPrefs.putBooleanSetting(context, "allow_mobile_data", DownloadSettings.allowMobileData);
        mobileDataSwitch.setChecked(DownloadSettings.allowMobileData);
        AnalyticsReporter.reportSetupData(DownloadSettings.allowMobileData);
    }

    /**
     * Reads the stored mode with a default of 0 and copies it into the field. Mode 0 shows
     * continue_with_toast, 1 shows continue_without_toast and 2 shows no_continue.
     */
    public void updateBreakPointText() {
        int breakPointMode = VideoPrefs.getIntSetting(context, "break_point_mode", 0);
        this.breakPointMode = breakPointMode;
        int stringRes = 0;
        switch (this.breakPointMode) {
            case 0:
                stringRes = StringIds.continue_with_toast;
                break;
            case 1:
                stringRes = StringIds.continue_without_toast;
                break;
            case 2:
                stringRes = StringIds.no_continue;
                break;
        }
        breakPointStateText.setText(stringRes);
    }

    public void updateSimultaneousText(int number) {
        simultaneousStateText.setText(String.valueOf(number));
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        // A Switch flips its own checked state before its click listener runs. So a rejected tap
        // on it is undone here by setting it back to the stored flag.
        if (isClickTooFrequent()) {
            mobileDataSwitch.setChecked(DownloadSettings.allowMobileData);
            return;
        }
        // Only accepted clicks are stamped, so rejected taps do not extend the 500 ms window.
        lastClickTime = System.currentTimeMillis();
        if (id == IdRes2.ll_break_point) {
            showBreakPointDialog();
        } else if (id == IdRes2.ll_simultaneous_downloads) {
            showSimultaneousDialog();
            AnalyticsReporter.reportAction(null, "setup_setuppage_max_cl", 9324L);
        } else if (id == IdRes2.ll_allow_download_with_mobile || id == IdRes2.switch_for_download) {
            toggleMobileData();
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * attachToRoot is false because the fragment manager adds the returned view to the container.
     */
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(LayoutRes2.fragment_download_setting, container, false);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    /**
     * Order matters here. Every field refreshSettings touches is found before it runs, and
     * onViewsInitialized is told only after the views hold their values.
     */
    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initTitleBar(view);
        breakPointStateText = view.findViewById(IdRes2.tv_setting_menu_state);
        ViewGroup breakPointLayout = view.findViewById(IdRes2.ll_break_point);
        breakPointLayout.setOnClickListener(this);
        ViewGroup downloadLayout = view.findViewById(IdRes2.ll_simultaneous_downloads);
        simultaneousStateText = view.findViewById(IdRes2.tv_simultaneous_downloads_state);
        downloadLayout.setOnClickListener(this);
        ViewGroup mobileDataLayout = view.findViewById(IdRes2.ll_allow_download_with_mobile);
        mobileDataSwitch = view.findViewById(IdRes2.switch_for_download);
        mobileDataSwitch.setOnClickListener(this);
        mobileDataLayout.setOnClickListener(this);
        downloadFolderText = view.findViewById(IdRes2.tv_download_folder_path);
        contentScrollView = view.findViewById(IdRes2.sv_content);
        contentScrollView.initOverBound();
        refreshSettings();
        super.onViewsInitialized(view, savedInstanceState);
    }

    @Override
    public void onScreenShown(BaseConstant.SCREEN_TYPE screenType) {
        super.onScreenShown(screenType);
        // The page-show event is sent only when the page is active, visible and resumed at once.
        if (isPageActive && isVisibleToUser && isResumedState) {
            FoldMarkPointUtils.sendFoldChangePageShow(screenType, "setup_setuppage_show");
        }
    }
}
