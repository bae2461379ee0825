/*
 * Inflates the playlist layout into this LinearLayout, lists the shared playlist's items in a
 * RecyclerView, and shows and cycles the repeat mode. The repeat mode lives in the int preference
 * "audio_play_repeat_mode" (default 1). init and refresh read it. A tap on the title advances it,
 * stores it, hands it to the player and announces it through the view model, or on fold screens
 * without a view model through a LiveEventCache channel. Tapping a row other than the current one
 * plays that index and hides the host sheet after 200 ms. bottomMode picks alternate icons, text
 * color and adapter theme, and setBottomMode re-applies all three.
 */
package com.transsion.audio.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.ViewModelStoreOwner;
import androidx.recyclerview.widget.RecyclerView;

import app.media.adapter2.PlaylistSongAdapter;
import app.analytics2.AnalyticsReporter;
import app.analytics2.VideoPrefs;
import app.res.AppHolder;
import recycler.BaseRecyclerAdapter;
import app.common.ModeHolder;
import app.common.ToastUtils;
import livedata.cache.LiveEventCache;
import app.music.MusicPlayManager;
import playlist.AudioPlaylistManager;
import resources.R;
import app.util3.ScreenTypeUtils;
import viewmodel.AudioViewModel;

import com.transsion.audio.activities.AudioPlayListSheetDialogActivity;
import com.transsion.audio.activities.AudioPlayerActivity;
import com.transsion.effectengine.bounceeffect.OverScrollDecorHelper;
import com.transsion.utils.CustomLinearLayoutManager;
import com.transsion.utils.DensityUtil;

/**
 * 音乐播放列表视图
 */
public class MusicPlayListView extends LinearLayout implements View.OnClickListener {

    public RecyclerView recyclerView;
    public PlaylistSongAdapter adapter;
    /**
     * Singleton that supplies both the list items and the current index used for highlighting,
     * scrolling and click checks.
     */
    public AudioPlaylistManager playManager = AudioPlaylistManager.getInstance();
    public View rootView;
    public AudioViewModel viewModel;
    /**
     * False until setBottomMode is called, so init always draws the non-bottom icon, color and
     * theme.
     */
    public boolean bottomMode;

    public MusicPlayListView(Context context) {
        super(context);
        init(context);
    }

    public MusicPlayListView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public MusicPlayListView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * Observer callback for the view model's repeat mode; it passes false so changes arriving this
     * way never show a toast.
     */
    private void onRepeatModeChanged(View view, Integer mode) {
        updateRepeatText(mode, view, false);
        updateRepeatIcon(mode, view);
    }

    /**
     * 关闭弹窗
     */
    private void dismissDialog() {
        // Only a host of that activity type is hidden; in any other host the list stays on screen
        // after a selection.
        Context context = getContext();
        if (context instanceof AudioPlayListSheetDialogActivity) {
            ((AudioPlayListSheetDialogActivity) context).hidePanel();
        }
    }

    private void onItemSelected(BaseRecyclerAdapter adapter, View view, int position) {
        // Tapping the row that is already current does nothing: no restart, no redraw and no
        // analytics event.
        if (playManager.getCurrentIndex() != position) {
            playManager.setCurrentIndex(position);
            MusicPlayManager.getInstance().playVideoIndex(position,false);
            // A full redraw lets both the old and the new current rows update their look.
            this.adapter.notifyDataSetChanged();
            AnalyticsReporter.reportAction(null, "vd_audio_playlist_audio_cl", 9324L);
            // The dismissal is queued on this view, so it runs 200 ms after the playback switch
            // has started.
            postDelayed(() -> dismissDialog(), 200);
        }
    }

    public void refresh(boolean needRepeatMode, boolean needTheme) {
        // Without a root view there are no repeat widgets to update; the preference default of 1
        // matches init and switchRepeatMode.
        if (needRepeatMode && rootView != null) {
            int repeatMode = VideoPrefs.getIntSetting(getContext(), "audio_play_repeat_mode", 1);
            updateRepeatIcon(repeatMode, rootView);
            updateRepeatText(repeatMode, rootView, false);
        }
        if (needTheme) {
            // The cast relies on setupRecyclerView having installed a PlaylistSongAdapter.
            if (recyclerView != null && recyclerView.getAdapter() != null) {
                ((PlaylistSongAdapter) recyclerView.getAdapter()).applyTheme(getContext(), bottomMode);
            }
        }
    }

    public void scrollToCurrent() {
        if (null != recyclerView) {
            recyclerView.scrollToPosition(playManager.getCurrentIndex());
        }
    }

    /**
     * Needs init to have run, and the title must be a LinearLayout whose parent uses LinearLayout
     * params. true gives a 0 dp top margin and false gives 48 dp; it returns this so calls can
     * chain.
     */
    public MusicPlayListView setTitleTopMargin(boolean isOri) {
        LinearLayout titleView = rootView.findViewById(R.id.play_list_title);
        LinearLayout.LayoutParams layoutParams = (LayoutParams) titleView.getLayoutParams();
        if (isOri) {
            layoutParams.topMargin = DensityUtil.dpToPx(getContext(), 0.0F);
        } else {
            layoutParams.topMargin = DensityUtil.dpToPx(getContext(), 48.0F);
        }
        titleView.setLayoutParams(layoutParams);
        return this;
    }

    public MusicPlayListView setBottomMode(boolean isBottom) {
        bottomMode = isBottom;
        // Both parts are refreshed because the icon, the text color and the adapter theme all
        // depend on bottomMode.
        refresh(true, true);
        return this;
    }

    /**
     * Order matters: inflation must come before any lookup, and the repeat widgets are drawn from
     * the preference before a view model exists. The view model is only created for an
     * AudioPlayerActivity host, so in any other host observeViewModel does nothing.
     */
    public final void init(Context context) {
        MusicPlayManager.getInstance();
        // With this as the parent, inflate attaches the layout and returns this view, so rootView
        // is the view itself.
        rootView = LayoutInflater.from(context).inflate(R.layout.audio_play_filelist, this);
        rootView.findViewById(R.id.play_list_title).setOnClickListener(this);
        recyclerView = rootView.findViewById(R.id.rv_audio_play_list);
        // 初始化循环模式视图
        int repeatMode = VideoPrefs.getIntSetting(getContext(), "audio_play_repeat_mode", 1);
        updateRepeatIcon(repeatMode, rootView);
        updateRepeatText(repeatMode, rootView, false);
        setupRecyclerView();
        if (context instanceof AudioPlayerActivity) {
            // The provider is scoped to the activity, so every view in that activity that asks for
            // AudioViewModel shares this instance.
            viewModel = new ViewModelProvider((ViewModelStoreOwner) context, new ViewModelProvider.AndroidViewModelFactory(AppHolder.getApplication())).get(AudioViewModel.class);
        }
        observeViewModel(rootView);
    }

    public final void observeViewModel(View contentView) {
        if (viewModel != null) {
            // The host context is used as the lifecycle owner; onDetachedFromWindow removes the
            // observer again.
            viewModel.getRepeatMode().observe((LifecycleOwner) contentView.getContext(), mode -> onRepeatModeChanged(contentView, mode));
        }
    }

    public final void setupRecyclerView() {
        adapter = new PlaylistSongAdapter(R.layout.item_play_filelist);
        recyclerView.setLayoutManager(new CustomLinearLayoutManager(getContext()));
        recyclerView.setAdapter(adapter);
        OverScrollDecorHelper.setUpOverScroll(recyclerView, 0);
        // The list starts from the playlist's items at this moment and jumps straight to the
        // current index.
        adapter.setNewData(playManager.getItems());
        adapter.applyTheme(getContext(), bottomMode);
        recyclerView.scrollToPosition(playManager.getCurrentIndex());
        adapter.setOnItemClickListener(this::onItemSelected);
    }

    public final void updateRepeatIcon(int mode, View rootView) {
        ImageView ivLoop = rootView.findViewById(R.id.iv_repeat_mode);
        // A layout without the icon only logs here; the text is still updated by the caller.
        if (ivLoop == null) {
            Log.e("PlayListDialog", "ivLoop is null");
            return;
        }
        if (mode == 1) {
            ivLoop.setImageResource(bottomMode ? R.drawable.ic_repeat_list_for_bottom : R.drawable.ic_repeat_list);
        } else if (mode == 2) {
            ivLoop.setImageResource(bottomMode ? R.drawable.ic_repeat_one_for_bottom : R.drawable.ic_repeat_one);
        } else {
            ivLoop.setImageResource(bottomMode ? R.drawable.ic_repeat_random_for_bottom : R.drawable.ic_repeat_random);
        }
    }

    public final void updateRepeatText(int mode, View view, boolean isShowToast) {
        if (getContext() == null) {
            return;
        }
        TextView tvLoopText = view.findViewById(R.id.tv_repeat);
        // The text color follows bottomMode even when the mode itself is unchanged.
        tvLoopText.setTextColor(getResources().getColorStateList(bottomMode ? R.color.default_icon_color : R.color.os_icon_edit_cut_color));
        // Mode 1 shows the repeat_all string, mode 2 shows repeat_one, and any other value shows
        // shuffle; the icon and the toast use the same mapping.
        if (mode == 1) {
            tvLoopText.setText(R.string.repeat_all);
        } else if (mode == 2) {
            tvLoopText.setText(R.string.repeat_one);
        } else {
            tvLoopText.setText(R.string.shuffle);
        }
        // Only switchRepeatMode passes true, so only a user tap produces a toast.
        if (isShowToast) {
            showRepeatToast(mode);
        }
    }

    @Override
    public void onClick(View v) {
        // The title is the only view that init gives this listener.
        if (v.getId() == R.id.play_list_title) {
            switchRepeatMode(rootView);
        }
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (viewModel != null) {
            // removeObservers with an owner drops every observer tied to that host on this
            // LiveData, including ones registered outside this view.
            viewModel.getRepeatMode().removeObservers((LifecycleOwner) getContext());
        }
    }

    public final void showRepeatToast(int mode) {
        if (mode == 1) {
            ToastUtils.show(R.string.repeat_all);
        } else if (mode == 2) {
            ToastUtils.show(R.string.repeat_one);
        } else {
            ToastUtils.show(R.string.shuffle);
        }
    }

    public final void switchRepeatMode(View rootView) {
        // Without a context the current mode is taken as 1 and the next mode is derived from that.
        int mode = getContext() != null ? VideoPrefs.getIntSetting(getContext(), "audio_play_repeat_mode", 1) : 1;
        int newMode = ModeHolder.nextMode(mode);
        // The UI is updated before the new value is stored and before the player is told.
        updateRepeatIcon(newMode, rootView);
        updateRepeatText(newMode, rootView, true);
        VideoPrefs.putIntSetting(getContext(), "audio_play_repeat_mode", newMode);
        MusicPlayManager.getInstance().setPlayQueue(new ModeHolder(newMode));
        // With a view model, the new value also comes back through onRepeatModeChanged and redraws
        // the same icon and text, without a toast. Without one, only fold screens are notified,
        // through the event channel.
        if (viewModel != null) {
            viewModel.setRepeatMode(newMode);
        } else if (ScreenTypeUtils.isFoldScreen(getContext())) {
            LiveEventCache.getInstance().getChannel("audio_switch_repeat_mode").postValue(newMode);
        }
    }
}
