/*
 * The setters store the page's package, share key, placement channel, share data and listener, and
 * create() builds a dialog from them. The click handler reads these fields when a row is clicked,
 * so values set after create() still reach it. A click on row n maps to ShareChannel.values()[n],
 * so the adapter and the click handler depend on the same enum order.
 */
package cn.callalin.android.core.activity.share;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.callalin.android.core.R;
import cn.callalin.android.core.utils.StatisticsUtils;

/**
 * 分享对话框：横向列出 ShareChannel 的各个渠道，选中后交给 OnShareListener
 */
public class ShareDialogBuilder {

	public interface OnShareListener {
		void onShare(ShareChannel channel, String shareData);
	}

	private final Context context;
	private String packageName;
	private String shareKey;
	private String placeChannel;
	private String shareData;
	private OnShareListener listener;

	public ShareDialogBuilder(Context context) {
		this.context = context;
	}

	public ShareDialogBuilder setPackageName(String packageName) {
		this.packageName = packageName;
		return this;
	}

	public ShareDialogBuilder setShareKey(String shareKey) {
		this.shareKey = shareKey;
		return this;
	}

	public ShareDialogBuilder setPlaceChannel(String placeChannel) {
		this.placeChannel = placeChannel;
		return this;
	}

	public ShareDialogBuilder setShareData(String shareData) {
		this.shareData = shareData;
		return this;
	}

	public ShareDialogBuilder setOnShareListener(OnShareListener listener) {
		this.listener = listener;
		return this;
	}

	public Dialog create() {
		final Dialog dialog = new Dialog(context);
		dialog.setTitle("分享到");
		dialog.setContentView(R.layout.core_share_dialog);
		LinearLayoutHScrollListView listView = (LinearLayoutHScrollListView) dialog.findViewById(R.id.share_channel_list);
		listView.setOnItemClickListener(new ItemClickListener() {
			@Override
			public void onItemClick(View view, int position) {
				// Correct only because ChannelAdapter lists the channels in values() order, one
				// row each.
				ShareChannel channel = ShareChannel.values()[position];
				// Dismissed before the event and the callback, so the listener runs with the
				// dialog already gone.
				dialog.dismiss();
				// 统计：应用|分享key|投放渠道 -> 分享渠道
				StatisticsUtils.onEvent(context, "share_" + channel.name(), packageName + "|" + shareKey + "|" + placeChannel);
				// The event is recorded even with no listener. Package app, key k and channel p
				// record "app|k|p"; a missing value shows as null.
				if (listener != null) {
					listener.onShare(channel, shareData);
				}
			}
		});
		listView.setAdapter(new ChannelAdapter());
		dialog.findViewById(R.id.btn_share_cancel).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// cancel rather than dismiss, so any cancel listener set on the dialog also fires.
				dialog.cancel();
			}
		});
		return dialog;
	}

	/** 每个渠道一个带图标的文字 */
	private final class ChannelAdapter extends BaseAdapter {
		@Override
		public int getCount() {
			return ShareChannel.values().length;
		}

		@Override
		public Object getItem(int position) {
			return ShareChannel.values()[position];
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Reuses the recycled view as a TextView. Every property is set again, so nothing
			// carries over from another channel.
			TextView view = convertView != null ? (TextView) convertView : new TextView(context);
			ShareChannel channel = ShareChannel.values()[position];
			view.setText(channel.title);
			view.setGravity(Gravity.CENTER);
			view.setPadding(20, 20, 20, 20);
			// The icon goes in the top slot, above the text.
			view.setCompoundDrawablesWithIntrinsicBounds(0, channel.drawable, 0, 0);
			return view;
		}
	}
}
