/*
 * position is the clicked child's index in the adapter's order.
 */
package cn.callalin.android.core.activity.share;

import android.view.View;

/**
 * LinearLayoutHScrollListView 的子项点击
 */
public interface ItemClickListener {
	void onItemClick(View view, int position);
}
