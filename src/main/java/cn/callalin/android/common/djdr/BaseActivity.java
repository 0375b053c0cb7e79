/*
 * Base for the app's screens: it wires the top bar's back, snapshot and more buttons, keeps the
 * title across state restores, and reports pause and resume to the analytics agent. Subclasses
 * must call setContentView before super.onCreate, because onCreate looks up the bar's views at
 * once. A capture sound is loaded into one SoundPool that every instance shares through static
 * fields.
 */
package cn.callalin.android.common.djdr;

import android.app.Activity;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.callalin.android.common.djdr.screenshot.ScreenshotUtils;
import cn.callalin.android.common.helper.HelperUtils;

import com.umeng.analytics.MobclickAgent;

/**
 * 所有Activity的基类，负责控制顶部标题栏功能
 * 
 */
public abstract class BaseActivity extends Activity {

	protected Handler handler = new Handler();
	protected View btnMore,btnBack;
	protected View btnRight,btnSnapShot;
	private TextView titleView;
	/**
	 * Static, so the capture sound is loaded once for the class rather than once per screen;
	 * captureSoundId only has meaning for this pool.
	 */
	private static SoundPool soundPool;
	private static int captureSoundId;
	protected LinearLayout mainPanel;
	public static final String INTENT_ACTION_SHARE_NAME = "action_share_name";
	private static String actionShareName = null;
	private static boolean soundPoolInitialized = false;
	
	/**
	 * 判断并初始化播放音效的播放器
	 */
	private void initSoundPool(){
		// Both checks must pass, so the pool is built and the sound loaded at most once.
		if(soundPool == null && !soundPoolInitialized){
			soundPool = new SoundPool(1,AudioManager.STREAM_NOTIFICATION,0);
			captureSoundId = soundPool.load(this, R.raw.capture, 1); 
			soundPoolInitialized = true;
		}
	}
	
	/**
	 * 初始化主界面
	 */
	private void initUI(Bundle savedInstanceState){
		// findViewById returns null if the subclass has not set its layout yet, and the
		// setOnClickListener calls below would then throw.
		titleView = (TextView)findViewById(R.id.topbar_text);
		btnMore = findViewById(R.id.btn_more);
		btnBack = findViewById(R.id.btn_back);
		btnSnapShot = findViewById(R.id.btn_snapshot);
		
		btnSnapShot.setOnClickListener(new RightButtonListener(this));
		btnBack.setOnClickListener(new LeftButtonListener(this));
		btnMore.setOnClickListener(new MoreClickListener(this));
	}
	
	/**
	 * 左上角按钮，执行返回操作
	 */
	protected void doButtonLeft() {
		finish();
	}
	
	/**
	 * 右上角按钮，执行截屏等功能
	 */
	protected void doButtonRight() {
		if (!HelperUtils.isSdCardMounted()) {
			Toast.makeText(this, "SD卡不可用，不能进行分享！", Toast.LENGTH_SHORT).show();
		} else {
			ScreenshotUtils.showCaptureOverlay(handler,this);
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// 初始化截屏音效播放器
		initSoundPool();
		// 初始化UI
		initUI(savedInstanceState);
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key goes through doButtonLeft, so a subclass that overrides that method changes
		// both the top-left button and the hardware key.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			doButtonLeft();
			return true;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
	
	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
		// Reads the title stored under the same key in onSaveInstanceState, including text set
		// with setTopTitleWithoutTrail.
		titleView.setText(savedInstanceState.getCharSequence("titleView"));
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}
	
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putCharSequence("titleView", titleView.getText());
	}

	/**
	 * 设置title，最多显示7个字的长度，超过7个字则截取前6个字并用...代替
	 */
	public void setTopTitle(String title) {
		// Non-blank titles longer than 7 characters keep the first 6 plus '...': '代驾达人服务中心' (8
		// characters) becomes '代驾达人服务...'. Blank titles skip the length check and are set
		// unchanged.
		title = !HelperUtils.isBlank(title) && title.length() > 7 ? title.substring(0, 6) + "..." : title;
		titleView.setText(title);
	}
	
	/**
	 * 设置标题内容，不会自动判断是否超过7个字的问题
	 */
	public void setTopTitleWithoutTrail(String title) {
		titleView.setText(title);
	}
	
	protected void showMessage(final String message) {
		if (!isFinishing()) {
			// Posting through handler lets background threads call this; nothing is shown once the
			// activity is finishing.
			handler.post(new BaseToastRunnable(this,message));
		}
	}
}
