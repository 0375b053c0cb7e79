/*
 * Walks the app screen by screen under Robolectric. start builds the first intent from the
 * launcher query or a named class, adds extras parsed from a system property, and prepares the
 * network and location shadows. Then, for up to steps screens, it builds the activity, lets it
 * settle, runs that screen's clicks or typing and prints its visible texts, dialog and toast. The
 * next screen is the next intent the shadow activity recorded. An intent that names no component
 * and does not resolve to an activity of this app is only printed and skipped. settle reads the
 * static locationManager and location that prepareDevice sets, so prepareDevice runs before the
 * first screen.
 */
package cn.callalin.android.common.djdr;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Environment;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.TextView;

import cn.callalin.android.common.data.CitySet;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Starts the app as Android would: the launcher activity of the manifest (or the one named by
 * -Dactivity=full.class.Name), then every activity that a screen starts, printing what each screen
 * shows. Run it with the README's start command. -Dclick=a,b;c gives, screen by screen (';'), the
 * views to click by id name (a dialog's first, e.g. button1 = OK), or id=text to type into a field;
 * -Dstorage=mounted mounts the external storage.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {

    @Test
    public void start() throws Exception {
        Backend.start();
        String name = System.getProperty("activity");
        Intent intent;
        if (name == null || name.isEmpty()) {
            // Without -Dactivity, the launcher query is limited to this package and the first
            // match is used; if nothing matches, get(0) throws IndexOutOfBoundsException.
            intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                    .setPackage(RuntimeEnvironment.getApplication().getPackageName());
            List<ResolveInfo> found = RuntimeEnvironment.getApplication().getPackageManager()
                    .queryIntentActivities(intent, 0);
            intent.setClassName(found.get(0).activityInfo.packageName, found.get(0).activityInfo.name);
        } else {
            // setClassName with the application context takes the package from that context, so
            // the name must be a full class name in this app.
            intent = new Intent().setClassName(RuntimeEnvironment.getApplication(), name);
        }
        // -Dextras=baseURL=http://...;showToolBar=true: string extras, "true"/"false" as booleans
        for (String pair : System.getProperty("extras", "").split(";")) {
            String[] kv = pair.split("=", 2);
            if (kv.length == 2) {
                // The type follows the value's form. true or false becomes a boolean. A value with
                // ':' but no '//' is read as city groups, so a URL with a scheme stays a string.
                // Anything else is a string. For example, x:a,b|y gives two CitySet entries: city
                // x with list [a, b], then city y with a null list.
                if (kv[1].equals("true") || kv[1].equals("false")) {
                    intent.putExtra(kv[0], Boolean.parseBoolean(kv[1]));
                } else if (kv[1].contains(":") && !kv[1].contains("//")) {
                    // group:city,city|group: a list of CitySet (SelectCity's __data_list__)
                    ArrayList<CitySet> groups = new ArrayList<>();
                    for (String group : kv[1].split("\\|")) {
                        CitySet set = new CitySet();
                        set.setCity(group.split(":")[0]);
                        // A group without ':' gets a null list rather than an empty one.
                        set.setCities(group.contains(":") ? Arrays.asList(group.split(":")[1].split(",")) : null);
                        groups.add(set);
                    }
                    intent.putParcelableArrayListExtra(kv[0], groups);
                } else {
                    intent.putExtra(kv[0], kv[1]);
                }
            }
        }
        // Network and provider state is set before the first activity is built, so it is already
        // in place when that activity is created.
        prepareDevice();
        // At most steps screens are visited, 5 by default. clicks holds one comma-separated action
        // list per screen, indexed by step.
        int steps = Integer.getInteger("steps", 5);
        String[] clicks = System.getProperty("click", "").split(";");
        if ("mounted".equals(System.getProperty("storage"))) {
            ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        }
        // The loop also ends early once a screen starts nothing, because intent becomes null.
        for (int i = 0; i < steps && intent != null; i++) {
            // asSubclass throws ClassCastException if the component class is not an Activity.
            Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName())
                    .asSubclass(Activity.class);
            Activity activity = Robolectric.buildActivity(type, intent).setup().get();
            settle();
            // -Djs and -Dlink act only on the first screen, and they run before that screen's
            // clicks.
            if (i == 0) {
                actOnPage(activity);
            }
            // Screens past the last ';' group get no actions.
            for (String action : i < clicks.length ? clicks[i].split(",") : new String[0]) {
                act(activity, action.trim());
            }
            print(activity);
            // An intent that resolve leaves without a component, such as a share or a VIEW of a
            // web URL, is printed and the next recorded one is tried. The first intent naming an
            // activity becomes the next screen.
            intent = shadowOf(activity).getNextStartedActivity();
            while (intent != null && !resolve(intent)) {
                System.out.println("  started: " + intent + (intent.getData() != null ? " " + intent.getData() : ""));
                intent = shadowOf(activity).getNextStartedActivity();
            }
        }
    }

    /**
     * Runs 20 rounds. Each round resends the location if one was given, advances the main looper
     * by 250 ms of simulated time and sleeps 100 ms of real time. Work posted by a screen
     * therefore gets 5 simulated seconds, and real threads get about 2 seconds.
     */
    private static void settle() throws InterruptedException {
        for (int s = 0; s < 20; s++) {
            if (fix != null) {
                shadowOf(locationManager).simulateLocation(fix);
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(250));
            Thread.sleep(100);
        }
    }

    /**
     * Looks for the target in a fixed order: in the showing dialog by id, then in the activity by
     * id, then by visible text in the showing dialog or else the activity, then by text in the
     * activity. The id name is looked up in the app's resources first and then in android's, so
     * button1 reaches an AlertDialog's positive button.
     */
    private static void act(Activity activity, String action) throws InterruptedException {
        if (action.isEmpty()) {
            return;
        }
        String[] parts = action.split("=", 2);
        int id = activity.getResources().getIdentifier(parts[0], "id", activity.getPackageName());
        id = id != 0 ? id : activity.getResources().getIdentifier(parts[0], "id", "android");
        Dialog dialog = ShadowDialog.getLatestDialog();
        View view = dialog != null && dialog.isShowing() ? dialog.findViewById(id) : null;
        view = view != null ? view : activity.findViewById(id);
        view = view != null ? view : findText(dialog != null && dialog.isShowing()
                ? dialog.getWindow().getDecorView() : activity.getWindow().getDecorView(), parts[0]);
        view = view != null ? view : findText(activity.getWindow().getDecorView(), parts[0]);
        System.out.println("  > " + action + (view == null ? " (no such view)" : ""));
        if (view == null) {
            return;
        }
        // Toasts are counted before the action, so a toast is printed only if the action raised
        // it.
        int toasts = ShadowToast.shownToastCount();
        // With '=' the view is cast to TextView and the text after '=' is typed in; any other view
        // type throws ClassCastException.
        if (parts.length > 1) {
            ((TextView) view).setText(parts[1]);
        } else if (view.getParent() instanceof AdapterView) {
            AdapterView<?> list = (AdapterView<?>) view.getParent();
            list.performItemClick(view, list.getPositionForView(view), 0);
        } else {
            view.performClick();
        }
        // settle lets the action's posted work run before the dialog and the toast are reported.
        settle();
        dialog = ShadowDialog.getLatestDialog();
        if (dialog instanceof AlertDialog && dialog.isShowing()) {
            System.out.println("    [dialog] " + shadowOf((AlertDialog) dialog).getTitle() + ": "
                    + shadowOf((AlertDialog) dialog).getMessage());
        }
        if (ShadowToast.shownToastCount() > toasts) {
            System.out.println("    [toast] " + ShadowToast.getTextOfLatestToast());
        }
    }

    /** The visible view showing this text (a list row counts as its item). */
    private static View findText(View view, String text) {
        // A hidden view hides its whole subtree from the search. The match must be the whole text,
        // not part of it.
        if (view.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            // From the matching label, it climbs to the nearest clickable ancestor. It stops early
            // at a direct child of an AdapterView, so act can treat that row as an item, or at the
            // top of the tree if no ancestor is clickable.
            while (!view.isClickable() && view.getParent() instanceof ViewGroup && !(view.getParent() instanceof AdapterView)) {
                view = (View) view.getParent();
            }
            return view;
        }
        // Children are searched in order, depth first, and the first match wins.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = findText(((ViewGroup) view).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /**
     * prepareDevice always sets locationManager. The location stays null unless -Dlocation holds
     * lat,lng, and settle resends it each round only when it is set.
     */
    private static LocationManager locationManager;
    private static Location fix;

    /** -Dnetwork=off; -Dlocation=off, or lat,lng: a fix that the network provider reports. */
    private static void prepareDevice() {
        Application app = RuntimeEnvironment.getApplication();
        // Only the exact value off clears the active network; any other value leaves the default
        // network in place.
        if ("off".equals(System.getProperty("network"))) {
            shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        }
        String location = System.getProperty("location", "");
        locationManager = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        if (!location.isEmpty()) {
            // Any non-empty value turns both providers on, except off, which turns both off; with
            // no value, the providers are left unchanged.
            shadowOf(locationManager).setProviderEnabled(LocationManager.GPS_PROVIDER, !location.equals("off"));
            shadowOf(locationManager).setProviderEnabled(LocationManager.NETWORK_PROVIDER, !location.equals("off"));
        }
        // Only the first two comma-separated parts are read, as latitude then longitude; a part
        // that is not a number throws NumberFormatException.
        if (location.contains(",")) {
            fix = new Location(LocationManager.NETWORK_PROVIDER);
            fix.setLatitude(Double.parseDouble(location.split(",")[0]));
            fix.setLongitude(Double.parseDouble(location.split(",")[1]));
            fix.setTime(System.currentTimeMillis());
        }
    }

    /**
     * On the first screen: -Djs=name.method:argument (the page calls its JS interface), -Dlink=url
     * (a link tapped in the page).
     */
    private static void actOnPage(Activity activity) throws Exception {
        // -Djs and -Dlink need a WebView on the first screen; the first one found depth first is
        // used.
        WebView web = findWebView(activity.getWindow().getDecorView());
        String js = System.getProperty("js");
        if (js != null) {
            // js is cut at the first '.' and the first ':'. For example, app.open:x gives
            // interface app, method open and argument x. The method must take exactly one String.
            Object target = shadowOf(web).getJavascriptInterface(js.substring(0, js.indexOf('.')));
            java.lang.reflect.Method method =
                    target.getClass().getMethod(js.substring(js.indexOf('.') + 1, js.indexOf(':')), String.class);
            // the web view calls its JS interface on a bridge thread of its own
            Thread bridge = new Thread(() -> {
                try {
                    method.invoke(target, js.substring(js.indexOf(':') + 1));
                } catch (ReflectiveOperationException e) {
                    e.printStackTrace();
                }
            });
            bridge.start();
            // join waits for the call to return, so any work it posts to the main looper is run by
            // the settle below.
            bridge.join();
        }
        String link = System.getProperty("link");
        // As on a device, the link is loaded only when the page's WebViewClient does not take it
        // over.
        if (link != null && !shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, link)) {
            web.loadUrl(link);
        }
        settle();
    }

    private static WebView findWebView(View view) {
        if (view instanceof WebView) {
            return (WebView) view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            WebView found = findWebView(((ViewGroup) view).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** An intent without a component goes, as on Android, to the app's activity that takes it. */
    private static boolean resolve(Intent intent) {
        // Only an intent without a component is resolved, and it is bound only when the handler
        // belongs to this app; another app's handler leaves it unbound, so start prints it and
        // moves on.
        if (intent.getComponent() == null) {
            ResolveInfo info = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(intent, 0);
            if (info != null && info.activityInfo.packageName.equals(RuntimeEnvironment.getApplication().getPackageName())) {
                intent.setClassName(info.activityInfo.packageName, info.activityInfo.name);
            }
        }
        return intent.getComponent() != null;
    }

    private static void print(Activity activity) {
        // The header shows the activity class, whether it is finishing, and the extras of any
        // result intent it set.
        System.out.println("=== " + activity.getClass().getName()
                + (activity.isFinishing() ? " (finished)" : "")
                + (shadowOf(activity).getResultIntent() != null ? " result " + shadowOf(activity).getResultIntent().getExtras() : ""));
        printViews(activity.getWindow().getDecorView(), "  ");
        // Only the latest dialog is printed, and only while it is showing; an AlertDialog also
        // prints its title and message.
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            System.out.println("  [dialog]");
            if (dialog instanceof AlertDialog) {
                System.out.println("    " + shadowOf((AlertDialog) dialog).getTitle() + ": "
                        + shadowOf((AlertDialog) dialog).getMessage());
            }
            printViews(dialog.getWindow().getDecorView(), "    ");
        }
        // This is the latest toast of the whole run, so a toast from an earlier screen can appear
        // again here.
        if (ShadowToast.getTextOfLatestToast() != null) {
            System.out.println("  [toast] " + ShadowToast.getTextOfLatestToast());
        }
    }

    private static void printViews(View view, String indent) {
        // Hidden subtrees are skipped. TextViews with text, and WebViews with their last loaded
        // URL, are printed at the same indent whatever their depth.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println(indent + view.getClass().getSimpleName() + ": " + ((TextView) view).getText());
        } else if (view instanceof WebView) {
            System.out.println(indent + "WebView: " + shadowOf((WebView) view).getLastLoadedUrl());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printViews(((ViewGroup) view).getChildAt(i), indent);
            }
        }
    }
}
