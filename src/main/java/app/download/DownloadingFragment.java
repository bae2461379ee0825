/*
 * Lists the download tasks that are still in progress, with a start-all/pause-all button, a line
 * showing used and free storage, and an edit mode for selecting and deleting tasks. In onCreate
 * the fragment gets DownloadViewModel and observes two lists. Each new task list replaces
 * dataList, prunes the selection, toggles the empty view and the button, and feeds the adapter.
 * Each change to the downloaded-items list triggers a size recount on an IO thread, which is drawn
 * on the main thread. setEditMode stores the edit flag in hasLoaded and posts message 100, which
 * handleMessage3 turns into the edit-mode layout. onCreate must run before onViewCreated, because
 * the adapter and view model it builds are used there.
 */
package app.download;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.format.Formatter;
import android.text.style.StyleSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.res.ResourcesCompat;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.ViewModelStoreOwner;

import app.analytics2.AnalyticsReporter;
import app.analytics2.FoldMarkPointUtils;
import app.analytics2.VideoPrefs;
import app.common.ToastUtils;
import app.dialog.BaseAlertDialog;
import app.dialog2.VideosBaseFragment;
import app.download.settings.DownloadSettings;
import app.download2.DownloadManager;
import app.download2.NewDownloadTask;
import executor.BackgroundExecutor;
import app.network.NetworkChangeCallback;
import app.resources.DrawableIds;
import app.resources.MediaUtils;
import app.resources.ResIdMain;
import app.resources.ResLayout;
import app.resources.StringRes2;
import app.resources3.StringResources;
import app.resources3.ViewIds;
import app.sniff.viewmodel.DownloadViewModel;
import app.sniffer.ui.DownloadingAdapter;
import app.ui.DownloadSettingFragment;
import app.util3.FragmentsUtils;
import livedata.cache.LiveEventCache;

import com.airbnb.lottie.LottieAnimationView;
import com.transsion.athena.data.TrackData;
import com.transsion.dbdata.beans.media.MediaItem;
import com.transsion.effectengine.bounceeffect.OverScrollDecorHelper;
import com.transsion.magicvideo.core.MainApp;
import com.transsion.playercommon.activities.BaseActivity;
import com.transsion.playercommon.widgets.AppFootActionBar;
import com.transsion.playercommon.widgets.VideoMainRecyclerView;
import com.transsion.sniffer_load.widgets.NetChangeReceiver;
import com.transsion.utils.BaseConstant;
import com.transsion.utils.CustomGridLayoutManager;
import com.transsion.utils.DensityUtil;

import java.util.ArrayList;
import java.util.List;
import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import recycler.BaseRecyclerAdapter;

public class DownloadingFragment extends VideosBaseFragment implements DownloadingAdapter.DownloadSelectionListener {
    /**
     * Root view from onCreateView, used later to inflate the bottom action bar and empty-view
     * ViewStubs; those inflations fail if it is still null.
     */
    public View rootView2;
    public VideoMainRecyclerView recyclerView;
    /**
     * Scoped to the view model store of the hosting context, not to this fragment, so any other
     * owner of the same store gets the same instance.
     */
    public DownloadViewModel viewModel3;
    public DownloadingAdapter adapter3;
    public TextView downloadAllView;
    public TextView sizeInfoView;
    public View emptyView3;
    /**
     * True while the button offers "start all" (the next click starts downloads), false while it
     * offers "suspend all". Each branch that changes the button text flips this flag, and
     * updateDownloadAllButtonState sets it to the negation of its argument.
     */
    public boolean downloadAllStart = true;
    public SharedPreferences.OnSharedPreferenceChangeListener prefsListener;

    /**
     * Stays non-null after its first registration, which lets registerNetReceiver skip a second
     * registration; onDestroy unregisters it from the activity.
     */
    public NetChangeReceiver netReceiver;
    public CustomGridLayoutManager layoutManager;

    /**
     * Receives the byte count from loadSizeInfo on the main thread. It formats that count and the
     * free space, strips spaces (for example "12 MB" becomes "12MB"), puts both into the resource
     * string, and then bolds each value by finding it with indexOf. If both formatted values are
     * equal, indexOf returns the same position for both, so the same run of text gets two bold
     * spans.
     */
    private void showDownloadSize(Long used) throws Exception {
        String usedStr = Formatter.formatFileSize(getContext(), used).replace(" ", "");
        String totalStr = Formatter.formatFileSize(getContext(), MediaUtils.getAvailableBytes()).replace(" ", "");
        String totalAll = getResources().getString(StringRes2.download_size_info, usedStr, totalStr);
        SpannableString spannableString = new SpannableString(totalAll);
        int startIndex = totalAll.indexOf(usedStr);
        int endIndex = totalAll.indexOf(totalStr);

        StyleSpan boldSpan = new StyleSpan(Typeface.BOLD);
        // INCLUSIVE_EXCLUSIVE covers [start, start + length), exactly the characters of the
        // formatted value.
        spannableString.setSpan(boldSpan, startIndex, startIndex + usedStr.length()
                , Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

        StyleSpan boldSpan1 = new StyleSpan(Typeface.BOLD);
        spannableString.setSpan(boldSpan1, endIndex, endIndex + totalStr.length()
                , Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        // The result arrives asynchronously, so the text view may not be bound yet; in that case
        // the styled text is built and then dropped.
        if (sizeInfoView != null){
            sizeInfoView.setText(spannableString);
        }
    }

    /**
     * The analytics event reports the state before the click: 1 when starting, 0 when pausing.
     * Pausing always succeeds and flips the flag. Starting needs a connection, and on cellular it
     * also needs DownloadSettings.allowMobileData; otherwise the network dialog opens and the flag
     * stays as it was.
     */
    private void onDownloadAllClick(View view) {
        AnalyticsReporter.reportIntEvent("dl_manager_downloading_sp_cl", "type", downloadAllStart ? 1 : 0);
        if (!downloadAllStart) {
            DownloadManager.getInstance().pauseAll();
            downloadAllView.setText(StringRes2.download_start_all);
            downloadAllStart = !downloadAllStart;
        } else {
            if (!NetworkChangeCallback.isNetworkConnected(getActivity())) {
                ToastUtils.showToast(StringRes2.net_media_play_network_error);
                return;
            } else {
                // Starts when mobile data is allowed or when the current network is not cellular.
                // For example, on Wi-Fi with mobile data disallowed, downloads still restart.
                if (DownloadSettings.allowMobileData || !NetworkChangeCallback.isCellularType(MainApp.networkType)) {
                    DownloadManager.getInstance().restartQueued();
                    downloadAllView.setText(StringRes2.download_suspend_all);
                    downloadAllStart = !downloadAllStart;
                } else {
                    //流量
                    showNetworkDialog();
                }
            }

        }
        // Runs after the toggle, so the pause icon appears once downloads are running. It also
        // runs on the dialog path and redraws the unchanged icon, but not on the no-network
        // return.
        Drawable drawable = ResourcesCompat.getDrawable(getResources(), !downloadAllStart ?
                DrawableIds.ic_download_all_pause : DrawableIds.ic_download_all_start, activity.getTheme());
        if (drawable != null) {
            // setCompoundDrawablesRelative uses the drawable's own bounds, so a 30dp square must
            // be set first or the icon would not show at that size.
            drawable.setBounds(0, 0, DensityUtil.dpToPx(context, 30f), DensityUtil.dpToPx(context, 30f));
            downloadAllView.setCompoundDrawablesRelative(drawable, null, null, null);
        }
    }

    /**
     * Snapshot of the adapter's selected tasks, refreshed in syncSelection; handleMessage3 uses it
     * to decide whether the foot bar starts enabled.
     */
    public ArrayList<NewDownloadTask> downloadingItems = new ArrayList<>();
    /**
     * Handler(Callback) binds to the looper of the thread that builds the fragment. Message 100 is
     * therefore handled on that thread even when setEditMode is called from a background task.
     */
    public Handler handler6 = new Handler(this::handleMessage3);

    /**
     * Handles only message 100 and applies the edit-mode layout from hasLoaded. Entering edit mode
     * gives the adapter mode -1 (0 when leaving), dims and disables the download-all button to 0.6
     * alpha, shows the foot bar and hides the size line. It always returns true, so the message
     * counts as handled.
     */
    private boolean handleMessage3(Message msg) {
        if (msg.what == 100) {
            adapter3.setEditMode(hasLoaded ? -1 : 0);
            adapter3.notifyDataSetChanged();
            downloadAllView.setAlpha(hasLoaded ? 0.6f : 1f);
            downloadAllView.setEnabled(!hasLoaded);
            setAudioSortFlag(hasLoaded);
            LiveEventCache.getInstance().publish("flat_screen_enter_edit", hasLoaded);

            footActionBar.setVisibility(hasLoaded ? View.VISIBLE : View.GONE);
            // Enabled only when the last selection snapshot has at least one task.
            footActionBar.setAllEnable(downloadingItems != null && downloadingItems.size() > 0);
            sizeInfoView.setVisibility(hasLoaded ? View.GONE : View.VISIBLE);
            if (sortListener != null && hasLoaded) {
                sortListener.onSortUpdated(true, listFlag, true);
            }
            if (recyclerView != null) {
                // Moves the list's bottom anchor: above the bottom bar in edit mode, above the
                // size line otherwise, so the list ends where the visible footer begins.
                // setLayoutParams must be called again for the new constraint to take effect.
                ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) recyclerView.getLayoutParams();
                if (hasLoaded) {
                    layoutParams.bottomToTop = ResIdMain.bottom_bar;
                } else {
                    layoutParams.bottomToTop = ResIdMain.tv_size_info;
                }
                recyclerView.setLayoutParams(layoutParams);
            }
        }
        return true;
    }

    @Override
    public void setEditMode(boolean hasLoaded) {
        onDataChanged();
        this.hasLoaded = hasLoaded;
        handler6.removeMessages(100);
        handler6.sendEmptyMessageDelayed(100, 200);
        if (!hasLoaded) {
            selectAll(false);
        }
    }

    @Override
    public void onDataChanged() {
        if (footActionBar == null) {
            footActionBar = (AppFootActionBar) ((ViewStub) rootView2.findViewById(ViewIds.bottom_action_bar)).inflate();
            footActionBar.setOnFootOptBarClickListener(this::onFootOptBarClick);
            footActionBar.setListFlag(listFlag);
        }
    }

    @Override
    public void onFootOptBarClick(int which) {
        showDeleteDialog(adapter3.getSelectedItems());
    }

    @Override
    public void loadData(boolean async) {
        super.loadData(async);
    }

    /**
     * Runs on each new task list, after dataList has been replaced. When the list size changed and
     * a partial, non-empty selection exists, it keeps only the selected tasks still present (by
     * equals) and recounts selectCount. For example, 6 → 5 tasks with {A, B} selected and B gone
     * leaves {A} and a count of 1. Any list update that arrives during edit mode ends edit mode.
     */
    public void syncSelection(List<NewDownloadTask> data) {
        // The cast requires getSelectedItems to return an ArrayList; any other List type throws
        // ClassCastException here.
        downloadingItems = (ArrayList<NewDownloadTask>) adapter3.getSelectedItems();
        if (data != null && lastListSize != data.size() && downloadingItems.size() != data.size()
                && downloadingItems.size() != 0) {
            // dataList already holds data at this point, so this stores the new size.
            lastListSize = dataList.size();
            selectCount = 0;
            ArrayList<NewDownloadTask> newList = new ArrayList<>();
            for (NewDownloadTask oldTask : data) {
                if (downloadingItems.contains(oldTask)) {
                    selectCount++;
                    newList.add(oldTask);
                }
            }
            adapter3.setSelectedItems(newList);
        }
        if (hasLoaded) {
            LiveEventCache.getInstance().publish("edit_mode", false);
            setEditMode(false);
        }
    }

    public final void registerNetReceiver() {
        if (netReceiver != null) {
            return;
        }
        netReceiver = new NetChangeReceiver();
        // Every connectivity broadcast redraws all rows through notifyDataSetChanged.
        netReceiver.setListener(new NetChangeReceiver.NetChangeListener() {
            @Override
            public void onNetChanged(int netType) {
                adapter3.notifyDataSetChanged();
            }
        });
        IntentFilter filter = new IntentFilter();
        filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        // The receiver is registered on the activity, not the fragment, so onDestroy must
        // unregister it through the same activity.
        activity.registerReceiver(netReceiver, filter);
    }

    /**
     * `this` only starts the chain. The directory size is computed on an IO thread and delivered
     * to showDownloadSize on the main thread. bindToLifecycle ties the subscription to the
     * activity, which requires context to be a BaseActivity, or the cast throws.
     */
    public final void loadSizeInfo() {
        //IO计算量。
        Observable.just(this)
                .compose(((BaseActivity) context).bindToLifecycle())
                .map(fragment -> MediaUtils.getFileSize(BaseConstant.videoDirectory))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(used -> showDownloadSize(used));
    }

    /**
     * Called with "any active download tags exist". It sets text, icon and downloadAllStart
     * together so they agree, and does nothing before the button view is bound.
     */
    public final void updateDownloadAllButtonState(boolean active) {
        if (downloadAllView != null) {
            downloadAllView.setText(active ? StringRes2.download_suspend_all : StringRes2.download_start_all);
            Drawable drawable = ResourcesCompat.getDrawable(getResources(),
                    active ? DrawableIds.ic_download_all_pause : DrawableIds.ic_download_all_start,
                    activity.getTheme());
            if (drawable != null) {
                drawable.setBounds(0, 0, DensityUtil.dpToPx(context, 30f), DensityUtil.dpToPx(context, 30f));
                downloadAllView.setCompoundDrawablesRelative(drawable, null, null, null);
            }
            downloadAllStart = !active;
        }
    }

    /**
     * Hidden when the task list is empty, as the task observer passes in.
     */
    public final void hideDownloadAll(boolean hide) {
        if (downloadAllView != null) {
            downloadAllView.setVisibility(hide ? View.GONE : View.VISIBLE);
        }
    }

    /**
     * On the first call after the view exists, it inflates the empty-view stub, points its Lottie
     * animation at an asset folder and sets the bottom padding for multi-window or normal mode.
     * Later calls only switch visibility and play or pause the animation. Each call also passes
     * !show to the view model's setEditMode, so that argument is true whenever tasks exist.
     */
    public void showEmptyView(boolean show) {
        if (emptyView3 == null && rootView2 != null) {
            emptyView3 = ((ViewStub) rootView2.findViewById(ResIdMain.main_empty_view)).inflate();
            loadingAnimation = emptyView3.findViewById(ViewIds.lottie_no_videos_view);
            loadingAnimation.setImageAssetsFolder(getResources().getString(StringResources.video_empty_image_data));
            if (emptyView3 != null) {
                emptyView3.setPadding(0, 0, 0, activity.isInMultiWindowMode() ? emptyImgMarginBottomMultiWindow : emptyImgMarginBottom);
            }
        }
        if (emptyView3 != null) {
            emptyView3.setVisibility(show ? View.VISIBLE : View.GONE);
        }

        if (loadingAnimation != null) {
            if (show) {
                loadingAnimation.playAnimation();
            } else {
                loadingAnimation.pauseAnimation();
            }
        }
        viewModel3.setEditMode(!show);
    }

    /**
     * Needs downloadAllView and adapter3 both set, so it must run after onViewCreated binds the
     * views.
     */
    public final void bindListeners() {
        downloadAllView.setOnClickListener(this::onDownloadAllClick);
        adapter3.setSelectionListener(this);
        adapter3.Z(new BaseRecyclerAdapter.g() {
            @Override
            public void p(BaseRecyclerAdapter adapter, View view, int position) {
                // In edit mode a tap toggles the row's selection. Outside edit mode it acts on the
                // tapped task according to its progress status.
                if (hasLoaded) {
                    onItemCheckChanged(adapter, view, position, false);///接口回调;
                } else {
                    // Skipped when the adapter's collection is null or empty, so `get(position)`
                    // is never reached on an empty list.
                    if (adapter.q() != null && adapter.q().size() != 0) {
                        NewDownloadTask task = (NewDownloadTask) adapter.q().get(position);
                        int statusServer = task.progress.status;
                        // "status" records the status before the action and "status_0" the status
                        // after it. Both go through convertStatusCode; for example, status 1 is
                        // reported as 2.
                        int statusClient = convertStatusCode(statusServer);
                        Bundle bundle = new Bundle();
                        TrackData trackData3 = new TrackData();
                        bundle.putInt("status", statusClient);
                        trackData3.add("status", statusClient);
                        // Without a connection, the tap shows a toast and returns before any
                        // action or report.
                        if (!NetworkChangeCallback.isNetworkConnected(getActivity())) {
                            ToastUtils.showToast(StringRes2.net_media_play_network_error);
                            return;
                        }
                        // Statuses 2 and 0 delete the task, and then the button is recalculated
                        // from the remaining active tags.
                        if (statusServer == 2 || statusServer == 0) {
                            DownloadManager.getInstance().deleteTask(task);
                            updateDownloadAllButtonState(DownloadManager.getInstance().getActiveTags().size() > 0);
                        } else if (statusServer == 6 || statusServer == 3
                                || statusServer == 1
                                || statusServer == 4) {
                            // Same network gate as download-all. When cellular use is permitted, a
                            // toast warns that mobile data will be used before the task is started
                            // or queued.
                            if (DownloadSettings.allowMobileData || !NetworkChangeCallback.isCellularType(MainApp.networkType)) {
                                if (NetworkChangeCallback.isCellularType(MainApp.networkType)) {
                                    ToastUtils.showToast(StringRes2.download_by_mobile_net);
                                }
                                DownloadManager.startOrQueue(task, true);
                                updateDownloadAllButtonState(DownloadManager.getInstance().getActiveTags().size() > 0);
                            } else {
                                //流量
                                showNetworkDialog();
                                // When the dialog is shown instead, the event is still reported
                                // here because the return skips the shared report below.
                                statusClient = convertStatusCode(task.progress.status);
                                bundle.putInt("status_0", statusClient);
                                trackData3.add("status_0", statusClient);
                                AnalyticsReporter.reportEvent(trackData3, bundle, "dl_manager_downloading_video_cl", 9324L);
                                return;
                            }

                        }
                        statusClient = convertStatusCode(task.progress.status);
                        bundle.putInt("status_0", statusClient);
                        trackData3.add("status_0", statusClient);
                        AnalyticsReporter.reportEvent(trackData3, bundle, "dl_manager_downloading_video_cl", 9324L);
                    }
                }
            }

        });
        adapter3.b0(new BaseRecyclerAdapter.h() {
            @Override
            public boolean a(BaseRecyclerAdapter adapter, View view, int position) {

                // The second callback. A press outside edit mode enters edit mode and leaves
                // exactly this task selected; clearing first drops any stale selection. During
                // edit mode it toggles the row like a tap.
                NewDownloadTask task = (NewDownloadTask) adapter.q().get(position);
                if (!hasLoaded) {

                    setEditMode(true);
                    adapter3.getSelectedItems().clear();
                    adapter3.selectItem(task, true, position);
                } else {
                    onItemCheckChanged(adapter, view, position, false);
                }
                return true;
            }

        });
        adapter3.X(new BaseRecyclerAdapter.f() {
            @Override
            public void a(BaseRecyclerAdapter adapter, View view, int position) {
                // The third callback. The frequency throttle rejects only calls made outside edit
                // mode; in edit mode every call goes through. Outside edit mode an accepted call
                // only updates lastClickTime.
                if (isClickTooFrequent()) {
                    if (!hasLoaded) {
                        return;
                    }
                }
                lastClickTime = System.currentTimeMillis();
                if (hasLoaded) {
                    // Passes true, so the checkbox's current state is applied as is instead of
                    // inverted.
                    onItemCheckChanged(adapter, view, position, true);
                }
            }

        });
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // NewInstanceFactory needs a no-argument constructor for DownloadViewModel. The cast
        // requires the context to be a ViewModelStoreOwner.
        viewModel3 = new ViewModelProvider((ViewModelStoreOwner) getContext(), new ViewModelProvider.NewInstanceFactory()).get(DownloadViewModel.class);
        adapter3 = new DownloadingAdapter(context, viewModel3);
        // Bound to this fragment's lifecycle, so updates stop once the fragment is destroyed.
        viewModel3.observeDownloadingTasks(this, new Observer<List<NewDownloadTask>>() {
            @Override
            public void onChanged(List<NewDownloadTask> newDownloadTasks) {
                // Display stats are sent only while the fragment is resumed.
                if (isResumedState) {
                    reportShowStats(newDownloadTasks);
                }
                // dataList is replaced before syncSelection because syncSelection reads
                // dataList.size().
                dataList.clear();
                dataList.addAll(newDownloadTasks);
                syncSelection(newDownloadTasks);

                showEmptyView(newDownloadTasks == null || newDownloadTasks.size() == 0);
                hideDownloadAll(newDownloadTasks == null || newDownloadTasks.size() == 0);

                if (adapter3 != null) {
                    adapter3.W(newDownloadTasks);
                }
                if (hasLoaded) {
                    updateSelectedCount(selectCount);
                }
                // Runs last so the button reflects the download manager's real state after the
                // list update.
                updateDownloadAllButtonState(DownloadManager.getInstance().getActiveTags().size() > 0);
            }
        });
        viewModel3.observeDownloadedItems(this, new Observer<List<MediaItem>>() {
            @Override
            public void onChanged(List<MediaItem> finishedList) {
                loadSizeInfo();
            }
        });
        // listFlag is also passed to the foot bar and to sortListener calls.
        listFlag = 34;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager attaches the returned view itself.
        rootView2 = inflater.inflate(ResLayout.fragment_downloading, container, false);
        return rootView2;
    }

    @Override
    public void onDestroy() {
        // Besides the preference listener, this removes the view model's observers held by the
        // activity, clears the "downing_start_mode" channel and unregisters the network receiver,
        // all before the superclass teardown.
        VideoPrefs.unregisterPreferenceListener(getContext(), prefsListener);
        DownloadViewModel.refreshAdapters();
        if (viewModel3 != null) {
            viewModel3.removeObservers(activity);
        }
        LiveEventCache.getInstance().getChannel("downing_start_mode").clear();
        activity.unregisterReceiver(netReceiver);
        super.onDestroy();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Reloads tasks every time the fragment starts, on top of the load in onViewCreated.
        viewModel3.loadDownloadingTasks();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        recyclerView = view.findViewById(ResIdMain.recycleview_loadding);
        downloadAllView = view.findViewById(ResIdMain.tv_all);
        sizeInfoView = view.findViewById(ResIdMain.tv_size_info);
        // A single-column grid; the override only delegates to the superclass.
        layoutManager = new CustomGridLayoutManager(getContext(), 1) {
            @Override
            public boolean canScrollVertically() {
                return super.canScrollVertically();
            }
        };
        recyclerView.setAdapter(adapter3);
        recyclerView.setLayoutManager(layoutManager);
        OverScrollDecorHelper.setUpOverScroll(recyclerView, 0);
        // Order: load tasks, attach listeners that need the views found above, start the size
        // query, then register network observers. observeNetChange uses getViewLifecycleOwner,
        // which is valid only after the view exists.
        viewModel3.loadDownloadingTasks();
        bindListeners();
        loadSizeInfo();
        registerNetReceiver();
        observeNetChange();
    }


    /**
     * "type" is 0 while the button offers start-all and 1 while downloads run; "num" is the
     * simultaneous-download setting. A null list counts as 0 videos.
     */
    public void reportShowStats(List<NewDownloadTask> dataList) {
        Bundle bundle = new Bundle();
        TrackData trackData = new TrackData();
        int size = dataList == null ? 0 : dataList.size();
        bundle.putInt("video_amount", size);
        trackData.add("video_amount", size);

        int type = downloadAllStart ? 0 : 1;
        bundle.putInt("type", type);
        trackData.add("type", type);

        bundle.putInt("num", DownloadSettings.simultaneousDownloadMode);
        trackData.add("num", DownloadSettings.simultaneousDownloadMode);
        AnalyticsReporter.reportEvent(trackData, bundle, "dl_manager_downloading_show_p", 9324L);
    }

    /**
     * Maps task statuses to report codes: 0→5, 1→2, 2→1, 4→4. Status 3 maps to 3 only on cellular
     * and to 0 otherwise. Any other status, such as 6, maps to 0.
     */
    public final int convertStatusCode(int statusServer) {
        int statusClient = 0;
        if (statusServer == 0) {
            statusClient = 5;
        } else if (statusServer == 1) {
            statusClient = 2;
        } else if (statusServer == 3) {
            if (NetworkChangeCallback.isCellularType(MainApp.networkType)) {
                statusClient = 3;
            }
        } else if (statusServer == 2) {
            statusClient = 1;
        } else if (statusServer == 4) {
            statusClient = 4;
        }

        return statusClient;
    }

    @Override
    public void selectAll(boolean all) {
        adapter3.selectAll(all);
    }

    /**
     * The positive button only shows the notice as a toast and closes. The negative button opens
     * DownloadSettingFragment and passes on the activity's "from" extra.
     */
    public final void showNetworkDialog() {
        new BaseAlertDialog.AlertBuilder(getActivity())
                .setMessage(StringRes2.download_net_notice)
                .setPositiveButton(StringRes2.sniffer_notice_not_open, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                        ToastUtils.show(StringRes2.download_net_notice);
                        dialog.dismiss();
                    }
                })
                .setNegativeButton(StringRes2.sniffer_notice_go_setting, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Bundle bd = new Bundle();
                        String from = null;
                        if (getActivity().getIntent() != null) {
                            from = getActivity().getIntent().getStringExtra("from");
                            String webStartUrl = getActivity().getIntent().getStringExtra("web_start_url");
                            // When the launching intent carried a non-empty web_start_url, it is
                            // returned as the activity result with code 1243.
                            if (!TextUtils.isEmpty(webStartUrl)) {
                                Intent intent = new Intent();
                                intent.putExtra("web_start_url", webStartUrl);
                                getActivity().setResult(1243, intent);
                            }
                        }
                        bd.putString("from", from);
                        FragmentsUtils.showFragment(DownloadSettingFragment.newInstance(bd).setActivity((BaseActivity) getActivity()), true, true);
                    }

                })
                .show();
    }

    /**
     * Without isSelectEvent, the checkbox's inverted state is applied, so a tap on the row flips
     * the selection. With it, the checkbox's current state is applied. An empty adapter returns
     * before indexing.
     */
    @Override
    public void onItemCheckChanged(BaseRecyclerAdapter adapter, View view, int position, boolean isSelectEvent) {
        if (adapter.q().size() == 0) {
            return;
        }
        NewDownloadTask task = (NewDownloadTask) adapter.q().get(position);
        CheckBox cb = view.findViewById(ViewIds.iv_bucket_fragment_checkBox);
        ((DownloadingAdapter) adapter).selectItem(task, isSelectEvent ? cb.isChecked() : !cb.isChecked(), position);
    }

    /**
     * The plural message appears when selectCount is above 1. A null list shows no dialog, but an
     * empty list still shows one.
     */
    public void showDeleteDialog(List<NewDownloadTask> taskList) {
        if (taskList == null) {
            return;
        }
        new BaseAlertDialog.AlertBuilder(context).setMessage(selectCount > 1 ? StringRes2.delete_downloading_files : StringRes2.delete_downloading_file)
                .setNegativeButton(StringRes2.delete, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Cancelling runs off the UI thread. The follow-up work changes the list's
                        // views, so it goes back to the UI thread through handler6.
                        BackgroundExecutor.execute(() -> deleteTasks(taskList));
                    }

                    // Cancels tasks one by one in list order, on the executor's thread.
                    private void deleteTasks(List<NewDownloadTask> taskList) {
                        for (NewDownloadTask task : taskList) {
                            DownloadManager.getInstance().cancelTask(task);
                        }
                        // handler6 runs the follow-up on the thread the fragment was built on, as
                        // described on the field.
                        handler6.post(() -> onDeleteFinished());
                    }

                    // Leaves edit mode, tells the sort listener, reloads the list, and then
                    // publishes "downloading_delete" so other screens can refresh.
                    private void onDeleteFinished() {
                        setEditMode(false);
                        if (sortListener != null) {
                            sortListener.onSortUpdated(false, listFlag, true);
                        }
                        viewModel3.loadDownloadingTasks();
                        LiveEventCache.getInstance().publish("downloading_delete", true);
                    }
                })
                .setPositiveButton(StringRes2.cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Cancelling leaves edit mode and clears the selection through
                        // setEditMode(false).
                        setEditMode(false);
                        if (sortListener != null) {
                            sortListener.onSortUpdated(false, listFlag, true);
                        }
                    }

                }).create().show();
    }

    /**
     * Listens on the "downing_start_mode" channel for the view's lifetime. Events are ignored on
     * Wi-Fi. If downloads run, it pauses all of them, whatever the value. If they are idle, it
     * pauses on cellular when the value is false and restarts queued tasks otherwise.
     */
    public final void observeNetChange() {
        LiveEventCache.getInstance().getChannel("downing_start_mode").observe(getViewLifecycleOwner(), new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean canDownloadInNet) {
                ConnectivityManager conMan = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
                // getActiveNetworkInfo may return null with no connection; that case skips the
                // Wi-Fi return and goes on to toggle.
                NetworkInfo infor = conMan.getActiveNetworkInfo();
                if (infor != null && infor.getType() == ConnectivityManager.TYPE_WIFI) {
                    Log.i("DownloadingFragment ", "updateTextView TYPE_WIFI");
                    return;
                }
                if (!downloadAllStart) {
                    DownloadManager.getInstance().pauseAll();
                    downloadAllView.setText(StringRes2.download_start_all);
                    downloadAllStart = !downloadAllStart;
                } else {
                    if (!canDownloadInNet && NetworkChangeCallback.isCellularType(MainApp.networkType)) {
                        DownloadManager.getInstance().pauseAll();
                        downloadAllView.setText(StringRes2.download_start_all);
                        downloadAllStart = !downloadAllStart;
                    } else {
                        DownloadManager.getInstance().restartQueued();
                        downloadAllView.setText(StringRes2.download_suspend_all);
                        downloadAllStart = !downloadAllStart;
                    }
                }
                // The final text, icon and flag come from the real count of active tags,
                // overriding the toggle above. For example, if restartQueued leaves no active
                // tags, the button returns to "start all".
                updateDownloadAllButtonState(DownloadManager.getInstance().getActiveTags().size() > 0);
            }
        });
    }

    @Override
    public void onScreenTypeChanged(BaseConstant.SCREEN_TYPE screenType) {
        super.onScreenTypeChanged(screenType);
        // The fold event is sent only when the page is active, resumed and visible together.
        if (isPageActive && isResumedState && isVisibleToUser) {
            FoldMarkPointUtils.sendFoldChangePageShow(screenType, "dl_manager_downloading_show");
        }
    }

    @Override
    public void onVisibleChanged(boolean visible) {
        super.onVisibleChanged(visible);
        // Becoming visible re-reports display stats from the current dataList.
        if (isPageActive && visible) {
            reportShowStats(dataList);
            FoldMarkPointUtils.sendClickEvent(screenType, "dl_manager_downloading_show");
        }
    }

    @Override
    public void updateSelectedCount(int selectedCount) {
        this.selectCount = selectedCount;
        if (!isBusy && footActionBar != null) {
            footActionBar.setAllEnable(selectedCount != 0);
        }
        if (sortListener != null) {
            sortListener.onListChanged((ArrayList) adapter3.getSelectedItems(), selectedCount != 0 && selectedCount == dataList.size(), false);
        }
    }

}
