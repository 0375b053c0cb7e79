/*
 * Forwards each Activity lifecycle callback to lifecycleHelper, always after the framework's super
 * call, so the delegate sees the state the framework has just set. The delegate receives the
 * activity as both constructor arguments.
 */
package cn.callalin.android.core.config;

import android.app.Activity;
import android.os.Bundle;

public abstract class CallalinActivity extends Activity implements LifecycleHost {

    /**
     * Protected and non-final so CallalinMainActivity can swap in another delegate from its
     * constructor.
     */
    protected LifecycleDelegate lifecycleHelper = new LifecycleDelegate(this, this);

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
        // Android calls this only when recreating from saved state, after onStart, so the delegate
        // gets this call only on recreation.
        super.onRestoreInstanceState(savedInstanceState);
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
        // The delegate writes after super, so its entries join the view state the framework has
        // already saved into outState.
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
