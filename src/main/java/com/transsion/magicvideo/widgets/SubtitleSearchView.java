/*
 * Lets the user browse storage for subtitle files and passes the chosen file path to a
 * SubtitleOperateListener. Each path is listed off the main thread by collectFiles, and the result
 * is shown in a RecyclerView, with an empty view when nothing matches. A BreadcrumbsView shows the
 * current path, and a click on a crumb navigates back to it. The exact path /storage lists mount
 * points instead of files, and currentTier tracks breadcrumb depth so that backward jumps can be
 * reported as a number of levels.
 */
package com.transsion.magicvideo.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewStub;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import app.analytics2.AnalyticsReporter;
import app.media.adapter3.FileInfoAdapter;
import app.res.AppHolder;
import app.res.MountPointManager;
import app.resources3.LayoutIds;
import app.resources3.ViewIds;

import com.transsion.playercommon.activities.BaseActivity;
import com.transsion.playercommon.data.MediaFile;
import com.transsion.utils.CustomLinearLayoutManager;

import media.MediaExtensions;

import java.io.File;
import java.util.ArrayList;
import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import recycler.BaseRecyclerAdapter;

/**
 * 字幕文件选择视图
 */

public class SubtitleSearchView extends LinearLayout {

    public RecyclerView fileList;
    public View emptyView;
    public View rootView;
    public BreadcrumbsView breadcrumbs;
    public boolean isRootPath;
    public FileInfoAdapter listAdapter;
    public ArrayList<MediaFile> fileItems = new ArrayList<>();
    public String currentPath;
    public MountPointManager storageProvider;
    public SubtitleOperateListener operateListener;
    public int currentTier = 0;
    public int subtitleCount = 0;
    /**
     * A crumb click reloads that path and reports how many levels were skipped.
     */
    public BreadcrumbsView.PathListener pathClickListener = path -> navigateBack(path);
    public Context context;

    public SubtitleSearchView(Context context) {
        this(context, null);
    }

    public SubtitleSearchView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SubtitleSearchView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initViews();
    }

    public final void navigateTo(String path) {
        loadPath(path, false);
    }

    private void navigateBack(String path) {
        navigateTo(path);
        int currentPathTier = 0;
        if (null != breadcrumbs) {
            currentPathTier = breadcrumbs.getItemViewCount();
        }
        // Levels skipped = old depth minus new depth minus one, so going from depth 5 to depth 2
        // reports 2.
        AnalyticsReporter.reportIntEvent("vd_cp_setting_sub_path_back", "tier", currentTier - currentPathTier - 1);
        currentTier = currentPathTier;
    }

    /**
     * Sets currentPath at once, lists the directory on the io scheduler and delivers the list on
     * the main thread. The chain is bound to the activity lifecycle, so the context must be a
     * BaseActivity. fromUser only decides whether the subtitle count is reported after loading.
     */
    public final void loadPath(final String path, final boolean fromUser) {
        currentPath = path;
        Observable.just(this).compose(((BaseActivity) context).bindToLifecycle())
                .map(v -> collectFiles(path)).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(items -> {
                    fileItems = items;
                    onFilesLoaded(fromUser, true);
                });
    }

    private Boolean listPathAsync(String path, SubtitleSearchView v) throws Exception {
        return loadFiles(path);
    }

    private void onFilesLoaded(boolean fromUser, Boolean success) throws Exception {
        listAdapter.W(fileItems);
        updateEmptyView();
        if (fromUser) {
            // subtitleCount comes from the last collectFiles call and counts subtitle files only,
            // not folders.
            AnalyticsReporter.reportIntEvent("vd_cp_setting_sub_path_show_p", "num", subtitleCount);
        }
    }

    public final void onViewReady() {

    }

    public void initViews() {
        rootView = LayoutInflater.from(context)
                .inflate(LayoutIds.subtitle_search, this, true);

        breadcrumbs = rootView.findViewById(ViewIds.bv_path_navigation);
        breadcrumbs.setOnPathListener(pathClickListener);
        fileList = rootView.findViewById(ViewIds.rv_subtitle_list);
        storageProvider = MountPointManager.getInstance();
        storageProvider.init(AppHolder.getApplication());

        initList();
        onViewReady();
    }

    public final void initList() {
        listAdapter = new FileInfoAdapter(LayoutIds.item_subtitle_list, context);
        fileList.setLayoutManager(new CustomLinearLayoutManager(context));
        fileList.setAdapter(listAdapter);
        listAdapter.Z(this::onItemClicked);
    }

    private void onItemClicked(BaseRecyclerAdapter adapter, View view, int i) {
        // Clicks on an empty list are ignored; an exception while reading the item is printed, and
        // the tier is still updated afterwards.
        if (fileItems.size() == 0) {
            return;
        }
        try {
            File file = fileItems.get(i).getFile();
            if (file == null) {
                return;
            }
            String fileName = file.getPath();
            // A folder opens in the list and its breadcrumb path gets a trailing slash; a plain
            // file goes to the listener, if one is set.
            if (file.isDirectory()) {
                navigateTo(fileName);
                breadcrumbs.setPath(fileName + "/");
            } else if (file.isFile()) {
                if (operateListener != null) {
                    operateListener.onSubtitleFileSelected(fileName);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (null != breadcrumbs) {
            currentTier = breadcrumbs.getItemViewCount();
        }
    }

    public final boolean loadFiles(String path) {
        fileItems = collectFiles(path);
        return true;
    }

    private ArrayList<MediaFile> collectFiles(String path) {
        subtitleCount = 0;
        // Only the exact string /storage counts as root; /storage/ with a slash is listed as a
        // normal directory.
        isRootPath = "/storage".equals(path);
        if (isRootPath) {
            ArrayList<MediaFile> items = new ArrayList<>();
            // Each mount point becomes a storage entry with its own name and icon; no files are
            // counted at this level, so subtitleCount stays 0.
            for (MountPointManager.MountPoint storage : MountPointManager.getInstance().getMountPoints()) {
                MediaFile mediaFile = new MediaFile(storage.path);
                mediaFile.setName(storage.name);
                mediaFile.setStorage(true);
                mediaFile.icon = storage.icon;
                items.add(mediaFile);
            }
            return items;
        }
        // listFiles returns null for a missing or unreadable path, which gives an empty list and
        // the empty view.
        File[] files = new File(path).listFiles();
        ArrayList<MediaFile> items = new ArrayList<>();
        if (files != null) {
            for (File file : files) {
                if (file.isFile()) {
                    String filePath = file.getPath();
                    // The suffix runs from the last dot of the whole path and includes the dot, so
                    // /a/movie.srt gives .srt; it must match an entry of
                    // MediaExtensions.subtitleExtensions exactly. Other files are dropped, and all
                    // directories are kept.
                    if (filePath.contains(".")) {
                        String fileSuffix = filePath.substring(filePath.lastIndexOf("."));
                        if (MediaExtensions.subtitleExtensions.contains(fileSuffix)) {
                            subtitleCount++;
                            items.add(new MediaFile(file));
                        }
                    }
                } else if (file.isDirectory()) {
                    items.add(new MediaFile(file));
                }
            }
        }
        return items;
    }

    /**
     * Inflates the ViewStub only on first use; after that it shows the empty view and hides the
     * list when fileItems is empty, and does the reverse otherwise.
     */
    public void updateEmptyView() {
        if (emptyView == null && rootView != null) {
            ViewStub emptyStub = rootView.findViewById(ViewIds.file_empty_view);
            emptyView = emptyStub.inflate();
        }
        if (emptyView != null) {
            boolean shown = fileItems.size() == 0;
            emptyView.setVisibility(shown ? VISIBLE : GONE);
            fileList.setVisibility(shown ? GONE : VISIBLE);
        }

    }

    /**
     * Loads with fromUser true, so the subtitle count is reported; the breadcrumbs and tier are
     * updated at once, before the listing arrives.
     */
    public void setCurrentPath(String path) {
        loadPath(path, true);
        breadcrumbs.setPath(currentPath);
        currentTier = breadcrumbs.getItemViewCount();
    }

    public void setSubtitleOperateListener(SubtitleOperateListener operateListener) {
        this.operateListener = operateListener;
    }

    public interface SubtitleOperateListener {
        void onSubtitleFileSelected(String subtitlePath);
    }
}
