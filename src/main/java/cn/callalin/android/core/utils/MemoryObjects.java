/*
 * Builds a text snapshot of heap and thread use. Each byte count is divided by 1024 with integer
 * division, so 1536 bytes shows as 1KB. The thread count is Thread.activeCount's estimate.
 */
package cn.callalin.android.core.utils;

import android.os.Debug;

/**
 * 内存使用情况
 */
public final class MemoryObjects {

    public static String dump() {
        Runtime runtime = Runtime.getRuntime();
        long kb = 1024;
        return "maxMemory: " + runtime.maxMemory() / kb + "KB\n"
                + "totalMemory: " + runtime.totalMemory() / kb + "KB\n"
                + "freeMemory: " + runtime.freeMemory() / kb + "KB\n"
                + "nativeHeap: " + Debug.getNativeHeapAllocatedSize() / kb + "KB\n"
                + "threads: " + Thread.activeCount();
    }
}
