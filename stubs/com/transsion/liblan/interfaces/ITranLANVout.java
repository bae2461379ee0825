package com.transsion.liblan.interfaces;

import android.view.Surface;
import android.view.SurfaceHolder;

/**
 * Stand-in for the maker's native media engine (com.transsion.liblan, not available): the video
 * output a player draws to.
 */
public interface ITranLANVout {
    void setVideoSurface(Surface surface, SurfaceHolder holder);

    boolean existSurface(Surface surface, SurfaceHolder holder);

    void attachViews(OnNewLanVideoLayoutListener listener);

    void detachViews();

    boolean areViewsAttached();

    void addCallback(VoutCallback callback);

    void removeCallback(VoutCallback callback);

    interface OnNewLanVideoLayoutListener {
        void onLanNewVideoLayout(ITranLANVout vout, int width, int height, int visibleWidth,
                                 int visibleHeight, int sarNum, int sarDen);
    }

    interface VoutCallback {
        void onSurfacesCreated(ITranLANVout vout);

        void onSurfacesDestroyed(ITranLANVout vout);
    }
}
