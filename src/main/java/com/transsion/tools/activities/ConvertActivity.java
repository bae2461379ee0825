/*
 * Hosts the audio converter fragment and keeps the view model's audio bucket list current. Changes
 * to the play lists, to the play-list media, or to the external and internal audio media store all
 * call requestRefresh, which debounces them through mHandler. The handler then loads bucket counts
 * on an io thread and posts the result to the view model on the main thread. The media observers
 * are registered only between onResume and onPause.
 */
package com.transsion.tools.activities;

import android.database.ContentObserver;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.util.Log;

import androidx.annotation.Nullable;
import androidx.lifecycle.Observer;

import app.converter.AudioConverterFragment;
import app.db.helper.AudioRoomDatabaseHelper;
import app.res3.LayoutRes2;
import app.util3.FragmentsUtils;

import io.reactivex.Observable;

import com.transsion.dbdata.database.PlayList;
import com.transsion.dbdata.database.PlayListMedia;
import com.transsion.playercommon.activities.BaseActivity;

import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.ArrayList;
import java.util.List;

import viewmodel.AudioViewModel;
import io.reactivex.schedulers.Schedulers;

public class ConvertActivity extends BaseActivity {

    private static final String TAG = "Convert_Activity";
    private static final int MSG_REFRESH = 0x01;
    public AudioViewModel viewModel;
    /**
     * Messages go to handleMessage on the looper of the thread that constructs the activity.
     */
    public Handler mHandler = new Handler(this::handleMessage);
    /**
     * Created with a null Handler, so onChange may arrive on another thread; it only posts to
     * mHandler, so the reload still starts on mHandler's thread.
     */
    public final ContentObserver mediaObserver = new ContentObserver(null) {
        @Override
        public void onChange(boolean selfChange) {
            requestRefresh(MSG_REFRESH);
        }
    };

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutRes2.activity_container);
        viewModel = getViewModel(AudioViewModel.class);
        requestMediaPermission();
        viewModel.getPlayLists().observe(this, new Observer<List<PlayList>>() {
            @Override
            public void onChanged(List<PlayList> playLists) {
                requestRefresh(MSG_REFRESH);
            }
        });
        viewModel.getPlayListMedias().observe(this, new Observer<List<PlayListMedia>>() {
            @Override
            public void onChanged(List<PlayListMedia> playListMedias) {
                requestRefresh(MSG_REFRESH);
            }
        });
    }

    public void requestMediaPermission() {
        FragmentsUtils.replaceContentFragment(this, new AudioConverterFragment().setActivity(this), false);
    }

    // Loads the bucket list in the background and publishes it on the main thread.
    public final void loadBuckets(final ArrayList<PlayList> audioPlaylists) {
        // Failures in the database step go to logPlayListError, so an error only logs and leaves
        // the previous bucket value in place.
        Observable.just(this).compose(bindToLifecycle())
                .map(activity -> loadAudioBuckets(audioPlaylists, activity))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(buckets -> showAudioBuckets(buckets), throwable -> logPlayListError(throwable));
    }

    private void showAudioBuckets(final List buckets) throws Exception {
        Log.e(TAG,"loadAudioBucketList "+buckets);
        viewModel.getAudioBuckets().setValue(buckets);
    }

    public static List loadAudioBuckets(final ArrayList<PlayList> playLists, final ConvertActivity activity) throws Exception {
        return AudioRoomDatabaseHelper.updatePlayListCounts(playLists);
    }

    public static void logPlayListError(final Throwable throwable) throws Exception {
        Log.w(TAG,"loadPlayListList "+throwable);
    }

    /**
     * Removing any pending message first collapses bursts into one reload. For example, three
     * changes 30 ms apart trigger a single load 100 ms after the last one.
     */
    public final void requestRefresh(final int what) {
        mHandler.removeMessages(what);
        mHandler.sendEmptyMessageDelayed(what, 100);
    }

    private boolean handleMessage(Message msg) {
        switch (msg.what) {
            case MSG_REFRESH:
                loadBuckets((ArrayList<PlayList>) viewModel.getPlayLists().getValue());
                break;
        }
        return true;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Drops pending refreshes so that no reload is scheduled after the activity is destroyed.
        mHandler.removeCallbacksAndMessages(null);
    }

    @Override
    public void onPause() {
        super.onPause();
        getContentResolver().unregisterContentObserver(mediaObserver);
    }

    @Override
    public void onResume() {
        super.onResume();
        getContentResolver().registerContentObserver(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,true, mediaObserver);
        getContentResolver().registerContentObserver(MediaStore.Audio.Media.INTERNAL_CONTENT_URI,true, mediaObserver);
    }
}
