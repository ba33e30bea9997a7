/*
 * Cycles over a fixed array: each next() advances index, wraps to 0 after the last item, notifies
 * any listener and returns that item.
 */
package com.talletia.netshare.base;

/**
 * 循环标记控制器<br>
 * 此类将输入的T[]进行循环标记
 */

public class LooperFlag<T> {

    public T[] items;
    /**
     * Pre-incremented in next(), so the first call returns items[1]; with length 3 the calls yield
     * 1, 2, 0, 1.
     */
    public int index = 0;
    public LooperListener<T> looperListener;

    public LooperFlag(T[] items, LooperListener<T> listener) {
        this.items = items;
        this.looperListener = listener;
    }

    /**
     * 获取下一个T
     */
    public T next() {
        // 索引越界清零
        if (++index == items.length) {
            index = 0;
        }

        if (looperListener != null) {
            looperListener.onLooper(items[index]);
        }

        return items[index];
    }

    public void setLooperListener(LooperListener<T> looperListener) {
        this.looperListener = looperListener;
    }

    public interface LooperListener<T> {
        void onLooper(T item);
    }
}
