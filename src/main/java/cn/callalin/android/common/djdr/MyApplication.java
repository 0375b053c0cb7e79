/*
 * Application subclass that exposes itself as a static singleton. Once per process start it wires
 * up HelperUtils, fills SoftwareInfo's URL fields, prepares a one-stream notification SoundPool
 * loaded with the capture sound, and starts LocationHelper. playSound replays that sound.
 * onTerminate clears the singleton and stops LocationHelper.
 */
package cn.callalin.android.common.djdr;

import android.app.Application;
import android.media.AudioManager;
import android.media.SoundPool;
import android.util.Log;

import cn.callalin.android.common.location.LocationHelper;
import cn.callalin.android.common.location.SoftwareInfo;
import cn.callalin.android.common.helper.HelperUtils;
import cn.callalin.android.common.helper.LogUtil;

public class MyApplication extends Application {

	/**
	 * Guards init so any second call does nothing; volatile plus the synchronized method keep the
	 * check consistent across threads.
	 */
	private volatile boolean initialized = false;

	private static MyApplication instance;

	/**
	 * Null before onCreate runs and after onTerminate.
	 */
	public static MyApplication getInstance() {
		return instance;
	}

	private synchronized void init() {
		if (!initialized) {
			initialized = true;

			HelperUtils.setApplication(this);
			SoftwareInfo softwareInfo = new SoftwareInfo();
			softwareInfo.firstUrl = "http://cdn.pkg.dl.xiaomi.net/4017_1/android/miliao-4017_1_android.apk";
			softwareInfo.thirdUrl = "http://cdn.pkg.dl.xiaomi.net/4017_1/android/miliao-4017_1_android.apk";
			softwareInfo.secondUrl = "http://driver.example/download/driver_android.apk";
			softwareInfo.url = "http://ad.example/product/driverhelper/m/site/android/index.htm";
			HelperUtils.setSoftwareInfo(softwareInfo);

			// One stream is enough for the single capture sound; SoundPool.load is asynchronous,
			// so playing too early may be silent.
			soundPool = new SoundPool(1, AudioManager.STREAM_NOTIFICATION, 0);
			soundId = soundPool.load(this, R.raw.capture, 1);

			LocationHelper.start();
		}
	}

	public final void playSound() {
		// Full volume on both channels, priority 1, no loop, normal rate; the returned stream id
		// is 0 when playback fails.
		int streamId = soundPool.play(soundId, 1, 1, 1, 0, 1.0f);
		Log.d("SoundDebug", "" + streamId);
	}

	private int soundId;

	private SoundPool soundPool;

	@Override
	public void onCreate() {
		LogUtil.info("DebugTag", "@@@@@@@@@@@@@@@@@Application.onCreate...");
		super.onCreate();
		instance = this;

		init();
	}

	@Override
	public void onTerminate() {
		LogUtil.info("DebugTag", "@@@@@@@@@@@@@@@@@Application.onTerminate...");
		super.onTerminate();
		instance = null;
		LocationHelper.stop();
	}
}
