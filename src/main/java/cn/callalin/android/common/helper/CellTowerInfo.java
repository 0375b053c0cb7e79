/*
 * A mutable record of one cell tower's identity, filled through public fields.
 */
package cn.callalin.android.common.helper;

final class CellTowerInfo {
	public int cellId;
	public int locationAreaCode;
	public String mobileCountryCode;
	public String mobileNetworkCode;
	public String radioType;

	CellTowerInfo() {}
}
