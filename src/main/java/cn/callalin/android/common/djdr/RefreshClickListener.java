/*
 * Starts a refresh: it shows the refreshing indicator and hides the refresh button and result
 * text, then reruns initData and initUI. MainWebViewClient.onPageFinished restores these views
 * once a page loads.
 */
package cn.callalin.android.common.djdr;

import android.view.View;

  final class RefreshClickListener
    implements View.OnClickListener
  {
    private MainDaiJia activity;

    RefreshClickListener(MainDaiJia activity)
    {
      this.activity = activity;
    }

    public final void onClick(View view) {
      this.activity.findViewById(R.id.refreshing).setVisibility(View.VISIBLE);
      this.activity.findViewById(R.id.weizhang_list_refresh).setVisibility(View.GONE);
      this.activity.findViewById(R.id.weizhang_list_result_txt).setVisibility(View.GONE);

      // initData runs before initUI so the UI is rebuilt from freshly loaded data.
      this.activity.initData();
      this.activity.initUI();
    }
  }
