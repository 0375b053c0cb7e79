/*
 * Plain mutable holder of five public fields, with no behavior.
 */
package cn.callalin.android.common.helper;

final class ConfigEntry {
	public int type;
	public String key;
	public String path;
	public int size;
	public String text;

	ConfigEntry() {}
}
