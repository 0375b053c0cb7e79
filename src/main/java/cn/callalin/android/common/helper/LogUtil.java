/*
 * Static logging front end over android.util.Log that checks each call against one shared minimum
 * priority.
 */
package cn.callalin.android.common.helper;

import android.util.Log;

import java.io.PrintWriter;
import java.io.StringWriter;

/**
 * Messages below the level (INFO unless setLevel changes it) are dropped, so by default debug()
 * does not log. Each method returns the Log result, or 0 when filtered.
 */
public final class LogUtil {

	/**
	 * Holds an android.util.Log priority, VERBOSE 2 through ERROR 6: setLevel(Log.DEBUG) lets
	 * debug pass since 3 >= 3, and Log.ASSERT (7) silences every method here.
	 */
	private static int level;

	static {
		level = Log.INFO;
	}

	/** 日志级别 (android.util.Log 的优先级)，低于它的不输出 */
	public static void setLevel(int newLevel) {
		level = newLevel;
	}

	public static int debug(String tag, String message) {
		int i = 0;
		if (Log.DEBUG >= level) {
			i = Log.d(tag, message);
		}
		return i;
	}

	/**
	 * Logs the throwable's stack trace as the message body at WARN priority; a null Throwable
	 * gives an empty trace instead of failing.
	 */
	public static int warnWithThrowable(String tag, Throwable e) {
		int i = 0;
		if (Log.WARN >= level) {
			String str = new StringBuilder(
					String.valueOf((Object) null)).append('\n')
					.append(stackTraceOf(e)).toString();
			i = Log.w(tag, str);
		}
		return i;
	}

	/**
	 * Captures the full printStackTrace output, causes included, into one string.
	 */
	private static String stackTraceOf(Throwable e) {
		String stack = "";
		if (e == null) {
			return stack;
		} else {
			StringWriter sw = new StringWriter();
			PrintWriter pw = new PrintWriter(sw);
			e.printStackTrace(pw);
			stack = sw.toString();
			return stack;
		}
	}

	public static int info(final String tag, final String message) {
		int i = 0;
		if (Log.INFO >= level) {
			i = Log.i(tag, message);
		}
		return i;
	}
	
	
	/**
	 * Works like warnWithThrowable but at ERROR, so it still logs when the level is set to WARN.
	 */
	public static int errorWithThrowable(String tag, Throwable throwable) {
		int i = 0;
		if (Log.ERROR >= level) {
			String str = new StringBuilder(String.valueOf((Object) null)).append('\n')
					.append(stackTraceOf(throwable)).toString();
			i = Log.e(tag, str);
		}
		return i;
	}
	
	public static int warn(String tag, String message) {
		int i = 0;
		if (Log.WARN >= level) {
			i = Log.w(tag, message);
		}
		return i;
	}
	
	public static int error(String tag, String message) {
		int i = 0;
		if (Log.ERROR >= level) {
			i = Log.e(tag, message);
		}
		return i;
	}
	
}
