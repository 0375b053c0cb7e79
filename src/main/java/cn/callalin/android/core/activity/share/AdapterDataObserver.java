/*
 * Holds the list view and calls its fillViews on each onChanged, so the rows follow
 * notifyDataSetChanged.
 */
package cn.callalin.android.core.activity.share;

import android.database.DataSetObserver;

/**
 * Adapter 数据变化时重新填充子视图
 */
final class AdapterDataObserver extends DataSetObserver {
	private final LinearLayoutHScrollListView listView;

	AdapterDataObserver(LinearLayoutHScrollListView listView) {
		this.listView = listView;
	}

	@Override
	public void onChanged() {
		listView.fillViews();
	}
}
