package cn.callalin.android.common.data;

/**
 * 字符串回调接口
 *
 */
public interface StringCallback {

	/**
	 * 当回调时执行
	 */
	void accept(String url);
}
