/*
 * Drives MainDaiJia's screen around its WebView. When a page starts, it shows a loading message.
 * When a page finishes, it swaps the refreshing indicator for the refresh button and the result
 * text, and shows the error view if the page failed. Load errors other than an unsupported scheme
 * also show the error view. Links that start with "callalin" are handed to CallAlertRunnable after
 * a one-second delay. Links that contain price.aspx open PriceForm.
 */
package cn.callalin.android.common.djdr;

import android.content.Intent;
import android.graphics.Bitmap;
import android.util.Log;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import cn.callalin.android.common.helper.HelperUtils;

  final class MainWebViewClient extends WebViewClient
  {
    MainDaiJia activity;

    MainWebViewClient(MainDaiJia activity)
    {
      this.activity = activity;
    }

    /**
     * Skips showing the error view while the activity is finishing, so views are not updated on an
     * activity that is going away.
     */
    private void showErrorPage() {
      if (!this.activity.isFinishing())
        this.activity.showErrorView();
    }

    public final void onPageFinished(WebView view, String url)
    {
      if (this.activity.progressDialog.isShowing()) {
        this.activity.progressDialog.dismiss();
      }

      this.activity.willExit = false;

      // These three visibility changes reverse what RefreshClickListener sets at the start of a
      // refresh.
      this.activity.findViewById(R.id.refreshing).setVisibility(View.GONE);
      this.activity.findViewById(R.id.weizhang_list_refresh).setVisibility(View.VISIBLE);
      this.activity.findViewById(R.id.weizhang_list_result_txt).setVisibility(View.VISIBLE);

      // A missing or "not found" title on the service host means the page failed to load
      String host = HelperUtils.getHost(url);
      // A page from another host is never treated as an error here, even if it has no title.
      if ((HelperUtils.equalsSafe(host, "web.example")) && ((view.getTitle() == null) || (view.getTitle().contains("找不到"))))
      {
        showErrorPage();
      }

      // After an error, the history is cleared so that going back cannot return to the failed
      // page. The flag is reset so this runs only once per error.
      if (this.activity.isLastError) {
        this.activity.isLastError = false;
        this.activity.webView.clearHistory();
      }
    }

    public final void onPageStarted(WebView webview, String url, Bitmap bitmap)
    {
      this.activity.showMessage("页面加载中，请稍候...");

      if (!this.activity.isFinishing())
        super.onPageStarted(webview, url, bitmap);
    }

    /**
     * Every error code except ERROR_UNSUPPORTED_SCHEME shows the error page.
     */
    public final void onReceivedError(WebView webview, int errorCode, String description, String failingUrl)
    {
      if (errorCode != WebViewClient.ERROR_UNSUPPORTED_SCHEME)
        showErrorPage();
    }

    public final boolean shouldOverrideUrlLoading(WebView webview, String url)
    {
      super.shouldOverrideUrlLoading(webview, url);
      Log.d("DevLog", url);
      // Returning true stops the WebView from loading the link itself. The delayed post lets the
      // activity's handler show the call alert one second later.
      if (url.startsWith("callalin")) {
        this.activity.handler.postDelayed(new CallAlertRunnable(this, url), 1000L);

        return true;
      }

      // Offline, a message is shown instead of PriceForm. The method still returns true, so the
      // WebView never tries to load the price page.
      if (url.contains("price.aspx")) {
        if (HelperUtils.isNetworkAvailable()) {
          Intent intent = new Intent(this.activity, PriceForm.class);
          intent.putExtra(PriceForm.INTENT_URL, url);
          this.activity.startActivity(intent);
        } else {
          HelperUtils.postOnMainThread(this.activity, "无法连接到网络！");
        }

        return true;
      }
      // Any other URL returns false and loads in the WebView as usual.
      return false;
    }
  }
