/*
 * Asks the media scanner to index the given paths. No callback is passed, so the caller learns
 * nothing of completion.
 */
package cn.callalin.android.core.utils;

import android.content.Context;
import android.media.MediaScannerConnection;

/**
 * 通知媒体库扫描新文件
 */
public final class MediaScanUtils {

    public static void scanFiles(Context context, String[] paths, String[] mimeTypes) {
        MediaScannerConnection.scanFile(context, paths, mimeTypes, null);
    }
}
