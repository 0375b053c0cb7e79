/*
 * Forwards each FragmentActivity lifecycle callback, after the super call, to a
 * FragmentMainLifecycleDelegate built with the activity as both arguments.
 */
package cn.callalin.android.core.config;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

/**
 * FragmentActivity counterpart of CallalinMainActivity. It uses FragmentMainLifecycleDelegate
 * directly instead of swapping it in a constructor.
 */
public abstract class CallalinFragmentMainActivity extends FragmentActivity implements LifecycleHost {

	/**
	 * Declared private with the concrete FragmentMainLifecycleDelegate type, so this class alone
	 * decides which delegate runs.
	 */
	private FragmentMainLifecycleDelegate lifecycleHelper = new FragmentMainLifecycleDelegate(this, this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The delegate's onCreate runs after super.onCreate, by which point FragmentActivity has
        // restored any saved fragments.
        lifecycleHelper.onCreate(savedInstanceState);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // super.onDestroy runs first, so the delegate is called after the framework has torn down
        // the activity's fragments.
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
