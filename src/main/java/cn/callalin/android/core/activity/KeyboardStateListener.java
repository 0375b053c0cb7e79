/*
 * Remembers the toolbar's visibility when the layout shrinks and restores that value when it
 * grows, so a toolbar that was hidden before the keyboard opened stays hidden.
 */
package cn.callalin.android.core.activity;

import android.view.View;

import cn.callalin.android.core.ui.ResizeLayout;

/**
 * 软键盘弹出 (高度变小) 时隐藏工具栏，收起时恢复
 */
final class KeyboardStateListener implements ResizeLayout.OnSizeChangeListener {
    private final HTML5WebView2 activity;
    private int toolBarVisibility = View.GONE;

    KeyboardStateListener(HTML5WebView2 activity) {
        this.activity = activity;
    }

    @Override
    public void onSizeChanged(int width, int height, int oldWidth, int oldHeight) {
        // Skips the first layout (oldHeight 0) and any change of width, neither of which is a
        // keyboard moving.
        if (oldHeight == 0 || width != oldWidth) {
            return;
        }
        if (height < oldHeight) {
            toolBarVisibility = activity.toolBar.getVisibility();
            activity.toolBar.setVisibility(View.GONE);
        } else if (height > oldHeight) {
            activity.toolBar.setVisibility(toolBarVisibility);
        }
    }
}
