/*
 * Shows the privacy text from an app asset, with carriage returns stripped and the ${APP_NAME}
 * placeholder replaced by the app name. The processed text is kept in a static field, so the asset
 * is read and edited once per process and reused by later instances. The back button closes the
 * screen.
 */
package cn.callalin.android.common.activity;

import android.app.Activity;
import android.os.Bundle;
import android.widget.Button;
import android.widget.TextView;

import cn.callalin.android.common.djdr.R;
import cn.callalin.android.common.helper.FileUtil;
import cn.callalin.android.common.helper.HelperUtils;
import cn.callalin.android.common.helper.UmengAnalytics;

public class Privacy extends Activity {

    private static String privacyText;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.privacy);

        // Only the first creation in the process reads the asset; later ones reuse the cached
        // text.
        if (privacyText == null) {
            privacyText = FileUtil.readAsset("activity/privacy.txt");
            privacyText = privacyText.replace("\r", "");
            privacyText = privacyText.replace("${APP_NAME}", HelperUtils.getAppName());
        }

        ((TextView) findViewById(R.id.privacy_txt)).setText(privacyText);

        ((Button) this.findViewById(R.id.top_back)).setOnClickListener(new PrivacyCloseClick(this));
    }

    @Override
    public void onPause() {
        super.onPause();
        UmengAnalytics.onPause(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        UmengAnalytics.onResume(this);
    }

}
