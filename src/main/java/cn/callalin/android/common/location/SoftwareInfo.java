package cn.callalin.android.common.location;

/**
 * The addresses of the recommended software, filled by the application: each entry's site and
 * its download.
 */
public class SoftwareInfo {
	public String url;
	public String firstUrl;
	public String secondUrl;
	public String thirdUrl;
}
