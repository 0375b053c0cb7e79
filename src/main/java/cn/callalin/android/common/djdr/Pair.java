/*
 * Mutable holder with two public fields, first and second, set by the constructor.
 */
package cn.callalin.android.common.djdr;

final class Pair {

    public Object second;
    public Object first;

    Pair(Object first, Object second) {
        this.first = first;
        this.second = second;
    }
}
