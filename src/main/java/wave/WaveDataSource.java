package wave;

import java.util.concurrent.ConcurrentLinkedQueue;

/**
 * Turns waveform captures (unsigned 8-bit samples, as android.media.audiofx.Visualizer gives them)
 * into frames of 120 values in -1..1 for the wave view. At most 10 frames wait; older ones are
 * dropped. Drawn frames come back through recycleFrame and are reused.
 */
public class WaveDataSource {
    public static final int FRAME_SIZE = 120;
    public static final int MAX_FRAMES = 10;

    public final ConcurrentLinkedQueue<float[]> queue = new ConcurrentLinkedQueue<>();
    public final ConcurrentLinkedQueue<float[]> pool = new ConcurrentLinkedQueue<>();

    public ConcurrentLinkedQueue<float[]> getQueue() {
        return queue;
    }

    public void putData(byte[] data) {
        if (data == null || data.length == 0) {
            return;
        }
        float[] frame = pool.poll();
        if (frame == null) {
            frame = new float[FRAME_SIZE];
        }
        for (int i = 0; i < FRAME_SIZE; i++) {
            int sample = data[i * data.length / FRAME_SIZE] & 0xff;
            frame[i] = (sample - 128) / 128f;
        }
        queue.offer(frame);
        while (queue.size() > MAX_FRAMES) {
            recycleFrame(queue.poll());
        }
    }

    public float[] pollFrame() {
        return queue.poll();
    }

    public void recycleFrame(float[] frame) {
        if (frame != null && frame.length == FRAME_SIZE) {
            pool.offer(frame);
        }
    }
}
