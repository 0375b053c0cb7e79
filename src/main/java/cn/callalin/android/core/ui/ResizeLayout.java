/*
 * A LinearLayout that forwards each size change to a single listener after the base class has
 * handled it, so an owner can react when the available height changes.
 */
package cn.callalin.android.core.ui;

import android.content.Context;
import android.widget.LinearLayout;

/**
 * 尺寸变化 (如软键盘弹出、收起) 时通知监听器的布局
 */
public class ResizeLayout extends LinearLayout {

    public interface OnSizeChangeListener {
        void onSizeChanged(int width, int height, int oldWidth, int oldHeight);
    }

    private OnSizeChangeListener listener;

    public ResizeLayout(Context context) {
        super(context);
    }

    /**
     * Replaces any earlier listener; passing null stops notifications.
     */
    public void setOnSizeChangeListener(OnSizeChangeListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (listener != null) {
            listener.onSizeChanged(w, h, oldw, oldh);
        }
    }
}
