/*
 * Forwards each FragmentActivity lifecycle callback to a LifecycleDelegate, calling super first so
 * the delegate acts on state the framework has already set.
 */
package cn.callalin.android.core.config;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

/**
 * Same pattern as CallalinActivity for support FragmentActivity. Here the delegate is private, so
 * subclasses cannot replace it.
 */
public abstract class CallalinFragmentActivity extends FragmentActivity implements LifecycleHost {

    /**
     * Built during instance initialization, before any constructor body or lifecycle callback
     * runs, with the activity passed as both arguments.
     */
    private LifecycleDelegate lifecycleHelper = new LifecycleDelegate(this, this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        lifecycleHelper.onCreate(savedInstanceState);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        lifecycleHelper.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
        lifecycleHelper.onPause();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        lifecycleHelper.onRestart();
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // Reached only when the activity is recreated from saved state, after onStart.
        lifecycleHelper.onRestoreInstanceState(savedInstanceState);
    }

    @Override
    protected void onResume() {
        super.onResume();
        lifecycleHelper.onResume();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Entries the delegate adds go into the same outState after the framework and fragments
        // have saved theirs.
        lifecycleHelper.onSaveInstanceState(outState);
    }

    @Override
    protected void onStart() {
        super.onStart();
        lifecycleHelper.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
        lifecycleHelper.onStop();
    }
}
