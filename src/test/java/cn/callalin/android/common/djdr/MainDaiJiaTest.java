package cn.callalin.android.common.djdr;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.provider.Settings;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.function.BooleanSupplier;

@RunWith(RobolectricTestRunner.class)
public class MainDaiJiaTest {

    /**
     * The page URL up to city=, with the coordinates that fix() reports.
     */
    static final String PAGE = "http://daijia.appservice.example/daijia.aspx?longitude=116.4&latitude=39.9&city=";
    /**
     * Loaded instead of the page when there is no location or no network.
     */
    static final String ERROR = "file:///android_asset/error/prompt.html";

    static LocationManager locationManager() {
        return (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
    }

    /** The network provider is on and reports 39.9,116.4 while the main looper runs. */
    static Location fix() {
        // Enabled now so the provider is on when the activity starts; the location itself is only
        // reported later, by waitFor.
        shadowOf(locationManager()).setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);
        Location fix = new Location(LocationManager.NETWORK_PROVIDER);
        fix.setLatitude(39.9);
        fix.setLongitude(116.4);
        fix.setTime(System.currentTimeMillis());
        return fix;
    }

    /** Runs the main looper while workers wait on it, until done (the fix, if any, is reported). */
    static void waitFor(BooleanSupplier done, Location fix) throws InterruptedException {
        // Runs at most 400 rounds of 50 ms, about 20 s; the assertion after the loop fails the
        // test on timeout.
        for (int i = 0; i < 400 && !done.getAsBoolean(); i++) {
            if (fix != null) {
                // Reported every round because the activity may register its listener only after
                // some looper work.
                shadowOf(locationManager()).simulateLocation(fix);
            }
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        assertTrue(done.getAsBoolean());
    }

    static String url(WebView webView) {
        // Null-safe because the web view may not exist yet during a wait.
        return webView == null ? null : shadowOf(webView).getLastLoadedUrl();
    }

    /** MainDaiJia with the page loaded from a fix. */
    static MainDaiJia page() throws InterruptedException {
        Location fix = fix();
        MainDaiJia activity = Robolectric.buildActivity(MainDaiJia.class).setup().get();
        waitFor(() -> url(activity.webView) != null, fix);
        return activity;
    }

    static void offline() {
        shadowOf((ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
    }

    private static String title(Activity activity) {
        return ((TextView) activity.findViewById(R.id.topbar_text)).getText().toString();
    }

    @Test
    public void pageHasLocationCityAndCommonParameters() throws Exception {
        RuntimeEnvironment.getApplication().getSharedPreferences("DaiJiaDaRen", 0).edit()
                .putString("CityName", "上海").commit();
        MainDaiJia activity = page();
        assertEquals("代驾达人-上海", title(activity));
        String url = url(activity.webView);
        // The city saved above appears URL-encoded, followed by the fixed pf, pr, vr and ren
        // parameters.
        assertTrue(url, url.startsWith(PAGE + "%E4%B8%8A%E6%B5%B7&pf=android&pr=djdr&vr=official&ren=none&"));
        // The coordinates from the location come last, as lng and lat.
        assertTrue(url, url.endsWith("&lng=116.4&lat=39.9"));
        // The progress dialog is closed once the page has loaded.
        assertFalse(activity.progressDialog.isShowing());
    }

    @Test
    public void withoutFixOrOfflineTheErrorPage() throws Exception {
        MainDaiJia noFix = Robolectric.buildActivity(MainDaiJia.class).setup().get();
        // No location is ever reported, so the wait ends on the error page.
        waitFor(() -> url(noFix.webView) != null, null);
        assertEquals(ERROR, url(noFix.webView));

        offline();
        MainDaiJia activity = Robolectric.buildActivity(MainDaiJia.class).setup().get();
        // With no saved city the title falls back to 北京, and when offline the error page loads at
        // once, without waiting.
        assertEquals("代驾达人-北京", title(activity));
        assertEquals(ERROR, url(activity.webView));
    }

    @Test
    public void locationOffPromptsForTheSettings() throws Exception {
        shadowOf(locationManager()).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        MainDaiJia activity = Robolectric.buildActivity(MainDaiJia.class).setup().get();
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null, null);
        AlertDialog prompt = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("您当前未开通GPS功能，是否进行开通？", shadowOf(prompt).getMessage());
        // Declining the prompt leaves the error page in place and opens no settings screen.
        prompt.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        waitFor(() -> ERROR.equals(url(activity.webView)), null);
        assertNull(shadowOf(activity).getNextStartedActivity());

        // The bottom mask refreshes; with GPS still off, it prompts again in a new dialog.
        activity.findViewById(R.id.weizhang_list_bottom_mask).performClick();
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != prompt, null);
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The settings screen is started for a result, and the result delivered below is what
        // reloads the page.
        waitFor(() -> shadowOf(activity).peekNextStartedActivityForResult() != null, null);
        Intent settings = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, settings.getAction());

        Location fix = fix();
        // Returning from settings with a location available loads the page from PAGE.
        shadowOf(activity).receiveResult(settings, Activity.RESULT_OK, null);
        waitFor(() -> url(activity.webView).startsWith(PAGE), fix);
    }

    @Test
    public void titleOpensSelectCityRefreshReloadsBackStepsBack() throws Exception {
        MainDaiJia activity = page();
        activity.findViewById(R.id.topbar_text).performClick();
        assertEquals(SelectCity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        offline();
        activity.findViewById(R.id.weizhang_list_bottom_mask).performClick();
        // Refreshing while offline shows the refreshing view and the error page.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.refreshing).getVisibility());
        assertEquals(ERROR, url(activity.webView));

        // Two history entries allow one step back: the first press calls goBack, and the second
        // finishes the activity.
        shadowOf(activity.webView).pushEntryToHistory(ERROR);
        shadowOf(activity.webView).pushEntryToHistory("http://daijia.appservice.example/driver.aspx");
        activity.findViewById(R.id.btn_back).performClick();
        assertEquals(1, shadowOf(activity.webView).getGoBackInvocations());
        assertFalse(activity.isFinishing());
        activity.findViewById(R.id.btn_back).performClick();
        assertTrue(activity.isFinishing());

        MainDaiJia other = page();
        KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
        other.onKeyDown(KeyEvent.KEYCODE_BACK, back);
        assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
        assertFalse(other.isFinishing());
        other.onKeyDown(KeyEvent.KEYCODE_BACK, back);
        assertTrue(other.isFinishing());
    }

    @Test
    public void linksOpenTheAlertOrPriceForm() throws Exception {
        MainDaiJia activity = page();
        WebViewClient client = shadowOf(activity.webView).getWebViewClient();
        AlertDialog progress = ShadowAlertDialog.getLatestAlertDialog();
        // The alert link is consumed; its message becomes the dialog text, and its action becomes
        // the data of the intent that the positive button starts.
        assertTrue(client.shouldOverrideUrlLoading(activity.webView,
                "callalin://alert?message=%E8%AF%B7%E9%80%89%E6%8B%A9%E5%9F%8E%E5%B8%82&action=callalin%3A%2F%2Fselectcity"));
        // At 900 ms the latest dialog is still the progress one, and 100 ms later the alert shows,
        // so the alert appears between 900 and 1000 ms after the link.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(900));
        assertSame(progress, ShadowAlertDialog.getLatestAlertDialog());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("请选择城市", shadowOf(alert).getMessage());
        alert.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals("cn.callalin.selectcity", intent.getAction());
        assertEquals("callalin://selectcity", intent.getDataString());
        // The intent names no class; resolving it through the package manager picks SelectCity.
        assertEquals(SelectCity.class.getName(), activity.getPackageManager()
                .resolveActivity(intent, 0).activityInfo.name);

        String price = "http://daijia.appservice.example/price.aspx?city=beijing";
        assertTrue(client.shouldOverrideUrlLoading(activity.webView, price));
        intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(PriceForm.class.getName(), intent.getComponent().getClassName());
        assertEquals(price, intent.getStringExtra(PriceForm.INTENT_URL));
        // Other http links return false, so the web view loads them itself.
        assertFalse(client.shouldOverrideUrlLoading(activity.webView, "http://daijia.appservice.example/driver.aspx"));

        offline();
        // When offline, the price link is still consumed, but it only shows a toast and opens
        // nothing.
        assertTrue(client.shouldOverrideUrlLoading(activity.webView, price));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("无法连接到网络！", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }
}
