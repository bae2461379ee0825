/*
 * Bottom dialog that lists the videos sniffed on one page, keyed by pageFlag, and queues a
 * download when a row is tapped. showIn adds the dialog, loads the page's data from
 * SniffDataManager and reports list statistics. onViewCreated binds the adapter to that data,
 * refreshes it when the activity's DownloadViewModel signals, and starts size probing. Probing
 * runs on an io thread, writes each size back into sniffData and refreshes that row on the main
 * thread. The static isVisible flag is shared by all instances; onDestroy reports total and
 * invalid counts from a background thread.
 */
package sniffer.dialog;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.res.AppHolder;
import app.res.DrawableRes2;
import app.resources.ResDimen;
import app.resources.ResIdMain;
import app.resources.ResLayout;
import app.resources.ResStyle;
import app.resources.StringRes2;

import app.sniff.viewmodel.DownloadViewModel;
import app.sniffer.ui.SniffMultiVideoAdapter;
import app.browser.BrowserCallback;
import app.analytics.BrowserEvents;
import app.analytics.EventBase;
import app.analytics2.AnalyticsReporter;
import app.common.FileNameUtils;
import app.common.ToastUtils;
import app.download2.DownloadItem;
import app.download2.DownloadManager;
import app.download2.M3u8Downloader;
import app.util3.ScreenTypeUtils;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.Observer;

import com.transsion.athena.data.TrackData;
import com.transsion.dbdata.beans.sniff.SniffVideoInfoArrayBean;
import com.transsion.dbdata.beans.sniff.SniffVideoInfoBean;
import com.transsion.dbdata.beans.sniff.VideoFileInfoBean;
import com.transsion.playercommon.activities.BaseActivity;
import com.transsion.sniffer_load.WebActivity;
import com.transsion.sniffer_load.data.SniffDataManager;
import com.transsion.utils.DensityUtil;

import keyevent.KeyListenerBinder;
import com.blankj.utilcode.util.ScreenUtils;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import executor.BackgroundExecutor;
import recycler.BaseRecyclerAdapter;
import io.reactivex.schedulers.Schedulers;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;

public class SniffMultiVideoDialog extends DialogFragment {

    /**
     * Key into SniffDataManager; it is also kept in the arguments so onCreate can restore it after
     * the dialog is recreated.
     */
    public String pageFlag;
    public SniffMultiVideoAdapter adapter;
    /**
     * Reloaded from SniffDataManager in showIn, onViewCreated and refreshData; adjustHeight,
     * probing, clicks and updateStats read it directly, so it must be loaded first.
     */
    public SniffVideoInfoArrayBean sniffData;
    public BrowserCallback listener;
    /**
     * Copied into the client field of every DownloadItem built in onItemClick.
     */
    public boolean downloadFlag = false;
    public RecyclerView recyclerView;
    /**
     * One flag for all instances: true from onCreateView until onDestroy.
     */
    public static boolean isVisible = false;
    public DownloadViewModel viewModel;

    public static SniffMultiVideoDialog newInstance(String pageFlag, DownloadViewModel viewModel, BrowserCallback listener) {
        SniffMultiVideoDialog dialog = new SniffMultiVideoDialog();
        dialog.pageFlag = pageFlag;
        // The listener lives only on this instance, not in the arguments, so a recreated dialog
        // has none and clicks fall back to a WebActivity host.
        dialog.listener = listener;
        Bundle bundle = new Bundle();
        bundle.putString("page_flag", pageFlag);
        dialog.setArguments(bundle);
        return dialog;
    }

    public static boolean isDialogVisible() {
        return isVisible;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Scoped to the host activity, so this dialog shares the DownloadViewModel instance with
        // the rest of that activity.
        viewModel = new ViewModelProvider(requireActivity(),
                new ViewModelProvider.AndroidViewModelFactory(AppHolder.getApplication()))
                .get(DownloadViewModel.class);

        Bundle args = getArguments();
        if (args != null) {
            pageFlag = args.getString("page_flag");
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // A no-title feature must be requested before content is set, which is why it happens
        // here.
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        View view = inflater.inflate(ResLayout.dialog_for_sniff_mutil_video_download, null);
        isVisible = true;
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        isVisible = false;
        // Runs off the main thread and reads sniffData when it runs. For example, five entries of
        // which two are invalid report num=5 and num_1=2.
        BackgroundExecutor.execute(new Runnable() {
            @Override
            public void run() {
                SniffVideoInfoArrayBean infoArrayBean = sniffData;
                if (infoArrayBean != null) {
                    List<SniffVideoInfoBean> infoBeans = infoArrayBean.getMultiVideoList();
                    if (infoBeans != null) {
                        int invalidCount = 0;
                        for (SniffVideoInfoBean infoBean : infoBeans) {
                            if (infoBean.isInvalid()) {
                                invalidCount++;
                            }
                        }
                        Bundle bundle = new Bundle();
                        TrackData data = new TrackData();
                        bundle.putInt("num", infoBeans.size());
                        bundle.putInt("num_1", invalidCount);
                        data.add("num", infoBeans.size());
                        data.add("num_1", invalidCount);
                        AnalyticsReporter.reportEvent(data, bundle, "dl_brower_rp_vlist_confail_p", 9324l);
                    }
                }
            }
        });
    }

    /**
     * Lets the anonymous probe observer reach the adapter.
     */
    public static SniffMultiVideoAdapter getAdapter(SniffMultiVideoDialog dialog) {
        return dialog.adapter;
    }

    @Override
    public void onStart() {
        super.onStart();

        Window window = getDialog().getWindow();
        WindowManager.LayoutParams param = window.getAttributes();

        window.setBackgroundDrawableResource(DrawableRes2.bottom_list_dialog_background);
        param.width = WindowManager.LayoutParams.MATCH_PARENT;
        param.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setWindowAnimations(ResStyle.bottomDialog);

        WindowManager.LayoutParams attributes = window.getAttributes();
        attributes.gravity = Gravity.BOTTOM;

        // Fold screens use the full display width; otherwise a 1080 px screen gives 810 px in
        // landscape (75%) and 756 px in portrait (70%).
        if (ScreenTypeUtils.isFoldScreen(getContext())) {
            attributes.width = getResources().getDisplayMetrics().widthPixels;
        } else {
            if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                attributes.width = (int) (ScreenUtils.getScreenWidth() * 0.75);
            } else {
                attributes.width = (int) (ScreenUtils.getScreenWidth() * 0.7);
            }
        }
        // Height is decided before setAttributes so width, gravity and height are applied
        // together.
        adjustHeight(attributes);
        window.setAttributes(attributes);
    }

    /**
     * Estimates the list height as item height times entry count. With 60 px items, 6 entries give
     * 360 px; below a max of 1800 px the dialog wraps its content. 40 entries give 2400 px, so the
     * dialog is fixed at screen height minus its top padding. Without a context the height is left
     * unchanged.
     */
    public void adjustHeight(WindowManager.LayoutParams attributes) {
        if (getContext() != null) {
            int len = sniffData.getMultiVideoList().size();
            int itemHeight = getResources().getDimensionPixelOffset(ResDimen.sniffer_multiple_dialog_item_height);
            int rvMaxHeight = (DensityUtil.getScreenHeight(getContext()) - getResources().getDimensionPixelOffset(ResDimen.sniffer_multiple_dialog_list_padding_top));
            int dialogMaxHeight = (DensityUtil.getScreenHeight(getContext()) - getResources().getDimensionPixelOffset(ResDimen.sniffer_multiple_dialog_padding_top));
            attributes.height = itemHeight * len < rvMaxHeight ? ViewGroup.LayoutParams.WRAP_CONTENT : dialogMaxHeight;
        }

    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        adapter = new SniffMultiVideoAdapter(view.getContext());
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());

        KeyListenerBinder.bind((ImageView) view.findViewById(ResIdMain.close), this::onActionClick);
        recyclerView = view.findViewById(ResIdMain.rv_sniff_multi_video);
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setAdapter(adapter);
        // Loaded only after the adapter is attached, then handed to it as the row list.
        sniffData = SniffDataManager.getPageData(pageFlag);
        adapter.setNewData(sniffData.getMultiVideoList());
        if (this.viewModel != null) {
            // refreshData ignores the emitted bean and reloads from SniffDataManager by pageFlag.
            this.viewModel.observePageData(getViewLifecycleOwner(), this::refreshData);
        }
        adapter.setOnItemChildClickListener(this::onItemClick);
        loadMissingSizes();
    }

    public void loadMissingSizes() {
        // Only the first file of the first entry decides: if it is an m3u8 url, no entry is
        // probed. Otherwise probing runs on the io scheduler and results arrive on the main
        // thread.
        if (!M3u8Downloader.isM3u8Url(sniffData.getMultiVideoList().get(0).getVideoList().get(0).getUrl())) {
            Observable.just(sniffData)
                    .flatMap(this::probeAll)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Observer<VideoSizeResult>() {
                        @Override
                        public void onSubscribe(@NonNull Disposable d) {

                        }

                        @Override
                        public void onNext(@NonNull VideoSizeResult result) {
                            // result.index is the entry's position at probe time, so only that
                            // row's first file gets the size and only that row is redrawn.
                            sniffData.getMultiVideoList()
                                    .get(result.index)
                                    .getVideoList()
                                    .get(0)
                                    .setSize(result.size);
                            getAdapter(SniffMultiVideoDialog.this)
                                    .notifyItemChanged(result.index);
                        }

                        @Override
                        public void onError(@NonNull Throwable e) {
                        }

                        @Override
                        public void onComplete() {
                        }
                    });
        }
    }

    private Observable<VideoSizeResult> probeAll(SniffVideoInfoArrayBean bean) throws Exception {
        return probeSizes(bean.getMultiVideoList());
    }

    public Observable<VideoSizeResult> probeSizes(List<SniffVideoInfoBean> list) {
        return Observable.create(emitter -> SniffMultiVideoDialog.probeVideoSizes(list, emitter));
    }

    /**
     * Walks the list in order and probes only entries whose first file has a size of zero or less
     * and a non-empty url. For example, sizes [0, 500, -1] probe indexes 0 and 2. A failing probe
     * skips just that entry, and the stream completes once the loop ends.
     */
    public static void probeVideoSizes(List<SniffVideoInfoBean> list, ObservableEmitter<VideoSizeResult> emitter) throws Exception {
        for (int i = 0; i < list.size(); i++) {
            SniffVideoInfoBean info = list.get(i);
            VideoFileInfoBean file = info.getVideoList().get(0);
            if (file.getSize() <= 0) {
                if (file.getUrl() != null && !TextUtils.isEmpty(file.getUrl())) {
                    try {
                        HttpURLConnection connection = (HttpURLConnection) new URL(file.getUrl()).openConnection();
                        // Asking for identity encoding keeps the server from compressing the body,
                        // so Content-Length matches the real file size.
                        connection.setRequestProperty("Accept-Encoding", "identity");
                        // getContentLength connects as needed and returns -1 when the header is
                        // missing or too large for an int, so a probed size can still be -1.
                        int len = connection.getContentLength();
                        connection.disconnect();
                        // A fresh result per item, since it is read later on another thread
                        VideoSizeResult result = new VideoSizeResult();
                        result.index = i;
                        result.size = len;
                        emitter.onNext(result);
                    } catch (Exception e) {
                        // Leave this entry's size unknown and go on with the rest.
                        continue;
                    }
                } else {
                    // No url to probe; leave this entry's size unknown.
                    continue;
                }
            }
        }
        emitter.onComplete();
    }

    /**
     * Carries the position of the probed entry and the byte count read for it.
     */
    public static class VideoSizeResult {
        public int index;
        public long size;
    }

    /**
     * Only action code 4 closes the dialog; other codes are ignored.
     */
    private void onActionClick(int action) {
        if (action == 4) {
            getDialog().dismiss();
        }
    }

    private void refreshData(SniffVideoInfoArrayBean bean) {
        sniffData = SniffDataManager.getPageData(pageFlag);
        adapter.setNewData(sniffData.getMultiVideoList());
    }

    /**
     * Invalid entries and urls that already have a download task only show a toast. Otherwise a
     * DownloadItem built from the first file goes to the listener, or to a WebActivity host, and
     * the row is refreshed.
     */
    private void onItemClick(BaseRecyclerAdapter adapter, View view, int position) {
        SniffVideoInfoBean info = sniffData.getMultiVideoList().get(position);
        if (info.isInvalid()) {
            ToastUtils.show(StringRes2.download_video_disable_tip);
            return;
        }
        if (DownloadManager.getInstance().hasTask(info.getVideoList().get(0).getUrl())) {
            ToastUtils.show(StringRes2.download_add_to_download_list_ready);
        } else if (SniffVideoInfoBean.isNotEmpty(info)) {
            VideoFileInfoBean file = info.getVideoList().get(0);
            // The file url fills both of the first two constructor arguments.
            DownloadItem item = new DownloadItem(file.getUrl(), file.getUrl(), info.getName(),
                    file.getSize(), file.getType());
            item.client = downloadFlag;
            item.source = info.getSource();
            item.uaAgent = info.getUaAgent();
            item.imgUrl = info.getImg();
            if (listener != null) {
                listener.onStateChanged(item);
            } else {
                FragmentActivity activity = requireActivity();
                if (activity instanceof WebActivity) {
                    ((WebActivity) activity).onStateChanged(item);
                }
            }
            adapter.notifyItemChanged(position);
            BrowserEvents.reportDownloadClick();
        }
    }

    /**
     * Counts the entries, takes the first entry's source and counts entries whose first file type
     * is an image; empty data reports zeros. For example, four entries with one image give num=4
     * and picNum=1. The values go into static event fields before reportListShow reads them.
     */
    public void updateStats() {
        int picNum = 0;
        int num = 0;
        int from = 0;
        if (this.sniffData.isNotEmpty()) {
            num = this.sniffData.getMultiVideoList().size();
            from = this.sniffData.getMultiVideoList().get(0).getSource();
            for (SniffVideoInfoBean bean : this.sniffData.getMultiVideoList()) {
                if (FileNameUtils.isImageFile(bean.getVideoList().get(0).getType())) {
                    picNum++;
                }
            }
        }
        BrowserEvents.picNum = picNum;
        EventBase.num = num;
        BrowserEvents.from = from;
        BrowserEvents.reportListShow();
    }

    /**
     * The context must be a BaseActivity. commitAllowingStateLoss lets the add go through even
     * after state is saved, and the data loads right after scheduling the commit, before the view
     * exists, so updateStats sees the current page data.
     */
    public void showIn(Context context) {
        ((BaseActivity) context).getSupportFragmentManager().beginTransaction()
                .add(this, "sniff_multi_video_download")
                .commitAllowingStateLoss();
        this.sniffData = SniffDataManager.getPageData(this.pageFlag);
        updateStats();
    }
}
