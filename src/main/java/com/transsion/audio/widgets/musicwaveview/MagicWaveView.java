/*
 * Draws an animated audio waveform on a SurfaceView using two threads created on each attach. A
 * Looper thread takes raw bytes from setWaveData and hands them to the data source. The draw
 * thread polls frames from the data source, clears the surface, renders with the current renderer
 * and recycles the frame, pacing itself to one frame per 16 ms or more. The volatile released,
 * paused and hidden flags are shared by the UI, draw and data threads. Detaching calls release,
 * which ends both threads and clears the queue.
 */
package com.transsion.audio.widgets.musicwaveview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.graphics.PorterDuff;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import androidx.annotation.NonNull;

import com.transsion.utils.DensityUtil;

import wave.DefaultWaveRenderer;
import wave.WaveDataSource;
import wave.WaveRenderer;

/**
 * 音频波形动图
 */
public class MagicWaveView extends SurfaceView implements SurfaceHolder.Callback, Runnable {
    /**
     * Ends both threads once set; attaching or creating the surface sets it back to false.
     */
    public volatile boolean released = false;
    /**
     * While set, the draw loop only sleeps and incoming data is dropped instead of queued.
     */
    public volatile boolean paused = false;
    /**
     * Set when the surface is destroyed or the screen turns off; the draw loop then only sleeps.
     */
    public volatile boolean hidden = false;
    public volatile int surfaceWidth;
    public volatile int surfaceHeight;
    public volatile int defaultHeight;
    /**
     * Last frame drawn, kept so surfaceChanged can redraw it at the new size; it starts as 120
     * zeros.
     */
    public float[] waveValues = new float[120];
    public Thread drawThread;
    public WaveDataThread dataThread;
    public WaveDataSource dataSource;
    public WaveRenderer waveRenderer;

    /**
     * Runs a Looper so that data chunks posted through its handler are handled in order, off the
     * UI thread.
     */
    public class WaveDataThread extends Thread {

        public Handler handler;

        public WaveDataThread(String name) {
            super(name);
        }

        public Handler getHandler() {
            return handler;
        }

        @Override
        public void run() {
            // The handler is created on this thread, so getHandler returns null until run reaches
            // this point, and setWaveData drops data until then.
            if (handler == null) {
                Looper.prepare();
                handler = new Handler(Looper.myLooper());
            }
            Looper.loop();
        }
    }

    public MagicWaveView(Context context) {
        super(context);
        initView();
    }

    public MagicWaveView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public MagicWaveView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    /**
     * 初始化视图
     */
    public final void initView() {
        waveRenderer = new DefaultWaveRenderer();
        getHolder().addCallback(this);
        getHolder().setFormat(PixelFormat.TRANSLUCENT);
        dataSource = new WaveDataSource();
        // Fixed 110 dp height passed to the renderer with each frame.
        defaultHeight = DensityUtil.dpToPx(getContext(), 110.0F);
        // Placing the translucent surface above the window lets the content behind show through
        // the cleared areas.
        setZOrderOnTop(true);
    }

    public void pause() {
        paused = true;
    }

    public void resume() {
        paused = false;
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Before layout these can be 0; surfaceChanged later replaces them with the real surface
        // size.
        surfaceWidth = getWidth();
        surfaceHeight = getHeight();
        released = false;
        // Fresh threads are made on each attach, because release ends the previous ones.
        drawThread = new Thread(this, "WaveDrawThread");
        drawThread.start();
        dataThread = new WaveDataThread("WaveDATAThread");
        dataThread.start();
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        release();
    }

    @Override
    public void onScreenStateChanged(int screenState) {
        super.onScreenStateChanged(screenState);
        if (screenState == SCREEN_STATE_ON) {
            hidden = false;
        } else {
            hidden = true;
        }
    }

    public void release() {
        released = true;
        // The interrupt wakes the draw thread from its sleep in waitFrame, which then ends run. An
        // interrupt does not stop the data thread's loop, so its looper is quit directly.
        drawThread.interrupt();
        dataThread.interrupt();
        Handler dataHandler = dataThread.getHandler();
        if (dataHandler != null) {
            dataHandler.getLooper().quit();
        }
        // Pending frames are dropped so the next attach does not draw stale data.
        dataSource.getQueue().clear();
    }

    public void setWaveType(WaveRenderer waveType) {
        this.waveRenderer = waveType;
    }

    @Override
    public void surfaceCreated(@NonNull SurfaceHolder holder) {
        released = false;
        hidden = false;
    }

    @Override
    public void surfaceChanged(@NonNull SurfaceHolder holder, int format, int width, int height) {
        surfaceWidth = width;
        surfaceHeight = height;
        // This redraw runs on the UI thread, not on the draw thread.
        if (waveValues != null) {
            drawWave(waveValues);
        }
    }

    @Override
    public void surfaceDestroyed(@NonNull SurfaceHolder holder) {
        hidden = true;
    }

    public final void drawWave(@NonNull float[] values) {
        try {
            Canvas canvas = getHolder().lockCanvas();
            // lockCanvas gives null when the surface is not ready; the frame is then skipped and
            // neither recycled nor posted.
            if (canvas == null) {
                return;
            }
            // 需要清空上一帧的图形
            canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
            // The renderer gets the current surface size and the default height to scale the
            // values.
            waveRenderer.draw(canvas, values, surfaceWidth, surfaceHeight, defaultHeight);
            dataSource.recycleFrame(values);
            // 先渲染完，再 unlockCanvasAndPost
            getHolder().unlockCanvasAndPost(canvas);
        } catch (Exception e) {
            // Any drawing error is only printed, so the draw loop keeps running.
            e.printStackTrace();
        }
    }

    /**
     * 当前的波形
     */
    public WaveRenderer getWave() {
        return waveRenderer;
    }

    @Override
    public void run() {
        while (true) {
            if (released) {
                break;
            }
            // isInterrupted does not clear the flag, so a later waitFrame sleep still ends at
            // once.
            if (drawThread.isInterrupted()) {
                break;
            }
            long startTime = System.currentTimeMillis();
            // While hidden or paused, the loop keeps its 16 ms pace but draws nothing.
            if (hidden || paused) {
                if (!waitFrame(startTime)) {
                    break;
                }
                continue;
            }
            // null means no frame is queued yet; the loop waits one frame period and tries again.
            float[] values = dataSource.pollFrame();
            if (values == null) {
                if (!waitFrame(startTime)) {
                    break;
                }
                continue;
            }
            waveValues = values;
            drawWave(values);
            if (!waitFrame(startTime)) {
                break;
            }
        }
    }

    /**
     * 如果绘制太快，这里会空等，每帧至少 16ms
     */
    public final boolean waitFrame(long startTime) {
        try {
            // Example: a frame that took 5 ms sleeps 11 ms, and one that took 20 ms sleeps 0 ms,
            // so at most about 60 frames per second are drawn.
            long delta = System.currentTimeMillis() - startTime;
            Thread.sleep(delta > 16 ? 0 : 16 - delta);
        } catch (InterruptedException e) {
            e.printStackTrace();
            // false makes run leave its loop, ending the draw thread.
            return false;
        }
        return true;
    }

    public void setWaveData(byte[] data) {
        // Data that arrives before the data thread has created its handler, or after the thread
        // has ended, is silently dropped.
        if (this.dataThread != null && this.dataThread.getHandler() != null) {
            dataThread.getHandler().post(new Runnable() {
                @Override
                public void run() {
                    // Looper.loop ignores interrupts, so release quits the looper, and a posted
                    // task that sees released or the interrupt quits it too; interrupted() also
                    // clears the flag.
                    if (released || Thread.interrupted()) {
                        dataThread.getHandler().removeCallbacks(null);
                        Looper looper = Looper.myLooper();
                        if (looper != null) {
                            looper.quit();
                        }
                        Thread.interrupted();
                        return;
                    }
                    // While paused, incoming data is discarded rather than buffered, so resuming
                    // starts from fresh data.
                    if (!paused) {
                        dataSource.putData(data);
                    }
                }
            });
        }
    }
}
