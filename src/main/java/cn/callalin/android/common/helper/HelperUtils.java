/*
 * Static helpers for an Android app: feedback threads kept as JSON arrays in SharedPreferences,
 * device, network and location lookups, request-parameter building, and small formatting and
 * parsing utilities. Methods that take no Context reach system services through the static
 * application field, so setApplication has to run before them. The feedback helpers share three
 * preference files: feedback maps each feedback id to its JSON array, UmengFb_Nums holds the comma
 * list newReplyIds and maxReplyID, and umeng_reply_index keeps the newest accepted reply id per
 * feedback. Every synchronized method here is static and locks the class, so their
 * read-modify-write steps on these files do not interleave within the process. The location and
 * dialog helpers that post work to the main looper and then block on a lock must run on a worker
 * thread, since on the main thread the posted work cannot start until the wait ends.
 */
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
import cn.callalin.android.common.location.LocationHelper;
import cn.callalin.android.common.location.SoftwareInfo;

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
import org.apache.http.HttpStatus;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class HelperUtils {
	/**
	 * Byte count of the output of the most recent deflate call that compressed something: reset to
	 * 0 there and summed over every chunk, so afterwards it equals the length of the returned
	 * array.
	 */
	public static int deflatedSize;
	/**
	 * Set by setApplication and read by every method here that reaches system services or the call
	 * log without a Context argument, so those throw NullPointerException if called before it is
	 * set.
	 */
	private static Application application;
	/**
	 * Filled once by getMetaData and never refreshed; becomes an empty Bundle when the app
	 * declares no meta-data or the lookup fails.
	 */
	private static Bundle metaData;
	/**
	 * Only stored by setSoftwareInfo and returned by getSoftwareInfo; nothing else in this class
	 * reads it.
	 */
	private static SoftwareInfo softwareInfo;

	/**
	 * Returns the duration of the outgoing call to the given number whose date is
	 * closest to the given time, or 0 if none lies within 10 seconds.
	 */
	public static long getCallDuration(String number, long time) {
		// The selection keeps rows of call type 2 whose number equals the argument exactly; the
		// sort order does not affect the pick except on ties, because the loop scans every row.
		Cursor cursor = application
				.getContentResolver()
				.query(CallLog.Calls.CONTENT_URI, new String[] {
						"date", "duration" }, "type=2 and number=?", new String[] { number }, "_id desc");
		// minDistance holds the smallest time distance seen so far, in ms, and duration holds the
		// duration from that row.
		long minDistance = Long.MAX_VALUE;
		long duration = 0L;
		while (true) {
			if (!cursor.moveToNext()) {
				cursor.close();
				// Example: time 100000 with rows dated 95000 (duration 60) and 130000 (duration
				// 90) gives distances 5000 and 30000, so minDistance ends at 5000, which is within
				// 10000, and 60 is returned. With no rows minDistance stays Long.MAX_VALUE and 0
				// is returned.
				return minDistance > 10000L ? 0L : duration;
			}
			long date = cursor.getLong(0);
			long rowDuration = cursor.getLong(1);
			// Only a strictly smaller distance replaces the current pick, so on a tie the row read
			// first, the one with the higher _id, is kept.
			if (Math.abs(time - date) >= minDistance)
				continue;
			minDistance = Math.abs(time - date);
			duration = rowDuration;
		}
	}

	public static Application getApplication() {
		return application;
	}

	/**
	 * Runs three tasks, each given the timeout. invokeAny returns the result of the first task to
	 * finish without throwing and cancels the others, so a task that returns null can still win.
	 * Returns null when all three throw.
	 */
	public static Location getBestLocation(long timeout) {
		// A new pool per call with one thread per task; shutdown in finally lets its threads end
		// once the tasks invokeAny has cancelled have stopped.
		ExecutorService executor = Executors.newFixedThreadPool(3);
		BaiduLocationTask baiduTask = new BaiduLocationTask(
				timeout);
		NetworkLocationTask networkTask = new NetworkLocationTask(
				timeout);
		CellLocationTask cellTask = new CellLocationTask(
				timeout);
		ArrayList tasks = new ArrayList();
		tasks.add(baiduTask);
		tasks.add(networkTask);
		tasks.add(cellTask);
		try {
			// invokeAny blocks the caller until one task completes normally or all have thrown; an
			// interrupt of the caller also ends in the catch and yields null.
			return (Location) executor.invokeAny(tasks);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		} finally {
			executor.shutdown();
		}
	}

	/**
	 * Sends one cell tower as a JSON request to the Google location service and turns the reply's
	 * location object into a Location with provider name MobileCellInfo, the reported accuracy and
	 * the current time. A null tower, a blank reply or any exception while building, sending or
	 * parsing returns null, and the client's connection manager is shut down on every path that
	 * sends.
	 */
	private static Location queryGoogleLocation(CellTowerInfo tower) {
		if (tower != null) {
			HttpClient httpClient = HttpUtils.createHttpClient();
			HttpPost post = new HttpPost("http://www.google.com/loc/json");
			JSONObject request = new JSONObject();
			try {
				request.put("version", "1.1.0");
				request.put("host", "maps.google.com");
				request.put("radio_type", tower.radioType);
				request.put("request_address", true);
				request.put("carrier", "HTC");
				// Only a country code string equal to 460 selects zh_CN; any other value,
				// including null, selects en_US.
				if ("460".equals(tower.mobileCountryCode))
					request.put("address_language", "zh_CN");
				else
					request.put("address_language", "en_US");
				JSONArray towers = new JSONArray();
				JSONObject cell = new JSONObject();
				cell.put("cell_id", tower.cellId);
				cell.put("location_area_code", tower.locationAreaCode);
				// parseInt throws NumberFormatException for a null or non-numeric code, which
				// reaches the catch and returns null.
				cell.put("mobile_country_code",
						Integer.parseInt(tower.mobileCountryCode));
				cell.put("mobile_network_code",
						Integer.parseInt(tower.mobileNetworkCode));
				cell.put("age", 0);
				towers.put(cell);
				request.put("cell_towers", towers);
				post.setEntity(new StringEntity(request
						.toString()));
				String reply = EntityUtils.toString(httpClient.execute(
						post).getEntity());
				if (isBlank(reply))
					return null;
				// getJSONObject throws when the reply has no location object, and getDouble throws
				// when a field is missing, so either case also returns null.
				JSONObject locationJson = new JSONObject(reply)
						.getJSONObject("location");
				Location location = new Location("MobileCellInfo");
				location.setLatitude(locationJson.getDouble("latitude"));
				location.setLongitude(locationJson
						.getDouble("longitude"));
				location.setAccuracy((float) locationJson.getDouble("accuracy"));
				location.setTime(System.currentTimeMillis());
				return location;
			} catch (Exception e) {
				e.printStackTrace();
				return null;
			} finally {
				httpClient.getConnectionManager().shutdown();
			}
		}
		return null;
	}

	/**
	 * Posts a location request runnable to the handler's thread, then blocks the caller while
	 * polling and waiting. The result object is handed to that runnable and returned as is,
	 * whether the wait completed, was skipped or was interrupted; client.b() is called in every
	 * case before returning.
	 */
	private static LocationResult waitForBaiduLocation(Context context,
			Handler handler) {
		LocationResult result = new LocationResult();
		Object lock = new Object();
		com.baidu.location.b client = new com.baidu.location.b(context);
		boolean[] finished = { false };
		handler.post(new LocationRequestRunnable(client, finished,
				lock, result));
		// awaitResult becomes false only when all 10 polls pass without d() returning 0, and then
		// the wait below is skipped.
		boolean awaitResult = true;
		int tries = 0;
		try {
			// Poll the client every 3 seconds; after 10 tries stop waiting for the result
			while (true) {
				if (tries >= 10) {
					awaitResult = false;
					break;
				}
				// A d() value of 0 ends polling and leads into the wait below; 10 polls at 3000 ms
				// each mean the polling alone can last about 30 seconds before the wait is
				// skipped.
				if (client.d() == 0)
					break;
				Thread.sleep(3000L);
				++tries;
			}
			// This wait has no timeout, so the thread stays blocked until lock is notified.
			// The flag is checked under the lock the callback notifies on, so no notify is missed.
			if (awaitResult)
				synchronized (lock) {
					while (!finished[0])
						lock.wait();
				}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			client.b();
		}
		return result;
	}

	/**
	 * The arguments are wrapped in com.umeng.fb.a.b in the order key, body, url, which differs
	 * from this method's parameter order, and the wrapped object is passed to com.umeng.fb.a.a.a.
	 */
	public static com.umeng.fb.a.c sendFeedbackRequest(String url, String key,
			JSONObject body) {
		return com.umeng.fb.a.a.a(
				new com.umeng.fb.a.b(key, body, url));
	}

	/**
	 * Builds the path Android/data/<package>/files/<fileName> under external storage, creating
	 * parent directories and an empty file when missing. Returns null when storage is not mounted;
	 * creation errors are only logged, so a non-null File may still not exist on disk.
	 */
	public static File getExternalCacheFile(String fileName) {
		File file;
		if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
			file = new File(Environment.getExternalStorageDirectory(),
					"/Android/data/" + MyApplication.getInstance().getPackageName() + "/files/"
							+ fileName);
			try {
				file.getParentFile().mkdirs();
				file.createNewFile();
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else {
			file = null;
		}
		return file;
	}

	/**
	 * Walks an array of arrays, skips elements equal to the string end, and passes each element
	 * whose type is dev_reply, ignoring case, to saveReply. Each reply saveReply accepts has its
	 * feedback id added to newReplyIds, and the returned string is that list as it stood after the
	 * last accepted reply; null or empty input, or no accepted reply, gives an empty string.
	 */
	public static synchronized String findDevReplyFeedbackId(Context context,
			JSONArray replyArrays) {
		String result;
		if (replyArrays == null || replyArrays.length() == 0) {
			result = "";
		} else {
			result = "";
			for (int i = 0; i < replyArrays.length(); i++) {
				try {
					JSONArray replies = replyArrays
							.getJSONArray(i);
					for (int j = 0; j < replies.length(); j++) {
						// getString turns any element into its text, so only the literal string
						// end is skipped; an element that is not an object then throws from
						// getJSONObject.
						if (!replies.getString(j).equals("end")) {
							JSONObject reply = replies
									.getJSONObject(j);
							if ("dev_reply".equalsIgnoreCase(reply
									.optString("type"))
									&& saveReply(context,
											reply))
								result = appendNewReplyId(context,
										reply
												.optString("feedback_id"));
						}
					}
				} catch (Exception e) {
					// An exception abandons the rest of the current inner array only; the outer
					// loop moves on to the next one.
					e.printStackTrace();
				}
			}
		}
		return result;
	}

	/**
	 * Falls back to defaultMessage when the message is null or only whitespace.
	 */
	public static String getMessageOrDefault(Throwable throwable,
			String defaultMessage) {
		// A null throwable throws NullPointerException here.
		String message = throwable.getMessage();
		if (isBlank(message))
			message = defaultMessage;
		return message;
	}

	/**
	 * Formats month and day only, in the locale from the app's current configuration; a null date
	 * gives an empty string. The first pattern prints month and day unpadded with Chinese markers,
	 * while dd MMMM pads the day to two digits and spells out the month name.
	 */
	public static String formatDateLocalized(Date date, Context context) {
		String str;
		if (date == null) {
			str = "";
		} else {
			Locale locale = context.getResources()
					.getConfiguration().locale;
			// Only a locale equal to Locale.CHINA takes the first pattern; other Chinese locales
			// such as zh_TW use the second.
			if (Locale.CHINA.equals(locale)) {
				SimpleDateFormat format = new SimpleDateFormat("M月d日",
						locale);
				str = format.format(date);
			} else {
				SimpleDateFormat format = new SimpleDateFormat("dd MMMM",
						locale);
				str = format.format(date);
			}
		}
		return str;
	}

	/**
	 * pattern is a SimpleDateFormat pattern in the default locale; an invalid pattern throws
	 * IllegalArgumentException.
	 */
	public static String formatDate(Date date, String pattern) {
		String str;
		if (date == null) {
			str = "";
		} else {
			SimpleDateFormat format = new SimpleDateFormat(pattern);
			str = format.format(date);
		}
		return str;
	}

	/**
	 * Reads every row of CarrierUris.carriersUri into an ApnInfo, copying fifteen named columns as
	 * strings. Any exception is logged under the tag APNUtils and the list built so far is
	 * returned, so the result can be partial or empty.
	 */
	public static List getApnList(Context context) {
		ArrayList apns = new ArrayList();
		try {
			Cursor cursor = context.getContentResolver().query(
					CarrierUris.carriersUri, null, null, null, null);
			while (cursor != null && cursor.moveToNext()) {
				ApnInfo apn = new ApnInfo();
				apn.setApn(cursor.getString(cursor.getColumnIndex("apn")));
				apn.setCurrent(cursor.getString(cursor.getColumnIndex("current")));
				apn.setMcc(cursor.getString(cursor.getColumnIndex("mcc")));
				apn.setMmsc(cursor.getString(cursor.getColumnIndex("mmsc")));
				apn.setMmsPort(cursor.getString(cursor.getColumnIndex("mmsport")));
				apn.setMmsProxy(cursor.getString(cursor.getColumnIndex("mmsproxy")));
				apn.setMnc(cursor.getString(cursor.getColumnIndex("mnc")));
				apn.setName(cursor.getString(cursor.getColumnIndex("name")));
				apn.setNumeric(cursor.getString(cursor.getColumnIndex("numeric")));
				apn.setPassword(cursor.getString(cursor.getColumnIndex("password")));
				apn.setPort(cursor.getString(cursor.getColumnIndex("port")));
				apn.setProxy(cursor.getString(cursor.getColumnIndex("proxy")));
				apn.setServer(cursor.getString(cursor.getColumnIndex("server")));
				apn.setType(cursor.getString(cursor.getColumnIndex("type")));
				apn.setUser(cursor.getString(cursor.getColumnIndex("user")));
				apns.add(apn);
			}
			cursor.close();
		} catch (Exception e) {
			LogUtil.errorWithThrowable("APNUtils", e);
		}
		return apns;
	}

	/**
	 * Starts from buildDeviceInfo and adds the fields of a new feedback thread. The feedback id
	 * joins FB[appkey_userId], the current time in ms and a random number from 1000 to 9999;
	 * appkey k, user id u, time 123 and a random value of 0.5 give 1000 + 4500 = 5500 and the id
	 * FB[k_u]1235500.
	 */
	public static synchronized JSONObject buildNewFeedback(Context context,
			String thread, int ageGroup, int gender) {
		JSONObject feedback = buildDeviceInfo(context);
		try {
			feedback.put("user_id", feedback.getString("idmd5"));
			feedback.put("thread", thread);
			feedback.put("content", "Not supported on client yet");
			feedback.put("datetime", com.umeng.common.a.a.a());
			feedback.put("feedback_id", "FB[" + feedback.getString("appkey") + "_"
					+ feedback.getString("user_id") + "]"
					+ String.valueOf(System.currentTimeMillis())
					+ String.valueOf((int) (1000.0D + 9000.0D * Math.random())));
			feedback.put("type", "new_feedback");
			JSONObject userInfo = new JSONObject();
			userInfo.put("age_group", ageGroup);
			// Gender 1 writes male and 2 writes female; any other value leaves the gender key out.
			switch (gender) {
			default:
				break;
			case 1:
				userInfo.put("gender", "male");
				break;
			case 2:
				userInfo.put("gender", "female");
				break;
			}
			// In org.json, put with a null value removes the key, so contact and remark do not
			// appear in the serialized userinfo.
			userInfo.put("contact", null);
			userInfo.put("remark", null);
			feedback.put("userinfo", userInfo);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return feedback;
	}

	/**
	 * Builds a user_reply for an existing feedback id. The reply id is RP, the current time in ms
	 * and a random number from 1000 to 9999, the shape isReplyIdKnown reads as a number after its
	 * two-letter prefix.
	 */
	public static synchronized JSONObject buildUserReply(Context context, String text,
			String feedbackId) {
		String appkey = a_2.k(context);
		String userId = a_2.d(context);
		JSONObject reply = new JSONObject();
		try {
			reply.put("type", "user_reply");
			reply.put("appkey", appkey);
			reply.put("content", text);
			reply.put("user_id", userId);
			reply.put("datetime", com.umeng.common.a.a.a());
			reply.put("feedback_id", feedbackId);
			reply.put("reply_id", "RP" + String.valueOf(System.currentTimeMillis())
					+ String.valueOf((int) (1000.0D + 9000.0D * Math.random())));
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return reply;
	}

	/**
	 * Returns at once from any thread; the ToastRunnable runs later on the main looper.
	 */
	public static void postOnMainThread(Activity activity, String message) {
		new Handler(Looper.getMainLooper()).post(new ToastRunnable(activity, message));
	}

	/**
	 * Must be called before any method that reads the application field.
	 */
	public static void setApplication(Application app) {
		application = app;
	}

	/**
	 * When the stored array has exactly one element, the whole key is removed whatever the index
	 * is. Otherwise every element except the one at index is kept, and an index out of range
	 * removes nothing. b(index) on the object is called even if the stored update failed.
	 */
	public static synchronized void removeFeedbackReply(Context context,
			com.umeng.fb.d feedback, int index) {
		SharedPreferences prefs = context.getSharedPreferences("feedback",
				Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = prefs.edit();
		String feedbackId = feedback.b;
		String storedJson = prefs.getString(feedbackId, null);
		try {
			JSONArray kept = new JSONArray();
			JSONArray replies = new JSONArray(storedJson);
			if (replies.length() == 1) {
				editor.remove(feedback.b);
			} else {
				for (int i = 0; i <= replies.length() - 1; i++) {
					if (i != index)
						kept.put(replies.getJSONObject(i));
				}
				editor.putString(feedbackId,
						kept.toString());
			}
			// commit writes before returning, so the re-read of the same preferences in saveReply
			// sees the new array.
			editor.commit();
		} catch (JSONException e) {
			e.printStackTrace();
		}
		feedback.b(index);
	}

	/**
	 * Rebuilds the comma list without feedbackId. Each kept entry is written as "," plus the
	 * trimmed entry, so a non-empty result starts with a comma. Entries are compared before
	 * trimming.
	 */
	public static synchronized void removeNewReplyId(Context context,
			String feedbackId) {
		SharedPreferences prefs = context
				.getSharedPreferences("UmengFb_Nums", Context.MODE_PRIVATE);
		if (!com.umeng.common.a.a.c(feedbackId)) {
			String[] ids = prefs
					.getString("newReplyIds", "").split(",");
			String list = "";
			for (int i = 0; i < ids.length; i++) {
				String id = ids[i];
				if (!com.umeng.common.a.a.c(id) && !id.equals(feedbackId))
					list = list + "," + id.trim();
			}
			putPreference(prefs, "newReplyIds", list);
		}
	}

	/**
	 * Writes one string with commit, which completes the write before returning. Callers that are
	 * themselves synchronized re-enter the same class lock, so each read, change and write
	 * sequence finishes as one unit within the process.
	 */
	private static synchronized void putPreference(SharedPreferences prefs,
			String key, String value) {
		SharedPreferences.Editor editor = prefs.edit();
		editor.putString(key, value);
		editor.commit();
	}

	public static void setSoftwareInfo(SoftwareInfo softwareInfo) {
		HelperUtils.softwareInfo = softwareInfo;
	}

	/**
	 * Appends the shared query parameters in a fixed order: platform, product, the qudao and
	 * renyuan meta-data, version, build id, model, IMEI, carrier code, network type and, when a
	 * location is known, longitude and latitude. Every value is UTF-8 URL-encoded except the
	 * product string and the two coordinates.
	 */
	public static void appendCommonParams(StringBuilder url) {
		Bundle meta = getMetaData();
		// String.valueOf turns a missing meta-data key into the text null, which is encoded and
		// sent like any other value.
		String channel = urlEncode(String.valueOf(meta.getString("qudao")), "UTF-8");
		String renyuan = urlEncode(String.valueOf(meta.getString("renyuan")), "UTF-8");
		String version = urlEncode(getAppVersion(), "UTF-8");
		String imei = urlEncode(getImei(), "UTF-8");
		String buildId = urlEncode(Build.ID, "UTF-8");
		String model = urlEncode(Build.MODEL, "UTF-8");
		TelephonyManager telephonyManager = (TelephonyManager) application
				.getSystemService(Context.TELEPHONY_SERVICE);

		// Upper-casing lets English operator names match the map keys regardless of the reported
		// case; it leaves the Chinese keys unchanged.
		String operatorName = telephonyManager.getNetworkOperatorName()
				.toUpperCase();
		HashMap carrierCodes = new HashMap();
		carrierCodes.put("CHINA MOBILE", "M");
		carrierCodes.put("中国移动", "M");
		carrierCodes.put("CMCC", "M");
		carrierCodes.put("CHINA UNICOM", "C");
		carrierCodes.put("中国联通", "C");
		carrierCodes.put("CHINA TELECOM", "T");
		carrierCodes.put("中国电信", "T");

		// A name not in the map falls back to fixed IMSI prefixes for M, C and T, and when no
		// prefix matches, the upper-cased operator name itself is sent.
		String carrierCode = (String) carrierCodes.get(operatorName);
		if (carrierCode == null) {
			String subscriberId = telephonyManager.getSubscriberId();
			if (subscriberId != null) {
				if ((subscriberId.startsWith("46000")) || (subscriberId.startsWith("46002")))
					carrierCode = "M";
				else if (subscriberId.startsWith("46001"))
					carrierCode = "C";
				else if (subscriberId.startsWith("46003"))
					carrierCode = "T";
			}
			if (carrierCode == null)
				carrierCode = operatorName;
		}
		String result = urlEncode(carrierCode, "UTF-8");
		// 拼接
		if (url.indexOf("?") == -1)
			url.append("?");
		else if (url.indexOf("?") != url
				.length() - 1)
			url.append("&");

		// The separator is in place by now, chosen from the first ?: /a becomes /a?pf=..., /a?
		// stays /a?pf=... because ? is the last character, and /a?x=1 becomes /a?x=1&pf=....
		url.append("pf=android&pr=").append(
				application.getResources().getString(R.string.product));
		url.append("&vr=").append(channel);
		url.append("&ren=").append(renyuan);
		url.append("&ver=").append(version);

		url.append("&sys=").append(buildId);
		url.append("&id=unkown");
		url.append("&name=").append(model);
		url.append("&im=").append(imei);
		url.append("&net=").append(result);

		url.append("&network=").append(urlEncode(getNetworkType(), "UTF-8"));

		// When LocationHelper.getLocation returns null the lng and lat parameters are left out
		// entirely.
		Location location = LocationHelper.getLocation();
		if (location != null) {
			url.append("&lng=").append(
					location.getLongitude());
			url.append("&lat=")
					.append(location.getLatitude());
		}
	}

	/**
	 * Blocks the calling worker thread until the posted dialog runnable stores a Boolean in
	 * answer[0] and notifies lock. The dialog runs on the main thread, so calling
	 * this from the main thread is refused; the wait there could never end.
	 */
	public static boolean confirmOnMainThread(Activity activity,
			String title, String message) {
		Looper mainLooper = Looper.getMainLooper();
		if (Thread.currentThread() == mainLooper.getThread())
			throw new IllegalStateException("此方法只能在非主线程上调用！");
		Handler handler = new Handler(mainLooper);
		Boolean[] answer = { null };
		Object lock = new Object();
		handler.post(new AlertDialogRunnable(activity, title,
				message, answer, lock));
		// The loop checks the slot again after every wake-up, so an interrupt or a spurious
		// wake-up does not return early.
		// The slot is checked under the lock the buttons notify on, so an answer stored before the
		// wait starts is not missed.
		synchronized (lock) {
			while (answer[0] == null)
				try {
					lock.wait();
				} catch (Exception e) {
					e.printStackTrace();
				}
		}
		// The loop above only exits once a non-null Boolean is stored, so unboxing here cannot
		// fail.
		return answer[0];
	}

	/**
	 * The check is a substring test on the whole comma-joined list, not a lookup of split entries.
	 */
	public static boolean hasNewReply(Context context,
			com.umeng.fb.d feedback) {
		SharedPreferences prefs = context.getSharedPreferences("UmengFb_Nums", Context.MODE_PRIVATE);
		return prefs.getString("newReplyIds", "").contains(feedback.b);

	}

	/**
	 * Replaces whatever is stored under the feedback id with a one-element array holding this
	 * feedback, unlike appendFeedback, which adds to the existing array. optString gives an empty
	 * string for a missing id, and nothing is written, with false returned, when
	 * com.umeng.common.a.a.c returns true for the id.
	 */
	public static synchronized boolean saveFeedback(Context context,
			JSONObject feedback) {
		String feedbackId = feedback.optString("feedback_id");
		boolean saved = false;
		SharedPreferences prefs = context.getSharedPreferences("feedback",
				Context.MODE_PRIVATE);
		if (!com.umeng.common.a.a.c(feedbackId)) {
			putPreference(prefs, feedbackId,
					"[" + feedback.toString() + "]");
			saved = true;
		}
		return saved;
	}

	/**
	 * When only one side is null the other side's equals decides; when both are null the result is
	 * true.
	 */
	public static boolean equalsSafe(Object a, Object b) {
		boolean equal;
		if (a != null) {
			equal = a.equals(b);
		} else if (b != null) {
			equal = b.equals(a);
		} else {
			equal = a == b;
		}
		return equal;
	}

	@SuppressWarnings("rawtypes")
	public static boolean isNotEmpty(Collection collection) {
		return !isEmpty(collection);
	}

	/**
	 * True only for a non-null object whose state value, read as a string, equals ok; a missing
	 * key or any read error gives false.
	 */
	public static boolean isStateOk(JSONObject json) {
		boolean ok = false;
		if (json != null)
			try {
				if ((json.has("state"))
						&& ("ok".equals(json.getString("state"))))
					ok = true;
			} catch (Exception e) {
				e.printStackTrace();
			}
		return ok;
	}

	/**
	 * Returns false only when stored throws, e.g. for a null key.
	 */
	private static synchronized boolean putStateField(JSONObject json,
			String key, String value) {
		boolean stored = true;
		try {
			json.put(key, value);
		} catch (JSONException e) {
			e.printStackTrace();
			stored = false;
		}
		return stored;
	}

	/**
	 * Encodes text with the given charset and compresses it with a default Deflater.
	 * Returns null when c rejects the input. An unknown charset throws
	 * UnsupportedEncodingException before any work is done.
	 */
	public static byte[] deflate(String text, String charset)
			throws IOException {
		byte[] compressed = null;
		if (!com.umeng.common.a.a.c(text)) {
			Deflater deflater = new Deflater();
			deflater.setInput(text.getBytes(charset));
			deflater.finish();
			// Output is drained in 8192-byte chunks until the deflater reports finished, so input
			// of any size is handled within the loop.
			byte[] buffer = new byte[8192];
			deflatedSize = 0;
			ByteArrayOutputStream out = null;
			try {
				out = new ByteArrayOutputStream();
				while (!deflater.finished()) {
					int count = deflater.deflate(buffer);
					deflatedSize += count;
					out.write(buffer, 0, count);
				}
				// end releases the deflater's native memory; the object cannot be used after this.
				deflater.end();
			} finally {
				if (out != null)
					out.close();
			}
			compressed = out.toByteArray();
		}
		return compressed;
	}

	/**
	 * Calls com.umeng.common.b.a(context) before the name lookup, the same two-step order used by
	 * every umeng_common resource getter in this class.
	 */
	public static int getDescriptionResId(Context context) {
		com.umeng.common.b.a(context);
		return com.umeng.common.b.a("umeng_common_description");
	}
	
	/**
	 * Asks the provider for updates on the main looper and waits up to timeout ms for the
	 * listener to fill results[0]. If no fix arrives, it falls back to the last known location.
	 * A disabled provider goes straight to that fallback. A timeout of 0 makes wait block with
	 * no time limit.
	 */
	public static Location getLocationFromProvider(String provider, long timeout) {
		Handler handler = new Handler(Looper.getMainLooper());
		LocationManager locationManager = (LocationManager) application
				.getSystemService(Context.LOCATION_SERVICE);
		Object lock = new Object();
		Location[] results = new Location[1];
		LocationListener listener = new SingleLocationListener(
				results, lock, locationManager);
		if (locationManager.isProviderEnabled(provider)) {
			handler.post(new LocationRequestTask(locationManager,
					provider, listener));
			synchronized (lock) {
				try {
					// The check runs inside the lock, so a fix already stored in results[0] skips
					// the wait. On the main thread the posted request cannot run until this wait
					// ends, so only the fallback below can supply a location there.
					if (results[0] == null)
						lock.wait(timeout);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
		// removeUpdates stops further callbacks to the listener after a timeout;
		// getLastKnownLocation can itself return null, which is then returned.
		if (results[0] == null) {
			locationManager.removeUpdates(listener);
			results[0] = locationManager.getLastKnownLocation(provider);
		}
		return results[0];
	}

	public static SoftwareInfo getSoftwareInfo() {
		return softwareInfo;
	}

	/**
	 * Returns null when nothing is stored under the id or the stored text does not parse, since
	 * any exception leaves result unset.
	 */
	public static synchronized com.umeng.fb.d loadFeedback(Context context, String feedbackId) {
		SharedPreferences prefs = context.getSharedPreferences("feedback", Context.MODE_PRIVATE);
		String json = prefs.getString(feedbackId, null);
		com.umeng.fb.d result = null;

		try {
			result = new com.umeng.fb.d(new JSONArray(json));
		} catch (Exception e) {
			e.printStackTrace();
		}

		return result;
	}

	/**
	 * A null value is returned as null, and an unknown charset returns the value unencoded after
	 * logging; URLEncoder does form encoding, so a space becomes +.
	 */
	public static String urlEncode(String value, String charset) {
		if (value != null)
			try {
				value = URLEncoder.encode(value, charset);
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}

		return value;
	}

	/**
	 * Month and day are printed without padding while hours and minutes use two-digit 24-hour
	 * fields; a null date gives an empty string.
	 */
	public static String formatDateTime(Date date, Context context) {
		String str;
		if (date == null) {
			str = "";
		} else {
			Locale locale = context.getResources()
					.getConfiguration().locale;
			SimpleDateFormat format = new SimpleDateFormat(
					"yyyy-M-d HH:mm", locale);
			str = format.format(date);
		}
		return str;
	}

	/**
	 * Uses the default locale and time zone; any failure, including null text, is swallowed and
	 * gives null. Text after a complete match is ignored by parse.
	 */
	public static Date parseDate(String text) {
		Date date = null;
		try {
			SimpleDateFormat format = new SimpleDateFormat(
					"yyyy-MM-dd HH:mm:ss");
			date = format.parse(text);

		} catch (Exception e) {

		}
		return date;
	}

	public static synchronized void removePreference(Context context,
			String name, String key) {
		context.getSharedPreferences(name, Context.MODE_PRIVATE).edit()
				.remove(key).commit();
	}

	/**
	 * Adds a reply to the array stored under its feedback id. A user_reply replaces any stored
	 * entry with the same reply_id, compared ignoring case, is always appended and returns true.
	 * Any other type is appended with a fresh datetime only when its reply_id is numerically
	 * greater than the id held in umeng_reply_index, which is then advanced together with
	 * maxReplyID. Otherwise, or on any exception such as no stored array, it returns false.
	 */
	public static synchronized boolean saveReply(Context context,
			JSONObject reply) {
		String feedbackId = reply.optString("feedback_id");

		SharedPreferences feedbackPrefs = context.getSharedPreferences("feedback",
				Context.MODE_PRIVATE);
		try {
			String storedJson = feedbackPrefs.getString(feedbackId, null);
			JSONArray replies = new JSONArray(storedJson);
			if ("user_reply".equals(reply.opt("type"))) {
				com.umeng.fb.d feedback = new com.umeng.fb.d(replies);
				// Scanning from the end means only the last matching entry is removed.
				for (int i = replies.length() - 1; i >= 0; i--) {
					String storedReplyId = replies.getJSONObject(i).optString(
							"reply_id", null);
					String replyId = reply.optString("reply_id", null);
					if ((storedReplyId != null) && (storedReplyId.equalsIgnoreCase(replyId))) {
						removeFeedbackReply(context, feedback, i);
						break;
					}
				}
				// This re-read is required because removeFeedbackReply has just rewritten the
				// stored array, so replies may still hold the copy that was removed.
				String latestJson = feedbackPrefs.getString(feedbackId,
						null);
				JSONArray latest = new JSONArray(latestJson);
				latest.put(reply);
				putPreference(feedbackPrefs, feedbackId,
						latest.toString());
				return true;
			}
			SharedPreferences indexPrefs = context.getSharedPreferences(
					"umeng_reply_index", Context.MODE_PRIVATE);
			String maxReplyId = indexPrefs.getString(feedbackId, "RP0");
			String replyId = reply.optString("reply_id");
			// Example: stored RP1700 and incoming RP1800 compare 1700 >= 1800 as false, so the
			// reply is added and RP1800 becomes the stored maximum; a repeat of RP1800 then
			// compares equal and is skipped. The default RP0 accepts any first reply whose number
			// is above 0.
			if (!isReplyIdKnown(maxReplyId, replyId)) {
				reply.put("datetime", com.umeng.common.a.a.a());
				replies.put(reply);
				putPreference(feedbackPrefs, feedbackId,
						replies.toString());
				putPreference(indexPrefs, feedbackId, replyId);
				SharedPreferences numsPrefs = context.getSharedPreferences(
						"UmengFb_Nums", Context.MODE_PRIVATE);
				putPreference(numsPrefs, "maxReplyID",
						replyId);
				return true;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;

	}

	@SuppressWarnings("rawtypes")
	public static boolean isEmpty(Collection collection) {
		boolean empty;
		if (collection == null)
			empty = true;
		else
			empty = collection.isEmpty();
		return empty;
	}

	/**
	 * fail, ok and sending are the three state values written by this class, and isStateOk tests
	 * only for ok.
	 */
	public static synchronized boolean putFailState(JSONObject json) {
		return putStateField(json, "state", "fail");
	}

	public static int getProgressTextResId(Context context) {
		com.umeng.common.b.a(context);
		return com.umeng.common.b.a("umeng_common_progress_text");
	}
	
	/**
	 * Returns the body only for HTTP 200; any other status or any exception gives null.
	 */
	public static String fetchPage(String url) {
		return httpGetString(url);
	}

	public static synchronized void removeFeedback(Context context,
			String feedbackId) {
		context.getSharedPreferences("feedback", Context.MODE_PRIVATE).edit().remove(feedbackId).commit();
	}

	/**
	 * Sets state to sending on the caller's object itself and then appends it to the stored array
	 * for its feedback id.
	 */
	public static synchronized void saveFeedbackAll(Context context,
			JSONObject feedback) {
		putStateSending(feedback);
		appendFeedback(context, feedback);
	}

	public static boolean isSdCardMounted() {
		return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
	}

	/**
	 * Returns true when the stored maximum reply id is not older than the given one,
	 * comparing the numeric parts after the two-letter prefix.
	 */
	private static boolean isReplyIdKnown(String maxReplyId, String replyId) {
		boolean known = true;
		double localMax, incoming;
		Log.i("Helper", "[reply_id_of_b]" + replyId);
		if ((maxReplyId == null) || (replyId == null)) {
			known = false;
		} else {
			try {
				// substring(2) drops the two-letter prefix; a shorter string or a non-numeric rest
				// throws, which leaves known true, so such a reply is treated as already seen and
				// not stored.
				localMax = Double.parseDouble(maxReplyId.substring(2));
				incoming = Double.parseDouble(replyId.substring(2));
				known = localMax >= incoming;
			} catch (Exception e) {
				Log.w("Helper", "reply id invalid.LocalMaxReplyId:" + maxReplyId
						+ "reply_id_of_b:" + replyId);
			}
		}
		return known;
	}

	public static synchronized boolean putStateOk(JSONObject json) {
		return putStateField(json, "state", "ok");
	}

	public static int getProgressBarResId(Context context) {
		com.umeng.common.b.a(context);
		return com.umeng.common.b.a("umeng_common_progress_bar");
	}

	/**
	 * Falls back to a fixed placeholder label when the package lookup or label loading throws.
	 */
	public static String getAppName() {
		String name = "";
		try {
			PackageManager pm = application.getPackageManager();
			ApplicationInfo info = pm
					.getApplicationInfo(application.getPackageName(), PackageManager.GET_META_DATA);
			name = String.valueOf(info.loadLabel(pm));
		} catch (Exception e) {
			e.printStackTrace();
			name = "【示例应用】";
		}
		return name;
	}

	/**
	 * A URL with no activity to handle it makes startActivity throw ActivityNotFoundException.
	 */
	public static void openUrl(Context context, String url) {
		context.startActivity(new Intent(Intent.ACTION_VIEW, Uri
				.parse(url)));
	}

	/**
	 * Sets state to fail and appends; each call adds another copy of the object to the stored
	 * array rather than replacing an earlier one.
	 */
	public static synchronized void markFailedAndSave(Context context,
			JSONObject feedback) {
		putFailState(feedback);
		appendFeedback(context, feedback);
	}

	/**
	 * matches requires the whole text to fit: exactly 11 digits, starting with 1 and a second
	 * digit of 3, 4, 5, 8 or 9. So 13000000000 passes, 12000000000 fails on its second digit, and
	 * null throws.
	 */
	public static boolean isPhoneNumber(String text) {
		return Pattern.compile("1[34589][0-9]{9}").matcher(text)
				.matches();
	}

	private static synchronized boolean putStateSending(JSONObject json) {
		return putStateField(json, "state", "sending");
	}

	public static int getTitleResId(Context context) {
		com.umeng.common.b.a(context);
		return com.umeng.common.b.a("umeng_common_title");
	}

	public static String getAppVersion() {
		String version = new UpdateConfig().getStoredVersion();
		if (isBlank(version)) {
			try {
				version = application.getPackageManager().getPackageInfo(
						application.getPackageName(), 0).versionName;
			} catch (Exception e) {
				e.printStackTrace();
				version = "1.0.0.0";
			}
		}
		return version;
	}

	/**
	 * Appends a comma and the id unless the list already contains it as a substring, and returns
	 * the list whether or not it changed; starting empty, ids A then B give ,A,B.
	 */
	private static synchronized String appendNewReplyId(Context context,
			String feedbackId) {
		SharedPreferences prefs = context
				.getSharedPreferences("UmengFb_Nums", Context.MODE_PRIVATE);
		String ids = prefs.getString("newReplyIds", "");
		if (!ids.contains(feedbackId)) {
			ids = ids + "," + feedbackId;
			putPreference(prefs, "newReplyIds", ids);
		}
		return ids;
	}

	/**
	 * A malformed URL logs the exception and gives an empty string.
	 */
	public static String getHost(String url) {
		String host = "";
		try {
			host = new URL(url).getHost();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return host;
	}

	/**
	 * Unlike saveFeedback, a missing key starts from an empty array and the object is added to it;
	 * an empty feedback id from optString is used as the key like any other.
	 */
	private static synchronized boolean appendFeedback(Context context,
			JSONObject feedback) {
		boolean saved = false;
		String feedbackId = feedback.optString("feedback_id");
		SharedPreferences prefs = context.getSharedPreferences("feedback",
				Context.MODE_PRIVATE);
		String storedJson = prefs.getString(feedbackId, "[]");
		try {
			JSONArray thread = new JSONArray(storedJson);
			thread.put(feedback);
			putPreference(prefs, feedbackId, thread.toString());
			saved = true;
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return saved;
	}

	public static int getAppIconResId(Context context) {
		com.umeng.common.b.a(context);
		return com.umeng.common.b.a("umeng_common_appIcon");
	}

	/**
	 * Returns 0 for blank or non-numeric text and logs the failure. The text is not trimmed before
	 * parsing, so " 5" also gives 0.
	 */
	public static int parseIntSafe(String str) {
		int value = 0;
		if (!isBlank(str))
			try {
				value = Integer.parseInt(str);
			} catch (Exception e) {
				e.printStackTrace();
			}
		return value;
	}

	/**
	 * Blocks the caller: polling alone can take about 30 seconds, followed by a wait with no
	 * timeout, so this must run on a worker thread.
	 */
	public static LocationResult getBaiduLocation() {
		return waitForBaiduLocation(application, new Handler(Looper.getMainLooper()));
	}

	/**
	 * Same result as parseIntSafe, including 0 for untrimmed text such as " 5", but a parse
	 * failure is not logged.
	 */
	public static int parseIntOrZero(String str) {
		int value = 0;
		if (!isBlank(str)) {
			try {
				value = Integer.parseInt(str);
			} catch (Exception e) {
			}
		}
		return value;
	}

	/**
	 * Wraps every stored array in the feedback preferences, in the order the map from getAll
	 * yields them. The first value that fails to parse or is not a string ends the loop, so later
	 * entries are left out.
	 */
	public static synchronized List getAllFeedbacks(Context context) {
		ArrayList feedbacks = new ArrayList();
		try {
			SharedPreferences prefs = context.getSharedPreferences("feedback",
					Context.MODE_PRIVATE);
			Collection<?> values = prefs.getAll().values();
			Iterator<?> iterator = values.iterator();
			while (iterator.hasNext()) {
				String json = (String) iterator.next();
				feedbacks.add(new com.umeng.fb.d(new JSONArray(json)));
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
		return feedbacks;
	}

	/**
	 * True when at least one of the GPS and network providers is enabled.
	 */
	public static boolean isLocationEnabled() {
		boolean enabled;
		if ((!isProviderEnabled(LocationManager.GPS_PROVIDER))
				&& (!isProviderEnabled(LocationManager.NETWORK_PROVIDER)))
			enabled = false;
		else
			enabled = true;
		return enabled;
	}

	/**
	 * Reads the serving cell and looks its position up through queryGoogleLocation. GSM uses cid
	 * and lac, with MCC and MNC cut from the operator string at positions 0 to 3 and 3 to 5; CDMA
	 * uses base station, network and system ids. Any other or null cell location passes a null
	 * tower and gives null, and any exception, such as an operator string shorter than 5
	 * characters, also gives null.
	 */
	public static Location getCellLocation() {
		CellTowerInfo tower = null;
		try {
			TelephonyManager telephonyManager = (TelephonyManager) application
					.getSystemService(Context.TELEPHONY_SERVICE);
			CellLocation cellLocation = telephonyManager.getCellLocation();
			if (cellLocation instanceof GsmCellLocation) {
				GsmCellLocation gsmLocation = (GsmCellLocation) telephonyManager
						.getCellLocation();
				int cid = gsmLocation.getCid();
				int lac = gsmLocation.getLac();
				tower = new CellTowerInfo();
				tower.cellId = cid;
				tower.locationAreaCode = lac;
				tower.mobileNetworkCode = telephonyManager
						.getNetworkOperator().substring(3, 5);
				tower.mobileCountryCode = telephonyManager
						.getNetworkOperator().substring(0, 3);
				tower.radioType = "gsm";
			} else {
				if (!(cellLocation instanceof CdmaCellLocation))
					return queryGoogleLocation(tower);
				CdmaCellLocation cdmaLocation = (CdmaCellLocation) telephonyManager
						.getCellLocation();
				int baseStationId = cdmaLocation.getBaseStationId();
				int networkId = cdmaLocation.getNetworkId();
				int systemId = cdmaLocation.getSystemId();
				tower = new CellTowerInfo();
				tower.cellId = baseStationId;
				tower.locationAreaCode = networkId;
				tower.mobileNetworkCode = ("" + systemId);
				tower.mobileCountryCode = telephonyManager
						.getNetworkOperator().substring(0, 3);
				tower.radioType = "cdma";
			}
			return queryGoogleLocation(tower);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * Collects device and app fields into one JSON object for feedback. Returns null when a_2.d
	 * gives null or empty, when a_2.k gives null, or when an exception escapes the inner handlers;
	 * those inner handlers write Unknown for resolution, access and carrier instead.
	 */
	private static JSONObject buildDeviceInfo(Context context) {
		JSONObject deviceInfo;
		try {
			deviceInfo = new JSONObject();
			TelephonyManager telephonyManager = (TelephonyManager) context
					.getSystemService(Context.TELEPHONY_SERVICE);
			String idmd5 = a_2.d(context);
			if ((idmd5 == null) || (idmd5.equals(""))) {
				deviceInfo = null;
			} else {
				deviceInfo.put("device_id", a_2.c(context));
				deviceInfo.put("idmd5", idmd5);
				deviceInfo.put("device_model", Build.MODEL);
				String appkey = a_2.k(context);
				if (appkey == null) {
					deviceInfo = null;
				} else {
					deviceInfo.put("appkey", appkey);
					String channel = a_2.o(context);
					deviceInfo.put("channel", channel);
					String appVersion = null;
					int versionCode = 0;
					try {
						PackageManager pm = context.getPackageManager();
						PackageInfo info = pm.getPackageInfo(
								context.getPackageName(), 0);
						appVersion = info.versionName;
						versionCode = info.versionCode;

						deviceInfo.put("app_version", appVersion);
						deviceInfo.put("version_code", versionCode);
					} catch (PackageManager.NameNotFoundException e) {
						deviceInfo.put("app_version", "unknown");
						deviceInfo.put("version_code", "unknown");
					}
					deviceInfo.put("sdk_type", "Android");
					deviceInfo.put("sdk_version", "4.1.0.20120709");
					deviceInfo.put("os", "Android");
					deviceInfo.put("os_version", Build.VERSION.RELEASE);
					Configuration configuration = new Configuration();
					Settings.System.getConfiguration(
							context.getContentResolver(),
							configuration);
					// With a locale in the system configuration, country, the full locale string
					// and the time zone come from it; otherwise the default locale is used only
					// when com.umeng.fb.f.a is true, and fixed Unknown values with timezone 8 are
					// used in the remaining case.
					if (configuration.locale != null) {
						deviceInfo.put("country",
								configuration.locale.getCountry());
						deviceInfo.put("language",
								configuration.locale.toString());
						Calendar calendar = Calendar.getInstance(configuration.locale);
						if (calendar != null) {
							TimeZone timeZone = calendar.getTimeZone();
							if (timeZone != null)
								deviceInfo.put("timezone",
										timeZone.getRawOffset() / 3600000);
							else
								deviceInfo.put("timezone", 8);
						} else {
							deviceInfo.put("timezone", 8);
						}
					}else {
						Locale locale = Locale.getDefault();
						if ((com.umeng.fb.f.a) && (locale != null)) {
							String country = locale.getCountry();
							if (!TextUtils.isEmpty(country))
								deviceInfo.put("country", country);
							else
								deviceInfo.put("country", "Unknown");
							String language = locale.getLanguage();
							if (!TextUtils.isEmpty(language))
								deviceInfo.put("language", language);
							else
								deviceInfo.put("language", "Unknown");
							Calendar calendar = Calendar.getInstance(locale);
							if (calendar != null) {
								TimeZone timeZone = calendar.getTimeZone();
								if (timeZone != null)
									deviceInfo.put("timezone",
											timeZone.getRawOffset() / 3600000);
								else
									deviceInfo.put("timezone", 8);
							} else {
								deviceInfo.put("timezone", 8);
							}
						} else {
							deviceInfo.put("country", "Unknown");
							deviceInfo.put("language", "Unknown");
							deviceInfo.put("timezone", 8);
						}
					}

					try {
						DisplayMetrics metrics = new DisplayMetrics();
						((WindowManager) context
								.getSystemService(Context.WINDOW_SERVICE))
								.getDefaultDisplay().getMetrics(
										metrics);
						int width = metrics.widthPixels;
						int height = metrics.heightPixels;
						// The value is written height*width, so a 1080 wide, 1920 high screen
						// gives 1920*1080.
						deviceInfo.put("resolution", String.valueOf(height)
								+ "*" + String.valueOf(width));
					} catch (Exception e) {
						deviceInfo.put("resolution", "Unknown");
					}
					try {
						String[] access = a_2
								.e(context);
						deviceInfo.put("access", access[0]);
						// access_subtype is added only when the first element equals 2G/3G; a
						// short or null array ends in the catch and writes Unknown.
						if (access[0].equals("2G/3G"))
							deviceInfo.put("access_subtype", access[1]);


					} catch (Exception e) {
						deviceInfo.put("access", "Unknown");
					}
					try {
						String networkOperatorName = telephonyManager
								.getNetworkOperatorName();
						deviceInfo.put("carrier", networkOperatorName);
					} catch (Exception e) {
						deviceInfo.put("carrier", "Unknown");
					}
					deviceInfo.put("cpu", a_2.a());
					deviceInfo.put("package", context.getPackageName());
				}
			}
			return deviceInfo;

		} catch (Exception e) {
			deviceInfo = null;
		}
		return deviceInfo;
	}

	public static boolean isNotBlank(String text) {
		return !isBlank(text);
	}

	/**
	 * Sleeps 50 ms; an interrupt is logged and swallowed, and the thread's interrupt flag stays
	 * cleared.
	 */
	public static void pauseBriefly() {
		try {
			Thread.sleep(50L);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * trim removes characters up to U+0020, so tabs and newlines count as blank but a non-breaking
	 * space does not.
	 */
	public static boolean isBlank(String text) {
		return (text == null) || (text.trim().length() == 0);

	}

	/**
	 * A null or empty device id is replaced by 123, so a normal return never gives null or empty;
	 * the value is also written to the log.
	 */
	public static String getImei() {
		TelephonyManager telephonyManager = (TelephonyManager) application
				.getSystemService(Context.TELEPHONY_SERVICE);
		String result = telephonyManager.getDeviceId();
		if (TextUtils.isEmpty(result)) {
			result = "123";
		}
		LogUtil.info("SampleDev", "imei=" + result);
		return result;
	}

	/**
	 * A new client is created for each call and its connection manager is shut down in finally, so
	 * no connection outlives the call.
	 */
	private static String httpGetString(String url) {
		String result = null;
		HttpGet httpGet = new HttpGet(url);
		HttpClient httpClient = HttpUtils.createHttpClient();
		try {
			HttpResponse response = httpClient.execute(httpGet);
			if (response.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
				result = EntityUtils.toString(response.getEntity());
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			httpClient.getConnectionManager().shutdown();
		}
		return result;
	}

	/**
	 * Any available network that is neither wifi nor 2G is reported as g3.
	 */
	public static String getNetworkType() {
		String resultStr;

		// appendCommonParams sends this value as the network parameter.
		if (isNetworkAvailable()) {
			ConnectivityManager connectivityManager = (ConnectivityManager) application
					.getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo networkInfo = connectivityManager
					.getActiveNetworkInfo();
			if ((networkInfo != null) && (networkInfo.getType() == ConnectivityManager.TYPE_WIFI)) {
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

	private static boolean isProviderEnabled(String provider) {
		return ((LocationManager) application
				.getSystemService(Context.LOCATION_SERVICE)).isProviderEnabled(provider);
	}

	/**
	 * False with no connectivity service or no active network; otherwise NetworkInfo.isAvailable
	 * decides, which can be true before a connection is established.
	 */
	public static boolean isNetworkAvailable() {
		ConnectivityManager connectivityManager = (ConnectivityManager) application
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		boolean available;
		if (connectivityManager == null) {
			available = false;
		} else {
			NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
			if (networkInfo == null)
				available = false;
			else
				available = networkInfo.isAvailable();

		}

		return available;
	}

	/**
	 * Loads the manifest meta-data once and caches it; a failed lookup or absent meta-data caches
	 * an empty Bundle, so later calls never retry and never return null.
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
