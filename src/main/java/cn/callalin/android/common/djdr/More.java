/*
 * Menu screen that routes each row's click through one switch: store page, feedback, sharing an
 * image, update check, two web pages, or the about screen. onCreate hides the store row when no
 * installed app handles market links, and hides the two web-page rows according to boolean
 * resources. Sharing copies a bundled image to the external cache once, then passes it with a text
 * string to ScreenshotUtils.shareFile. When offline, the web rows open a local error page in place
 * of the remote address.
 */
package cn.callalin.android.common.djdr;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Toast;

import cn.callalin.android.common.djdr.screenshot.ScreenshotUtils;
import cn.callalin.android.common.helper.HelperUtils;
import cn.callalin.android.common.update.UpdateManager;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.List;

/**
 * 更多界面
 * 
 */
public class More extends BaseActivity implements View.OnClickListener {
	
	/**
	 * Created with the activity on the main thread and handed to UpdateManager.checkUpdate.
	 */
	private Handler updateHandler=new Handler();

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.option_view_in_market:
			// Any failure to start the store, such as no app to handle the link, is caught and
			// shown as a toast.
			try {
				Intent intent = new Intent(Intent.ACTION_VIEW);
				intent.setData(Uri.parse("market://details?id=" + getPackageName()));
				startActivity(intent);
			} catch (Exception e) {
				e.printStackTrace();
				Toast.makeText(this, "您当前手机不支持应用商店！", Toast.LENGTH_SHORT).show();
			}
			break;
		case R.id.option_feed_back:
			startActivity(new Intent(this, FeedBack.class));
			break;
		case R.id.option_share:
			//分享
			if(!HelperUtils.isSdCardMounted()){
				Toast.makeText(this, "SD卡不可用，不能进行分享！", Toast.LENGTH_SHORT).show();
			} else {
				// File.length is 0 for a missing or empty file, so the copy runs only the first
				// time or after a failed copy.
				File imageFile = HelperUtils.getExternalCacheFile("loading.png");
				if(imageFile.length()==0){
					InputStream is = getResources().openRawResource(R.raw.loading);
					FileOutputStream fos = null ;
					try {
						fos = new FileOutputStream(imageFile);
						byte[] buff = new byte[8192];
						int n = -1;
						// Copies in 8192-byte chunks until read returns -1; a failure deletes the
						// partial file so the next tap copies again, though sharing still goes
						// ahead below.
						while((n=is.read(buff, 0, buff.length))!=-1){
							fos.write(buff, 0, n);
						}
					} catch (Exception e) {
						e.printStackTrace();
						imageFile.delete();
					} finally {
						// Both streams are closed in every case; fos is still null if opening it
						// failed.
						ScreenshotUtils.closeQuietly(fos);
						ScreenshotUtils.closeQuietly(is);
					}
				}
				
				String content = HelperUtils.getApplication().getResources().getString(R.string.share_sns_content);
				ScreenshotUtils.shareFile(this, content, imageFile);
			}
			break;
		case R.id.option_line_jcgx_wrap:
			//检查更新
			UpdateManager.getInstance().checkUpdate(this, updateHandler);
			break;
		case R.id.option_line_sjbb_wrap:
			if (!HelperUtils.isNetworkAvailable()) {
				// Offline, a bundled error page is shown without a title; online, the remote page
				// gets the build channel appended as qudao.
				ScreenshotUtils.openWebViewWithoutTitle(this, "file:///android_asset/html/error.html", "司机必备");
			} else {
				String url = "http://ad.appservice.example/driver-assit/android/index.htm?qudao=" + UpdateManager.getChannel();
				ScreenshotUtils.openWebView(this, url, "司机必备");
			}
			break;
		case R.id.option_line_jptj_wrap:
			if (!HelperUtils.isNetworkAvailable()) {
				ScreenshotUtils.openWebViewWithoutTitle(this, "file:///android_asset/html/error.html", "精品推荐");
			} else {
				String url = "http://ad.appservice.example/recommend/android/index.htm?qudao=" + UpdateManager.getChannel();
				ScreenshotUtils.openWebView(this, url, "精品推荐");
			}
			break;
		case R.id.option_about:
			startActivity(new Intent(this, About.class));
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.more_option);
		super.onCreate(savedInstanceState);
		setTopTitle("更多");
		
		View viewInMarketWrap = findViewById(R.id.option_view_in_market);
		View feedBackWrap = findViewById(R.id.option_feed_back);
		// Resolving a market link with MATCH_DEFAULT_ONLY shows whether any store app is
		// installed; with none, the row is hidden and never gets a listener.
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setData(Uri.parse("market://details?id=" + getPackageName()));
		PackageManager pManager = getPackageManager();
		List<ResolveInfo> apps = pManager.queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
		if (!HelperUtils.isNotEmpty(apps)) {
			viewInMarketWrap.setVisibility(View.GONE);
		} else {
			viewInMarketWrap.setOnClickListener(this);
		}
		feedBackWrap.setOnClickListener(this);
		findViewById(R.id.option_about).setOnClickListener(this);
		findViewById(R.id.option_line_jptj_wrap).setOnClickListener(this);
		findViewById(R.id.option_share).setOnClickListener(this);
		findViewById(R.id.option_share_setting).setOnClickListener(this);
		findViewById(R.id.option_line_sjbb_wrap).setOnClickListener(this);
		findViewById(R.id.option_line_jcgx_wrap).setOnClickListener(this);
		// A false resource value hides the row, even though its listener was already set above.
		boolean showJP = getResources().getBoolean(R.bool.showJP);//是否显示精品推荐
		boolean showSJ = getResources().getBoolean(R.bool.showSJ);//是否显示司机必备
		if (!showJP) {
			findViewById(R.id.option_line_jptj_wrap).setVisibility(View.GONE);
		}
		if (!showSJ) {
			findViewById(R.id.option_line_sjbb_wrap).setVisibility(View.GONE);
		}
	}
}
