/*
 * Shows a swipeable preview of the skins passed in the fragment arguments and lets the user apply
 * the one on screen. onCreateView reads the list and start index, and onViewCreated then builds
 * the title bar and confirm button before applyScreenTypeLayout builds the ViewPager2. Its page
 * callback keeps selectedIndex, selectedSkin, the title and the button state in step. Confirming a
 * skin with no thumbnailPath stores and applies it at once; any other skin is first downloaded
 * through Retrofit while a progress dialog is shown, and SkinDownloader callbacks post their
 * results back to the UI thread. Screen-type changes redo the button margins and rebuild the pager
 * from the same fields.
 */
package app.converter;

import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.CompositePageTransformer;
import androidx.viewpager2.widget.MarginPageTransformer;
import androidx.viewpager2.widget.ViewPager2;

import io.reactivex.Observer;

import com.blankj.utilcode.util.ThreadUtils;
import com.transsion.dbdata.beans.ThemeData;
import com.transsion.playercommon.activities.BaseActivity;
import com.transsion.tools.beans.SkinsMenu;
import com.transsion.utils.BaseConstant;
import com.transsion.utils.DensityUtil;

import app.ui.BaseFragment;

import okhttp3.ResponseBody;

import app.analytics2.AnalyticsReporter;
import app.analytics2.FoldMarkPointUtils;
import app.analytics2.VideoPrefs;

import app.analytics.EventBase;
import app.analytics.SkinEvents;

import com.blankj.utilcode.util.ObjectUtils;

import app.dialog.BaseAlertDialog;
import app.dialog.ProgressDialogBuilder;

import app.util3.ScreenTypeUtils;
import app.util3.ThemeUtils;

import network.HttpClientHolder;

import skin.SkinDownloader;
import skin.SkinService;
import skin.ThemeChanger;

import app.common.ListenerRegistry;
import app.common.ToastUtils;

import io.reactivex.schedulers.Schedulers;

import skins.ui.ThemePreviewAdapter;

import app.res3.AttrRes2;
import app.res3.IdRes2;
import app.res3.LayoutRes2;
import app.res3.StringRes2;

import java.io.File;
import java.util.List;
import java.util.Objects;
import io.reactivex.disposables.Disposable;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;

public class SkinsPreviewFragment extends BaseFragment implements ListenerRegistry.Listener {

    private static final String TAG = "SkinsPreview_Fragment";
    /**
     * Confirm button side margins in dp: 180 for OPEN_PORT, 207 for OPEN_LAND and 72 for every
     * other screen type; the bottom margin of 30 is used in all three cases.
     */
    private static final int CONFIRM_BUTTON_MARGIN_LEFT_RIGHT1 = 180;
    private static final int CONFIRM_BUTTON_MARGIN_LEFT_RIGHT2 = 207;
    private static final int CONFIRM_BUTTON_MARGIN_LEFT_RIGHT = 72;
    private static final int CONFIRM_BUTTON_MARGIN_BOTTOM = 30;

    /**
     * Horizontal and bottom padding pairs in dp chosen by applyScreenTypeLayout: 1 and 2 for
     * OPEN_PORT, 5 and 6 for OPEN_LAND, and 3 and 4 otherwise.
     */
    private static final int VIEWPAGE_MARGIN_1 = 77;
    private static final int VIEWPAGE_MARGIN_2 = 33;
    private static final int VIEWPAGE_MARGIN_3 = 40;
    private static final int VIEWPAGE_MARGIN_4 = 21;
    private static final int VIEWPAGE_MARGIN_5 = 163;
    private static final int VIEWPAGE_MARGIN_6 = 0;
    /**
     * Gap in dp between adjacent pages; setupViewPager also adds it to each side's horizontal
     * padding.
     */
    private static final int VIEWPAGE_MARGIN = 10;

    /**
     * Skin on the current page; stays null when the arguments are empty or the list is empty.
     */
    public SkinsMenu selectedSkin;
    public View rootView;
    /**
     * Created once per fragment instance in onCreate; each remote confirm replaces its callback,
     * and onDestroy clears it.
     */
    public SkinDownloader downloader;
    public ThemePreviewAdapter previewAdapter;
    public ViewPager2 previewPager;
    /**
     * Kept so setupViewPager can unregister the previous callback before adding a new one; without
     * this, every screen-type change would stack another listener on the pager.
     */
    private ViewPager2.OnPageChangeCallback pageChangeCallback;
    public Button confirmButton;
    /**
     * Starts at the "skin_index" argument (0 when absent) and then follows the selected page.
     */
    public int selectedIndex;
    public List<SkinsMenu> skinList;
    public ThemeChanger themeChanger;
    public BaseAlertDialog progressDialog;
    public TextView titleText;
    public ProgressDialogBuilder progressDialogBuilder;
    /**
     * Last values picked by applyScreenTypeLayout and passed on to setupViewPager.
     */
    public int horizontalPaddingDp;
    public int bottomPaddingDp;

    /**
     * The bundle is read in onCreateView for "skin_list", a serialized List of SkinsMenu, and
     * "skin_index".
     */
    public static SkinsPreviewFragment newInstance(Bundle bundle) {
        SkinsPreviewFragment fragment = new SkinsPreviewFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public SkinsPreviewFragment setActivity(BaseActivity activity) {
        return (SkinsPreviewFragment) super.setActivity(activity);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        downloader = new SkinDownloader();
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        Bundle arguments = getArguments();
        if (ObjectUtils.isNotEmpty(arguments)) {
            skinList = (List<SkinsMenu>) arguments.getSerializable("skin_list");
            // The index is not range-checked, so it must be below the list size or the get below
            // throws IndexOutOfBoundsException.
            selectedIndex = arguments.getInt("skin_index");
            if (skinList != null && skinList.size() > 0) {
                selectedSkin = skinList.get(selectedIndex);
            }
        }

        DensityUtil.getScreenWidth(Objects.requireNonNull(context));
        DensityUtil.getScreenHeight(getContext());
        return inflater.inflate(LayoutRes2.skin_preview_fragment, container, false);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
        // Stops a download that is still running from calling back into this destroyed fragment's
        // views.
        downloader.setCallback(null);
        // Id 1 matches the registerListener call in onViewCreated.
        ListenerRegistry.getInstance().unregisterListener(this, 1);
        if (getContext() instanceof BaseActivity) {
            ((BaseActivity) getContext()).removeScreenTypeCallback(this);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // onScreenTypeChanged checks this field, so layout work is skipped while no view exists.
        rootView = null;
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        FoldMarkPointUtils.sendClickEventBoth(screenType, null, "skin_preview_page_show", 932460000120L);
        themeChanger = new ThemeChanger().init();
        applyThemeStyle();

        setupTitleBar(view);
        // Set only after the title bar exists; onScreenTypeChanged later reuses this view for
        // relayout.
        rootView = view;
        setupConfirmButton(view, screenType);
        applyScreenTypeLayout(view, screenType);
        // Fills basicColor in place on the same SkinsMenu objects the pager adapter was given.
        loadBasicColors();

        ListenerRegistry.getInstance().registerListener(this, 1);
    }

    @Override
    public void onScreenTypeChanged(BaseConstant.SCREEN_TYPE screenType) {
        super.onScreenTypeChanged(screenType);
        // A screen-type change can arrive before onViewCreated or after onDestroyView, when there
        // is no view to lay out.
        if (rootView != null) {
            setupConfirmButton(rootView, screenType);
            applyScreenTypeLayout(rootView, screenType);
        }
    }

    @Override
    public void onScreenShown(BaseConstant.SCREEN_TYPE screenType) {
        super.onScreenShown(screenType);
        // The page-show event is sent only while the page is visible, active and resumed.
        if (pageVisible && pageActive && pageResumed) {
            FoldMarkPointUtils.sendFoldChangePageShow(screenType, "skin_preview_page_show");
        }
    }

    /**
     * Downloads the skin resource at the given path.
     */
    public void downloadSkinPreview(String detailPath, String skinName) {
        // A null path returns without starting a request.
        if (detailPath == null) return;
        // Splits at the last separator. For example, "a/b/skin.zip" gives fileName "skin.zip" and
        // base "a/b/"; keeping the trailing slash on the base meets Retrofit's rule that a base
        // URL ends in "/".
        String fileName = detailPath.substring(detailPath.lastIndexOf(File.separator) + 1);
        String detailPathBaseUrl = detailPath.substring(0, detailPath.lastIndexOf(File.separator) + 1);

        // A new Retrofit instance is built per download, because the base URL comes from each
        // skin's detail path.
        new Retrofit.Builder()
                .client(HttpClientHolder.getClient())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .baseUrl(detailPathBaseUrl)
                .build()
                .create(SkinService.class)
                .downloadFile(fileName)
                .subscribeOn(Schedulers.io())
                .compose(activity.bindToLifecycle())
                .observeOn(Schedulers.io())
                .subscribe(new Observer<ResponseBody>() {
                    @Override
                    public void onSubscribe(Disposable disposable) {
                    }

                    @Override
                    public void onNext(ResponseBody responseBody) {
                        downloader.writeResponse(responseBody, skinName);
                    }

                    @Override
                    public void onError(Throwable e) {
                        // The network-error toast appears only when handleError returns false.
                        if (!downloader.handleError(skinName)) {
                            ToastUtils.show(StringRes2.network_error);
                        }
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

    public final void applyThemeStyle() {
        activity.getWindow().setNavigationBarColor(Color.TRANSPARENT);
        activity.getWindow().setStatusBarColor(Color.TRANSPARENT);

        if (selectedSkin == null) {
            return;
        }
        // For a remote theme, the description is the name of a style resource in the app package,
        // looked up and set on the activity.
        if (!selectedSkin.isLocalTheme() && selectedSkin.description != null) {

            int styleId = getResources().getIdentifier(selectedSkin.description,
                    "style", activity.getPackageName());
            activity.setTheme(styleId);
        }
    }

    /**
     * Resolves the basic color of every skin that is not a local theme.
     */
    public final void loadBasicColors() {
        // A null list is skipped; local themes keep their existing basicColor.
        if (skinList != null) {
            for (int i = 0; i < skinList.size(); i++) {
                SkinsMenu skin = skinList.get(i);
                if (!skin.isLocalTheme()) {
                    skin.basicColor = ThemeUtils.getThemeColor(context, new ThemeData(skin.name, skin.thumbnailPath, skin.description), AttrRes2.os_platform_basic_color);
                }
            }
        }
    }

    public final void setupConfirmButton(View rootView, BaseConstant.SCREEN_TYPE screenType) {
        // Called again on every screen-type change, which replaces the button's layout params and
        // click listener.
        confirmButton = rootView.findViewById(IdRes2.confirm_button);
        applyButtonMargins(confirmButton, screenType);
        // Enabled only when a skin is shown and it is not already the selected one.
        confirmButton.setEnabled(selectedSkin != null && !selectedSkin.isSelected);
        confirmButton.setOnClickListener(this::onConfirmClick);
    }

    public final void setupTitleBar(View view) {
        ViewStub titleBarStub = view.findViewById(IdRes2.title_bar);
        // A ViewStub can be inflated only once, which is why this runs from onViewCreated and not
        // on screen-type changes.
        View titleBarView = titleBarStub.inflate();
        titleText = titleBarView.findViewById(IdRes2.title_bar_title);
        ImageView backView = titleBarView.findViewById(IdRes2.title_bar_back);
        backView.setOnClickListener(this::onBackClick);
        titleText.setText(selectedSkin != null ? selectedSkin.showName : "");
    }

    public final void setupViewPager(View root, int viewpagerMarginHorizontal, int viewpagerMarginBottom) {
        previewPager = root.findViewById(IdRes2.viewpager2_theme_preview);
        float pageMargin = VIEWPAGE_MARGIN;
        // Worked example at density 3 in OPEN_PORT: marginPx is 30 and horizontalPaddingPx is 231.
        // Each side then gets 261px of padding, and the bottom gets the pager's own bottom padding
        // plus 33dp, which is 99px.
        int horizontalPaddingPx = DensityUtil.dpToPx(context, viewpagerMarginHorizontal);
        int marginPx = DensityUtil.dpToPx(context, pageMargin);

        CompositePageTransformer pageTransformer = new CompositePageTransformer();
        pageTransformer.addTransformer(new MarginPageTransformer(marginPx));
        previewPager.setPageTransformer(pageTransformer);

        // ViewPager2's first child is its internal RecyclerView; padding it with clipToPadding off
        // lets neighbouring pages show at the edges.
        RecyclerView recyclerView = (RecyclerView) previewPager.getChildAt(0);
        recyclerView.setPadding(Math.abs(marginPx) + horizontalPaddingPx,
                previewPager.getPaddingTop(),
                horizontalPaddingPx + Math.abs(marginPx),
                previewPager.getPaddingBottom() + DensityUtil.dpToPx(context, viewpagerMarginBottom));
        recyclerView.setClipToPadding(false);

        // A fresh adapter is built on each call, so a screen-type change rebuilds the pages and
        // then returns to selectedIndex.
        previewAdapter = new ThemePreviewAdapter(context);
        previewAdapter.setData(skinList);
        previewPager.setAdapter(previewAdapter);
        if (pageChangeCallback != null) {
            previewPager.unregisterOnPageChangeCallback(pageChangeCallback);
        }
        pageChangeCallback = new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageSelected(int position) {
                selectedIndex = position;
                // The position indexes skinList directly, because the adapter was given the same
                // list.
                selectedSkin = skinList.get(position);
                if (ObjectUtils.isNotEmpty(selectedSkin)) {
                    titleText.setText(selectedSkin.showName);
                    confirmButton.setEnabled(!selectedSkin.isSelected);
                    // EventBase.name is a shared static; it is set to this skin right before the
                    // slip report.
                    EventBase.name = selectedSkin.name;
                    SkinEvents.reportSkinSlip();
                }
            }
        };
        previewPager.registerOnPageChangeCallback(pageChangeCallback);
        // Jumps to the selected skin without animation. This can fire onPageSelected, so titleText
        // and confirmButton must already be set up before this method runs.
        previewPager.setCurrentItem(selectedIndex, false);
    }

    private void onConfirmClick(View view) {
        // The skin chosen at click time; the download callback refers to it even if the page changes
        SkinsMenu clickedSkin = selectedSkin;
        // Built-in skin: applied directly
        if (selectedSkin != null && selectedSkin.thumbnailPath == null) {
            // Uses imageMenu as the theme's path, whereas remote skins use the downloaded file
            // path in applySkin.
            ThemeData selectedTheme = new ThemeData(selectedSkin.name, selectedSkin.imageMenu,
                    selectedSkin.description);
            // The theme is stored under "skin_theme"; it is applied and the button disabled only
            // if storing succeeds.
            boolean result = VideoPrefs.putObjectSetting(context, "skin_theme", selectedTheme);
            if (result) {
                AnalyticsReporter.reportSkinSetupResult(selectedSkin.name);
                themeChanger.applyTheme();
                confirmButton.setEnabled(false);
                ToastUtils.show(StringRes2.change_theme_success);
            } else {
                ToastUtils.show(StringRes2.operation_fail);
            }
        } else { // remote skin: downloaded first, with its progress shown
            // The dialog opens at progress 0 before the request starts; onProgress later updates
            // it through progressDialogBuilder.
            initProgressDialog();
            downloadSkinPreview(clickedSkin.detailPath, clickedSkin.name);
            // Disabled while downloading, and re-enabled only by showDownloadFailed so the user
            // can retry.
            confirmButton.setEnabled(false);
            // Replaces any earlier callback, so completions from an earlier confirm arrive here
            // too; onFinished filters them by name.
            downloader.setCallback(new SkinDownloader.Callback() {
                @Override
                public void onFailed() {
                    // SkinDownloader results come from the io thread, so all UI work is posted to
                    // the main thread.
                    ThreadUtils.runOnUiThread(this::showDownloadFailed);
                }

                @Override
                public void onCancelled() {
                    // Builds a fresh dialog starting at progress 0.
                    ThreadUtils.runOnUiThread(this::resetDialog);
                }

                @Override
                public void onFinished(String filePathUrl, String skinName) {
                    // A finished download for any skin other than the one clicked is ignored.
                    if (!clickedSkin.name.equals(skinName)) {
                        Log.w(TAG, "downloadFinish -- the current resource does not match the theme");
                        return;
                    }
                    // Uses clickedSkin rather than selectedSkin, because the user may have swiped
                    // to another page during the download.
                    ThreadUtils.runOnUiThread(() -> applySkin(clickedSkin, filePathUrl));
                }

                @Override
                public void onProgress(int progress) {
                    ThreadUtils.runOnUiThread(() -> updateProgress(progress));
                }

                private void resetDialog() {
                    initProgressDialog();
                }

                private void showDownloadFailed() {
                    if (progressDialog != null) {
                        progressDialog.dismiss();
                    }
                    ToastUtils.show(StringRes2.download_failed);
                    confirmButton.setEnabled(true);
                }

                // Same store-then-apply steps as the built-in branch, but the confirm button is
                // left disabled afterwards.
                private void applySkin(SkinsMenu skinItem, String filePath) {
                    ThemeData selectedTheme = new ThemeData(skinItem.name, filePath,
                            skinItem.description);
                    boolean result = VideoPrefs.putObjectSetting(context, "skin_theme", selectedTheme);
                    if (result) {
                        AnalyticsReporter.reportSkinSetupResult(skinItem.name);
                        themeChanger.applyTheme();
                        ToastUtils.show(StringRes2.change_theme_success);
                    } else {
                        ToastUtils.show(StringRes2.operation_fail);
                    }
                }

                private void updateProgress(int progress) {
                    if (progressDialogBuilder != null) {
                        progressDialogBuilder.setProgress(progress);
                    }
                }
            });
        }
        // Runs after both branches, so a remote skin's style is set on the activity without
        // waiting for its download.
        if (selectedSkin.description != null) {
            int styleId = getResources().getIdentifier(selectedSkin.description, "style", activity.getPackageName());
            activity.setTheme(styleId);
        }
    }

    public final void initProgressDialog() {
        // With no usable activity no dialog is made, and progressDialogBuilder keeps its previous
        // value.
        if (activity == null || activity.isFinishing()) {
            Log.e("SkinsPreviewFragment", "initProgressDialog error");
            return;
        }
        // Both fields are replaced on each call, so updateProgress always drives the most recently
        // shown dialog.
        progressDialogBuilder = new ProgressDialogBuilder(context).setMessage(StringRes2.mv_download).setProgress(0);
        progressDialog = progressDialogBuilder.show();
    }

    private void onBackClick(View view) {
        activity.onBackPressed();
    }

    public final void applyButtonMargins(Button button, BaseConstant.SCREEN_TYPE screenType) {
        ScreenTypeUtils.isFoldScreen(context);
        // New params on each call fill the parent, and only the margins depend on the screen type.
        // For example, a closed screen at density 2 gets 144px sides, 0 top and 60px bottom.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        if (screenType == BaseConstant.SCREEN_TYPE.OPEN_PORT) {
            // Open screen portrait mode
            layoutParams.setMargins(DensityUtil.dpToPx(context, CONFIRM_BUTTON_MARGIN_LEFT_RIGHT1), DensityUtil.dpToPx(context, 0), DensityUtil.dpToPx(context, CONFIRM_BUTTON_MARGIN_LEFT_RIGHT1), DensityUtil.dpToPx(context, CONFIRM_BUTTON_MARGIN_BOTTOM));
        } else if (screenType == BaseConstant.SCREEN_TYPE.OPEN_LAND) {
            // Open screen landscape mode
            layoutParams.setMargins(DensityUtil.dpToPx(context, CONFIRM_BUTTON_MARGIN_LEFT_RIGHT2), DensityUtil.dpToPx(context, 0), DensityUtil.dpToPx(context, CONFIRM_BUTTON_MARGIN_LEFT_RIGHT2), DensityUtil.dpToPx(context, CONFIRM_BUTTON_MARGIN_BOTTOM));
        } else {
            // closed screen mode
            layoutParams.setMargins(DensityUtil.dpToPx(context, CONFIRM_BUTTON_MARGIN_LEFT_RIGHT), DensityUtil.dpToPx(context, 0), DensityUtil.dpToPx(context, CONFIRM_BUTTON_MARGIN_LEFT_RIGHT), DensityUtil.dpToPx(context, CONFIRM_BUTTON_MARGIN_BOTTOM));
        }
        button.setLayoutParams(layoutParams);
    }

    /**
     * Records the chosen dp pair in the fields and then rebuilds the pager with it.
     */
    public final void applyScreenTypeLayout(View root, BaseConstant.SCREEN_TYPE screenType) {
        if (screenType == BaseConstant.SCREEN_TYPE.OPEN_PORT) {
            horizontalPaddingDp = VIEWPAGE_MARGIN_1;
            bottomPaddingDp = VIEWPAGE_MARGIN_2;
        } else if (screenType == BaseConstant.SCREEN_TYPE.OPEN_LAND) {
            horizontalPaddingDp = VIEWPAGE_MARGIN_5;
            bottomPaddingDp = VIEWPAGE_MARGIN_6;

        } else {
            horizontalPaddingDp = VIEWPAGE_MARGIN_3;
            bottomPaddingDp = VIEWPAGE_MARGIN_4;
        }
        setupViewPager(root, horizontalPaddingDp, bottomPaddingDp);
    }
}
