/*
 * Background thread that reports one call. It builds a report URL from the event, the common
 * parameters, the number without dashes, and the call time both formatted and in epoch
 * milliseconds. It first resends every pending record from CallTracker's file and removes those
 * the server answers ok to. It then appends the new URL to the file, so the new report is only
 * queued here and goes out on a later run.
 */
package cn.callalin.android.common.calllog;

import android.util.Log;

import cn.callalin.android.common.helper.FileUtil;
import cn.callalin.android.common.helper.HelperUtils;
import cn.callalin.android.common.helper.HttpUtils;

import java.io.File;
import java.io.IOException;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

final class ReportTask extends Thread {

    private final String phone;
    private final String event;
    private CallTracker owner;

    ReportTask(CallTracker owner, String phone, String event) {
        this.owner = owner;
        this.phone = phone;
        this.event = event;
    }

    @Override
    public final void run() {
        // The date is taken when the thread runs, not when dial was called.
        StringBuilder builder = new StringBuilder("http://call.appvendor.example/callphone.ashx?event=");
        builder.append(event);
        Date date = new Date();
        HelperUtils.appendCommonParams(builder);
        String number = phone;
        // Dashes are removed only from non-blank numbers; for example, 010-1234-5678 becomes
        // 01012345678.
        if (HelperUtils.isNotBlank(phone)) {
            number = phone.replace("-", "");
        }
        builder.append("&phone=").append(HelperUtils.urlEncode(number, "utf8"));
        builder.append("&calltime=")
                .append(HelperUtils.formatDate(date, "yyyy-MM-dd%20HH:mm:ss"));
        // Epoch milliseconds, which CallTracker.loadRecords reads back to compute the call
        // duration.
        builder.append("&fucktime=")
                .append(date.getTime());
        String url = builder.toString();
        try {
            // resend earlier reports and drop the ones the server accepted
            List records = owner.loadRecords();
            if (!HelperUtils.isEmpty(records)) {
                for (Iterator iterator = records.iterator(); iterator.hasNext(); ) {
                    String record = (String) iterator.next();
                    try {
                        String response = HttpUtils.fetchString(record);
                        Log.i("CallTracker", response + "," + record);
                        // Any reply other than ok, ignoring case, leaves the record in the file
                        // for the next run.
                        if ("ok".equalsIgnoreCase(response)) {
                            owner.lock.writeLock().lock();
                            try {
                                // The file is re-read under the lock rather than reusing records,
                                // so lines added by other threads since loadRecords are kept.
                                // List.remove drops only the first equal line.
                                File file = FileUtil.createFile("failedRecords.txt");
                                List remaining = FileUtil.splitLines(FileUtil.readFile(file));
                                remaining.remove(record);
                                CallTracker.writeRecords(file, remaining);
                            } finally {
                                owner.lock.writeLock().unlock();
                            }
                        }
                    } catch (IOException e) {
                        // A failed send skips only that record; the loop goes on with the rest.
                        e.printStackTrace();
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // queue the report of this call
            owner.lock.writeLock().lock();
            try {
                File file = FileUtil.createFile("failedRecords.txt");
                List lines = FileUtil.splitLines(FileUtil.readFile(file));
                lines.add(url);
                CallTracker.writeRecords(file, lines);
            } finally {
                owner.lock.writeLock().unlock();
            }
        }
    }
}
