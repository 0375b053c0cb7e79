/*
 * Package-visible pair of a text label and an integer count.
 */
package cn.callalin.android.common.helper;

public final class Entry {
    String label;
    int count;
}
