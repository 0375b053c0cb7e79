/*
 * Tests HTML5WebView2 under Robolectric by building it with a baseURL extra plus paired extras,
 * then checking the URL its WebView last loaded, view visibilities, started intents and logs. The
 * WebView's client and chrome client are taken from the shadow and called directly to simulate
 * navigation, tel links and file choosing. Broadcasts go through the application and are delivered
 * by idling the main looper. Share channels are picked from the row in the showing dialog.
 * ConfigInitializer and the disable_close_button meta-data are global, so reset restores them
 * after each test.
 */
package cn.callalin.android.core.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.content.ContextWrapper;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.ValueCallback;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import cn.callalin.android.common.helper.HelperUtils;
import cn.callalin.android.core.R;
import cn.callalin.android.core.activity.share.LinearLayoutHScrollListView;
import cn.callalin.android.core.config.ConfigInitializer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class HTML5WebView2Test {

    /**
     * The query carries a share key and share data, and later share callbacks report d1 from it.
     */
    private static final String PAGE = "http://service.example/act/page.html?shareKey=k1&shareData=d1";
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * extras are name/value pairs: values true and false become booleans, anything else a string.
     * An odd count throws ArrayIndexOutOfBoundsException at extras[i + 1].
     */
    private ActivityController<HTML5WebView2> controller(String url, String... extras) {
        Intent intent = new Intent(app, HTML5WebView2.class).putExtra("baseURL", url);
        for (int i = 0; i < extras.length; i += 2) {
            if (extras[i + 1].equals("true") || extras[i + 1].equals("false")) {
                intent.putExtra(extras[i], Boolean.parseBoolean(extras[i + 1]));
            } else {
                intent.putExtra(extras[i], extras[i + 1]);
            }
        }
        return Robolectric.buildActivity(HTML5WebView2.class, intent).setup();
    }

    private HTML5WebView2 start(String url, String... extras) {
        return controller(url, extras).get();
    }

    private static String url(HTML5WebView2 activity) {
        // Reads the activity's webView field directly, which this test can do because it is in the
        // same package.
        return shadowOf(activity.webView).getLastLoadedUrl();
    }

    private static int visibility(Activity activity, int id) {
        return activity.findViewById(id).getVisibility();
    }

    /** Picks the channel at position in the share dialog now showing. */
    private static void pick(int position) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        ViewGroup row = (ViewGroup) ((ViewGroup) dialog.findViewById(R.id.share_channel_list)).getChildAt(0);
        assertEquals(5, row.getChildCount());
        row.getChildAt(position).performClick();
        assertFalse(dialog.isShowing());
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    @After
    public void reset() {
        // One test points ConfigInitializer at a CallbacksApp, so restoring the application here
        // keeps it from reaching later tests.
        ConfigInitializer.init(app);
        HelperUtils.getMetaData().remove("disable_close_button");
    }

    @Test
    public void pageWithParamsTitleBarAndShareDialog() {
        HTML5WebView2 activity = start(PAGE, "defaultTitle", "活动页面");
        // Without useHashConnectParams=false, the parameters follow a '#', starting with
        // pf=android and ending with apiver.
        assertTrue(url(activity).startsWith(PAGE + "#pf=android&pr="));
        assertTrue(url(activity).endsWith("&apiver=4.3"));
        assertEquals("活动页面", ((TextView) activity.findViewById(R.id.top_title)).getText().toString());
        assertEquals(View.GONE, visibility(activity, R.id.html_tool_bar));

        activity.findViewById(R.id.btn_browser_option).performClick();
        pick(2);
        // The share call passes the channel picked and the shareData from the page URL.
        assertEquals("javascript:onCallalinShare(\"channel\",\"\",\"QQ\",\"d1\")", url(activity));

        // Two history entries make canGoBack true, so the first back press goes back in the page
        // and shows the close button instead of finishing.
        shadowOf(activity.webView).pushEntryToHistory("http://service.example/a");
        shadowOf(activity.webView).pushEntryToHistory("http://service.example/b");
        activity.findViewById(R.id.btn_browser_back).performClick();
        assertEquals(1, shadowOf(activity.webView).getGoBackInvocations());
        assertEquals(View.VISIBLE, visibility(activity, R.id.btn_browser_close));
        assertFalse(activity.isFinishing());
        // After one goBack, the shadow history holds a single entry, so canGoBack is false and
        // this press finishes the activity.
        activity.findViewById(R.id.btn_browser_back).performClick();
        assertTrue(activity.isFinishing());
    }

    /** The application context of ConfigInitializer, when it provides ActivityCallbacks. */
    static class CallbacksApp extends ContextWrapper implements ActivityCallbacksProvider, ActivityCallbacks {
        /**
         * Records each message in order for the assertion on the tool bar clicks.
         */
        final List<String> messages = new ArrayList<String>();

        CallbacksApp(Context base) {
            super(base);
        }

        /**
         * Returning itself makes ConfigInitializer keep this object as the application context, so
         * the activity's callback lookup reaches it.
         */
        @Override
        public Context getApplicationContext() {
            return this;
        }

        @Override
        public ActivityCallbacks getActivityCallbacks() {
            return this;
        }

        @Override
        public void onMessage(String message) {
            messages.add(message);
        }
    }

    @Test
    public void toolBarNotifiesTheAppAndRefreshesOrStops() {
        HTML5WebView2 activity = start(PAGE, "showToolBar", "true", "showRefreshBtn", "true");
        assertEquals(View.VISIBLE, visibility(activity, R.id.html_tool_bar));
        // Its message is missing from the list below, since callbacksApp does not exist yet.
        activity.findViewById(R.id.btn_left).performClick(); // the djdr application provides none
        CallbacksApp callbacksApp = new CallbacksApp(app);
        // The activity was created earlier, yet the new provider receives the clicks below, so the
        // lookup happens at click time.
        ConfigInitializer.init(callbacksApp);
        for (int id : new int[] {R.id.btn_left, R.id.btn_right, R.id.btn_close, R.id.btn_share}) {
            activity.findViewById(id).performClick();
        }
        assertEquals("[btn_left, btn_right, btn_close, btn_share]", callbacksApp.messages.toString());

        activity.findViewById(R.id.btn_refresh).performClick();
        assertEquals(1, shadowOf(activity.webView).getReloadInvocations());
        WebViewClient client = shadowOf(activity.webView).getWebViewClient();
        // Driving the client callbacks sets the loading state that the refresh button consults;
        // once the page has finished, a click reloads, giving the second reload.
        client.onPageFinished(activity.webView, PAGE);
        activity.findViewById(R.id.html_refresh_btn).performClick();
        assertEquals(2, shadowOf(activity.webView).getReloadInvocations());
        client.onPageStarted(activity.webView, PAGE, null);
        activity.findViewById(R.id.html_refresh_btn).performClick(); // loading: stops instead
        assertEquals(2, shadowOf(activity.webView).getReloadInvocations());
    }

    @Test
    public void telLinksAskBeforeTheCallUnlessThePageSaysCall() {
        HTML5WebView2 activity = start(PAGE);
        WebViewClient client = shadowOf(activity.webView).getWebViewClient();
        // An ordinary http link returns false, which leaves the WebView to load it.
        assertFalse(client.shouldOverrideUrlLoading(activity.webView, "http://service.example/next.html"));
        // A tel link is consumed and raises a confirm dialog; declining it starts nothing.
        assertTrue(client.shouldOverrideUrlLoading(activity.webView, "tel:10010"));
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle();
        assertNull(shadowOf(app).getNextStartedActivity());

        assertTrue(client.shouldOverrideUrlLoading(activity.webView, "tel:10086"));
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("拨打电话：10086", shadowOf(dialog).getMessage().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        Intent call = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:10086", call.getDataString());

        // The mc-web-tel=call query parameter makes a tel link call at once, with no dialog.
        activity = start(PAGE + "&mc-web-tel=call");
        shadowOf(activity.webView).getWebViewClient().shouldOverrideUrlLoading(activity.webView, "tel:114");
        assertEquals("tel:114", shadowOf(app).getNextStartedActivity().getDataString());
    }

    @Test
    public void broadcastsReachThePage() {
        HTML5WebView2 activity = start(PAGE);
        // Receivers run on the main looper, so each send is followed by idle before checking.
        app.sendBroadcast(new Intent("__action_show_setting_dialog__"));
        idle();
        pick(0);
        assertEquals("javascript:onCallalinShare(\"channel\",\"\",\"WEIXIN_MOMENT\",\"d1\")", url(activity));
        app.sendBroadcast(new Intent("intent_html_share_success").putExtra("extra_html_share_type", "image")
                .putExtra("extra_html_share_channel", "SINA"));
        idle();
        assertEquals("javascript:onCallalinShare(\"success\",\"\",\"SINA\",\"image\")", url(activity));
        app.sendBroadcast(new Intent("intent_html_share_cancel").putExtra("extra_html_share_channel", "QQ"));
        idle();
        assertEquals("javascript:onCallalinShare(\"cancel\",\"\",\"QQ\",\"\")", url(activity));

        // After this broadcast the title changes and the tool bar is visible, unlike at the first
        // start.
        app.sendBroadcast(new Intent("__action_update_webview_config__").putExtra("defaultTitle", "新标题"));
        idle();
        assertEquals("新标题", ((TextView) activity.findViewById(R.id.top_title)).getText().toString());
        assertEquals(View.VISIBLE, visibility(activity, R.id.html_tool_bar));

        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // Storage is mounted first so the share of the capture can go ahead; the broadcast is
        // ordered with no permission.
        app.sendOrderedBroadcast(new Intent("share_protocol_action").putExtra("share_protocol_message", "看看这个")
                .putExtra("share_protocol_type", "WEIXIN_FRIEND"), null);
        idle();
        Intent share = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("看看这个", share.getStringExtra(Intent.EXTRA_TEXT));
        assertTrue(share.getParcelableExtra(Intent.EXTRA_STREAM).toString().endsWith("capture_share.jpg"));
    }

    @Test
    public void receiverTakesOnlyThisAppsBroadcasts() {
        start(PAGE);
        int flags = -1;
        // Looks for the flags of the receiver registered for the share action; if no such receiver
        // exists, flags stays -1 and the check fails.
        for (ShadowApplication.Wrapper wrapper : shadowOf(app).getRegisteredReceivers()) {
            if (wrapper.intentFilter.hasAction("share_protocol_action")) {
                flags = wrapper.flags;
            }
        }
        assertEquals(Context.RECEIVER_NOT_EXPORTED, flags);
    }

    @Test
    public void webViewResumesWithTheScreen() {
        // setup already resumed the activity; pausing and then resuming through the controller
        // must reach the WebView's onPause and onResume.
        ActivityController<HTML5WebView2> controller = controller(PAGE).pause();
        assertTrue(shadowOf(controller.get().webView).wasOnPauseCalled());
        controller.resume();
        assertTrue(shadowOf(controller.get().webView).wasOnResumeCalled());
    }

    @Test
    public void channelRowShowsTheViewsItsAdapterReturns() {
        final String[] items = {"QQ"};
        // getView builds a new TextView on every call and reads the items array, which the test
        // changes after setAdapter.
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(app, 0, items) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                TextView view = new TextView(parent.getContext()); // reuses no convertView
                view.setText(getItem(position));
                return view;
            }
        };
        LinearLayoutHScrollListView row = new LinearLayoutHScrollListView(app);
        row.setAdapter(adapter);
        items[0] = "SINA";
        // notifyDataSetChanged must rebuild the row from getView, so the container still holds one
        // child, now showing the new item.
        adapter.notifyDataSetChanged();
        ViewGroup container = (ViewGroup) row.getChildAt(0);
        assertEquals(1, container.getChildCount());
        assertEquals("SINA", ((TextView) container.getChildAt(0)).getText().toString());
    }

    @Test
    public void urlRulesProtocolCloseLockUploadAndStatistics() {
        HTML5WebView2 activity = start("http://service.example/html5_share/p.html?orientation=landscape",
                "useHashConnectParams", "false");
        // With useHashConnectParams=false and a query already present, the parameters join with
        // '&' instead of '#'.
        assertTrue(url(activity).startsWith("http://service.example/html5_share/p.html?orientation=landscape&pf=android&"));
        // orientation=landscape in the page URL sets the requested orientation.
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, activity.getRequestedOrientation());
        assertEquals(View.GONE, visibility(activity, R.id.webview_progress));

        WebViewClient client = shadowOf(activity.webView).getWebViewClient();
        assertTrue(client.shouldOverrideUrlLoading(activity.webView, "html5_share://share?placeChannel=p2&shareData=d2"));
        pick(4);
        assertEquals("javascript:onCallalinShare(\"channel\",\"\",\"SINA\",\"d2\")", url(activity));

        // The meta-data holds a JSON array of domains; a page started on a subdomain of one keeps
        // the close button hidden, even after a back press within the page.
        HelperUtils.getMetaData().putString("disable_close_button", "[\"locked.example\"]");
        client.onPageStarted(activity.webView, "http://m.locked.example/x", null);
        shadowOf(activity.webView).pushEntryToHistory("http://m.locked.example/a");
        shadowOf(activity.webView).pushEntryToHistory("http://m.locked.example/b");
        activity.findViewById(R.id.btn_browser_back).performClick();
        assertEquals(View.GONE, visibility(activity, R.id.btn_browser_close));

        final Uri[][] chosen = new Uri[1][];
        // onShowFileChooser starts an activity for result; sending RESULT_OK with a data URI back
        // gives that URI to the callback as a one-element array.
        shadowOf(activity.webView).getWebChromeClient().onShowFileChooser(activity.webView, new ValueCallback<Uri[]>() {
            @Override
            public void onReceiveValue(Uri[] value) {
                chosen[0] = value;
            }
        }, null);
        Intent pickImage = shadowOf(activity).getNextStartedActivityForResult().intent;
        shadowOf(activity).receiveResult(pickImage, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/1")));
        assertEquals("content://media/1", chosen[0][0].toString());

        // A full pause, stop and destroy ends the page view, so the log holds its start, its end,
        // a duration event and an event bucketed as under five seconds.
        ActivityController<HTML5WebView2> stats = controller(PAGE, "defaultTitle", "活动页", "needStatistics", "true",
                "statisticsId", "s1", "statisticsName", "活动");
        stats.pause().stop().destroy();
        String log = ShadowLog.getLogsForTag("MobclickAgent").toString();
        assertTrue(log.contains("onPageStart 活动页"));
        assertTrue(log.contains("onPageEnd 活动页"));
        assertTrue(log.contains("onEventDuration s1 活动"));
        assertTrue(log.contains("onEvent s1-duration 活动(小于5秒)"));
    }
}
