/*
 * Drives the activity's progress bar, title text and image picker from WebView events. It reads
 * the activity's flags (useDefaultUrl, showProgress, progressDelay, changeTitle) on every event,
 * so a change to any of them takes effect on the next event.
 */
package cn.callalin.android.core.activity;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.webkit.ValueCallback;
import android.webkit.WebView;
import android.widget.ProgressBar;

import cn.callalin.android.core.protocol.client.ProtocolChromeClient;
import cn.callalin.android.core.protocol.data.ProtocolData;

/**
 * 进度条、页面标题和文件上传
 */
final class HTML5ChromeClient extends ProtocolChromeClient {
    private final HTML5WebView2 activity;
    private final ProgressBar progressBar;

    /** protocolData: 页面的协议数据, 协议请求由 handle 处理 */
    HTML5ChromeClient(HTML5WebView2 activity, ProtocolData protocolData, ProgressBar progressBar) {
        this.activity = activity;
        this.progressBar = progressBar;
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        progressBar.setProgress(newProgress);
        // Hidden once loading completes, or whenever useDefaultUrl is set, whatever showProgress
        // says.
        if (newProgress >= 100 || activity.useDefaultUrl) {
            progressBar.setVisibility(View.GONE);
        } else if (activity.showProgress) {
            // 超过 progressDelay 仍在加载才显示
            activity.handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // Checks progress again after the delay, so a load that finishes within
                    // progressDelay never shows the bar. Every progress event below 100 posts
                    // another such check.
                    if (progressBar.getProgress() < 100) {
                        progressBar.setVisibility(View.VISIBLE);
                    }
                }
            }, activity.progressDelay);
        }
    }

    @Override
    public void onReceivedTitle(WebView view, String title) {
        if (activity.changeTitle) {
            activity.setTitleText(title);
        }
    }

    @Override
    public boolean onShowFileChooser(WebView webView, final ValueCallback<Uri[]> filePathCallback,
            FileChooserParams fileChooserParams) {
        // Replaced on every chooser request. A null uri becomes a null array, which WebView takes
        // as a cancelled choice.
        activity.uploadCallback = new ValueCallback<Uri>() {
            @Override
            public void onReceiveValue(Uri uri) {
                filePathCallback.onReceiveValue(uri == null ? null : new Uri[] {uri});
            }
        };
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        intent.setType("image/*");
        activity.startActivityForResult(intent, HTML5WebView2.REQUEST_UPLOAD_IMAGE_CODE);
        // Returning true tells WebView that the callback will be answered.
        return true;
    }
}
