/*
 * Shows the about layout inside the shared top bar; the layout must be set before super.onCreate.
 */
package cn.callalin.android.common.djdr;

import android.os.Bundle;

public class About extends BaseActivity{
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.about);
		super.onCreate(savedInstanceState);
		setTopTitle("关于");
	}
}
