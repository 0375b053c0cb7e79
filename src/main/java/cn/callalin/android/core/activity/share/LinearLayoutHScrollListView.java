/*
 * Shows a horizontally scrolling row of views produced by a BaseAdapter, held in a LinearLayout
 * that is the scroll view's single child. setAdapter moves the data-set observer to the new
 * adapter, clears the row when the new adapter has fewer items than the last fill, and then calls
 * fillViews. fillViews reuses existing children as convertViews and records the item count in
 * lastCount.
 */
package cn.callalin.android.core.activity.share;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

public class LinearLayoutHScrollListView extends HorizontalScrollView {

	BaseAdapter adapter;
	private LinearLayout container;
	private LayoutInflater inflater;
	private AdapterDataObserver observer;

	ItemClickListener onItemClickListener = null;

	public LinearLayoutHScrollListView(Context context) {
		super(context);
		init(context);
	}

	public LinearLayoutHScrollListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initLayout(context, attrs);
	}
	/**
	 * Item count at the end of the last fillViews. fillViews never removes trailing children
	 * itself, so setAdapter compares against this count to clear them.
	 */
	private int lastCount = 0;
	/**
	 * 填充所有子视图
	 */
	final void fillViews(){
		int count = adapter.getCount();
		for (int i = 0; i < count; i++) {
			//已有的子视图作为convertView复用,没有则由getView新建后添加
			View convertView = container.getChildAt(i);
			boolean needsAdd = false;
			if (convertView == null) {
				needsAdd = true;
			}
			// Child i, if present, is passed as convertView for item i. Positions with no child,
			// or whose child getView did not reuse, get the returned view at index i.
			View view = adapter.getView(i, convertView, container);
			if (convertView != null && view != convertView) {
				container.removeViewAt(i);
				needsAdd = true;
			}
			
			if (onItemClickListener != null) {
				// The listener carries position i and is rebound on every fill, so reused children
				// report their current position.
				view.setOnClickListener(new PositionClickListener(this, i));
			}
			
			if (needsAdd) {
				container.addView(view, i);
			}
		}
		lastCount = count;
	}

	private void init(Context context) {
		initLayout(context, null);
	}

	private void initLayout(Context context, AttributeSet attrs) {
		if (isInEditMode()) {
			return;
		}
		
		inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		container = new LinearLayout(context);
		// FrameLayout.LayoutParams are used because HorizontalScrollView is a FrameLayout
		// subclass.
		FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.WRAP_CONTENT);
		container.setLayoutParams(lp);
		this.addView(container);
	}

	/**
	 * 返回Adapter
	 * 
	 * @return the adapter 没有设置返回null
	 */
	public BaseAdapter getAdapter() {
		return adapter;
	}

	/**
	 * 设置Adapter
	 */
	public void setAdapter(BaseAdapter adapter) {
		if (this.adapter != null && observer != null) {
			this.adapter.unregisterDataSetObserver(observer);
			observer = null;
		}
		
		this.adapter = adapter;
		
		if (this.adapter != null && this.observer == null) {
			this.observer = new AdapterDataObserver(this);
			adapter.registerDataSetObserver(observer);
		}
		// Example: with lastCount 5 and a new count of 3, all five children are removed and three
		// new ones are created; with a count of 7, children 0 to 4 are offered for reuse and two
		// are appended.
		if (adapter.getCount() < lastCount) {
			container.removeAllViews();
		}
		//填充视图
		fillViews();
		
	}

	public void setOnItemClickListener(ItemClickListener listener) {
		onItemClickListener = listener;
	}
}
