/*
 * Loads the screen's url into its web view on a separate thread, and prints any exception instead
 * of rethrowing it.
 */
package cn.callalin.android.common.activity;

final class WebViewLoadUrlThread extends Thread {
    private MyWebView activity;

    WebViewLoadUrlThread(MyWebView activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        try {
            activity.webView.loadUrl(activity.url);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
