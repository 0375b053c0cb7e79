/*
 * Checks the plate-prefix grid built from an asset: its row count, and that tapping a cell returns
 * that cell's prefix as an OK result.
 */
package cn.callalin.android.common.chexianjisuan;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import cn.callalin.android.common.chexian.R;

@RunWith(RobolectricTestRunner.class)
public class SelectCarNumerPrefixTest {

    @Test
    public void gridFromAssetReturnsTappedPrefix() {
        SelectCarNumerPrefix screen = Robolectric.buildActivity(SelectCarNumerPrefix.class).setup().get();
        ViewGroup panel = screen.findViewById(R.id.panel_center);
        // 31 cells in rows of three make 11 rows, the last holding one cell, and a divider between
        // each pair of rows adds 10.
        assertEquals(11 + 10, panel.getChildCount()); // 31 provinces in rows of 3, with dividers
        // Each cell is tagged with its prefix, so it can be found by tag.
        View shanghai = panel.findViewWithTag("沪");
        shanghai.performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        assertEquals("沪", shadowOf(screen).getResultIntent().getStringExtra("prefix"));
    }
}
