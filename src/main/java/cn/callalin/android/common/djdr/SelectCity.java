/*
 * City picker screen. onCreate shows the city list cached in preferences, or the bundled
 * city_list.txt asset when nothing is cached. It then starts CityListLoader on a worker thread to
 * fetch a newer list. The loader replaces cities, saves it through saveCityList and posts the
 * update back through handler. Taps on a city go to CityItemClickListener.
 */
package cn.callalin.android.common.djdr;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.widget.GridView;
import android.widget.TextView;

import cn.callalin.android.common.helper.FileUtil;
import cn.callalin.android.common.helper.HelperUtils;

import java.util.ArrayList;
import java.util.List;

public class SelectCity extends BaseActivity {

	/**
	 * MainCityClickListener sets this to the Main activity so that choosing a city can close it;
	 * being static, it outlives the picker.
	 */
	public static Activity mainMenu;

	private GridView cityGrid;

	private TextView currentCityTextView;

	private TextView titleTextView;

	/**
	 * CityListLoader replaces this list from its worker thread; saveCityList reads it and the
	 * adapter is given it.
	 */
	List cities;
	CityAdapter adapter;

	/**
	 * Created with the activity on the main thread, so anything posted to it runs on the UI
	 * thread.
	 */
	Handler handler = new Handler();

	/**
	 * Joins the entries with commas and stores the result as CITY_LIST; for example [A, B, ""]
	 * builds A,B,, and dropping the last comma gives A,B, .
	 */
	protected final void saveCityList() {
		SharedPreferences.Editor editor = getSharedPreferences("DaiJiaDaRen", MODE_PRIVATE).edit();

		StringBuilder sb = new StringBuilder();
		for (String e : (List<String>) cities) {
			sb.append(e).append(",");
		}

		sb.deleteCharAt(sb.length() - 1);
		editor.putString("CITY_LIST", sb.toString());
		editor.commit();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_select_city);
		super.onCreate(savedInstanceState);

		findViewById(R.id.btn_back).setOnClickListener(new SelectCityBackListener(this)); // 返回按钮

		titleTextView = (TextView) findViewById(R.id.topbar_text);
		titleTextView.setText("选择城市");

		currentCityTextView = (TextView) findViewById(R.id.tv_current_select_city);

		// Shows the last chosen city, or an empty label when none has been saved.
		String currentCityName = getSharedPreferences("DaiJiaDaRen", MODE_PRIVATE).getString("CityName", "");
		currentCityTextView.setText(currentCityName);

		cityGrid = (GridView) findViewById(R.id.grid_city); // 城市列表

		adapter = new CityAdapter(this, this);
		cityGrid.setAdapter(adapter);

		final String oldCityListString = getSharedPreferences("DaiJiaDaRen", MODE_PRIVATE).getString("CITY_LIST", "");
		// The cached string wins; the asset is read only when the cache is blank.
		String listString = HelperUtils.isBlank(oldCityListString) ? FileUtil.readAsset("city_list.txt")
				: oldCityListString;

		cities = new ArrayList<String>();

		// String.split drops trailing empty strings, so blank padding at the end of a cached list
		// is not restored here.
		String[] split = listString.split(",");
		for (int i = 0; i < split.length; i++) {
			cities.add(split[i]);
		}

		adapter.setCities(cities); // 设置数据

		// 列表就绪后再从服务器加载新列表
		CityListLoader cityListLoader = new CityListLoader(this);
		new Thread(cityListLoader).start();

		// 点击城市后保存城市名并进入主界面
		cityGrid.setOnItemClickListener(new CityItemClickListener(this));
	}
}
