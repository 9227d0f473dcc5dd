package pool;

import java.util.concurrent.ArrayBlockingQueue;

/** 定长的音频帧池，满了 offer 返回 false，空了 poll 返回 null */
public class AudioFramePool {
    private final ArrayBlockingQueue<Object> queue;

    public AudioFramePool(int capacity) {
        queue = new ArrayBlockingQueue<>(capacity);
    }

    public boolean offer(Object item) {
        return queue.offer(item);
    }

    public Object poll() {
        return queue.poll();
    }
}
