/*
 * Exercises the driver dialog opened through callAndroid, CallTracker.dial, and the report queue
 * in failedRecords.txt, against Backend's local server. Each call queues one report line, and the
 * next call sends what is queued; the server's /received endpoint shows what callphone.ashx got.
 * The queue is polled with MainDaiJiaTest.waitFor because it changes asynchronously, and the fake
 * call log supplies the 42 s that sent reports carry as elapsed.
 */
package cn.callalin.android.common.djdr;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Looper;
import android.provider.CallLog;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import cn.callalin.android.common.calllog.CallTracker;
import cn.callalin.android.common.helper.FileUtil;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.InputStream;
import java.net.URL;

/** The driver dialog, CallTracker.dial and the reports that ReportTask sends to callphone.ashx. */
@RunWith(RobolectricTestRunner.class)
public class DriverCallTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void backend() throws Exception {
        Backend.start();
    }

    private String records() {
        File file = app.getFileStreamPath("failedRecords.txt");
        // Returns null when the file is absent, which tells "nothing ever queued" apart from an
        // emptied queue.
        return file.exists() ? FileUtil.readFile(file) : null;
    }

    /** Waits until the report queue holds the given text. */
    private String queued(String text) throws InterruptedException {
        // Polls for up to 400 rounds of 50 ms and returns the whole queue, not just the matching
        // line.
        MainDaiJiaTest.waitFor(() -> records() != null && records().contains(text), null);
        return records();
    }

    /** What callphone.ashx of the stand-in was sent with this phone number. */
    private static JSONObject received(String phone) throws Exception {
        // The server's /received endpoint lists the requests it recorded for a path as a JSON
        // array of objects keyed by query parameter.
        try (InputStream in = new URL("http://call.appvendor.example/received?path=/callphone.ashx").openStream()) {
            JSONArray all = new JSONArray(new String(in.readAllBytes(), "UTF-8"));
            // Scans from the end so that the latest request for the number wins; returns null when
            // none matches.
            for (int i = all.length() - 1; i >= 0; i--) {
                if (phone.equals(all.getJSONObject(i).optString("phone"))) {
                    return all.getJSONObject(i);
                }
            }
            return null;
        }
    }

    /** The device's call log: every outgoing call lasted 42 s and was placed just now. */
    private static void callLog() {
        // Registering under CallLog.AUTHORITY routes every call-log query the app makes to this
        // provider.
        ShadowContentResolver.registerProviderInternal(CallLog.AUTHORITY, new ContentProvider() {
            public boolean onCreate() {
                return true;
            }

            public Cursor query(Uri uri, String[] columns, String selection, String[] args, String order) {
                MatrixCursor cursor = new MatrixCursor(columns);
                // MatrixCursor.addRow throws unless there is one value per requested column, so
                // the query must ask for exactly two columns: the first gets the current time, the
                // second gets 42.
                cursor.addRow(new Object[] {System.currentTimeMillis(), 42});
                return cursor;
            }

            public String getType(Uri uri) {
                return null;
            }

            public Uri insert(Uri uri, ContentValues values) {
                return null;
            }

            public int delete(Uri uri, String selection, String[] args) {
                return 0;
            }

            public int update(Uri uri, ContentValues values, String selection, String[] args) {
                return 0;
            }
        });
    }

    private static String text(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    /** The page calls the bridge on a thread of its own, as the web view does. */
    private static void fromPage(Runnable call) throws InterruptedException {
        // Starting a thread and joining it mirrors the web view's bridge thread; the idle
        // afterwards runs what the call posted to the main looper, such as showing the dialog.
        Thread bridge = new Thread(call);
        bridge.start();
        bridge.join();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private Intent nextCall() {
        // Idles first because the call intent may be started from a posted task.
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(app).getNextStartedActivity();
    }

    @Test
    public void pageCallsADriverAndTheReportIsSentOnTheNextCall() throws Exception {
        MainDaiJia activity = MainDaiJiaTest.page();
        // Two name/phone pairs: the first fills the driver and tv fields, the second fills the
        // title fields, and btn2 calls the second driver.
        fromPage(() -> activity.callAndroid("name=张师傅&phone=13800000001&name=李师傅&phone=13800000002"));
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("张师傅", text(dialog, R.id.daijia_dialog_driver));
        assertEquals("13800000001", text(dialog, R.id.daijia_dialog_tv));
        assertEquals("李师傅", text(dialog, R.id.daijia_dialog_title));
        assertEquals("13800000002", text(dialog, R.id.daijia_dialog_titleNumber));
        dialog.findViewById(R.id.daijia_dialog_btn2).performClick();
        assertFalse(dialog.isShowing());
        Intent call = nextCall();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:13800000002", call.getDataString());
        String first = queued("phone=13800000002");
        // The fixed event, pf and pr parameters come first; calltime is yyyy-MM-dd HH:mm:ss with
        // the space written as %20, and an all-digit fucktime ends the line.
        assertTrue(first, first.startsWith("http://call.appvendor.example/callphone.ashx?event=daijia&pf=android&pr=djdr&"));
        assertTrue(first, first.matches(".*&calltime=\\d{4}-\\d\\d-\\d\\d%20\\d\\d:\\d\\d:\\d\\d&fucktime=\\d+"));

        // From here on the call log reports 42 s, which the next send appends as elapsed.
        callLog();
        fromPage(() -> activity.callAndroid("name=王师傅&phone=13800000003"));
        dialog = ShadowDialog.getLatestDialog();
        // With a single pair, btn2 is hidden and btn1 calls that driver.
        assertEquals(View.GONE, dialog.findViewById(R.id.daijia_dialog_btn2).getVisibility());
        dialog.findViewById(R.id.daijia_dialog_btn1).performClick();
        assertEquals("tel:13800000003", nextCall().getDataString());
        // The second call sends the first report, so the queue keeps only the new one.
        MainDaiJiaTest.waitFor(() -> !records().contains("13800000002") && records().contains("13800000003"), null);
        // matches() must cover the whole text and \S+ cannot cross a newline, so the queue is
        // exactly one line.
        assertTrue(records(), records().matches("http://\\S+&phone=13800000003&\\S+"));
        JSONObject sent = received("13800000002");
        assertEquals("42", sent.getString("elapsed"));
        // The sent report keeps the fucktime it was queued with.
        assertEquals(Uri.parse(first).getQueryParameter("fucktime"), sent.getString("fucktime"));
    }

    @Test
    public void priceFormCallsItsDriver() throws Exception {
        String url = "http://daijia.appservice.example/price.aspx?city=beijing";
        PriceForm form = Robolectric.buildActivity(PriceForm.class,
                new Intent(app, PriceForm.class).putExtra(PriceForm.INTENT_URL, url)).setup().get();
        assertEquals(url, shadowOf((WebView) form.findViewById(R.id.daijia_web_view)).getLastLoadedUrl());
        fromPage(() -> form.callAndroid("name=赵师傅&phone=13800000004"));
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("赵师傅", text(dialog, R.id.daijia_dialog_driver));
        assertEquals(View.GONE, dialog.findViewById(R.id.daijia_dialog_btn2).getVisibility());
        dialog.findViewById(R.id.daijia_dialog_btn1).performClick();
        assertEquals("tel:13800000004", nextCall().getDataString());
        assertTrue(queued("phone=13800000004").contains("event=daijia"));
    }

    @Test
    public void blankNumberNoCallFailedCallDialsUnansweredReportStays() throws Exception {
        CallTracker.getInstance().dial(" ", "daijia");
        // A blank number starts nothing and writes no queue file.
        assertNull(nextCall());
        assertNull(records());

        // a report the stand-in does not answer "ok" (it lacks calltime) is kept and gains elapsed
        String stale = "http://call.appvendor.example/callphone.ashx?event=daijia&phone=13800000005&fucktime="
                + System.currentTimeMillis();
        FileUtil.writeText(stale, app.getFileStreamPath("failedRecords.txt"));
        callLog();
        // no app places calls here; a dialer takes ACTION_DIAL
        ComponentName dialer = new ComponentName("com.android.dialer", "com.android.dialer.Dialer");
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(dialer);
        IntentFilter filter = new IntentFilter(Intent.ACTION_DIAL);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        filter.addDataScheme("tel");
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(dialer, filter);
        // With checkActivities on, starting an intent that no activity resolves throws, so
        // ACTION_CALL fails and the dialer's ACTION_DIAL filter is the only one left to take the
        // number.
        shadowOf(app).checkActivities(true);
        CallTracker.getInstance().dial("138-0000-0006", "daijia");
        Intent dial = nextCall();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        // The dialed URI keeps the dashes, while the queued report carries only the digits.
        assertEquals("tel:138-0000-0006", dial.getDataString());
        String records = queued("phone=13800000006");
        // The unanswered report stays first with &elapsed=42 appended, and the new report follows
        // on the next line.
        assertTrue(records, records.startsWith(stale + "&elapsed=42\n"));
        assertEquals("42", received("13800000005").getString("elapsed"));
    }
}
