/*
 * Enumerates the share targets, each pairing a display title with a drawable resource id; values()
 * returns them in declaration order.
 */
package cn.callalin.android.core.activity.share;

import cn.callalin.android.core.R;

public enum ShareChannel {
    WEIXIN_MOMENT("微信朋友圈", R.drawable.core_share_bottom_weixin_moment),
    WEIXIN_FRIEND("微信好友", R.drawable.core_share_bottom_weixin_friend),
    QQ("QQ好友", R.drawable.core_share_bottom_qq),
    Q_ZONE("QQ空间", R.drawable.core_share_bottom_q_zone),
    SINA("新浪微博", R.drawable.core_share_bottom_sina);

    public final String title;
    public final int drawable;

    ShareChannel(String title, int drawable) {
        this.title = title;
        this.drawable = drawable;
    }

}
