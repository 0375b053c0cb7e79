/*
 * Exercises the update check from the More screen. Each test starts Backend and a fresh More,
 * clicks the check-update row and waits with MoreTest.until for the dialog it expects, matched by
 * its new-version title. Accepting the offer stores the offered version and download URL in the
 * update.db preferences, then starts an installer VIEW intent whose file begins with the zip
 * signature. Cancelling leads to a second dialog whose positive button opens a web page. A stored
 * version equal to the offered one gives an already-latest toast instead of an offer. A failed
 * download shows a dialog with retry, browser and close buttons.
 */
package cn.callalin.android.common.update;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileInputStream;

import cn.callalin.android.common.djdr.Backend;
import cn.callalin.android.common.djdr.More;
import cn.callalin.android.common.djdr.MoreTest;
import cn.callalin.android.common.djdr.R;

@RunWith(RobolectricTestRunner.class)
public class UpdateTest {

    /**
     * Rebuilt before each test, so every test starts from a freshly set-up screen.
     */
    private More more;

    @Before
    public void start() throws Exception {
        Backend.start();
        more = Robolectric.buildActivity(More.class).setup().get();
    }

    private SharedPreferences config() {
        return more.getSharedPreferences("update.db", 0);
    }

    /**
     * Matching by title skips any other dialog shown meanwhile, such as a progress dialog; like
     * until, it stops waiting after about 10 seconds.
     */
    private AlertDialog offer(String title) throws Exception {
        more.findViewById(R.id.option_line_jcgx_wrap).performClick();
        MoreTest.until(() -> ShadowAlertDialog.getLatestAlertDialog() != null
                && title.equals(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle()));
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    /**
     * Polls because the intent is not recorded at once after the click; each call consumes the
     * intent it returns.
     */
    private Intent started() throws Exception {
        Intent[] intent = new Intent[1];
        MoreTest.until(() -> (intent[0] = shadowOf(more).getNextStartedActivity()) != null);
        return intent[0];
    }

    @Test
    public void offerDownloadsAndOpensInstaller() throws Exception {
        offer("发现新版本 1.1").getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        assertEquals("1.1", config().getString("toStoredVersion", ""));
        assertTrue(config().getString("forceURL", "").endsWith("/download.ashx?pr=djdr&ver=1.1"));
        Intent install = started();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        byte[] head = new byte[2];
        try (FileInputStream in = new FileInputStream(new File(install.getData().getPath()))) {
            in.read(head);
        }
        // An APK is a zip archive, so the downloaded file's first two bytes are PK.
        assertEquals("PK", new String(head));
        // "1.1" XOR "REP" → 63 6B 61
        MoreTest.until(() -> !config().getString("p", "").isEmpty());
        assertEquals("636B61", config().getString("p", ""));
    }

    @Test
    public void cancelOffersThePageAndLatestVersionToasts() throws Exception {
        AlertDialog offer = offer("发现新版本 1.1");
        offer.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        // Waits for a different dialog to replace the declined offer, then accepts that one.
        MoreTest.until(() -> ShadowAlertDialog.getLatestAlertDialog() != offer);
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        assertEquals("http://service.example/djdr/index.htm", started().getDataString());

        // commit writes synchronously, so the next check sees the stored version at once.
        config().edit().putString("storedVersion", "1.1").commit();
        more.findViewById(R.id.option_line_jcgx_wrap).performClick();
        MoreTest.until(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("已经是最新版本", ShadowToast.getTextOfLatestToast());
        // The check's progress dialog is still the latest dialog, and it is no longer showing once
        // no update is found.
        assertTrue(ShadowAlertDialog.getLatestAlertDialog() instanceof ProgressDialog);
        assertFalse(ShadowAlertDialog.getLatestAlertDialog().isShowing());
    }

    @Test
    public void failedDownloadOffersRetryBrowserClose() throws Exception {
        offer("发现新版本 1.1").dismiss();
        ProgressDialog progress = new ProgressDialog(more);
        progress.show();
        // downloadUpdate is called directly with a shown progress dialog and a main-thread
        // Handler; with version 0.9 in the URL, this download ends in the failure dialog awaited
        // below.
        UpdateManager.downloadUpdate(UpdateManager.getInstance(), more, new Handler(), progress,
                "http://service.example/download.ashx?pr=djdr&ver=0.9");
        MoreTest.until(() -> "下载失败".equals(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle()));
        AlertDialog failed = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("浏览器", failed.getButton(AlertDialog.BUTTON_NEUTRAL).getText());
        assertEquals("关闭", failed.getButton(AlertDialog.BUTTON_NEGATIVE).getText());
        // The positive button retries by checking again, and the new offer carries the 1.1 title.
        failed.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        MoreTest.until(() -> ShadowAlertDialog.getLatestAlertDialog() != failed);
        assertEquals("发现新版本 1.1", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle());
    }
}
