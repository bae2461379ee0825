package app.util3;

import androidx.annotation.NonNull;

/**
 * Callbacks of a running conversion (VideoConvertUtils). They come on the converting thread:
 * progress as a fraction from 0 to 1, then at most one of cancel or error.
 */
public interface ProgressListener {
    void onCancel();

    void onProgress(double progress);

    void onError(@NonNull Throwable e);
}
