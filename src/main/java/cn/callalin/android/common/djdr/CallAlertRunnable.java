/*
 * MainWebViewClient posts this for callalin links. It dismisses the activity's progress dialog,
 * then passes the URL to callalert.
 */
package cn.callalin.android.common.djdr;

  final class CallAlertRunnable
    implements Runnable
  {
    private MainWebViewClient client;
    private final String url;

    CallAlertRunnable(MainWebViewClient client, String url)
    {
      this.url = url; this.client = client;
    }

    public final void run()
    {
      this.client.activity.progressDialog.dismiss();
      this.client.activity.callalert(this.url);
    }
  }
