/*
 * Screen recommending two other apps. For each app, the site image and its text share one listener
 * that opens the app's site, and a download button has its own listener. The back button closes
 * the screen, and resume and pause are reported to the analytics helper.
 */
package cn.callalin.android.common.activity;

import android.app.Activity;
import android.os.Bundle;

import cn.callalin.android.common.djdr.R;
import cn.callalin.android.common.helper.UmengAnalytics;

public class SoftwareRecommend extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.software_download);
        this.findViewById(R.id.top_back).setOnClickListener(new SoftwareRecommendCloseListener(this));
        // One listener instance per target, so the image and the text of the same app behave
        // identically.
        SoftwareSite1Listener site1Listener = new SoftwareSite1Listener(this);
        SoftwareSite2Listener site2Listener = new SoftwareSite2Listener(this);
        SoftwareDownload1Listener download1Listener = new SoftwareDownload1Listener(this);
        SoftwareDownload2Listener download2Listener = new SoftwareDownload2Listener(this);

        findViewById(R.id.software_site1).setOnClickListener(site1Listener);
        findViewById(R.id.software_text1).setOnClickListener(site1Listener);
        findViewById(R.id.software_download1).setOnClickListener(download1Listener);

        findViewById(R.id.software_site2).setOnClickListener(site2Listener);
        findViewById(R.id.software_text2).setOnClickListener(site2Listener);
        findViewById(R.id.software_download2).setOnClickListener(download2Listener);
    }

    @Override
    public void onResume() {
        super.onResume();
        UmengAnalytics.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        UmengAnalytics.onPause(this);
    }


}
