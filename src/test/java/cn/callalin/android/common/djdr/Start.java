package cn.callalin.android.common.djdr;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.content.Context;
import android.content.pm.ResolveInfo;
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
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Starts the app as Android would: the launcher activity of the manifest (or the one named by
 * -Dactivity=full.class.Name), then every activity that a screen starts, printing what each screen
 * shows. Run it with the README's start command. Input as a host or user would give it:
 * -Dextras=key=value;key2=value2 (intent extras: true/false a boolean, group:city,city|group a list
 * of CitySet, else a string), -Dclick=name,name (after the first screen shows, click in turn the
 * view with that id name or text, also in a dialog; id=text types into it), -Dlocation=lat,lng or
 * off (the device's fix, or location switched off), -Dnetwork=off.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {

    @Test
    public void start() throws Exception {
        Backend.start();
        String name = System.getProperty("activity");
        Intent intent;
        if (name == null || name.isEmpty()) {
            intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                    .setPackage(RuntimeEnvironment.getApplication().getPackageName());
            List<ResolveInfo> found = RuntimeEnvironment.getApplication().getPackageManager()
                    .queryIntentActivities(intent, 0);
            intent.setClassName(found.get(0).activityInfo.packageName, found.get(0).activityInfo.name);
        } else {
            intent = new Intent().setClassName(RuntimeEnvironment.getApplication(), name);
            putExtras(intent, System.getProperty("extras", ""));
        }
        setDevice(System.getProperty("location", ""), System.getProperty("network", ""));
        int steps = Integer.getInteger("steps", 5);
        for (int i = 0; i < steps && intent != null; i++) {
            Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName())
                    .asSubclass(Activity.class);
            Activity activity = Robolectric.buildActivity(type, intent).setup().get();
            idle();
            print(activity);
            intent = started(activity, null);
            for (String click : i == 0 ? System.getProperty("click", "").split(",") : new String[0]) {
                if (!click.isEmpty()) {
                    System.out.println("-- click " + click);
                    click(activity, click);
                    idle();
                    print(activity);
                    intent = started(activity, intent);
                }
            }
        }
    }

    private static void idle() throws InterruptedException {
        for (int s = 0; s < 20; s++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(250));
            Thread.sleep(100);
        }
    }

    /** Prints what the activity started; gives back the first screen of the app to follow. */
    private static Intent started(Activity activity, Intent next) {
        for (Intent s; (s = shadowOf(activity).getNextStartedActivity()) != null; ) {
            if (next == null && s.getComponent() != null) {
                next = s;
            } else {
                System.out.println("  started: " + s.toUri(0));
            }
        }
        return next;
    }

    private static void putExtras(Intent intent, String extras) {
        for (String[] kv : Arrays.stream(extras.split(";")).map(e -> e.split("=", 2)).toArray(String[][]::new)) {
            if (kv.length < 2) {
                continue;
            } else if (kv[1].matches("true|false")) {
                intent.putExtra(kv[0], Boolean.parseBoolean(kv[1]));
            } else if (kv[1].contains(":") && !kv[1].contains("//")) {
                ArrayList<CitySet> groups = new ArrayList<>();
                for (String group : kv[1].split("\\|")) {
                    groups.add(new CitySet());
                    groups.get(groups.size() - 1).setCity(group.split(":")[0]);
                    groups.get(groups.size() - 1).setCities(group.contains(":")
                            ? Arrays.asList(group.split(":")[1].split(",")) : null);
                }
                intent.putParcelableArrayListExtra(kv[0], groups);
            } else {
                intent.putExtra(kv[0], kv[1]);
            }
        }
    }

    private static void setDevice(String location, String network) {
        LocationManager manager = (LocationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.LOCATION_SERVICE);
        for (String provider : new String[] {LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER}) {
            if (location.equals("off")) {
                shadowOf(manager).setProviderEnabled(provider, false);
            } else if (location.contains(",")) {
                Location fix = new Location(provider);
                fix.setLatitude(Double.parseDouble(location.split(",")[0]));
                fix.setLongitude(Double.parseDouble(location.split(",")[1]));
                fix.setTime(System.currentTimeMillis());
                shadowOf(manager).simulateLocation(fix);
            }
        }
        if (network.equals("off")) {
            shadowOf((ConnectivityManager) RuntimeEnvironment.getApplication()
                    .getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        }
    }

    /** Clicks the view with that id name or text, in the screen or in its latest dialog; id=text types. */
    private static void click(Activity activity, String name) {
        if (name.contains("=")) {
            ((TextView) find(activity.getWindow().getDecorView(), name.split("=")[0])).setText(name.split("=", 2)[1]);
            return;
        }
        Dialog dialog = ShadowDialog.getLatestDialog();
        View view = dialog != null && dialog.isShowing() ? find(dialog.getWindow().getDecorView(), name) : null;
        view = view != null ? view : find(activity.getWindow().getDecorView(), name);
        while (view != null && view.getParent() instanceof ViewGroup && !(view.getParent() instanceof AdapterView)
                && !view.isClickable()) {
            view = (View) view.getParent();
        }
        if (view == null) {
            System.out.println("  (no view " + name + ")");
        } else if (view.getParent() instanceof AdapterView) {
            AdapterView<?> list = (AdapterView<?>) view.getParent();
            list.performItemClick(view, list.getPositionForView(view), 0);
        } else {
            view.performClick();
        }
    }

    private static View find(View view, String name) {
        if (view.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (view.getId() > 0xffffff && name.equals(view.getResources().getResourceEntryName(view.getId()))
                || view instanceof TextView && name.equals(((TextView) view).getText().toString())) {
            return view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = find(((ViewGroup) view).getChildAt(i), name);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    private static void print(Activity activity) {
        System.out.println("=== " + activity.getClass().getName()
                + (activity.isFinishing() ? " (finished)" : "")
                + (shadowOf(activity).getResultIntent() != null ? " result " + shadowOf(activity).getResultIntent().getExtras() : ""));
        printViews(activity.getWindow().getDecorView(), "  ");
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            System.out.println("  [dialog]");
            if (dialog instanceof AlertDialog) {
                System.out.println("    " + shadowOf((AlertDialog) dialog).getTitle() + ": "
                        + shadowOf((AlertDialog) dialog).getMessage());
            }
            printViews(dialog.getWindow().getDecorView(), "    ");
        }
        if (ShadowToast.getTextOfLatestToast() != null) {
            System.out.println("  [toast] " + ShadowToast.getTextOfLatestToast());
        }
    }

    private static void printViews(View view, String indent) {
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
