/*
 * One instance per child, fixed to that child's position. It reads the list's listener at click
 * time, so a listener set later still applies; a null listener means the click is ignored.
 */
package cn.callalin.android.core.activity.share;

import android.view.View;

/**
 * 把子项点击连同位置交给 ItemClickListener
 */
final class PositionClickListener implements View.OnClickListener {
	private final LinearLayoutHScrollListView listView;
	private final int position;

	PositionClickListener(LinearLayoutHScrollListView listView, int position) {
		this.listView = listView;
		this.position = position;
	}

	@Override
	public void onClick(View view) {
		if (listView.onItemClickListener != null) {
			listView.onItemClickListener.onItemClick(view, position);
		}
	}
}
