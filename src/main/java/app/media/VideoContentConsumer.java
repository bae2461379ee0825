/*
 * RxJava consumer that forwards each emitted item, cast to VideoPlayerContentView, to
 * VideoPlayerContentView.onBitmapLoaded together with the held content view and download task.
 */
package app.media;

import com.transsion.magicvideo.widgets.VideoPlayerContentView;

import io.reactivex.functions.Consumer;

import app.download2.NewDownloadTask;

public final class VideoContentConsumer implements Consumer {
    public NewDownloadTask downloadTask;
    public final VideoPlayerContentView contentView;

    public VideoContentConsumer(VideoPlayerContentView contentView, NewDownloadTask task) {
        this.contentView = contentView;
        this.downloadTask = task;
    }

    @Override
    public final void accept(Object obj) {
        // The cast throws ClassCastException if the emitted item is not a VideoPlayerContentView.
        VideoPlayerContentView.onBitmapLoaded(this.contentView, this.downloadTask, (VideoPlayerContentView) obj);
    }
}
