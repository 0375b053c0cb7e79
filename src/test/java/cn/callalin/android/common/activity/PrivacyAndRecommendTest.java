/*
 * Robolectric tests for two static pages. The privacy text must have the app name filled into its
 * placeholder, and each recommend button must open its site or download URL in a viewer. Both
 * pages close on back.
 */
package cn.callalin.android.common.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import cn.callalin.android.common.djdr.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PrivacyAndRecommendTest {

    @Test
    public void privacyShowsTheTextWithTheAppsName() {
        Privacy privacy = Robolectric.buildActivity(Privacy.class).setup().get();
        String text = ((TextView) privacy.findViewById(R.id.privacy_txt)).getText().toString();
        // The text must start with the policy heading, followed by a newline, and must contain no
        // unreplaced ${APP_NAME} placeholder.
        assertTrue(text, text.startsWith("代驾达人隐私政策\n") && !text.contains("${APP_NAME}"));
        privacy.findViewById(R.id.top_back).performClick();
        assertTrue(privacy.isFinishing());
    }

    @Test
    public void siteAndDownloadButtonsOpenTheUrlsTheApplicationSets() {
        SoftwareRecommend recommend = Robolectric.buildActivity(SoftwareRecommend.class).setup().get();
        // Buttons and URLs pair by index. The first app's site and text buttons share its site
        // URL, its download button has its own URL, and all three buttons of the second app open
        // one package URL.
        int[] buttons = {R.id.software_site1, R.id.software_text1, R.id.software_download1,
                R.id.software_site2, R.id.software_text2, R.id.software_download2};
        String[] urls = {"http://ad.example/product/driverhelper/m/site/android/index.htm",
                "http://ad.example/product/driverhelper/m/site/android/index.htm",
                "http://driver.example/download/driver_android.apk",
                "http://cdn.pkg.dl.xiaomi.net/4017_1/android/miliao-4017_1_android.apk",
                "http://cdn.pkg.dl.xiaomi.net/4017_1/android/miliao-4017_1_android.apk",
                "http://cdn.pkg.dl.xiaomi.net/4017_1/android/miliao-4017_1_android.apk"};
        for (int i = 0; i < buttons.length; i++) {
            // Each click must start an ACTION_VIEW activity. getNextStartedActivity removes it
            // from the queue, so each loop pass checks only its own click.
            recommend.findViewById(buttons[i]).performClick();
            Intent opened = shadowOf(recommend).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, opened.getAction());
            assertEquals(urls[i], opened.getDataString());
        }
        recommend.findViewById(R.id.top_back).performClick();
        assertTrue(recommend.isFinishing());
    }
}
