package cn.callalin.android.common.helper;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.database.Cursor;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.provider.CallLog;
import android.provider.Settings;
import android.telephony.CellLocation;
import android.telephony.TelephonyManager;
import android.telephony.cdma.CdmaCellLocation;
import android.telephony.gsm.GsmCellLocation;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.WindowManager;

import cn.callalin.android.common.update.UpdateConfig;
import cn.callalin.android.common.djdr.MyApplication;
import cn.callalin.android.common.djdr.R;
import cn.callalin.android.common.location.Callback;
import cn.callalin.android.common.location.LocationHelper;

import com.umeng.common.a_2;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URL;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Pattern;
import java.util.zip.Deflater;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Most methods read the Application passed to setApplication, so it must be set before they are
 * called.
 */
public final class HelperUtils {
	public static int deflatedSize;
	private static Application application;
	private static Bundle metaData;
	private static Callback callback;

	/**
	 * Returns the duration of the outgoing call to the given number whose date is
	 * closest to the given time, or 0 if none lies within 10 seconds.
	 */
	public static long getCallDuration(String paramString, long paramLong) {
		Cursor localCursor = application
				.getContentResolver()
				.query(CallLog.Calls.CONTENT_URI, new String[] {
						"date", "duration" }, "type=2 and number=?", new String[] { paramString }, "_id desc");
		// l1 holds the smallest time distance seen so far, in ms, and l2 holds the duration from
		// that row.
		long l1 = Long.MAX_VALUE;
		long l2 = 0L;
		while (true) {
			if (!localCursor.moveToNext()) {
				localCursor.close();
				return l1 > 10000L ? 0L : l2;
			}
			long l3 = localCursor.getLong(0);
			long l4 = localCursor.getLong(1);
			// Rows arrive newest first, and the strict comparison keeps the newer row when two are
			// equally close.
			if (Math.abs(paramLong - l3) >= l1)
				continue;
			l1 = Math.abs(paramLong - l3);
			l2 = l4;
		}
	}

	public static Application getApplication() {
		return application;
	}

	/**
	 * Runs three tasks, each given paramLong. invokeAny returns the result of the first task to
	 * finish without throwing and cancels the others, so a task that returns null can still win.
	 * Returns null when all three throw.
	 */
	public static Location getBestLocation(long paramLong) {
		ExecutorService localExecutorService = Executors.newFixedThreadPool(3);
		BaiduLocationTask localBaiduLocationTask = new BaiduLocationTask(
				paramLong);
		NetworkLocationTask localNetworkLocationTask = new NetworkLocationTask(
				paramLong);
		LastLocationTask localLastLocationTask2 = new LastLocationTask(
				paramLong);
		ArrayList localArrayList = new ArrayList();
		localArrayList.add(localBaiduLocationTask);
		localArrayList.add(localNetworkLocationTask);
		localArrayList.add(localLastLocationTask2);
		try {
			Location localLocation = (Location) localExecutorService
					.invokeAny(localArrayList);
			return localLocation;
		} catch (Exception localException) {
			localException.printStackTrace();
			return null;
		} finally {
			// shutdown stops new work from being accepted; the pool's threads end once their tasks
			// stop.
			localExecutorService.shutdown();
		}
	}

	/**
	 * Posts a single cell tower as JSON and builds a Location from the "location" object in the
	 * reply. Returns null if the tower info is null, the reply is blank, or any step throws,
	 * including non-numeric country or network codes.
	 */
	private static Location queryGoogleLocation(CellTowerInfo paramCellTowerInfo) {
		Location localObject = null;
		if (paramCellTowerInfo != null) {
			HttpClient localHttpClient = HttpUtils.createHttpClient();
			HttpPost localHttpPost = new HttpPost("http://www.google.com/loc/json");
			JSONObject localJSONObject1 = new JSONObject();
			try {
				localJSONObject1.put("version", "1.1.0");
				localJSONObject1.put("host", "maps.google.com");
				localJSONObject1.put("radio_type", paramCellTowerInfo.radioType);
				localJSONObject1.put("request_address", true);
				localJSONObject1.put("carrier", "HTC");
				// A country code of 460 asks for zh_CN addresses; every other code asks for en_US.
				if ("460".equals(paramCellTowerInfo.mobileCountryCode))
					localJSONObject1.put("address_language", "zh_CN");
				else
					localJSONObject1.put("address_language", "en_US");
				JSONArray localJSONArray = new JSONArray();
				JSONObject localJSONObject2 = new JSONObject();
				localJSONObject2.put("cell_id", paramCellTowerInfo.cellId);
				localJSONObject2.put("location_area_code", paramCellTowerInfo.locationAreaCode);
				localJSONObject2.put("mobile_country_code",
						Integer.parseInt(paramCellTowerInfo.mobileCountryCode));
				localJSONObject2.put("mobile_network_code",
						Integer.parseInt(paramCellTowerInfo.mobileNetworkCode));
				localJSONObject2.put("age", 0);
				localJSONArray.put(localJSONObject2);
				localJSONObject1.put("cell_towers", localJSONArray);
				localHttpPost.setEntity(new StringEntity(localJSONObject1
						.toString()));
				String str = EntityUtils.toString(localHttpClient.execute(
						localHttpPost).getEntity());
				if (isBlank(str))
					return localObject;
				JSONObject localJSONObject3 = new JSONObject(str)
						.getJSONObject("location");
				Location localLocation = new Location("MobileCellInfo");
				localLocation.setLatitude(localJSONObject3.getDouble("latitude"));
				localLocation.setLongitude(localJSONObject3
						.getDouble("longitude"));
				localLocation.setAccuracy((float) localJSONObject3.getDouble("accuracy"));
				localLocation.setTime(System.currentTimeMillis());
				return localLocation;
			} catch (Exception localException) {
				localException.printStackTrace();
				return localObject;
			} finally {
				// The connection manager is shut down on every path, including the early returns.
				localHttpClient.getConnectionManager().shutdown();
			}
		}
		return null;
	}

	/**
	 * Posts the request runnable to the handler's thread, then polls d() on the calling thread up
	 * to 10 times, 3 s apart, about 30 s in all. This must not run on the handler's thread,
	 * because the posted runnable could not run while this thread sleeps or waits.
	 */
	private static LocationResult waitForBaiduLocation(Context paramContext,
			Handler paramHandler) {
		LocationResult localLocationResult = new LocationResult();
		Object localObject = new Object();
		com.baidu.location.b localLocationClient = new com.baidu.location.b(paramContext);
		// A one-element array lets the posted runnable set the flag this thread reads.
		boolean[] arrayOfBoolean = { false };
		paramHandler.post(new LocationRequestRunnable(localLocationClient, arrayOfBoolean,
				localObject, localLocationResult));
		// i drops to 0 only when all 10 polls pass without d() returning 0, and then the wait
		// below is skipped.
		int i = 1;
		int j = 0;
		try {
			// Poll the client every 3 seconds; after 10 tries stop waiting for the result
			while (true) {
				if (j >= 10) {
					i = 0;
					break;
				}
				if (localLocationClient.d() == 0)
					break;
				Thread.sleep(3000L);
				++j;
			}
			// This wait has no timeout, so the thread stays blocked until localObject is notified.
			// The flag is checked under the lock the callback notifies on, so no notify is missed.
			if (i != 0)
				synchronized (localObject) {
					while (!arrayOfBoolean[0])
						localObject.wait();
				}
		} catch (Exception localException) {
			localException.printStackTrace();
		} finally {
			// b() runs on every exit path, including after an exception.
			localLocationClient.b();
		}
		return localLocationResult;
	}

	public static com.umeng.fb.a.c sendFeedbackRequest(String paramString1, String paramString2,
			JSONObject paramJSONObject) {
		new com.umeng.fb.a.a();
		return com.umeng.fb.a.a.a(
				new com.umeng.fb.a.b(paramString2, paramJSONObject, paramString1));
	}

	/**
	 * Returns null when external storage is not mounted. A failure to create the file is only
	 * logged, so the returned File may not exist.
	 */
	public static File getExternalCacheFile(String paramString) {
		File localFile;
		if ("mounted".equals(Environment.getExternalStorageState())) {
			localFile = new File(Environment.getExternalStorageDirectory(),
					"/Android/data/" + MyApplication.getInstance().getPackageName() + "/files/"
							+ paramString);
			try {
				localFile.getParentFile().mkdirs();
				localFile.createNewFile();
			} catch (Exception localException) {
				localException.printStackTrace();
			}
		} else {
			localFile = null;
		}
		return localFile;
	}

	/**
	 * Walks an array of arrays and skips elements whose string form is exactly "end". For each
	 * dev_reply that saveReply accepts, its feedback_id is added to newReplyIds. Returns the whole
	 * comma list after the last add, or "" if nothing was added.
	 */
	public static synchronized String findDevReplyFeedbackId(Context paramContext,
			JSONArray paramJSONArray) {
		String result;
		if (paramJSONArray == null || paramJSONArray.length() == 0) {
			result = "";
		} else {
			result = "";
			for (int i = 0; i < paramJSONArray.length(); i++) {
				try {
					JSONArray localJSONArray2 = paramJSONArray
							.getJSONArray(i);
					for (int j = 0; j < localJSONArray2.length(); j++) {
						if (!localJSONArray2.getString(j).equals("end")) {
							JSONObject localJSONObject3 = localJSONArray2
									.getJSONObject(j);
							if ("dev_reply".equalsIgnoreCase(localJSONObject3
									.optString("type"))
									&& saveReply(paramContext,
											localJSONObject3))
								result = appendNewReplyId(paramContext,
										localJSONObject3
												.optString("feedback_id"));
						}
					}
				} catch (Exception localException) {
					localException.printStackTrace();
				}
			}
		}
		return result;
	}

	/**
	 * Falls back to paramString when the message is null or only whitespace.
	 */
	public static String getMessageOrDefault(Throwable paramThrowable,
			String paramString) {
		String localObject = paramThrowable.getMessage();
		if (isBlank(localObject))
			localObject = paramString;
		return localObject;
	}

	/**
	 * Only exactly Locale.CHINA uses the M月d日 pattern; zh with no country, or zh_TW, gets "dd
	 * MMMM", e.g. "05 March".
	 */
	public static String formatDateLocalized(Date paramDate, Context paramContext) {
		String str;
		if (paramDate == null) {
			str = "";
		} else {
			Locale localLocale = paramContext.getResources()
					.getConfiguration().locale;
			if (Locale.CHINA.equals(localLocale)) {
				SimpleDateFormat localSimpleDateFormat2 = new SimpleDateFormat("M月d日",
						localLocale);
				str = localSimpleDateFormat2.format(paramDate);
			} else {
				SimpleDateFormat localSimpleDateFormat1 = new SimpleDateFormat("dd MMMM",
						localLocale);
				str = localSimpleDateFormat1.format(paramDate);
			}
		}
		return str;
	}

	/**
	 * paramString is a SimpleDateFormat pattern in the default locale; an invalid pattern throws
	 * IllegalArgumentException.
	 */
	public static String formatDate(Date paramDate, String paramString) {
		String str;
		if (paramDate == null) {
			str = "";
		} else {
			SimpleDateFormat localSimpleDateFormat = new SimpleDateFormat(paramString);
			str = localSimpleDateFormat.format(paramDate);
		}
		return str;
	}

	/**
	 * Any exception, such as a missing column (getColumnIndex gives -1), is logged. The rows read
	 * before it are still returned.
	 */
	public static List getApnList(Context paramContext) {
		ArrayList localArrayList = new ArrayList();
		try {
			Cursor localCursor = paramContext.getContentResolver().query(
					CarrierUris.carriersUri, null, null, null, null);
			while (localCursor != null && localCursor.moveToNext()) {
				ApnInfo localApn = new ApnInfo();
				localApn.setApn(localCursor.getString(localCursor.getColumnIndex("apn")));
				localApn.setCurrent(localCursor.getString(localCursor.getColumnIndex("current")));
				localApn.setMcc(localCursor.getString(localCursor.getColumnIndex("mcc")));
				localApn.setMmsc(localCursor.getString(localCursor.getColumnIndex("mmsc")));
				localApn.setMmsPort(localCursor.getString(localCursor.getColumnIndex("mmsport")));
				localApn.setMmsProxy(localCursor.getString(localCursor.getColumnIndex("mmsproxy")));
				localApn.setMnc(localCursor.getString(localCursor.getColumnIndex("mnc")));
				localApn.setName(localCursor.getString(localCursor.getColumnIndex("name")));
				localApn.setNumeric(localCursor.getString(localCursor.getColumnIndex("numeric")));
				localApn.setPassword(localCursor.getString(localCursor.getColumnIndex("password")));
				localApn.setPort(localCursor.getString(localCursor.getColumnIndex("port")));
				localApn.setProxy(localCursor.getString(localCursor.getColumnIndex("proxy")));
				localApn.setServer(localCursor.getString(localCursor.getColumnIndex("server")));
				localApn.setType(localCursor.getString(localCursor.getColumnIndex("type")));
				localApn.setUser(localCursor.getString(localCursor.getColumnIndex("user")));
				localArrayList.add(localApn);
			}
			localCursor.close();
		} catch (Exception localException) {
			LogUtil.errorWithThrowable("APNUtils", localException);
		}
		return localArrayList;
	}

	/**
	 * Starts from buildDeviceInfo and copies idmd5 into user_id. The random part is 1000 +
	 * 9000*[0,1), which is always 4 digits. Example: appkey K, user U, time 1000 and random 4321
	 * give FB[K_U]10004321.
	 */
	public static synchronized JSONObject buildNewFeedback(Context paramContext,
			String paramString, int paramInt1, int paramInt2) {
		JSONObject localJSONObject1 = buildDeviceInfo(paramContext);
		try {
			localJSONObject1.put("user_id", localJSONObject1.getString("idmd5"));
			localJSONObject1.put("thread", paramString);
			localJSONObject1.put("content", "Not supported on client yet");
			localJSONObject1.put("datetime", com.umeng.common.a.a.a());
			localJSONObject1.put("feedback_id", "FB[" + localJSONObject1.getString("appkey") + "_"
					+ localJSONObject1.getString("user_id") + "]"
					+ String.valueOf(System.currentTimeMillis())
					+ String.valueOf((int) (1000.0D + 9000.0D * Math.random())));
			localJSONObject1.put("type", "new_feedback");
			JSONObject localJSONObject2 = new JSONObject();
			localJSONObject2.put("age_group", paramInt1);
			// Only 1 and 2 set gender; any other value leaves it out.
			switch (paramInt2) {
			default:
				break;
			case 1:
				localJSONObject2.put("gender", "male");
				break;
			case 2:
				localJSONObject2.put("gender", "female");
				break;
			}
			// org.json's put with a null value removes the key, so contact and remark are absent
			// from the output.
			localJSONObject2.put("contact", null);
			localJSONObject2.put("remark", null);
			localJSONObject1.put("userinfo", localJSONObject2);
		} catch (JSONException localJSONException) {
			localJSONException.printStackTrace();
		}
		return localJSONObject1;
	}

	/**
	 * reply_id is "RP" followed by the time in ms and 4 random digits, e.g. RP10004321.
	 * isReplyIdKnown compares the part after the two-letter prefix.
	 */
	public static synchronized JSONObject buildUserReply(Context context, String text,
			String feedbackId) {
		String appkey = a_2.k(context);
		String str2 = a_2.d(context);
		JSONObject localJSONObject = new JSONObject();
		try {
			localJSONObject.put("type", "user_reply");
			localJSONObject.put("appkey", appkey);
			localJSONObject.put("content", text);
			localJSONObject.put("user_id", str2);
			localJSONObject.put("datetime", com.umeng.common.a.a.a());
			localJSONObject.put("feedback_id", feedbackId);
			localJSONObject.put("reply_id", "RP" + String.valueOf(System.currentTimeMillis())
					+ String.valueOf((int) (1000.0D + 9000.0D * Math.random())));
		} catch (JSONException localJSONException) {
			localJSONException.printStackTrace();
		}
		return localJSONObject;
	}

	public static void postOnMainThread(Activity paramActivity, String paramString) {
		new Handler(Looper.getMainLooper()).post(new ToastRunnable(paramActivity, paramString));
	}

	public static void setApplication(Application paramApplication) {
		application = paramApplication;
	}

	/**
	 * When the stored array has exactly one element, the whole key is removed whatever paramInt
	 * is. Otherwise every element except index paramInt is kept, and an index out of range removes
	 * nothing. b(paramInt) on the object is called even if the stored update failed.
	 */
	public static synchronized void removeFeedbackReply(Context paramContext,
			com.umeng.fb.d paramFeedback, int paramInt) {
		SharedPreferences localSharedPreferences = paramContext.getSharedPreferences("feedback",
				0);
		SharedPreferences.Editor localEditor = localSharedPreferences.edit();
		String feedback_id = paramFeedback.b;
		String str3 = localSharedPreferences.getString(feedback_id, null);
		try {
			JSONArray localJSONArray1 = new JSONArray();
			JSONArray localJSONArray2 = new JSONArray(str3);
			if (localJSONArray2.length() == 1) {
				localEditor.remove(paramFeedback.b);
			} else {
				for (int i = 0; i <= localJSONArray2.length() - 1; i++) {
					if (i != paramInt)
						localJSONArray1.put(localJSONArray2.getJSONObject(i));
				}
				localEditor.putString(feedback_id,
						localJSONArray1.toString());
			}
			localEditor.commit();
		} catch (JSONException localJSONException) {
			localJSONException.printStackTrace();
		}
		paramFeedback.b(paramInt);
	}

	/**
	 * Rebuilds the comma list without paramString. Each kept entry is written as "," plus the
	 * trimmed entry, so a non-empty result starts with a comma. Entries are compared before
	 * trimming.
	 */
	public static synchronized void removeNewReplyId(Context paramContext,
			String paramString) {
		SharedPreferences localSharedPreferences = paramContext
				.getSharedPreferences("UmengFb_Nums", 0);
		if (!com.umeng.common.a.a.c(paramString)) {
			String[] arrayOfString = localSharedPreferences
					.getString("newReplyIds", "").split(",");
			String str = "";
			for (int i = 0; i < arrayOfString.length; i++) {
				String str2 = arrayOfString[i];
				if (!com.umeng.common.a.a.c(str2) && !str2.equals(paramString))
					str = str + "," + str2.trim();
			}
			putPreference(localSharedPreferences, "newReplyIds", str);
		}
	}

	/**
	 * commit writes synchronously. All the synchronized static methods share the class lock, so
	 * their read-modify-write steps on these preferences do not interleave within the process.
	 */
	private static synchronized void putPreference(SharedPreferences paramSharedPreferences,
			String paramString1, String paramString2) {
		SharedPreferences.Editor localEditor = paramSharedPreferences.edit();
		localEditor.putString(paramString1, paramString2);
		localEditor.commit();
	}

	public static void setCallback(Callback callback) {
		HelperUtils.callback = callback;
	}

	/**
	 * Appends the shared query parameters to a URL. If there is no "?", one is added. If the first
	 * "?" is the last character, no separator is added; otherwise "&" is. Example: "h/p" becomes
	 * "h/p?pf=...", "h/p?" becomes "h/p?pf=...", and "h/p?a=1" becomes "h/p?a=1&pf=...". Every
	 * value is URL-encoded except the product string and lat/lng.
	 */
	public static void appendCommonParams(StringBuilder paramStringBuilder) {
		Bundle localBundle = getMetaData();
		// String.valueOf turns a missing meta-data entry into the text "null".
		String str3 = urlEncode(String.valueOf(localBundle.getString("qudao")), "UTF-8");
		String str4 = urlEncode(String.valueOf(localBundle.getString("renyuan")), "UTF-8");
		String str1 = urlEncode(getAppVersion(), "UTF-8");
		String str2 = urlEncode(getImei(), "UTF-8");
		String str5 = urlEncode(Build.ID, "UTF-8");
		String str8 = urlEncode(Build.MODEL, "UTF-8");
		TelephonyManager localTelephonyManager = (TelephonyManager) application
				.getSystemService("phone");

		String str6 = localTelephonyManager.getNetworkOperatorName()
				.toUpperCase();
		HashMap localHashMap = new HashMap();
		localHashMap.put("CHINA MOBILE", "M");
		localHashMap.put("中国移动", "M");
		localHashMap.put("CMCC", "M");
		localHashMap.put("CHINA UNICOM", "C");
		localHashMap.put("中国联通", "C");
		localHashMap.put("CHINA TELECOM", "T");
		localHashMap.put("中国电信", "T");

		// The lookup uses the upper-cased operator name. An unknown name falls back to
		// subscriber-id prefixes, then to the upper-cased name itself.
		String carrierCode = (String) localHashMap.get(str6);
		if (carrierCode == null) {
			String str7 = localTelephonyManager.getSubscriberId();
			if (str7 != null) {
				if ((str7.startsWith("46000")) || (str7.startsWith("46002")))
					carrierCode = "M";
				else if (str7.startsWith("46001"))
					carrierCode = "C";
				else if (str7.startsWith("46003"))
					carrierCode = "T";
			}
			if (carrierCode == null)
				carrierCode = str6;
		}
		String result = urlEncode(carrierCode, "UTF-8");
		// 拼接
		if (paramStringBuilder.indexOf("?") == -1)
			paramStringBuilder.append("?");
		else if (paramStringBuilder.indexOf("?") != paramStringBuilder
				.length() - 1)
			paramStringBuilder.append("&");

		paramStringBuilder.append("pf=android&pr=").append(
				application.getResources().getString(R.string.product));
		paramStringBuilder.append("&vr=").append(str3);
		paramStringBuilder.append("&ren=").append(str4);
		paramStringBuilder.append("&ver=").append(str1);

		paramStringBuilder.append("&sys=").append(str5);
		paramStringBuilder.append("&id=unkown");
		paramStringBuilder.append("&name=").append(str8);
		paramStringBuilder.append("&im=").append(str2);
		paramStringBuilder.append("&net=").append(result);

		paramStringBuilder.append("&network=").append(urlEncode(getNetworkType(), "UTF-8"));

		// lng and lat are added only when LocationHelper has a location.
		Location localLocation = LocationHelper.getLocation();
		if (localLocation != null) {
			paramStringBuilder.append("&lng=").append(
					localLocation.getLongitude());
			paramStringBuilder.append("&lat=")
					.append(localLocation.getLatitude());
		}
	}

	/**
	 * Blocks the calling worker thread until the posted dialog runnable stores a Boolean in
	 * arrayOfBoolean[0] and notifies localObject. The dialog runs on the main thread, so calling
	 * this from the main thread is refused; the wait there could never end.
	 */
	public static boolean confirmOnMainThread(Activity paramActivity,
			String paramString1, String paramString2) {
		Looper localLooper = Looper.getMainLooper();
		if (Thread.currentThread() == localLooper.getThread())
			throw new IllegalStateException("此方法只能在非主线程上调用！");
		Handler localHandler = new Handler(localLooper);
		Boolean[] arrayOfBoolean = { null };
		Object localObject = new Object();
		localHandler.post(new AlertDialogRunnable(paramActivity, paramString1,
				paramString2, arrayOfBoolean, localObject));
		// The loop checks the slot again after every wake-up, so an interrupt or a spurious
		// wake-up does not return early.
		// The slot is checked under the lock the buttons notify on, so an answer stored before the
		// wait starts is not missed.
		synchronized (localObject) {
			while (arrayOfBoolean[0] == null)
				try {
					localObject.wait();
				} catch (Exception localException) {
					localException.printStackTrace();
				}
		}
		// Unboxing is safe here because the loop only exits once the slot is non-null.
		return arrayOfBoolean[0];
	}

	public static boolean hasNewReply(Context paramContext,
			com.umeng.fb.d paramFeedback) {
		SharedPreferences localSharedPreferences = paramContext.getSharedPreferences("UmengFb_Nums", 0);
		return localSharedPreferences.getString("newReplyIds", "").contains(paramFeedback.b);

	}

	/**
	 * Replaces any stored thread for that id with a one-element array. Stores nothing and returns
	 * false when c rejects the id.
	 */
	public static synchronized boolean saveFeedback(Context paramContext,
			JSONObject paramJSONObject) {
		String str = paramJSONObject.optString("feedback_id");
		boolean bool = false;
		SharedPreferences localSharedPreferences = paramContext.getSharedPreferences("feedback",
				0);
		if (!com.umeng.common.a.a.c(str)) {
			putPreference(localSharedPreferences, str,
					"[" + paramJSONObject.toString() + "]");
			bool = true;
		}
		return bool;
	}

	/**
	 * Two nulls are equal; when only one is null, the other's equals(null) decides.
	 */
	public static boolean equalsSafe(Object paramObject1, Object paramObject2) {
		boolean bool;
		if (paramObject1 != null) {
			bool = paramObject1.equals(paramObject2);
		} else if (paramObject2 != null) {
			bool = paramObject2.equals(paramObject1);
		} else {
			bool = paramObject1 == paramObject2;
		}
		return bool;
	}

	@SuppressWarnings("rawtypes")
	public static boolean isNotEmpty(Collection paramCollection) {
		return !isEmpty(paramCollection);
	}

	/**
	 * True only when "state" is exactly "ok"; a null object or a missing key gives false.
	 */
	public static boolean isStateOk(JSONObject paramJSONObject) {
		boolean bool = false;
		if (paramJSONObject != null)
			try {
				if ((paramJSONObject.has("state"))
						&& ("ok".equals(paramJSONObject.getString("state"))))
					bool = true;
			} catch (Exception localException) {
				localException.printStackTrace();
			}
		return bool;
	}

	/**
	 * Returns false only when put throws, e.g. for a null key.
	 */
	private static synchronized boolean putStateField(JSONObject paramJSONObject,
			String paramString1, String paramString2) {
		boolean bool = true;
		try {
			paramJSONObject.put(paramString1, paramString2);
		} catch (JSONException localJSONException) {
			localJSONException.printStackTrace();
			bool = false;
		}
		return bool;
	}

	/**
	 * Encodes paramString1 with charset paramString2 and compresses it with a default Deflater.
	 * Returns null when c rejects the input. An unknown charset throws
	 * UnsupportedEncodingException before any work is done.
	 */
	public static byte[] deflate(String paramString1, String paramString2)
			throws IOException {
		byte[] localObject = null;
		if (!com.umeng.common.a.a.c(paramString1)) {
			Deflater localDeflater = new Deflater();
			localDeflater.setInput(paramString1.getBytes(paramString2));
			localDeflater.finish();
			byte[] arrayOfByte = new byte[8192];
			// deflatedSize is a shared static that is reset on each call; it ends equal to the
			// returned array's length.
			deflatedSize = 0;
			ByteArrayOutputStream localByteArrayOutputStream = null;
			try {
				localByteArrayOutputStream = new ByteArrayOutputStream();
				while (!localDeflater.finished()) {
					int i = localDeflater.deflate(arrayOfByte);
					deflatedSize += i;
					localByteArrayOutputStream.write(arrayOfByte, 0, i);
				}
				localDeflater.end();
			} finally {
				if (localByteArrayOutputStream != null)
					localByteArrayOutputStream.close();
			}
			// Calling toByteArray after close is allowed, since closing a ByteArrayOutputStream
			// has no effect.
			localObject = localByteArrayOutputStream.toByteArray();
		}
		return localObject;
	}

	public static int getDescriptionResId(Context paramContext) {
		com.umeng.common.b.a(paramContext);
		return com.umeng.common.b.a("umeng_common_description");
	}
	
	/**
	 * Asks the provider for updates on the main looper and waits up to paramLong ms for the
	 * listener to fill locationA[0]. If no fix arrives, it falls back to the last known location.
	 * A disabled provider goes straight to that fallback. A paramLong of 0 makes wait block with
	 * no time limit.
	 */
	public static Location getLocationFromProvider(String paramString, long paramLong) {
		Handler localHandler = new Handler(Looper.getMainLooper());
		LocationManager localLocationManager = (LocationManager) application
				.getSystemService("location");
		Object localObject = new Object();
		Location[] locationA = new Location[1];
		LocationListener localLocationListener = new SingleLocationListener(
				locationA, localObject, localLocationManager);
		if (localLocationManager.isProviderEnabled(paramString)) {
			localHandler.post(new LocationRequestTask(localLocationManager,
					paramString, localLocationListener));
			synchronized (localObject) {
				try {
					// The check is made under the lock, so a fix delivered before the wait begins
					// is not waited for again.
					if (locationA[0] == null)
						localObject.wait(paramLong);
				} catch (Exception localException) {
					localException.printStackTrace();
				}
			}
		}
		if (locationA[0] == null) {
			// Removing the listener stops further updates once the wait has ended without a fix.
			localLocationManager.removeUpdates(localLocationListener);
			locationA[0] = localLocationManager.getLastKnownLocation(paramString);
		}
		return locationA[0];
	}

	public static Callback getCallback() {
		return callback;
	}

	/**
	 * Returns null when the key is missing or its value does not parse.
	 */
	public static synchronized com.umeng.fb.d loadFeedback(Context paramContext, String paramString) {
		SharedPreferences localSharedPreferences = paramContext.getSharedPreferences("feedback", 0);
		String str = localSharedPreferences.getString(paramString, null);
		com.umeng.fb.d result = null;

		try {
			com.umeng.fb.d localFeedback = new com.umeng.fb.d(new JSONArray(str));
			result = localFeedback;
		} catch (Exception localException) {
			localException.printStackTrace();
		}

		return result;
	}

	/**
	 * Null stays null, and an unsupported charset returns the input unchanged. A space is encoded
	 * as "+", so "a b" becomes "a+b".
	 */
	public static String urlEncode(String paramString1, String paramString2) {
		if (paramString1 == null)
			paramString1 = null;
		else
			try {
				paramString1 = URLEncoder.encode(paramString1, paramString2);
			} catch (UnsupportedEncodingException localUnsupportedEncodingException) {
				localUnsupportedEncodingException.printStackTrace();
			}

		return paramString1;
	}

	public static String formatDateTime(Date paramDate, Context paramContext) {
		String str;
		if (paramDate == null) {
			// Month and day are not zero-padded and hours are 24-hour, e.g. 2012-7-9 14:05.
			str = "";
		} else {
			Locale localLocale = paramContext.getResources()
					.getConfiguration().locale;
			SimpleDateFormat localSimpleDateFormat = new SimpleDateFormat(
					"yyyy-M-d HH:mm", localLocale);
			str = localSimpleDateFormat.format(paramDate);
		}
		return str;
	}

	/**
	 * Uses the default time zone. Null or unparsable input gives null.
	 */
	public static Date parseDate(String paramString) {
		Date localDate1 = null;
		try {
			SimpleDateFormat localSimpleDateFormat = new SimpleDateFormat(
					"yyyy-MM-dd HH:mm:ss");
			localDate1 = localSimpleDateFormat.parse(paramString);

		} catch (Exception localException) {

		}
		return localDate1;
	}

	public static synchronized void removePreference(Context paramContext,
			String paramString1, String paramString2) {
		paramContext.getSharedPreferences(paramString1, 0).edit()
				.remove(paramString2).commit();
	}

	/**
	 * Keeps one JSON array per feedback id. A user_reply first drops any stored element with the
	 * same reply_id (ignoring case) and then appends the new one, so a resent reply ends up once,
	 * at the end. Any other type is appended only if its reply_id is newer than the index kept for
	 * that feedback. Returns false when the reply is skipped or when anything throws, including
	 * when no thread is stored for the id.
	 */
	public static synchronized boolean saveReply(Context paramContext,
			JSONObject paramJSONObject) {
		boolean bool = true;
		String str1 = paramJSONObject.optString("feedback_id");

		SharedPreferences localSharedPreferences1 = paramContext.getSharedPreferences("feedback",
				0);
		try {
			String str2 = localSharedPreferences1.getString(str1, null);
			JSONArray localJSONArray1 = new JSONArray(str2);
			if ("user_reply".equals(paramJSONObject.opt("type"))) {
				com.umeng.fb.d localFeedback = new com.umeng.fb.d(localJSONArray1);
				for (int i = localJSONArray1.length() - 1; i >= 0; i--) {
					String str4 = localJSONArray1.getJSONObject(i).optString(
							"reply_id", null);
					String str5 = paramJSONObject.optString("reply_id", null);
					if ((str4 != null) && (str4.equalsIgnoreCase(str5))) {
						removeFeedbackReply(paramContext, localFeedback, i);
						break;
					}
				}
				// This re-read is required because removeFeedbackReply has just rewritten the
				// stored array, so localJSONArray1 may still hold the copy that was removed.
				String str3 = localSharedPreferences1.getString(str1,
						null);
				JSONArray localJSONArray2 = new JSONArray(str3);
				localJSONArray2.put(paramJSONObject);
				putPreference(localSharedPreferences1, str1,
						localJSONArray2.toString());
				return bool;
			}
			SharedPreferences localSharedPreferences2 = paramContext.getSharedPreferences(
					"umeng_reply_index", 0);
			// The RP0 default makes any id with a positive number after the prefix count as new.
			String str6 = localSharedPreferences2.getString(str1, "RP0");
			String str7 = paramJSONObject.optString("reply_id");
			if (!isReplyIdKnown(str6, str7)) {
				// The incoming datetime is replaced with the local time before the reply is
				// stored.
				paramJSONObject.put("datetime", com.umeng.common.a.a.a());
				localJSONArray1.put(paramJSONObject);
				putPreference(localSharedPreferences1, str1,
						localJSONArray1.toString());
				// The per-feedback index and maxReplyID are updated only after the array is
				// written.
				putPreference(localSharedPreferences2, str1, str7);
				SharedPreferences localSharedPreferences3 = paramContext.getSharedPreferences(
						"UmengFb_Nums", 0);
				putPreference(localSharedPreferences3, "maxReplyID",
						str7);
				return bool;
			}
		} catch (Exception localException) {
			localException.printStackTrace();
		}
		return false;

	}

	@SuppressWarnings("rawtypes")
	public static boolean isEmpty(Collection paramCollection) {
		boolean bool;
		if (paramCollection == null)
			bool = true;
		else
			bool = paramCollection.isEmpty();
		return bool;
	}

	public static synchronized boolean putFailState(JSONObject paramJSONObject) {
		String str1 = "state";
		String str2 = "fail";
		boolean bool = putStateField(paramJSONObject, str1, str2);
		return bool;
	}

	public static int getProgressTextResId(Context paramContext) {
		com.umeng.common.b.a(paramContext);
		return com.umeng.common.b.a("umeng_common_progress_text");
	}
	
	public static String fetchPage(String url) {
		return httpGetString(url);
	}

	public static synchronized void removeFeedback(Context context,
			String paramString) {
		context.getSharedPreferences("feedback", 0).edit().remove(paramString).commit();
	}

	public static synchronized void saveFeedbackAll(Context paramContext,
			JSONObject paramJSONObject) {
		putStateSending(paramJSONObject);
		appendFeedback(paramContext, paramJSONObject);
	}

	public static boolean isSdCardMounted() {
		return "mounted".equals(Environment.getExternalStorageState());
	}

	/**
	 * Returns true when the stored maximum reply id is not older than the given one,
	 * comparing the numeric parts after the two-letter prefix.
	 */
	private static boolean isReplyIdKnown(String localMaxReplyId, String reply_id_of_b) {
		// A null id on either side gives false, so the reply is treated as new. If the numeric
		// part will not parse, the result stays true and the reply is skipped. Example: stored
		// RP10004321 and incoming RP10001111 gives true, because 10004321 >= 10001111.
		boolean bool = true;
		double localMax, incoming;
		Log.i("Helper", "[reply_id_of_b]" + reply_id_of_b);
		if ((localMaxReplyId == null) || (reply_id_of_b == null)) {
			bool = false;
		} else {
			try {
				localMax = Double.parseDouble(localMaxReplyId.substring(2));
				incoming = Double.parseDouble(reply_id_of_b.substring(2));
				bool = localMax >= incoming;
			} catch (Exception localException) {
				Log.w("Helper", "reply id invalid.LocalMaxReplyId:" + localMaxReplyId
						+ "reply_id_of_b:" + reply_id_of_b);
			}
		}
		return bool;
	}

	public static synchronized boolean putStateOk(JSONObject paramJSONObject) {
		String str1 = "state";
		String str2 = "ok";
		boolean bool = putStateField(paramJSONObject, str1, str2);
		return bool;
	}

	public static int getProgressBarResId(Context paramContext) {
		com.umeng.common.b.a(paramContext);
		return com.umeng.common.b.a("umeng_common_progress_bar");
	}

	public static String getAppName() {
		String str = "";
		try {
			PackageManager localPackageManager = application.getPackageManager();
			ApplicationInfo localApplicationInfo = localPackageManager
					.getApplicationInfo(application.getPackageName(), 128);
			str = String.valueOf(localApplicationInfo.loadLabel(localPackageManager));
		} catch (Exception localException) {
			localException.printStackTrace();
			str = "【示例应用】";
		}
		return str;
	}

	public static void openUrl(Context context, String paramString) {
		context.startActivity(new Intent("android.intent.action.VIEW", Uri
				.parse(paramString)));
	}

	public static synchronized void markFailedAndSave(Context paramContext,
			JSONObject paramJSONObject) {
		putFailState(paramJSONObject);
		appendFeedback(paramContext, paramJSONObject);
	}

	/**
	 * The whole string must match: 11 digits starting with 1 and then one of 3, 4, 5, 8 or 9.
	 * 13800000000 matches; 12800000000 does not. Null throws.
	 */
	public static boolean isPhoneNumber(String paramString) {
		return Pattern.compile("1[34589][0-9]{9}").matcher(paramString)
				.matches();
	}

	private static synchronized boolean putStateSending(JSONObject paramJSONObject) {
		String str1 = "state";
		String str2 = "sending";
		boolean bool = putStateField(paramJSONObject, str1, str2);
		return bool;
	}

	public static int getTitleResId(Context paramContext) {
		com.umeng.common.b.a(paramContext);
		return com.umeng.common.b.a("umeng_common_title");
	}

	public static String getAppVersion() {
		String version = new UpdateConfig().getStoredVersion();
		if (isBlank(version)) {
			try {
				version = application.getPackageManager().getPackageInfo(
						application.getPackageName(), 0).versionName;
			} catch (Exception localException) {
				localException.printStackTrace();
				version = "1.0.0.0";
			}
		}
		return version;
	}

	/**
	 * Uses a substring test and adds ",id", so the list grows as ",a,b". Returns the full list,
	 * not just the new id.
	 */
	private static synchronized String appendNewReplyId(Context paramContext,
			String paramString) {
		SharedPreferences localSharedPreferences = paramContext
				.getSharedPreferences("UmengFb_Nums", 0);
		String str = localSharedPreferences.getString("newReplyIds", "");
		if (!str.contains(paramString)) {
			str = str + "," + paramString;
			putPreference(localSharedPreferences, "newReplyIds", str);
		}
		return str;
	}

	public static String getHost2(String paramString) {
		String str = "";
		try {
			str = new URL(paramString).getHost();
		} catch (Exception localException) {
			localException.printStackTrace();
		}
		return str;
	}

	/**
	 * The "[]" default makes a new id start a new array. Each call adds another element, so
	 * markFailedAndSave and saveFeedbackAll both append.
	 */
	private static synchronized boolean appendFeedback(Context paramContext,
			JSONObject paramJSONObject) {
		boolean bool = false;
		String i = paramJSONObject.optString("feedback_id");
		SharedPreferences localSharedPreferences = paramContext.getSharedPreferences("feedback",
				0);
		String str = localSharedPreferences.getString(i, "[]");
		try {
			JSONArray localJSONArray = new JSONArray(str);
			localJSONArray.put(paramJSONObject);
			putPreference(localSharedPreferences, i, localJSONArray.toString());
			bool = true;
		} catch (JSONException localJSONException) {
			localJSONException.printStackTrace();
		}
		return bool;
	}

	public static int getAppIconResId(Context paramContext) {
		com.umeng.common.b.a(paramContext);
		return com.umeng.common.b.a("umeng_common_appIcon");
	}

	/**
	 * Integer.parseInt does not trim, so " 12" logs an error and gives 0. Blank input gives 0
	 * without a log.
	 */
	public static int parseIntSafe(String str) {
		int i = 0;
		if (!isBlank(str))
			try {
				i = Integer.parseInt(str);
			} catch (Exception localException) {
				localException.printStackTrace();
			}
		return i;
	}

	public static LocationResult getBaiduLocation() {
		return waitForBaiduLocation(application, new Handler(Looper.getMainLooper()));
	}

	/**
	 * Same as parseIntSafe, except that parse failures are not logged.
	 */
	public static int parseIntOrZero(String str) {
		int i = 0;
		if (!isBlank(str)) {
			try {
				i = Integer.parseInt(str);
			} catch (Exception localException) {
			}
		}
		return i;
	}

	/**
	 * One bad entry ends the loop, but the feedbacks parsed before it are kept. The order follows
	 * getAll's map and is not defined.
	 */
	public static synchronized List getAllFeedbacks(Context paramContext) {
		ArrayList localArrayList = new ArrayList();
		try {
			SharedPreferences localSharedPreferences = paramContext.getSharedPreferences("feedback",
					0);
			Collection<?> localCollection = localSharedPreferences.getAll().values();
			Iterator<?> localIterator = localCollection.iterator();
			while (localIterator.hasNext()) {
				String str = (String) localIterator.next();
				localArrayList.add(new com.umeng.fb.d(new JSONArray(str)));
			}

		} catch (Exception localException) {
			localException.printStackTrace();
		}
		return localArrayList;
	}

	public static boolean isLocationEnabled() {
		boolean bool;
		if ((!isProviderEnabled2("gps"))
				&& (!isProviderEnabled2("network")))
			bool = false;
		else
			bool = true;
		return bool;
	}

	/**
	 * getNetworkOperator is split by position into a 3-character country code and a 2-character
	 * network code; "12345" gives 123 and 45. A shorter string throws, which is caught and gives
	 * null.
	 */
	public static Location getCellLocation() {
		CellTowerInfo localCellTowerInfo = null;
		try {
			TelephonyManager localTelephonyManager = (TelephonyManager) application
					.getSystemService("phone");
			CellLocation localCellLocation = localTelephonyManager.getCellLocation();
			if (localCellLocation instanceof GsmCellLocation) {
				GsmCellLocation localGsmCellLocation = (GsmCellLocation) localTelephonyManager
						.getCellLocation();
				int j1 = localGsmCellLocation.getCid();
				int j2 = localGsmCellLocation.getLac();
				localCellTowerInfo = new CellTowerInfo((byte) 0);
				localCellTowerInfo.cellId = j1;
				localCellTowerInfo.locationAreaCode = j2;
				localCellTowerInfo.mobileNetworkCode = localTelephonyManager
						.getNetworkOperator().substring(3, 5);
				localCellTowerInfo.mobileCountryCode = localTelephonyManager
						.getNetworkOperator().substring(0, 3);
				localCellTowerInfo.radioType = "gsm";
			} else {
				// A location that is neither GSM nor CDMA passes null, and queryGoogleLocation
				// returns null for that.
				if (!(localCellLocation instanceof CdmaCellLocation))
					return queryGoogleLocation(localCellTowerInfo);
				CdmaCellLocation localCdmaCellLocation = (CdmaCellLocation) localTelephonyManager
						.getCellLocation();
				int k1 = localCdmaCellLocation.getBaseStationId();
				int k2 = localCdmaCellLocation.getNetworkId();
				int k3 = localCdmaCellLocation.getSystemId();
				localCellTowerInfo = new CellTowerInfo((byte) 0);
				localCellTowerInfo.cellId = k1;
				localCellTowerInfo.locationAreaCode = k2;
				// For CDMA, the system id is sent as the network code and the network id as the
				// area code.
				localCellTowerInfo.mobileNetworkCode = ("" + k3);
				localCellTowerInfo.mobileCountryCode = localTelephonyManager
						.getNetworkOperator().substring(0, 3);
				localCellTowerInfo.radioType = "cdma";
			}
			Location localLocation =  queryGoogleLocation(localCellTowerInfo);
			return localLocation;
		} catch (Exception localException) {
			localException.printStackTrace();
		}
		return null;
	}

	/**
	 * Returns null when a_2.d gives null or "", when a_2.k gives null, or when anything outside
	 * the inner try blocks throws.
	 */
	private static JSONObject buildDeviceInfo(Context context) {
		JSONObject localJSONObject;
		try {
			localJSONObject = new JSONObject();
			TelephonyManager localTelephonyManager = (TelephonyManager) context
					.getSystemService("phone");
			String idmd5 = a_2.d(context);
			if ((idmd5 == null) || (idmd5.equals(""))) {
				localJSONObject = null;
			} else {
				localJSONObject.put("device_id", a_2.c(context));
				localJSONObject.put("idmd5", idmd5);
				localJSONObject.put("device_model", Build.MODEL);
				String appkey = a_2.k(context);
				if (appkey == null) {
					localJSONObject = null;
				} else {
					localJSONObject.put("appkey", appkey);
					String channel = a_2.o(context);
					localJSONObject.put("channel", channel);
					String app_version = null;
					int version_code = 0;
					try {
						PackageManager pm = context.getPackageManager();
						PackageInfo info = pm.getPackageInfo(
								context.getPackageName(), 0);
						app_version = info.versionName;
						version_code = info.versionCode;

						localJSONObject.put("app_version", app_version);
						localJSONObject.put("version_code", version_code);
					} catch (PackageManager.NameNotFoundException e) {
						localJSONObject.put("app_version", "unknown");
						localJSONObject.put("version_code", "unknown");
					}
					localJSONObject.put("sdk_type", "Android");
					localJSONObject.put("sdk_version", "4.1.0.20120709");
					localJSONObject.put("os", "Android");
					localJSONObject.put("os_version", Build.VERSION.RELEASE);
					Configuration localConfiguration = new Configuration();
					Settings.System.getConfiguration(
							context.getContentResolver(),
							localConfiguration);
					if (localConfiguration.locale != null) {
						localJSONObject.put("country",
								localConfiguration.locale.getCountry());
						localJSONObject.put("language",
								localConfiguration.locale.toString());
						Calendar localCalendar = Calendar.getInstance(localConfiguration.locale);
						if (localCalendar != null) {
							TimeZone localTimeZone = localCalendar.getTimeZone();
							if (localTimeZone != null)
								localJSONObject.put("timezone",
										localTimeZone.getRawOffset() / 3600000);
							else
								localJSONObject.put("timezone", 8);
						} else {
							localJSONObject.put("timezone", 8);
						}
					}else {
						Locale localLocale = Locale.getDefault();
						// com.umeng.fb.f.a decides whether the default locale is used; when it is
						// false, all three fields become fixed values.
						if ((com.umeng.fb.f.a) && (localLocale != null)) {
							String country = localLocale.getCountry();
							if (!TextUtils.isEmpty(country))
								localJSONObject.put("country", country);
							else
								localJSONObject.put("country", "Unknown");
							String language = localLocale.getLanguage();
							if (!TextUtils.isEmpty(language))
								localJSONObject.put("language", language);
							else
								localJSONObject.put("language", "Unknown");
							Calendar localCalendar = Calendar.getInstance(localLocale);
							if (localCalendar != null) {
								TimeZone localTimeZone = localCalendar.getTimeZone();
								if (localTimeZone != null)
									localJSONObject.put("timezone",
											localTimeZone.getRawOffset() / 3600000);
								else
									localJSONObject.put("timezone", 8);
							} else {
								localJSONObject.put("timezone", 8);
							}
						} else {
							localJSONObject.put("country", "Unknown");
							localJSONObject.put("language", "Unknown");
							localJSONObject.put("timezone", 8);
						}
					}

					try {
						DisplayMetrics localDisplayMetrics = new DisplayMetrics();
						((WindowManager) context
								.getSystemService("window"))
								.getDefaultDisplay().getMetrics(
										localDisplayMetrics);
						int j = localDisplayMetrics.widthPixels;
						int k = localDisplayMetrics.heightPixels;
						// Stored as height*width, e.g. "800*480".
						localJSONObject.put("resolution", String.valueOf(k)
								+ "*" + String.valueOf(j));
					} catch (Exception localException3) {
						localJSONObject.put("resolution", "Unknown");
					}
					try {
						String[] arr = a_2
								.e(context);
						localJSONObject.put("access", arr[0]);
						// access_subtype is added only when access is "2G/3G".
						if (arr[0].equals("2G/3G"))
							localJSONObject.put("access_subtype", arr[1]);


					} catch (Exception localException4) {
						localJSONObject.put("access", "Unknown");
					}
					try {
						String networkOperatorName = localTelephonyManager
								.getNetworkOperatorName();
						localJSONObject.put("carrier", networkOperatorName);
					} catch (Exception localException5) {
						localJSONObject.put("carrier", "Unknown");
					}
					localJSONObject.put("cpu", a_2.a());
					localJSONObject.put("package", context.getPackageName());
				}
			}
			return localJSONObject;

		} catch (Exception localException1) {
			localJSONObject = null;
		}
		return localJSONObject;
	}

	public static boolean isNotBlank(String paramString) {
		return !isBlank(paramString);
	}

	public static void pauseBriefly() {
		try {
			Thread.sleep(50L);
		} catch (Exception localException) {
			localException.printStackTrace();
		}
	}

	/**
	 * True for null and for strings that are empty after trim.
	 */
	public static boolean isBlank(String paramString) {
		return (!(paramString != null)) || (paramString.trim().length() == 0);

	}

	/**
	 * A null or empty device id becomes "123".
	 */
	public static String getImei() {
		TelephonyManager localTelephonyManager = (TelephonyManager) application
				.getSystemService("phone");
		String str = localTelephonyManager.getDeviceId();
		String result = str;
		if (TextUtils.isEmpty(result)) {
			result = "123";
		}
		LogUtil.info("SampleDev", "imei=" + result);
		return result;
	}

	/**
	 * Connect, read and connection-pool timeouts are all 30 s. A status other than 200, or any
	 * exception, gives null.
	 */
	private static String httpGetString(String paramString) {
		String result = null;
		HttpGet httpGet = new HttpGet(paramString);
		HttpClient httpClient = HttpUtils.createHttpClient();
		try {
			HttpResponse localHttpResponse = httpClient.execute(httpGet);
			if (localHttpResponse.getStatusLine().getStatusCode() == 200) {
				result = EntityUtils.toString(localHttpResponse.getEntity());
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			httpClient.getConnectionManager().shutdown();
		}
		return result;
	}

	/**
	 * Type 1 is ConnectivityManager.TYPE_WIFI. Any available network that is neither wifi nor 2G
	 * is reported as g3.
	 */
	public static String getNetworkType() {
		String resultStr;

		if (isNetworkAvailable()) {
			ConnectivityManager connectivityManager = (ConnectivityManager) application
					.getSystemService("connectivity");
			NetworkInfo networkInfo = connectivityManager
					.getActiveNetworkInfo();
			HttpUtils.createHttpClient();
			if ((networkInfo != null) && (networkInfo.getType() == 1)) {
				resultStr = "wifi";
			} else if (HttpUtils.is2gNetwork()) {
				resultStr = "g2";
			} else {
				resultStr = "g3";
			}
		} else {
			resultStr = "none";
		}

		return resultStr;
	}

	private static boolean isProviderEnabled2(String paramString) {
		return ((LocationManager) application
				.getSystemService("location")).isProviderEnabled(paramString);
	}

	public static boolean isNetworkAvailable() {
		ConnectivityManager localConnectivityManager = (ConnectivityManager) application
				.getSystemService("connectivity");
		boolean bool;
		if (localConnectivityManager == null) {
			bool = false;
		} else {
			NetworkInfo localNetworkInfo = localConnectivityManager.getActiveNetworkInfo();
			if (localNetworkInfo == null)
				bool = false;
			else
				bool = localNetworkInfo.isAvailable();

		}

		return bool;
	}

	/**
	 * Cached after the first call. An empty Bundle replaces a missing one, so callers never get
	 * null.
	 */
	public static Bundle getMetaData() {
		if (metaData == null) {
			try {
				metaData = application
						.getPackageManager()
						.getApplicationInfo(application.getPackageName(),
								PackageManager.GET_META_DATA).metaData;
			} catch (PackageManager.NameNotFoundException e) {
				e.printStackTrace();
			}
			if (metaData == null) {
				metaData = new Bundle();
			}
		}

		return metaData;
	}
}
