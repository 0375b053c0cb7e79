/*
 * Passes the chosen channel's enum name and the share data to the page's share callback, under the
 * type "channel" with an empty second argument.
 */
package cn.callalin.android.core.activity;

import cn.callalin.android.core.activity.share.ShareChannel;
import cn.callalin.android.core.activity.share.ShareDialogBuilder;

/**
 * 分享对话框中选中的渠道回调给页面
 */
final class ShareChannelListener implements ShareDialogBuilder.OnShareListener {
    private final HTML5WebView2 activity;

    ShareChannelListener(HTML5WebView2 activity) {
        this.activity = activity;
    }

    @Override
    public void onShare(ShareChannel channel, String shareData) {
        activity.invokeShareCallback("channel", "", channel.name(), shareData);
    }
}
