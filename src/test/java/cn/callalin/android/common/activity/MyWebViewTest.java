/*
 * Robolectric tests for the MyWebView activity, driven by intent extras that give the URL, the
 * title, whether to show the page title, and a script to run when loading finishes. They cover the
 * toolbar's refresh, back and forward buttons, and how tel: links, ordinary links and downloads
 * are handled. They also check that a tap toggles the toolbar, the error page and recovery from
 * it, and which title the top bar shows.
 */
package cn.callalin.android.common.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import cn.callalin.android.common.djdr.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowWebView;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class MyWebViewTest {
    private static final String URL = "http://service.example/help.htm";

    /**
     * Points the intent at MyWebView and idles the main looper, so work posted during setup has
     * run before any assertion.
     */
    private static MyWebView start(Intent intent) {
        MyWebView activity = Robolectric.buildActivity(MyWebView.class,
                intent.setClass(RuntimeEnvironment.getApplication(), MyWebView.class)).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    /**
     * A down and an up at the same instant, moved only 5 and 8 pixels, so the web view sees a tap
     * rather than a drag.
     */
    private static void tap(MyWebView activity) {
        long now = SystemClock.uptimeMillis();
        activity.webView.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 100, 200, 0));
        activity.webView.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 105, 208, 0));
    }

    @Test
    public void loadsTheUrlWithItsTitleAndTheToolbarDoesWhatItsButtonsSay() {
        MyWebView activity = start(new Intent().putExtra("__intent_url__", URL).putExtra("__intent_title__", "司机必备"));
        ShadowWebView web = shadowOf(activity.webView);
        TextView title = activity.findViewById(R.id.top_title);
        assertEquals(URL, web.getLastLoadedUrl());
        assertEquals("司机必备", title.getText().toString());

        // Two history entries and a finished second page give the view somewhere to go back to.
        // After that finish, the top bar shows the page's own title rather than the intent's.
        web.pushEntryToHistory(URL);
        web.pushEntryToHistory("http://service.example/second.htm");
        web.getWebViewClient().onPageFinished(activity.webView, "http://service.example/second.htm");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(activity.webView.getTitle(), title.getText().toString()); // the page's own title
        // Refresh acts on the load state: the reload it starts leaves the view loading, so the
        // next tap stops instead of reloading again.
        activity.findViewById(R.id.web_view_btn_refresh).performClick(); // finished: reloads
        activity.findViewById(R.id.web_view_btn_refresh).performClick(); // loading: stops
        assertEquals(1, web.getReloadInvocations());
        activity.findViewById(R.id.web_view_btn_back).performClick();
        assertEquals(1, web.getGoBackInvocations());
        activity.findViewById(R.id.web_view_btn_next).performClick();
        assertEquals(1, web.getGoForwardInvocations());
        activity.findViewById(R.id.web_view_btn_back).performClick(); // back to the first page
        activity.findViewById(R.id.web_view_btn_back).performClick(); // no history left: closes
        assertTrue(activity.isFinishing());
    }

    @Test
    public void linksDialOrLoadInPlaceAndDownloadsOpenAViewer() {
        MyWebView activity = start(new Intent().putExtra("__intent_url__", URL));
        WebViewClient client = shadowOf(activity.webView).getWebViewClient();

        // A tel: link is intercepted (returns true) and handed to the dialer with its URI
        // unchanged, rather than loaded in the web view.
        assertTrue(client.shouldOverrideUrlLoading(activity.webView, "tel:10086"));
        Intent dial = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:10086", dial.getDataString());

        tap(activity); // a tap toggles the toolbar
        // Idling 500 ms lets any delayed toolbar change run before visibility is checked.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertEquals(View.GONE, activity.findViewById(R.id.web_view_toolbar).getVisibility());
        tap(activity); // but not one that followed a link
        // A tap followed by a link must leave the toolbar hidden, while the link loads in this
        // same web view.
        client.shouldOverrideUrlLoading(activity.webView, "http://service.example/next.htm");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertEquals("http://service.example/next.htm", shadowOf(activity.webView).getLastLoadedUrl());
        assertEquals(View.GONE, activity.findViewById(R.id.web_view_toolbar).getVisibility());

        // A download is not fetched in the page; it opens an ACTION_VIEW intent for its URL.
        shadowOf(activity.webView).getDownloadListener()
                .onDownloadStart("http://service.example/app.apk", "", "", "application/vnd.android.package-archive", 1);
        Intent view = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("http://service.example/app.apk", view.getDataString());
    }

    @Test
    public void runsTheScriptOnceKeepsTheGivenTitleAndAfterAnErrorRefreshReloadsTheUrlAndBackCloses() {
        // With the show-title extra set to false, the intent's title must survive every page
        // finish.
        MyWebView activity = start(new Intent().putExtra("__intent_url__", URL).putExtra("__intent_title__", "精品推荐")
                .putExtra("__intent_show_title__", false).putExtra("__intent_js_on_finished__", "javascript:init()"));
        ShadowWebView web = shadowOf(activity.webView);
        web.getWebViewClient().onPageFinished(activity.webView, URL);
        shadowOf(Looper.getMainLooper()).idle();
        // The finish script is loaded as a javascript: URL after the first page finishes.
        assertEquals("javascript:init()", web.getLastLoadedUrl());
        assertEquals("精品推荐", ((TextView) activity.findViewById(R.id.top_title)).getText().toString());
        activity.webView.loadUrl("http://service.example/next.htm");
        web.getWebViewClient().onPageFinished(activity.webView, "http://service.example/next.htm");
        // A second finish does not run the script again, so the last load is still the page
        // itself.
        assertEquals("http://service.example/next.htm", web.getLastLoadedUrl());

        web.pushEntryToHistory(URL);
        web.pushEntryToHistory("http://service.example/next.htm");
        // A load error replaces the page with the bundled error-page asset.
        web.getWebViewClient().onReceivedError(activity.webView, -2, "host lookup", "http://service.example/next.htm");
        assertEquals("file:///android_asset/activity/error_page/error.htm", web.getLastLoadedUrl());
        web.getWebViewClient().onPageFinished(activity.webView, web.getLastLoadedUrl());
        // Refresh from the error page reloads the intent's URL, not the error page. Back then
        // closes the activity even though history exists.
        activity.findViewById(R.id.web_view_btn_refresh).performClick();
        assertEquals(URL, web.getLastLoadedUrl());
        activity.findViewById(R.id.web_view_btn_back).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void aTelLinkWithoutNumberOpensTheDialer() {
        MyWebView activity = start(new Intent().putExtra("__intent_url__", URL));
        // Even a tel: URI with no number is intercepted and handed to the dialer unchanged.
        assertTrue(shadowOf(activity.webView).getWebViewClient().shouldOverrideUrlLoading(activity.webView, "tel:"));
        assertEquals("tel:", shadowOf(activity).getNextStartedActivity().getDataString());
    }

    @Test
    public void aPageThatLoadsAfterAFailedOneShowsItsTitle() {
        MyWebView activity = start(new Intent().putExtra("__intent_url__", URL).putExtra("__intent_title__", "司机必备"));
        ShadowWebView web = shadowOf(activity.webView);
        WebViewClient client = web.getWebViewClient();
        // The sequence is start, error, error-page start and finish, then a new page. The new
        // page's finish must set its own title, showing that the earlier failure does not keep the
        // old title.
        client.onPageStarted(activity.webView, URL, null);
        client.onReceivedError(activity.webView, -2, "host lookup", URL);
        client.onPageStarted(activity.webView, web.getLastLoadedUrl(), null);
        client.onPageFinished(activity.webView, web.getLastLoadedUrl());
        String next = "http://service.example/next.htm";
        web.pushEntryToHistory(next);
        client.onPageStarted(activity.webView, next, null);
        client.onPageFinished(activity.webView, next);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(activity.webView.getTitle(), ((TextView) activity.findViewById(R.id.top_title)).getText().toString());
    }
}
