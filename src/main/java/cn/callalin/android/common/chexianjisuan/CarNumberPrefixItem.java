/*
 * Immutable pair of a plate prefix and its display name, read directly through package-visible
 * final fields.
 */
package cn.callalin.android.common.chexianjisuan;

/** 车牌省份：简称和名称，如 京、北京 */
final class CarNumberPrefixItem {
    final String prefix;
    final String name;

    CarNumberPrefixItem(String prefix, String name) {
        this.prefix = prefix;
        this.name = name;
    }
}
