/*
 * Runs the audio player screen. It takes a PlayAudioData from the saved state or the arguments,
 * turns it into the current AudioItem, hands that item to the shared MusicPlayManager singleton
 * and shows it through an AudioPlayerLayout. Cover art is resolved on a background executor in a
 * fixed order: the album image from the database, then the art embedded in the file, then a
 * default drawable. The chosen bitmap is also blurred into the window background, and window
 * changes are posted back with runOnUiThread. Playlists and the favorite list come from the Room
 * helper through RxJava chains bound to the activity lifecycle. Layout callbacks send ringtone,
 * playlist, favorite, share, cover, info and back actions to other activities, dialogs and the
 * database.
 */
package com.transsion.audio.fragments;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.provider.Settings;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.ViewModelProvider;

import com.transsion.audio.activities.AudioPlayerActivity;
import com.transsion.audio.activities.AudioRingSheetDialogActivity;
import com.transsion.audio.activities.AudioSheetDialogActivity;
import com.transsion.audio.widgets.AudioPlayerLayout;
import com.transsion.dbdata.beans.media.AudioItem;
import com.transsion.dbdata.beans.media.PlayAudioData;
import com.transsion.dbdata.database.AudioAlbum;
import com.transsion.dbdata.database.AudioRoomDatabase;
import com.transsion.dbdata.database.PlayList;
import com.transsion.playercommon.activities.BaseActivity;
import com.transsion.utils.BaseConstant;
import com.transsion.utils.DensityUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutionException;

import app.analytics2.AnalyticsReporter;
import app.analytics2.FoldMarkPointUtils;
import app.resources2.DrawableIds;
import audiores.LayoutIds;
import audiores.ViewIds;
import app.ui.BaseFragment;
import app.res.AppHolder;
import app.res.StringIds;
import app.db.helper.AudioRoomDatabaseHelper;
import app.dialog.BaseAlertDialog;
import livedata.cache.LiveEventCache;
import executor.BackgroundExecutor;
import app.playlist.BitmapUtil;
import app.util3.ActivityOverlayLauncher;
import app.media.player.MediaActionMenu;
import app.media.player.ShareUtil;
import app.music.MusicPlayManager;
import viewmodel.AudioViewModel;
import viewmodel.PlayAudioViewModel;
import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

public class AudioPlayerFragment extends BaseFragment {
    public AudioPlayerLayout playerLayout;
    /**
     * Set only when onCreate receives a saved state. onViewCreated uses it to choose between
     * keeping the item the manager already holds and starting playback again.
     */
    public boolean isRestored;
    /**
     * The item on screen. It is replaced in onViewCreated, by onPlayDataChanged and by
     * onAudioItemChanged, and onSaveInstanceState saves it.
     */
    public AudioItem currentItem;
    /**
     * Starts as an empty instance. onCreateView overwrites it from the saved state and then from
     * the arguments, so the arguments win when both are present.
     */
    public PlayAudioData playAudioData = new PlayAudioData();

    /**
     * Read from the "action" argument and copied into sourceAction before playback starts, so the
     * manager receives it with the data.
     */
    public String launchAction;

    public PlayAudioViewModel playAudioViewModel;
    /**
     * Kept after onTitleClick so that onScreenTypeChanged can reach its delete dialog and dismiss
     * it.
     */
    public MediaActionMenu playerDialog;
    public AudioViewModel audioListViewModel;
    /**
     * Cached playlists with updated counts. The add-to-playlist sheet receives this list as an
     * extra, so the list is empty until filterPlayLists first completes.
     */
    public ArrayList<PlayList> playLists = new ArrayList<>();

    public int screenWidth;
    public int screenHeight;
    /**
     * 200dp converted to pixels. Glide uses it as both width and height when it loads thumbnails.
     */
    public int thumbSize;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.d("AudioPlayerFragment", "onCreate " + savedInstanceState);
        // The view model is scoped to the host activity, so other components of that activity
        // share it. The observer is tied to the activity lifecycle and can fire before this
        // fragment's view exists.
        playAudioViewModel =
                new ViewModelProvider(getActivity(), new ViewModelProvider.AndroidViewModelFactory(AppHolder.getApplication())).get(PlayAudioViewModel.class);

        playAudioViewModel.getPlayAudioData().observe(getActivity(), playAudioData -> {
            onPlayDataChanged(playAudioData);
        });

        audioListViewModel = getViewModel(AudioViewModel.class);
        // A change in either the audio list or the albums only triggers a recount of playlist
        // entries.
        audioListViewModel.getAudioList().observe(this, audioData -> {
            onPlayListUpdated(audioData);
        });

        audioListViewModel.getAlbums().observe(this, audioAlbums -> {
            onPlayListRefreshed(audioAlbums);
        });
        if (savedInstanceState != null) {
            isRestored = true;
        }
        screenWidth = DensityUtil.getScreenWidth(getContext());
        screenHeight = DensityUtil.getScreenHeight(getContext());

        thumbSize = DensityUtil.dpToPx(getContext(), 200.0F);
        // Starts loading favorites before any view exists. The result is delivered on the main
        // thread into playerLayout.
        loadPlayLists();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle
            savedInstanceState) {
        Log.d("AudioPlayerFragment", "onCreateView " + savedInstanceState);
        if (savedInstanceState != null) {
            // getParcelable returns null when the key is missing, so this can clear the default
            // instance.
            playAudioData = savedInstanceState.getParcelable("video_play_fragment_bean");
        }

        Bundle bundle;
        // onSaveInstanceState writes the latest item into the arguments as well, so after
        // recreation this read gets the same item as the saved state.
        if (getArguments() != null) {
            bundle = getArguments();
            playAudioData = bundle.getParcelable("video_play_fragment_bean");
            launchAction = bundle.getString("action");
        }

        View view = inflater.inflate(LayoutIds.audio_player_fragment, container, false);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onStart() {
        super.onStart();
        // playerLayout is assigned in onViewCreated, which the fragment lifecycle runs before
        // onStart.
        playerLayout.onViewRecycled();
    }

    @Override
    public void onStop() {
        super.onStop();
        playerLayout.onViewRecycled();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        BaseActivity activity = this.activity;
        if (activity != null) {
            // Removes the screen-type callback registered under this fragment's tag.
            activity.removeScreenTypeCallback("AudioPlayerFragment");
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Log.d("AudioPlayerFragment", "onViewCreated " + playAudioData);
        playerLayout = view.findViewById(ViewIds.audio_player_layout);
        // The multi-window state is read once here. Later changes arrive through
        // onMultiWindowModeChanged.
        boolean isInMultiWindowMode = getActivity().isInMultiWindowMode();
        DensityUtil.updateScreenState(context);
        Log.i("AudioPlayerFragment", "onMultiWindowModeChanged:" + isInMultiWindowMode);
        Log.i("AudioPlayerFragment", "mAudioPlayerLayout:" + (playerLayout == null));
        if (playerLayout != null) playerLayout.setMultiWindow(isInMultiWindowMode);

        currentItem = MusicPlayManager.getInstance().getCurrentItem();
        // A restore with a known item keeps the session that is already running. If isRestored is
        // true but the manager has no item, the code falls through to a fresh start from
        // playAudioData.
        if (isRestored && currentItem != null) {
            // Restored by the system: close the page if the player is no longer running
            if (activity != null && !MusicPlayManager.getInstance().isPlayerPlaying()) {
                Log.w("AudioPlayerFragment", "isAutoRecover player is not Alive");
                activity.finish();
            } else {
                Log.w("AudioPlayerFragment", "isAutoRecover,not need reset data");
            }
        } else {
            // Fresh start: the incoming data becomes the manager's current item, the launch action
            // is stamped onto the data, and playback begins.
            currentItem = PlayAudioData.convertToPlayAudioItem(playAudioData);
            MusicPlayManager.getInstance().setCurrentItem(currentItem);
            if (this.launchAction != null) playAudioData.sourceAction = this.launchAction;
            MusicPlayManager.getInstance().playAudioData(playAudioData);
        }
        // Both branches reach this point, so the UI and the cover always reflect currentItem, even
        // when the activity is finishing.
        playerLayout.updateDisplayUI(currentItem);
        loadCoverForItem(currentItem);

        playerLayout.setAudioPlayClickListener(new AudioPlayerLayout.AudioActionListener() {
            @Override
            public void onRingsetClick(AudioItem audioItem) {
                // WRITE_SETTINGS is checked at runtime from API 23 (M). Below that level it is
                // granted at install, so the sheet opens directly.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    if (Settings.System.canWrite(getContext())) {
                        startRingSheet(getContext(), audioItem);
                    } else {
                        showPermissionDialog();
                    }
                } else {
                    startRingSheet(getContext(), audioItem);
                }
            }

            @SuppressLint("CheckResult")
            @Override
            public void onAddPlaylistClick() {
                // The sheet receives the item on screen plus the cached playlists, marked as a
                // single-page audio request.
                Intent intent = new Intent();
                intent.putExtra("data", currentItem);
                intent.putExtra("isImage", false);
                intent.putExtra("display_data_list", playLists);
                intent.putExtra("is_multi_page", false);
                intent.setClass(activity, AudioSheetDialogActivity.class);
                activity.startActivity(intent);
            }

            @Override
            public void onFavoriteChanged(boolean checked) {
                // Uses the queue's current item rather than currentItem and does nothing when the
                // queue has none.
                AudioItem curr = MusicPlayManager.getInstance().getQueueCurrentItem();
                if (curr == null) {
                    return;
                }

                AudioRoomDatabaseHelper.setAudioFavorite(curr, checked);
            }

            @Override
            public void onShareClick() {
                AudioItem curr = MusicPlayManager.getInstance().getQueueCurrentItem();
                if (curr == null) {
                    return;
                }
                ShareUtil.shareSingle(curr.mineType, curr.getUri(), context);
                // Records a share-menu click with the analytics reporter.
                AnalyticsReporter.reportAction(null, "vd_share_menu_cl", 932460000044L);
            }

            @Override
            public void onCoverSetClick() {
                pickCoverImage();
            }

            @Override
            public void onTitleClick() {
                // The menu is stored in a field so that a later screen-type change can dismiss its
                // delete dialog.
                playerDialog = new MediaActionMenu(getContext(), MusicPlayManager.getInstance().getQueueCurrentItem(),
                        21);
                playerDialog.showInfoDialog();
            }

            @Override
            public void onBackClick() {
                activity.finish();
                // Besides finishing this activity, it publishes an event so that any other
                // listener on "finish_audio_player_activity" can close as well.
                LiveEventCache.getInstance().publish("finish_audio_player_activity", true);
            }

            @SuppressLint("CheckResult")
            @Override
            public void onAudioItemChanged(AudioItem item) {
                // Runs when the layout moves to another item. The field is updated first so that a
                // later save or share uses the new item.
                currentItem = item;
                loadCoverForItem(item);
            }
        });
    }

    private void onPlayListUpdated(List<AudioItem> audioItemList) {
        filterPlayLists();
    }

    private void onPlayListRefreshed(List<AudioAlbum> audioAlbums) {
        filterPlayLists();
    }

    public final void filterPlayLists() {
        // Takes the view model's current playlists without waiting. The counts are refreshed on
        // the io scheduler, and the result replaces playLists on the main thread. Errors are only
        // logged.
        ArrayList<PlayList> itemList = (ArrayList<PlayList>) audioListViewModel.getPlayLists().getValue();
        Observable.just(context)
                .compose(((BaseActivity) context).bindToLifecycle())
                .map(context -> AudioRoomDatabaseHelper.updatePlayListCounts(itemList))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::updatePlayLists, throwable -> {
                    Log.w("AudioPlayerFragment", "loadPlayListList " + throwable);
                });
    }

    private void updatePlayLists(List<PlayList> playLists) throws Exception {
        // Clears and refills the existing list, so the same list object stays in the field.
        this.playLists.clear();
        this.playLists.addAll(playLists);
    }

    public final void loadPlayLists() {
        // Reads all audio items on the io scheduler and passes them to the layout as its favorite
        // list on the main thread. bindToLifecycle ends the chain with the activity.
        Observable.just(this)
                .compose(activity.bindToLifecycle())
                .map(fragment -> AudioRoomDatabaseHelper.getAllAudioItems())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::applyPlayLists);
    }

    private void applyPlayLists(ArrayList<AudioItem> list) throws Exception {
        playerLayout.setFavoriteList(list);
    }

    @SuppressLint({"CheckResult", "UseCompatLoadingForDrawables"})
    public void loadCoverForItem(AudioItem item) {
        Log.i("AudioPlayerFragment", "audioItem:" + item);
        // No observeOn is used, so loadCover runs on the background executor thread. That is why
        // the background updates it starts go through runOnUiThread.
        Observable.just(item)
                .compose(activity.bindToLifecycle())
                .subscribeOn(Schedulers.from(BackgroundExecutor.getExecutor()))
                .subscribe(this::loadCover);
    }

    private void loadCover(AudioItem audioItem) throws Exception {
        // The album row is looked up by the audio item's id. Example: if no row exists and the
        // file has no embedded art, the default cover and the default background are used.
        AudioAlbum album = AudioRoomDatabase.getInstance(getContext()).audioAlbumDao().getById(audioItem.id);
        if (album == null) {
            Bitmap thumbnail = BitmapUtil.getAlbumArt(getContext(), Uri.parse(audioItem.data));
            if (thumbnail != null) {
                playerLayout.setCoverBitmap(thumbnail);
                applyCoverBackground(thumbnail);
            } else {
                playerLayout.setDefaultCover(getResources().getDrawable(DrawableIds.def_music_cover, getContext().getTheme()));
                showDefaultBackgroundOnUi();
            }
        } else {
            // A database image path that fails to load falls back to the embedded art, and then to
            // the default cover.
            Bitmap thumbnail = loadThumbnail(album.imgPath);
            if (thumbnail != null) {
                playerLayout.setCoverUrl(album.imgPath);
                applyCoverBackground(thumbnail);
            } else {
                thumbnail = BitmapUtil.getAlbumArt(getContext(), Uri.parse(audioItem.data));
                if (thumbnail != null) {
                    playerLayout.setCoverBitmap(thumbnail);
                    applyCoverBackground(thumbnail);
                } else {
                    playerLayout.setDefaultCover(getResources().getDrawable(DrawableIds.def_music_cover, getContext().getTheme()));
                    showDefaultBackgroundOnUi();
                }
            }
        }
    }

    @SuppressLint("CheckResult")
    public void loadCoverForPath(String path) {
        // The subscriber receives the same path it was given, so applyCoverFromPath gets that
        // value twice.
        Observable.just(path)
                .compose(activity.bindToLifecycle())
                .subscribeOn(Schedulers.from(BackgroundExecutor.getExecutor()))
                .subscribe(thumbPath -> applyCoverFromPath(path, thumbPath));
    }

    private void applyCoverFromPath(String path, String thumbPath) throws Exception {
        Bitmap temp = loadThumbnail(thumbPath);
        if (temp == null) {
            playerLayout.setDefaultCover(getResources().getDrawable(DrawableIds.def_music_cover, getContext().getTheme()));
        } else {
            playerLayout.setCoverUrl(path);
            // Takes the last four characters. For example "/sdcard/a.gif" gives ".gif", and the
            // background then stays at the default.
            String suffix = path.substring((path.length() - 4), path.length());
            // Animated covers keep the default background
            if (".gif".equals(suffix)) {
                applyCoverBackground(null);
            } else {
                applyCoverBackground(temp);
            }
        }
    }

    public Bitmap loadThumbnail(String path) {
        Bitmap bitmap = null;
        try {
            // submit(...).get() blocks until Glide finishes, so the callers run it on background
            // threads. The result is null when the wait is interrupted or the load fails.
            bitmap = Glide.with(getContext()).asBitmap().load(path).diskCacheStrategy(DiskCacheStrategy.ALL).submit(thumbSize, thumbSize).get();
        } catch (InterruptedException e) {
            Log.i("AudioPlayerFragment", "loadThumb exception:" + e.getMessage());
        } catch (ExecutionException e) {
            Log.i("AudioPlayerFragment", "loadThumb exception:" + e.getMessage());
        }
        return bitmap;
    }

    public void openImagePicker() {
        // The play queue is pushed into the shared view model before the picker opens, so the
        // activity has the queue when the picture result arrives.
        syncPlayQueue();
        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.INTERNAL_CONTENT_URI);
        intent.setType("image/*");
        try {
            // The result comes back to the host activity under REQUEST_CODE_CHOOSE_PICTURE. Any
            // failure to launch is only printed.
            ActivityOverlayLauncher.startActivityForResultOverlay(intent, AudioPlayerActivity.REQUEST_CODE_CHOOSE_PICTURE, (Activity) getContext());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public final void syncPlayQueue() {
        playAudioViewModel.updateQueue(MusicPlayManager.getInstance().getPlayQueue().getItems());
    }

    @Override
    public boolean shouldShowRequestPermissionRationale(@NonNull String permission) {
        return super.shouldShowRequestPermissionRationale(permission);
    }

    @Override
    public AudioPlayerFragment attachActivity(BaseActivity activity) {
        super.attachActivity(activity);
        return this;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onMultiWindowModeChanged(boolean isInMultiWindowMode) {
        super.onMultiWindowModeChanged(isInMultiWindowMode);
        // Keeps the layout in step with later multi-window changes after the first value set in
        // onViewCreated.
        playerLayout.setMultiWindow(isInMultiWindowMode);
    }

    public final void showDefaultBackgroundOnUi() {
        activity.runOnUiThread(() -> showDefaultBackground());
    }

    private void showDefaultBackground() {
        // The default background is set on the decor view, whereas a blurred cover is set as the
        // window background drawable.
        activity.getWindow().getDecorView().setBackground(activity.getDrawable(DrawableIds.bg_audio_play));
    }

    public final void setBackgroundOnUi(Bitmap bitmap) {
        activity.runOnUiThread(() -> setWindowBackground(bitmap));
    }

    private void setWindowBackground(Bitmap bitmap) {
        android.graphics.drawable.Drawable drawable = new BitmapDrawable(bitmap);
        activity.getWindow().setBackgroundDrawable(drawable);
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        // Nothing is saved when no item exists. Otherwise the item is written both to the outgoing
        // state and into the arguments under the same key that onCreateView reads.
        if (currentItem != null) {
            PlayAudioData data = PlayAudioData.convertToPlayAudioData(currentItem);
            outState.putParcelable("video_play_fragment_bean", data);
            if (getArguments() != null) {
                getArguments().putParcelable("video_play_fragment_bean", data);
            }
        }
    }

    public final void showPermissionDialog() {
        BaseAlertDialog.AlertBuilder builder = new BaseAlertDialog.AlertBuilder(getContext());
        builder.setTitle3(StringIds.permission_title);
        builder.setMessage(StringIds.setting_permissions_message);
        // The positive button, labelled cancel, only dismisses. The negative button opens the
        // system screen for this package's write-settings permission.
        builder.setPositiveButton(StringIds.cancel, (dialog, which) -> {
            dialog.dismiss();
        });

        builder.setNegativeButton(StringIds.go_setting, (dialog, which) -> {
            openWriteSettings(dialog, which);
        });

        builder.show();
    }

    private void openWriteSettings(DialogInterface dialog, int which) {
        Intent intent = new Intent(Settings.ACTION_MANAGE_WRITE_SETTINGS);
        intent.setData(Uri.parse("package:" + getContext().getPackageName()));
        // Request code 2002 is sent with the activity as the receiver of the result.
        ActivityOverlayLauncher.startActivityForResultOverlay(intent, 2002, activity);
    }

    public final void startRingSheet(Context context, AudioItem audioItem) {
        Intent sheetIntent = new Intent(context, AudioRingSheetDialogActivity.class);
        sheetIntent.putExtra("data", audioItem);

        // Launched through the fragment, so the fragment's context starts the ringtone sheet.
        startActivity(sheetIntent);
    }

    public final void pickCoverImage() {
        openImagePicker();
    }

    @Override
    public void onScreenShown(BaseConstant.SCREEN_TYPE screenType) {
        super.onScreenShown(screenType);
        FoldMarkPointUtils.sendFoldChangePageShow(screenType, "vd_audio_playpage_show");
    }

    private Boolean trackPageShown(final AudioPlayerFragment pf) {
        MusicPlayManager.getInstance().trackPlayEvent(MusicPlayManager.getInstance().getQueueCurrentItem(), "vd_audio_playpage_show", screenType, true);
        // The constant true gives the Rx map a non-null value to emit, because RxJava 2 rejects a
        // null result from map.
        return true;
    }

    private void onPlayDataChanged(PlayAudioData playAudioData) {
        // Data from the shared view model replaces the whole queue with a one-item list holding
        // the new item.
        currentItem = PlayAudioData.convertToPlayAudioItem(playAudioData);
        MusicPlayManager.getInstance().setCurrentItem(currentItem);
        ArrayList<AudioItem> singleData = new ArrayList<>();
        singleData.add(currentItem);
        MusicPlayManager.getInstance().getPlayQueue().setList(singleData, null);
        // The observer can fire before onViewCreated assigns the layout, so a missing layout is
        // skipped.
        if (playerLayout != null)
            playerLayout.updateDisplayUI(currentItem);
    }

    @Override
    public void onVisibleChanged(boolean visible) {
        super.onVisibleChanged(visible);
        // Report the page show event off the main thread once the page becomes visible
        if (isPageActive && visible && isVisibleToUser) {
            Observable.just(this)
                    .compose(activity.bindToLifecycle())
                    .map(pf -> trackPageShown(pf))
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(r -> {
                    });
        }
    }

    @Override
    public void onScreenTypeChanged(BaseConstant.SCREEN_TYPE screenType) {
        super.onScreenTypeChanged(screenType);
        // When the screen type changes, an open delete dialog from the info menu is dismissed.
        if (playerDialog != null && playerDialog.getDeleteDialog() != null && playerDialog.getDeleteDialog().isShowing()) {
            playerDialog.getDeleteDialog().dismiss();
        }
    }

    @SuppressLint("CheckResult")
    public final void applyCoverBackground(Bitmap bitmap) {
        // A null bitmap, as sent for GIF covers, goes straight to the default background.
        if (bitmap == null) {
            showDefaultBackgroundOnUi();
            return;
        }
        Observable.just(bitmap)
                .compose(activity.bindToLifecycle())
                .subscribeOn(Schedulers.from(BackgroundExecutor.getExecutor()))
                .subscribe(bmp -> applyBlurredBackground(bitmap, bmp));
    }

    private void applyBlurredBackground(Bitmap bitmap, Bitmap bmp) throws Exception {
        // Blurs the cover to the screen size measured in onCreate. If the blur gives no result,
        // the default background is shown instead.
        Bitmap blurBitmap = BitmapUtil.createBlurBackground(getContext(), bitmap, screenWidth, screenHeight, 0);
        if (blurBitmap == null) {
            showDefaultBackgroundOnUi();
        } else {
            setBackgroundOnUi(blurBitmap);
        }
    }
}
