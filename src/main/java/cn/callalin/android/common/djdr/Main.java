/*
 * Main menu screen built on BaseActivity, with a city button and a two-step back-key exit.
 */
package cn.callalin.android.common.djdr;

import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Toast;

import cn.callalin.android.common.djdr.screenshot.ScreenshotUtils;

import java.io.FileNotFoundException;
import java.io.InputStream;

/**
 * 主菜单界面
 * 
 */
public class Main extends BaseActivity implements View.OnClickListener {

	private boolean backPressed;

	@Override
	public void onClick(View v) {
		backPressed = false;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_main);
		super.onCreate(savedInstanceState);
		
		// Both streams are opened and closed straight away; a missing file only prints the stack
		// trace, and if the first open fails the second is skipped.
		Uri uri = Uri.parse("android.resource://cn.callalin.android.common.djdr/raw/loading");
		Uri sdcardUri = Uri.parse("file:///sdcard/1abcd.jpg");
		try {
			InputStream is = getContentResolver().openInputStream(sdcardUri);
			ScreenshotUtils.closeQuietly(is);
			is = getContentResolver().openInputStream(uri);
			ScreenshotUtils.closeQuietly(is);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		}

		findViewById(R.id.btn_selectcity).setOnClickListener(new MainCityClickListener(this));
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// The first back press only warns and sets the flag; only onClick clears it, so until
			// then any later back press exits.
			if (!backPressed) {
				Toast.makeText(this, "再按一次退出程序", Toast.LENGTH_SHORT).show();
				backPressed = true;
			} else {
				finish();
			}
			return true;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}

}
