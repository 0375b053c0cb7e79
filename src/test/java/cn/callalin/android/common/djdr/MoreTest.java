/*
 * Drives the More screen under Robolectric. Each test builds the activity through its lifecycle,
 * clicks a view by id, then inspects the latest toast or the intent that the shadow activity
 * recorded as started next. Tests that need external storage mount it through ShadowEnvironment
 * before building the screen. The snapshot share is awaited with until, which idles the main
 * looper and sleeps between polls. The external helper gives paths in the app's own files area, so
 * assertions can compare share URIs and check that the shared file has content.
 */
package cn.callalin.android.common.djdr;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.function.BooleanSupplier;

@RunWith(RobolectricTestRunner.class)
public class MoreTest {

    /**
     * Checks done up to 200 times, idling the main looper and sleeping 50 ms each round, so it
     * waits about 10 seconds at most. It returns without error even when done never became true.
     * It is public and static so UpdateTest can reuse it.
     */
    public static void until(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
    }

    private static More more() {
        // setup() creates, starts and resumes the activity and makes it visible, so its views and
        // click listeners exist before any click.
        return Robolectric.buildActivity(More.class).setup().get();
    }

    /**
     * Returns the next intent the shadow recorded, or null if the click started nothing; each call
     * consumes one recorded intent.
     */
    private static Intent click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        return shadowOf(activity).getNextStartedActivity();
    }

    /**
     * Path under Android/data/<package>/files in external storage, where the screen writes the
     * files it shares.
     */
    private static File external(String name) {
        return new File(Environment.getExternalStorageDirectory(),
                "Android/data/cn.callalin.android.common.djdr/files/" + name);
    }

    @Test
    public void titleBarBackMoreAndSnapshot() throws Exception {
        More more = more();
        // The more button on this screen's title bar starts another More.
        assertEquals(More.class.getName(), click(more, R.id.btn_more).getComponent().getClassName());
        more.findViewById(R.id.btn_snapshot).performClick();
        // External storage is not mounted yet, so snapshot shows the toast saying the SD card is
        // unavailable and sharing can't proceed.
        assertEquals("SD卡不可用，不能进行分享！", ShadowToast.getTextOfLatestToast());
        click(more, R.id.btn_back);
        assertTrue(more.isFinishing());

        // After mounting, a second screen is built so the snapshot click can go on to share.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        More other = more();
        other.findViewById(R.id.btn_snapshot).performClick();
        Intent[] share = new Intent[1];
        // The share intent is not recorded right after the click, so the test polls; the
        // one-element array lets the lambda hand back the intent it found.
        until(() -> (share[0] = shadowOf(other).getNextStartedActivity()) != null);
        assertEquals(Intent.ACTION_SEND, share[0].getAction());
        assertEquals(Uri.fromFile(external("capture_current.jpg")), share[0].getParcelableExtra(Intent.EXTRA_STREAM));
        assertEquals(other.getString(R.string.share_sns_content), share[0].getStringExtra(Intent.EXTRA_TEXT));
        // A non-empty file shows the capture was written, not just named in the intent.
        assertTrue(external("capture_current.jpg").length() > 0);
    }

    @Test
    public void marketShownOnlyWithAMarketApp() {
        // With no activity resolving the market details intent, the option is hidden.
        assertEquals(View.GONE, more().findViewById(R.id.option_view_in_market).getVisibility());
        Uri details = Uri.parse("market://details?id=cn.callalin.android.common.djdr");
        ResolveInfo market = new ResolveInfo();
        market.activityInfo = new ActivityInfo();
        market.activityInfo.packageName = "market.example";
        market.activityInfo.name = "market.example.Details";
        // Registers a fake activity for exactly this VIEW intent on the market URI; a screen built
        // after this shows the option.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, details), market);
        More more = more();
        assertEquals(View.VISIBLE, more.findViewById(R.id.option_view_in_market).getVisibility());
        assertEquals(details, click(more, R.id.option_view_in_market).getData());
    }

    @Test
    public void feedbackAboutAndShare() {
        More more = more();
        assertEquals(FeedBack.class.getName(), click(more, R.id.option_feed_back).getComponent().getClassName());
        assertEquals(About.class.getName(), click(more, R.id.option_about).getComponent().getClassName());
        // About is built on its own because click only records the intent; Robolectric does not
        // start the recorded screen.
        About about = Robolectric.buildActivity(About.class).setup().get();
        assertEquals("关于", ((android.widget.TextView) about.findViewById(R.id.topbar_text)).getText());

        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // With storage mounted, sharing sends loading.png from the external files area, and the
        // file is checked for content below.
        Intent share = click(more, R.id.option_share);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals(Uri.fromFile(external("loading.png")), share.getParcelableExtra(Intent.EXTRA_STREAM));
        assertEquals(more.getString(R.string.share_sns_content), share.getStringExtra(Intent.EXTRA_TEXT));
        assertTrue(external("loading.png").length() > 0);
    }

    @Test
    public void pagesWithChannelAndOfflineErrorPage() {
        More more = more();
        // The page intent carries the URL with a channel query parameter, plus the title and a
        // show-title flag, as extras named with double underscores.
        Intent page = click(more, R.id.option_line_sjbb_wrap);
        assertEquals("http://ad.appservice.example/driver-assit/android/index.htm?qudao=official",
                page.getStringExtra("__intent_url__"));
        assertEquals("司机必备", page.getStringExtra("__intent_title__"));
        assertTrue(page.getBooleanExtra("__intent_show_title__", true));

        ConnectivityManager network = (ConnectivityManager) more.getSystemService(Activity.CONNECTIVITY_SERVICE);
        // A null active network reads as offline, so the next page opens the bundled error page
        // from assets with the title bar hidden.
        shadowOf(network).setActiveNetworkInfo(null);
        page = click(more, R.id.option_line_jptj_wrap);
        assertEquals("file:///android_asset/html/error.html", page.getStringExtra("__intent_url__"));
        assertFalse(page.getBooleanExtra("__intent_show_title__", true));
    }
}
