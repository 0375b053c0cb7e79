/*
 * Drives the designated-driver screen. Once a location is known and the network is up, it loads a
 * web page whose address carries the coordinates. A failed load, no location, or declining to
 * enable the network or location services each end on a local prompt page. Prompts to open
 * settings are yes/no dialogs answered by the answer helper, and waitForPage polls the web view's
 * last address by prefix. The back button walks the web history before it closes the activity.
 */
package cn.callalin.android.common.daijia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.provider.Settings;
import android.webkit.WebViewClient;

import cn.callalin.android.common.activity.Device;
import cn.callalin.android.common.djdr.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLocationManager;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

@RunWith(RobolectricTestRunner.class)
public class DaiJiaMainTest {
    /**
     * PAGE is the prefix of the address loaded once a location is known. Its longitude and
     * latitude match the values the tests set.
     */
    private static final String PAGE = "http://daijia.provider.example/daijia.aspx?longitude=121.4737&latitude=31.2304&pf=android&pr=djdr";
    /**
     * PRICE is a second page pushed into the history to test back navigation, and PROMPT is the
     * local page shown on failure.
     */
    private static final String PRICE = "http://daijia.provider.example/price.aspx";
    private static final String PROMPT = "file:///android_asset/daijia/prompt.html";

    /**
     * When up, a connected Wi-Fi NetworkInfo becomes the active network. When down, there is no
     * active network, which the activity treats as offline.
     */
    private static void setNetwork(boolean up) {
        shadowOf((ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE))
                .setActiveNetworkInfo(up ? ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                        ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED) : null);
    }

    private static String waitForPage(DaiJiaMain activity, String start) throws InterruptedException {
        // String.valueOf turns a null last address into the text null, so the wait keeps polling
        // instead of throwing before any page has loaded.
        Device.idleUntil(() -> String.valueOf(shadowOf(activity.webView).getLastLoadedUrl()).startsWith(start));
        return shadowOf(activity.webView).getLastLoadedUrl();
    }

    /** Waits for the yes/no prompt, checks its message and answers it. */
    private static void answer(String message, int button) throws InterruptedException {
        Device.idleUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        assertEquals(message, shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
        ShadowAlertDialog.getLatestAlertDialog().getButton(button).performClick();
        // Resetting after the click makes the next call wait for a new dialog instead of matching
        // this one.
        ShadowAlertDialog.reset();
    }

    @Test
    public void aFixLoadsThePageBackStepsBackThenClosesAndWorksAgainAfterAnErrorPage() throws Exception {
        Device.fix(31.2304, 121.4737);
        DaiJiaMain activity = Robolectric.buildActivity(DaiJiaMain.class).setup().get();
        String page = waitForPage(activity, PAGE);
        // The coordinates are also appended once more at the end, longitude first.
        assertTrue(page.endsWith("&lng=121.4737&lat=31.2304"));
        ShadowWebView web = shadowOf(activity.webView);
        WebViewClient client = web.getWebViewClient();
        // Reporting a load error by hand makes the activity switch to the prompt page at once.
        client.onReceivedError(activity.webView, -2, "host lookup", page);
        assertEquals(PROMPT, web.getLastLoadedUrl());
        activity.findViewById(R.id.weizhang_list_bottom_mask).performClick(); // refresh
        waitForPage(activity, PAGE);
        client.onPageFinished(activity.webView, page);
        // Two history entries are pushed so there is one page to go back to.
        web.pushEntryToHistory(page);
        web.pushEntryToHistory(PRICE);
        client.onPageFinished(activity.webView, PRICE);
        activity.findViewById(R.id.btn_back).performClick();
        // The first back calls goBack once and keeps the activity open, and the second back closes
        // it.
        assertEquals(1, web.getGoBackInvocations());
        assertFalse(activity.isFinishing());
        activity.findViewById(R.id.btn_back).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void offlineOrLocationOffAsksToOpenTheSettings() throws Exception {
        Device.fix(31.2304, 121.4737);
        setNetwork(false);
        ActivityController<DaiJiaMain> controller = Robolectric.buildActivity(DaiJiaMain.class).setup();
        answer("您当前未开通网络服务，是否进行开通？", AlertDialog.BUTTON_POSITIVE);
        Device.idleUntil(() -> shadowOf(controller.get()).peekNextStartedActivityForResult() != null);
        // Accepting opens the general settings screen for a result.
        assertEquals(Settings.ACTION_SETTINGS, shadowOf(controller.get()).getNextStartedActivityForResult().intent.getAction());
        controller.pause().resume(); // back from the settings, still offline: the receiver waits
        setNetwork(true);
        // The connectivity broadcast, sent once the network is up, is what makes the waiting
        // activity load the page.
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        waitForPage(controller.get(), PAGE);
        controller.get().finish(); // so its 30 s timer does nothing in later tests

        setNetwork(false);
        DaiJiaMain declined = Robolectric.buildActivity(DaiJiaMain.class).setup().get();
        answer("您当前未开通网络服务，是否进行开通？", AlertDialog.BUTTON_NEGATIVE);
        // Declining the network prompt ends on the prompt page and a failure toast.
        waitForPage(declined, PROMPT);
        Device.idleUntil(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("网络连接失败！", ShadowToast.getTextOfLatestToast());

        setNetwork(true);
        ShadowLocationManager location = shadowOf((LocationManager) declined.getSystemService(Context.LOCATION_SERVICE));
        // Provider state set through this LocationManager is what the next activity finds, since
        // both providers are off when it asks.
        location.setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        location.setProviderEnabled(LocationManager.NETWORK_PROVIDER, false);
        DaiJiaMain activity = Robolectric.buildActivity(DaiJiaMain.class).setup().get();
        answer("您当前未开通GPS功能，是否进行开通？", AlertDialog.BUTTON_POSITIVE);
        Device.idleUntil(() -> shadowOf(activity).peekNextStartedActivityForResult() != null);
        ShadowActivity.IntentForResult settings = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, settings.intent.getAction());
        // Accepting the location prompt opens the location source settings with request code 1.
        assertEquals(1, settings.requestCode);

        DaiJiaMain noLocation = Robolectric.buildActivity(DaiJiaMain.class).setup().get();
        answer("您当前未开通GPS功能，是否进行开通？", AlertDialog.BUTTON_NEGATIVE);
        // Declining the location prompt ends on the prompt page.
        waitForPage(noLocation, PROMPT);
    }

    @Test
    public void noFixShowsTheErrorPage() throws Exception {
        DaiJiaMain activity = Robolectric.buildActivity(DaiJiaMain.class).setup().get();
        waitForPage(activity, PROMPT); // after the 30 s the location search may take
        Device.idleUntil(() -> ShadowToast.getTextOfLatestToast() != null);
        // With no location at all, the toast reports that no GPS data was obtained.
        assertEquals("无法获得GPS数据！", ShadowToast.getTextOfLatestToast());
    }
}
