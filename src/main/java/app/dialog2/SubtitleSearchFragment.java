/*
 * Lets the user pick a subtitle file by browsing folders, starting in the folder of the media path
 * passed to newInstance. navigateTo scans a folder on the IO scheduler through scanDirectory,
 * which fills loadedItems. onDirectoryLoaded then moves that list into subtitleItems and the
 * adapter on the main thread and toggles the empty view. Breadcrumb taps and folder clicks both go
 * through navigateTo, and "/storage" is a special root that lists mounted volumes instead of
 * files. Picking a file finishes the host activity with the file's path as a result extra, and the
 * back button finishes it with a cancel result.
 */
package app.dialog2;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import app.res.AppHolder;
import app.res.MountPointManager;

import app.ui.BaseFragment;

import app.common.FileNameUtils;

import app.media.adapter3.FileInfoAdapter;

import app.resources3.LayoutIds;
import app.resources3.StringResources;
import app.resources3.ViewIds;

import io.reactivex.Observable;

import com.transsion.magicvideo.widgets.BreadcrumbsView;
import com.transsion.playercommon.activities.BaseActivity;
import com.transsion.playercommon.data.MediaFile;
import com.transsion.utils.CustomLinearLayoutManager;

import io.reactivex.android.schedulers.AndroidSchedulers;
import media.MediaExtensions;
import recycler.BaseRecyclerAdapter;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

public class SubtitleSearchFragment extends BaseFragment {

    public TextView titleView;
    public ImageView backButton;
    public BreadcrumbsView pathNavigation;
    public RecyclerView subtitleList;
    public View rootView;
    public View emptyView;

    /**
     * The folder shown now. onCreate sets it from the argument, and each navigateTo call replaces
     * it.
     */
    public String currentPath;
    /**
     * Read only in onCreate, to decide the initial value of atStorageRoot.
     */
    public String mediaPath;
    /**
     * True while the folder shown is "/storage". scanDirectory recomputes it on each scan, and
     * checkCurrentPath reads it.
     */
    public boolean atStorageRoot;

    public MountPointManager storageManager;
    public Handler uiHandler;

    public FileInfoAdapter subtitleAdapter;
    public ArrayList<MediaFile> subtitleItems = new ArrayList<>();
    // Filled on the IO scheduler and moved into subtitleItems on the main thread.
    private volatile ArrayList<MediaFile> loadedItems = new ArrayList<>();

    public static SubtitleSearchFragment newInstance(String mediaPath) {
        SubtitleSearchFragment fragment = new SubtitleSearchFragment();
        Bundle args = new Bundle();
        // Stored under "subtitle_media_path" so that onCreate can read it back from the arguments,
        // which stay with the fragment when it is recreated.
        args.putString("subtitle_media_path", mediaPath);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        if (args != null) {
            // Both the start folder and mediaPath come from the parent path of the passed media
            // path; without arguments both stay null.
            currentPath = FileNameUtils.getParentPath(args.getString("subtitle_media_path"));
            mediaPath = currentPath;
        }
        storageManager = MountPointManager.getInstance();
        // The mount point list must be filled before scanDirectory reads getMountPoints at the
        // storage root.
        storageManager.init(AppHolder.getApplication());
        // A Handler built without a Looper binds to the calling thread's looper, which is the main
        // thread in onCreate, so refreshRunnable runs on the UI thread.
        uiHandler = new Handler();
        atStorageRoot = "/storage".equals(mediaPath);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(LayoutIds.search_subtitles_fragment, container, false);
        return rootView;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        pathNavigation = view.findViewById(ViewIds.bv_path_navigation);
        pathNavigation.setOnPathListener(pathListener);
        backButton = view.findViewById(ViewIds.title_bar_back);
        subtitleList = view.findViewById(ViewIds.rv_subtitle_list);
        titleView = view.findViewById(ViewIds.title_bar_title);
        setupTitleBar();
        setupSubtitleList();
        // The breadcrumbs are set after setupSubtitleList has already started the first load of
        // currentPath.
        pathNavigation.setPath(currentPath);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Re-checks the folder each time the screen resumes, so a folder that disappeared in the
        // meantime falls back to "/storage".
        checkCurrentPath();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Drops a pending delayed rescan so that it cannot start after the fragment is destroyed.
        uiHandler.removeCallbacks(refreshRunnable);
    }

    // Falls back to the storage root when the current folder no longer exists
    public final void checkCurrentPath() {
        File file = new File(currentPath);
        // Three cases: at the root the volume list is reloaded, an existing non-root folder is
        // left as is, and a missing folder sends both the list and the breadcrumbs to "/storage".
        if (atStorageRoot || file.exists()) {
            if (atStorageRoot) {
                navigateTo("/storage");
            }
        } else {
            navigateTo("/storage");
            pathNavigation.setPath("/storage");
        }
    }

    public final void navigateTo(final String path) {
        currentPath = path;
        // hostActivity only carries the chain and is bound to its lifecycle. The scan runs on the
        // IO scheduler and the result is applied on the main thread, where onDirectoryLoaded takes
        // whatever loadedItems holds at that moment.
        Observable.just(hostActivity)
                .compose(hostActivity.bindToLifecycle())
                .map(activity -> loadDirectoryAsync(path, activity))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::onDirectoryLoaded);
    }

    public final void setupSubtitleList() {
        // The adapter is created before navigateTo, so onDirectoryLoaded always has an adapter to
        // fill.
        subtitleAdapter = new FileInfoAdapter(LayoutIds.item_subtitle_list, context);
        subtitleList.setLayoutManager(new CustomLinearLayoutManager(context));
        subtitleList.setAdapter(subtitleAdapter);
        navigateTo(currentPath);
        subtitleAdapter.setOnItemClickListener((adapter, view, position) -> onSubtitleClicked(adapter, view, position));
    }

    /**
     * A breadcrumb tap reloads the list for the chosen path without resetting the breadcrumb bar
     * itself.
     */
    public BreadcrumbsView.PathListener pathListener = path -> onPathSelected(path);

    public Runnable refreshRunnable = this::onRescanRequested;

    /**
     * Waits 800 ms and re-reads the mount points on the IO scheduler, then runs checkCurrentPath
     * on the main thread.
     */
    public final void scheduleRescan() {
        Observable.just(this)
                .delay(800L, TimeUnit.MILLISECONDS)
                .compose(hostActivity.bindToLifecycle())
                .map(fragment -> rescanStorage(fragment))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::onRescanFinished);
    }

    public final void setupTitleBar() {
        titleView.setText(StringResources.select_local_subtitle);
        backButton.setOnClickListener(view -> onBackClicked(view));
    }

    /**
     * Debounces requests: each call cancels the pending run and restarts the 300 ms wait. A burst
     * of calls therefore leads to one rescan, 300 ms after the last call plus the 800 ms delay in
     * scheduleRescan.
     */
    public void postRefresh() {
        uiHandler.removeCallbacks(refreshRunnable);
        uiHandler.postDelayed(refreshRunnable, 300L);
    }

    @Override
    public SubtitleSearchFragment setActivity(BaseActivity context) {
        super.setActivity(context);
        return this;
    }

    public final void finishWithResult(boolean isSuccess, Intent intent) {
        // -1 and 0 are Activity.RESULT_OK and Activity.RESULT_CANCELED.
        hostActivity.setResult(isSuccess ? -1 : 0, intent);
        hostActivity.finish();
    }

    /**
     * Runs on the IO scheduler. It builds a new list and publishes it only by assigning the
     * finished list to loadedItems, and it returns true in both branches.
     */
    public final boolean scanDirectory(String path) {
        atStorageRoot = "/storage".equals(path);
        if (atStorageRoot) {
            // At the storage root the mounted volumes are listed instead of files
            ArrayList<MediaFile> items = new ArrayList<>();
            for (MountPointManager.MountPoint mp : MountPointManager.getInstance().getMountPoints()) {
                MediaFile mediaFile = new MediaFile(mp.path);
                mediaFile.setName(mp.name);
                mediaFile.setExternal(true);
                mediaFile.icon = mp.icon;
                items.add(mediaFile);
            }
            loadedItems = items;
            return true;
        } else {
            // listFiles returns null for a missing or unreadable folder, which leaves an empty
            // list and so shows the empty view.
            File[] files = new File(path).listFiles();
            ArrayList<MediaFile> items = new ArrayList<>();
            if (files != null) {
                for (File file : files) {
                    if (file.isFile()) {
                        String absolutePath = file.getPath();
                        int dotIndex = absolutePath.lastIndexOf(".");
                        if (dotIndex < 0) {
                            continue;
                        }
                        // The extension keeps its dot and its case, so "movie.srt" gives ".srt",
                        // which is matched as is against subtitleExtensions.
                        String ext = absolutePath.substring(dotIndex);
                        if (MediaExtensions.subtitleExtensions.contains(ext)) {
                            items.add(new MediaFile(file));
                        }
                    } else if (file.isDirectory()) {
                        items.add(new MediaFile(file));
                    }
                }
            }
            loadedItems = items;
            return true;
        }
    }

    public void updateEmptyState() {
        if (emptyView == null && rootView != null) {
            // The empty view is inflated from its ViewStub the first time it is needed and reused
            // after that.
            ViewStub stub = rootView.findViewById(ViewIds.file_empty_view);
            emptyView = stub.inflate();
        }
        if (emptyView != null) {
            int itemCount = subtitleItems.size();
            boolean isEmpty = itemCount == 0;
            // 0 and 8 are View.VISIBLE and View.GONE, so exactly one of the empty view and the
            // list is shown.
            emptyView.setVisibility(isEmpty ? 0 : 8);
            subtitleList.setVisibility(isEmpty ? 8 : 0);
        }
    }

    private Boolean loadDirectoryAsync(String path, BaseActivity activity) throws Exception {
        return scanDirectory(path);
    }

    private void onDirectoryLoaded(Boolean result) throws Exception {
        // Adopts the list that scanDirectory built; the Boolean result is not read.
        subtitleItems = loadedItems;
        subtitleAdapter.setNewData(subtitleItems);
        updateEmptyState();
    }

    private void onSubtitleClicked(BaseRecyclerAdapter adapter, View view, int position) {
        if (subtitleItems.size() == 0) return;
        try {
            File file = subtitleItems.get(position).getFile();
            if (file == null) return;
            String absolutePath = file.getPath();
            // A folder opens in place and the breadcrumb gets a trailing slash. A file ends the
            // screen, with its path under "subtitle_result".
            if (file.isDirectory()) {
                navigateTo(absolutePath);
                pathNavigation.setPath(absolutePath + "/");
            } else if (file.isFile()) {
                Intent i = new Intent();
                i.putExtra("subtitle_result", absolutePath);
                finishWithResult(true, i);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private Boolean rescanStorage(SubtitleSearchFragment fragment) throws Exception {
        // Re-reads the mount points so that volumes added or removed since onCreate appear.
        storageManager.init(context);
        return true;
    }

    private void onRescanFinished(Boolean result) throws Exception {
        checkCurrentPath();
    }

    private void onBackClicked(View view) {
        finishWithResult(false, null);
    }

    private void onRescanRequested() {
        scheduleRescan();
    }

    private void onPathSelected(String path) {
        navigateTo(path);
    }
}
