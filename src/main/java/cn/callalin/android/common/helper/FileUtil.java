/*
 * Reads and writes UTF-8 text files and app assets, and parses a city list from config text.
 * Config text comes from a non-empty file located by findFile, else from the bundled asset; it is
 * read through readStream, split by splitLines, then turned into CitySet objects. The caller of
 * readStream opens the stream and closes it with closeQuietly, and most methods catch and report
 * exceptions, returning null, empty or partial results instead of throwing.
 */
package cn.callalin.android.common.helper;

import android.os.Environment;

import cn.callalin.android.common.data.CitySet;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

public final class FileUtil {

	/**
	 * Creates parent dirs and an empty file in internal app storage when missing; an existing file
	 * is left unchanged, and on an I/O failure the File is still returned.
	 */
	public static File createFile(final String fileName) {
		final File file = HelperUtils.getApplication().getFileStreamPath(fileName);
		if (file != null) {
			try {
				file.getParentFile().mkdirs();
				file.createNewFile();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return file;
	}
	
	/**
	 * Does not close the stream, which stays with the caller. A null stream or unknown encoding is
	 * caught and gives empty text, and a read error part way through returns what was read so far.
	 */
	public static final String readStream(final InputStream inputStream, final String encoding) {
		final StringBuilder sb = new StringBuilder();
		try {
			final BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream, encoding));
			final char[] buf = new char[1024];
			int len = 0;
			while ((len = reader.read(buf)) != -1) {
				sb.append(buf, 0, len);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return sb.toString();
	}

	/**
	 * Each line must contain a colon: the part before it becomes the CitySet name and the part
	 * after is split on commas; a line without a colon throws out of this method uncaught.
	 */
	public static List loadCityList() {
		final List cities = new ArrayList();
		final String text = readConfigText("city_of_china.txt");
		final List lines = !HelperUtils.isBlank(text) ? splitLines(text) : Collections.emptyList();
		for (Iterator iterator = lines.iterator(); iterator.hasNext();) {
			final String line = (String) iterator.next();
			final String[] sets = line.split(":");
			final String province = sets[0];
			final String[] cityArray = sets[1].split(",");
			final CitySet citySet = new CitySet();
			citySet.setCity(province);
			final List cityList = new ArrayList();
			if (cityArray.length > 1) {
				int length = cityArray.length;
				for (int i = 0; i < length; i++) {
					final String city = cityArray[i];
					cityList.add(city);
				}
			}
			citySet.setCities(cityList);
			cities.add(citySet);
		}
		return cities;
	}
	
	public static void closeQuietly(final Closeable closeable) {
		if (closeable != null) {
			try {
				closeable.close();
			} catch (Exception exception) {
				LogUtil.warnWithThrowable("HadesLee", exception);
			}
		}
	}

	/**
	 * Overwrites the file rather than appending, and the writer is closed even when writing fails.
	 */
	public static void writeText(final String content, final File file) {
		BufferedWriter writer = null;
		try {
			writer = new BufferedWriter(new OutputStreamWriter(new FileOutputStream(file), "UTF-8"));
			writer.write(content);
			writer.flush();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			closeQuietly(writer);
		}
	}
	
	/**
	 * Returns true only if the file was deleted by this call; on failure it is scheduled for
	 * deletion at VM exit and false is returned, as it is for null.
	 */
	public static boolean deleteFile(final File file) {
		boolean deleted = false;
		try {
			if (file != null && !(deleted = file.delete())) {
				file.deleteOnExit();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return deleted;
	}

	/**
	 * Returns null when the file cannot be opened, but empty or partial text when reading fails
	 * after it opened.
	 */
	public static String readFile(final File file) {
		String text = null;
		FileInputStream fis = null;
		try {
			fis = new FileInputStream(file);
			text = readStream(fis, "UTF-8");
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			closeQuietly(fis);
		}
		return text;
	}
	
	public static final List splitLines(final String text) {
		final List lines = new ArrayList();
		BufferedReader reader = null;
		try {
			reader = new BufferedReader(new StringReader(text));
			String line = null;
			while ((line = reader.readLine()) != null) {
				lines.add(line);
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			closeQuietly(reader);
		}
		return lines;
	}
	
	public static final String readAsset(final String assetName) {
		String text = null;
		InputStream is = null;
		try {
			is = HelperUtils.getApplication().getAssets().open(assetName);
			text = readStream(is, "UTF-8");
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			closeQuietly(is);
		}
		return text;
	}
	
	/**
	 * Checks the external app files dir first, only when storage is mounted, then internal app
	 * files; returns null for a blank name or when neither file exists.
	 */
	public static File findFile(final String fileName) {
		File file = null;
		if (!HelperUtils.isBlank(fileName)) {
			if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
				file = new File(Environment.getExternalStorageDirectory(), "/Android/data/"
						+ HelperUtils.getApplication().getPackageName() + "/files/" + fileName);
				if (!file.exists()) {
					file = null;
				}
			}
			if (file == null) {
				file = HelperUtils.getApplication().getFileStreamPath(fileName);
				if (file != null) {
					if (!file.exists()) {
						file = null;
					}
				}
			}
		}
		return file;
	}
	
	/**
	 * Gives empty text rather than null when no stream could be opened, because readStream catches
	 * the null stream.
	 */
	private static final String readConfigText(final String assetName) {
		String text = null;
		InputStream is = null;
		try {
			is = openConfigStream(assetName);
			text = readStream(is, "UTF-8");
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			closeQuietly(is);
		}
		return text;
	}
	
	// Prefers a non-empty local file over the bundled asset
	private static final InputStream openConfigStream(final String assetName) {
		InputStream inputStream = null;
		final File externalFile = findFile(assetName);
		try {
			// If the asset cannot be opened either, null is returned and readConfigText ends up
			// with empty text.
			if (externalFile != null && externalFile.length() > 0L) {
				inputStream = new FileInputStream(externalFile);
			} else {
				inputStream = HelperUtils.getApplication().getAssets().open(assetName);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return inputStream;
	}

}
