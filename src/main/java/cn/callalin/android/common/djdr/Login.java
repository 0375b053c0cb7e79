/*
 * Shows the app name as a plain text splash, reads CityName from the private DaiJiaDaRen
 * preferences (an empty string when it was never saved), and after 1500 ms runs LaunchRunnable
 * with this activity and that city.
 */
package cn.callalin.android.common.djdr;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.widget.TextView;

/**
 * 启动画面：未选择过城市时进入主菜单，否则直接进入代驾页面
 */
public class Login extends Activity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		TextView splash = new TextView(this);
		splash.setText(R.string.app_name);
		setContentView(splash);

		String cityName = getSharedPreferences("DaiJiaDaRen", MODE_PRIVATE).getString("CityName", "");
		new Handler().postDelayed(new LaunchRunnable(this, cityName), 1500L);
	}
}
