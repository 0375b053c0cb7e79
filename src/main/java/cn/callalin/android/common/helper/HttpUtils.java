package cn.callalin.android.common.helper;

import android.content.Context;
import android.telephony.TelephonyManager;

import org.apache.http.client.HttpClient;
import org.apache.http.conn.params.ConnManagerParams;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;

import java.io.IOException;

/**
 * HTTP helpers. A GET hands on to HelperUtils.fetchPage; no answer (an error or a status other
 * than 200) throws IOException.
 */
public final class HttpUtils {

	public static String fetchString(String url) throws IOException {
		String result = HelperUtils.fetchPage(url);
		if (result == null)
			throw new IOException();
		return result;
	}

	public static String httpGet(String url) throws IOException {
		return fetchString(url);
	}

	/** A client with the 30 s connect, read and pool timeouts that fetchPage uses. */
	public static HttpClient createHttpClient() {
		HttpClient httpClient = new DefaultHttpClient();
		HttpParams params = httpClient.getParams();
		HttpConnectionParams.setConnectionTimeout(params, 30000);
		HttpConnectionParams.setSoTimeout(params, 30000);
		ConnManagerParams.setTimeout(params, 30000L);
		return httpClient;
	}

	/** True on GPRS, EDGE, CDMA, 1xRTT and iDEN. */
	public static boolean is2gNetwork() {
		TelephonyManager manager = (TelephonyManager) HelperUtils.getApplication()
				.getSystemService(Context.TELEPHONY_SERVICE);
		switch (manager.getNetworkType()) {
		case TelephonyManager.NETWORK_TYPE_GPRS:
		case TelephonyManager.NETWORK_TYPE_EDGE:
		case TelephonyManager.NETWORK_TYPE_CDMA:
		case TelephonyManager.NETWORK_TYPE_1xRTT:
		case TelephonyManager.NETWORK_TYPE_IDEN:
			return true;
		default:
			return false;
		}
	}
}
