package cn.callalin.android.core.config;

public abstract class CallalinMainActivity extends CallalinActivity {

	public CallalinMainActivity() {
		super();
		// Replaces the delegate created by CallalinActivity's field initializer before any lifecycle
		// callback runs.
		lifecycleHelper = new FragmentMainLifecycleDelegate(this, this);
	}

}
