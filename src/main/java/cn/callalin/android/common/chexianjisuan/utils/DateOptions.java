/*
 * Builds the option lists for the year and month wheels as pairs of a numeric string and a
 * labelled display string.
 */
package cn.callalin.android.common.chexianjisuan.utils;

import android.util.Pair;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * 年份、月份选择项：first 是填入表单的数字，second 是滚轮上显示的文字。
 */
public final class DateOptions {

    /** 今年起往前 20 年，新的在前 */
    public static List<Pair<String, String>> getYearOptions() {
        List<Pair<String, String>> list = new ArrayList<Pair<String, String>>();
        // The year is read from the device clock at call time; if it reads Y, the list runs Y, Y-1
        // and so on down to Y-19.
        int year = Calendar.getInstance().get(Calendar.YEAR);
        for (int i = 0; i < 20; i++, year--) {
            list.add(new Pair<String, String>(String.valueOf(year), year + "年"));
        }
        return list;
    }

    /** 1 到 12 月 */
    public static List<Pair<String, String>> getMonthOptions() {
        List<Pair<String, String>> list = new ArrayList<Pair<String, String>>();
        // Months are not zero-padded: first holds 1 to 12 as plain strings.
        for (int month = 1; month <= 12; month++) {
            list.add(new Pair<String, String>(String.valueOf(month), month + "月"));
        }
        return list;
    }
}
