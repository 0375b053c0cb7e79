/*
 * TextView that shows an integer zero-padded to cellCount digits, either at once or through a
 * ValueAnimator whose updates rewrite the text. init sets the digit count, the duration and the
 * start distance. showNumber always cancels any running animation first, so rapid calls never
 * leave two animators writing the same text.
 */
package cn.callalin.android.common.chexianjisuan.ui;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * 数字显示：animate 时从 (number - maxDistance)（不小于 0）滚动到 number，历时 duration 毫秒；
 * 不足 cellCount 位的前面补 0。
 */
public class CheXianNumberView extends TextView {
    private int cellCount = 1;
    private int duration = 1000;
    /**
     * The default of Integer.MAX_VALUE makes the animation start at 0 for any non-negative number.
     */
    private int maxDistance = Integer.MAX_VALUE;
    private ValueAnimator animator;

    public CheXianNumberView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void init(int cellCount, int duration, int maxDistance) {
        this.cellCount = cellCount;
        this.duration = duration;
        this.maxDistance = maxDistance;
    }

    public void showNumber(int number, boolean animate) {
        release();
        if (!animate) {
            show(number);
            return;
        }
        // The start is clamped at 0: with a maxDistance of 100, number 250 counts up from 150,
        // while number 40 counts up from 0.
        animator = ValueAnimator.ofInt(Math.max(0, number - maxDistance), number);
        animator.setDuration(duration);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                show((Integer) animation.getAnimatedValue());
            }
        });
        animator.start();
    }

    private void show(int number) {
        // With a cellCount of 4, 7 becomes 0007; a number with more digits than cellCount is
        // printed in full.
        setText(String.format("%0" + cellCount + "d", number));
    }

    public void release() {
        if (animator != null) {
            animator.cancel();
            animator = null;
        }
    }
}
