/*
 * Checks for updates and installs them through a shared singleton. checkUpdate(activity, handler)
 * shows a progress dialog and starts UpdateCheckThread. The static checkUpdate fetches the server
 * answer, dismisses the dialog, and posts a toast or a dialog through the handler. Only an offered
 * package is kept: its UpdateInfo goes into info, its details go into config, and config is saved.
 * downloadUpdate streams the package into update.apk, starts HashUpdateThread and opens the
 * installer; on failure it posts a retry dialog that reads info.
 */
package cn.callalin.android.common.update;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONObject;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

import cn.callalin.android.common.djdr.R;
import cn.callalin.android.common.helper.HelperUtils;
import cn.callalin.android.common.helper.LogUtil;

/**
 * 检查更新：向升级服务器报告当前版本、产品和渠道，服务器回答
 * {"update":bool,"notice":bool,"title","message","url","downloadUrl","forced":bool,"version"}。
 * 有安装包时提示下载并安装，只有网页时提示用浏览器打开，notice 只是一条通知。
 */
public final class UpdateManager {

    /**
     * Created lazily. getChecksumSource reads config from this instance, so it sees what
     * checkUpdate stored only when checkUpdate was given this same manager.
     */
    private static UpdateManager instance;

    // 升级配置
    UpdateConfig config = new UpdateConfig();

    // 最近一次提供的升级
    private UpdateInfo info;

    /**
     * synchronized, so two first calls that race cannot create two managers.
     */
    public static synchronized UpdateManager getInstance() {
        if (instance == null) {
            instance = new UpdateManager();
        }
        return instance;
    }

    public String getVersionName() {
        return HelperUtils.getAppVersion();
    }

    public static String getChannel() {
        // String.valueOf gives the text null when there is no qudao entry, so the query then
        // carries qudao=null.
        return String.valueOf(HelperUtils.getMetaData().getString("qudao"));
    }

    public void checkUpdate(Activity activity, Handler handler) {
        // The dialog is indeterminate and not cancelable, so it stays on screen until the check
        // dismisses it.
        ProgressDialog dialog = ProgressDialog.show(activity, null, "正在检查更新，请稍侯...", true, false);
        new UpdateCheckThread(this, activity, handler, dialog).start();
    }

    static void checkUpdate(UpdateManager manager, Activity activity, Handler handler, ProgressDialog dialog) {
        // Stays null if encoding or fetching fails; parsing then fails and the failure toast is
        // posted.
        String answer = null;
        try {
            answer = HelperUtils.fetchPage(activity.getString(R.string.update_url)
                    + "?ver=" + URLEncoder.encode(manager.getVersionName(), "UTF-8")
                    + "&pr=" + URLEncoder.encode(activity.getString(R.string.product), "UTF-8")
                    + "&qudao=" + URLEncoder.encode(getChannel(), "UTF-8"));
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Dismissed before parsing, so the dialog is gone on every branch, including failure.
        dialog.dismiss();
        try {
            JSONObject json = new JSONObject(answer);
            // A missing update key reads as false and counts as already current.
            if (!json.optBoolean("update")) {
                handler.post(new ToastRunnable(activity, "已经是最新版本"));
                return;
            }
            UpdateInfo info = new UpdateInfo();
            info.title = json.optString("title");
            info.message = json.optString("message");
            info.url = json.optString("url");
            info.downloadUrl = json.optString("downloadUrl");
            info.forced = json.optBoolean("forced");
            // notice wins over a package: the notice is shown and nothing is stored.
            if (json.optBoolean("notice")) {
                handler.post(new NoticeDialogRunnable(activity, info));
            } else if (HelperUtils.isBlank(info.downloadUrl)) {
                handler.post(new ConfirmDialogRunnable(activity, info));
            } else {
                // The retry and browser buttons of the download failure dialog read this stored
                // info.
                manager.info = info;
                manager.config.toStoredVersion = json.optString("version");
                manager.config.forceUpdate = info.forced;
                manager.config.forceTitle = info.title;
                manager.config.forceContent = info.message;
                manager.config.forceURL = info.downloadUrl;
                manager.config.lastUpdateTime = System.currentTimeMillis();
                manager.config.lastUpdateDate = HelperUtils.formatDate(new java.util.Date(), "yyyy-MM-dd");
                // Persisted before the dialog is posted, so the stored offer is in place whatever
                // the user chooses.
                manager.config.save();
                handler.post(new UpdateDialogRunnable(manager, activity, info, handler));
            }
        } catch (Exception e) {
            e.printStackTrace();
            handler.post(new ToastRunnable(activity, "检查更新失败，请稍侯再试！"));
        }
    }

    static void downloadUpdate(final UpdateManager manager, final Activity activity, Handler handler,
                               ProgressDialog dialog, String downloadUrl) {
        // Every download uses the same file name, so the newest download replaces any earlier one.
        File file = HelperUtils.getExternalCacheFile("update.apk");
        if (file == null) {
            file = new File(activity.getFilesDir(), "update.apk");
        }
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(downloadUrl).openConnection();
            connection.setConnectTimeout(30000);
            connection.setReadTimeout(30000);
            InputStream in = connection.getInputStream();
            OutputStream out = new FileOutputStream(file);
            // finally closes both streams even when copying fails; the exception still reaches the
            // catch below.
            try {
                byte[] buffer = new byte[8192];
                int read;
                while ((read = in.read(buffer)) != -1) {
                    out.write(buffer, 0, read);
                }
            } finally {
                out.close();
                in.close();
            }
            dialog.dismiss();
            // Started only after the whole file is written and closed.
            new HashUpdateThread(manager).start();
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            activity.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
            dialog.dismiss();
            handler.post(new Runnable() {
                public void run() {
                    new AlertDialog.Builder(activity)
                            .setTitle("下载失败")
                            .setMessage("下载更新失败，可以重试或用浏览器下载。")
                            .setPositiveButton("重试", new UrlRetryClickListener(manager.info, activity))
                            .setNeutralButton("浏览器", new BrowserUrlClickListener(manager.info, activity))
                            .setNegativeButton("关闭", new CloseClickListener())
                            .show();
                }
            });
        }
    }

    static void offerUpdatePage(Activity activity, UpdateInfo info) {
        // Posts to the main looper itself, so callers on any thread can use it.
        new Handler(Looper.getMainLooper()).post(new ConfirmDialogRunnable(activity, info));
    }

    static String getChecksumSource() {
        // The version of the last offered package, as saved by checkUpdate.
        return getInstance().config.toStoredVersion;
    }

    void onChecksumSaved() {
        LogUtil.info("UpdateManager", "checksum of " + config.toStoredVersion + " saved");
    }
}
