/*
 * Pair subclass that only names the constructor parameters; its fields and equality come from
 * Pair.
 */
package cn.callalin.android.common.chexianjisuan;

import android.util.Pair;

/** 滚轮选项：first 是值，second 是显示文字 */
final class KeyValueItem<K, V> extends Pair<K, V> {

    KeyValueItem(K key, V value) {
        super(key, value);
    }
}
