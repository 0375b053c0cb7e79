package cn.callalin.android.common.activity;

final class WebViewLoadUrlThread extends Thread {
    private MyWebView webView;

    WebViewLoadUrlThread(MyWebView webView) {
        this.webView = webView;
    }

    @Override
    public final void run() {
        // A failed load is only printed; the thread ends without telling anyone.
        try {
            webView.webView.loadUrl(webView.url);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
