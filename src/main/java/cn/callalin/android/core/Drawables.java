package cn.callalin.android.core;

/**
 * 分享渠道的图标
 */
public final class Drawables {
    public static final int core_share_bottom_weixin_moment = R.drawable.core_share_bottom_weixin_moment;
    public static final int core_share_bottom_weixin_friend = R.drawable.core_share_bottom_weixin_friend;
    public static final int core_share_bottom_qq = R.drawable.core_share_bottom_qq;
    public static final int core_share_bottom_q_zone = R.drawable.core_share_bottom_q_zone;
    public static final int core_share_bottom_sina = R.drawable.core_share_bottom_sina;
}
