/*
 * Provides the shared frame for this package's screens: a top bar with a title, a back button and
 * a snapshot button, plus a main panel into which each subclass puts its own content. The final
 * onCreate fixes the setup order: load the base layout, load the capture sound once per process,
 * read the share name, build the views, then hand off to the lifecycle delegate. Subclasses supply
 * content only through getLayoutId, createMainView and initContent. The sound pool, sound id and
 * share name are static, so every instance in the process shares them.
 */
package cn.callalin.android.common.chexianjisuan;

import android.app.Activity;
import android.content.Context;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.callalin.android.common.chexian.R;
import cn.callalin.android.common.djdr.screenshot.ScreenshotUtils;
import cn.callalin.android.core.config.LifecycleDelegate;
import cn.callalin.android.core.config.LifecycleHost;
import cn.callalin.android.core.utils.CommonUtils;

public abstract class BaseActivity extends Activity implements LifecycleHost {
	/**
	 * Created when the activity is constructed, so its callbacks run on that thread; showMessage
	 * and takeSnapshot post through it.
	 */
	protected Handler handler				= new Handler();
	protected LinearLayout mainPanel;
	protected Button backButton;
	protected Button snapshotButton;
	private TextView titleView;
	/**
	 * Receives onCreate, onPause and onResume, in step with this activity's own callbacks.
	 */
	private LifecycleDelegate lifecycleHelper 	= new LifecycleDelegate(this, this);
	
	/**
	 * Static and loaded once per process; later activities reuse the same pool and sound id.
	 */
	private static SoundPool soundPool;
	private static int soundId;
	private static boolean soundLoaded = false;
	
	//外来参数：分享名称
	public static String shareName = null;
	
	@Override
	public String getStatName() {
		return "车险计算";
	}
	
	@Override
	public final void onCreate(Bundle savedInstanceState) {
		// The base layout must be set before anything below calls findViewById.
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.base_layout);
		
		initSound();
		
		//获取参数	
		if (shareName == null && this.getIntent() != null
				&& this.getIntent().getExtras() != null) {
			shareName = this.getIntent().getExtras()
					.getString("action_share_name");

		}
		//没有分享名称时不显示快照
		if(CommonUtils.isEmpty(shareName)) {
			this.findViewById(R.id.btn_snapshot).setVisibility(View.GONE);
		}
		
		// Views and subclass content are built before the delegate's onCreate, so the delegate
		// sees a complete screen.
		setupViews(savedInstanceState);
		
		lifecycleHelper.onCreate(savedInstanceState);
	}
	
	/**
	 * 初始化声音
	 */
	private void initSound(){
		// Both flags guard the load, so a second activity neither builds another pool nor reloads
		// the sound.
		if(soundPool==null && !soundLoaded){			
			soundPool = new SoundPool(1, AudioManager.STREAM_NOTIFICATION, 0);
			//加载声音
			soundId = soundPool.load(this,R.raw.capture,1);
			soundLoaded = true;
		}
	}
	
	
	private void setupViews(Bundle savedInstanceState) {
		mainPanel = (LinearLayout)findViewById(R.id._main_panel);
		titleView = (TextView)findViewById(R.id.topbar_text);
		
		backButton = (Button)findViewById(R.id.btn_top_back);
		snapshotButton = (Button)findViewById(R.id.btn_snapshot);
		backButton.setOnClickListener(new BackClickListener(this));
		snapshotButton.setOnClickListener(new SnapshotClickListener(this));
		
		// A subclass that returns 0 builds its content in code through createMainView; any other
		// value is inflated as a layout resource.
		int layoutId = getLayoutId();
		View view = null;
		if (layoutId == 0) {
			view = createMainView();
		}
		else {
			view = View.inflate(this, layoutId, null);
		}
		// The content fills the main panel, and the same view is then passed to initContent so the
		// subclass can look up its widgets.
		mainPanel.addView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		initContent(savedInstanceState, view);
	}
	
	private void hideKeyboard(){
		// Any exception, for example when no view has focus and getCurrentFocus returns null, is
		// caught and printed instead of ending the close.
		try {
			InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
	        imm.hideSoftInputFromWindow(getCurrentFocus().getApplicationWindowToken(),InputMethodManager.HIDE_NOT_ALWAYS);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Saved under the key "titleView" and read back by onRestoreInstanceState, so a recreated
		// activity keeps a title set through setTitleText.
		outState.putCharSequence("titleView", titleView.getText());
	}
	
	protected void closeActivity(){
		// The keyboard is hidden before finish so it does not stay on screen over the next
		// activity.
		hideKeyboard();
	    finish();
	}

	protected abstract void initContent(Bundle savedInstanceState, View view);
	
	protected void showMessage(String message) {
		// Nothing is posted once the activity is finishing, so no message appears for a screen
		// that is closing.
		if (!this.isFinishing()) {
			handler.post(new MessageRunnable(this, message));
		}
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back is consumed (true is returned) and sent through closeActivity, so the keyboard is
		// hidden first.
		if (keyCode == KeyEvent.KEYCODE_BACK) {  
			closeActivity();
	        return true;  
	    }
		return super.onKeyDown(keyCode, event);
	}
	
	protected void takeSnapshot(){
		// Plays the preloaded capture sound once at full volume on both channels, then shows the
		// capture overlay.
		soundPool.play(soundId, 1f, 1f, 1, 0, 1f);
		ScreenshotUtils.showCaptureOverlay(handler, this);
	}
	
	public void setTitleText(String text){
		// Titles go through CommonUtils.truncate with a limit of 7.
		titleView.setText(CommonUtils.truncate(text, 7));
	}
    
    /**
     * Used only when getLayoutId returns 0, so such subclasses must override it.
     */
    protected View createMainView() {
		return null;
	}

	protected abstract int getLayoutId();
	
	@Override
	protected void onPause() {
		super.onPause();
		lifecycleHelper.onPause();
	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);

		titleView.setText(savedInstanceState.getCharSequence("titleView"));
	}

	@Override
	protected void onResume() {
		super.onResume();
		lifecycleHelper.onResume();
	}
}
