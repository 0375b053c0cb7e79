/*
 * Places phone calls and queues a report for each one. dial starts a direct call, falls back to
 * the dial screen, then always starts a ReportTask. Pending report URLs are kept one per line in a
 * file, which loadRecords and writeRecords read and write. The lock's write side is held for every
 * read-modify-write of that file, both here and in ReportTask, so concurrent report threads do not
 * overwrite each other's lines. writeRecords takes no lock itself, so its callers must hold it.
 */
package cn.callalin.android.common.calllog;

import android.content.Intent;
import android.net.Uri;

import cn.callalin.android.common.helper.FileUtil;
import cn.callalin.android.common.helper.HelperUtils;
import cn.callalin.android.common.helper.LogUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.locks.ReentrantReadWriteLock;

public final class CallTracker {
    /**
     * Created in the static initializer, so getInstance never returns null.
     */
    private static CallTracker instance;

    public static CallTracker getInstance() {
        return instance;
    }

    static {
        instance = new CallTracker();
    }

    /**
     * Only the write side is used, so it acts as a mutual-exclusion lock over the records file.
     */
    final ReentrantReadWriteLock lock = new ReentrantReadWriteLock();

    private static Map<String, Integer> pool = new HashMap<String, Integer>();


    /**
     * Joins the lines with newlines and drops the last one, so the file has no trailing newline;
     * an empty list writes an empty file. The caller must hold the write lock.
     */
    static void writeRecords(File file, List lines) {
        StringBuilder builder = new StringBuilder();
        for (Iterator iterator = lines.iterator(); iterator.hasNext();) {
            String line = (String) iterator.next();
            builder.append(line).append("\n");
        }
        if (builder.length() > 0) {
            builder.deleteCharAt(builder.length() - 1);
        }
        FileUtil.writeText(builder.toString(), file);
    }

    /**
     * Reads the pending report URLs and adds the call duration to those that lack it.
     */
    final List loadRecords() {
        lock.writeLock().lock();
        try {
            File file = FileUtil.createFile("failedRecords.txt");
            List lines = FileUtil.splitLines(FileUtil.readFile(file));
            List result = new ArrayList();
            boolean needUpdate = false;
            for (Iterator iterator = lines.iterator(); iterator.hasNext(); ) {
                String line = (String) iterator.next();
                Uri uri = null;
                try {
                    uri = Uri.parse(line);
                    // Only records with a fucktime value but no elapsed value are updated.
                    // fucktime holds the call's epoch milliseconds as written by ReportTask, and
                    // the result of getCallDuration is appended as elapsed. For example, a line
                    // ending fucktime=123456 gains &elapsed= followed by that duration.
                    if (uri.getQueryParameter("elapsed") == null && uri
                            .getQueryParameter("fucktime") != null) {
                        needUpdate = true;
                        long time = HelperUtils.getCallDuration(uri.getQueryParameter("phone"),
                                Long.parseLong(uri.getQueryParameter("fucktime")));
                        line += "&elapsed=" + time;
                    }
                } catch (Exception e) {
                    // A line that fails to parse or update is kept unchanged, so nothing is
                    // dropped here.
                    e.printStackTrace();
                }
                result.add(line);
            }
            // The file is rewritten only when some line changed, and the returned list already
            // includes the added elapsed values.
            if (needUpdate) {
                writeRecords(file, result);
            }
            return result;
        } finally {
            lock.writeLock().unlock();
        }
    }

    private void startReport(String number, String event) {
        new ReportTask(this, number, event).start();
    }

    public final void dial(String number, String event) {
        LogUtil.info("CallTracker", "--------------Number" + number + ", event=" + event
                + "--------------------");
        // A blank number returns before any call is placed or report started.
        if (HelperUtils.isBlank(number)) {
            LogUtil.info("CallTracker", "phone number is empty!");
            return;
        }
        try {
            // ACTION_CALL places the call directly. If starting it throws, for example when the
            // call permission is missing, ACTION_DIAL opens the dialer with the number instead.
            // NEW_TASK is needed because the activity is started from the application context.
            Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + number));
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            HelperUtils.getApplication().startActivity(intent);
        } catch (Exception e) {
            Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + number));
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            HelperUtils.getApplication().startActivity(intent);
        } finally {
            // The report starts after either attempt, even if the fallback also throws.
            startReport(number, event);
        }
    }
}
