/*
 * Keeps core settings in the pref_core preferences file through ConfigEditor: the last latitude
 * and longitude, a skipped version string and an update timestamp. Coordinates are stored as
 * strings and parsed back to double on read.
 */
package com.pelvitix.weitaomi.utils.config;

import android.content.Context;

/**
 * @ClassName: CoreConfig
 * @Description: 核心配置信息
 */
public class CoreConfig {

	private static final String PREF_NAME = "pref_core";
	
	/** 省略的版本 */
	public static final String KEY_SKIPPED_VERSION = "skippedVersion";

	/** 更新版本时间戳 */
	public static final String KEY_UPDATE_TIMESTAMP = "updateTimestamp";

	private static final String KEY_LATITUDE = "latitude";
	private static final String KEY_LONGITUDE = "longitude";

	/** 获取纬度 */
	public static double getLatitude(Context context) {
		// A missing value reads as "0", so an unset latitude returns 0.0. Double.valueOf throws
		// NumberFormatException if the stored text is not a number.
		String value = ConfigEditor.readStringPref(context, PREF_NAME,
				KEY_LATITUDE, "0");
		return Double.valueOf(value);
	}

	/** 设置纬度 */
	public static void setLatitude(Context context, double val) {
		// String.valueOf writes the double as text; for example, 31.2304 is stored as "31.2304"
		// and parsed back by getLatitude.
		ConfigEditor.writeStringPref(context, PREF_NAME, KEY_LATITUDE,
				String.valueOf(val));
	}

	/** 获取经度 */
	public static double getLongitude(Context context) {
		String value = ConfigEditor.readStringPref(context, PREF_NAME,
				KEY_LONGITUDE, "0");
		return Double.valueOf(value);
	}

	/** 设置经度 */
	public static void setLongitude(Context context, double val) {
		ConfigEditor.writeStringPref(context, PREF_NAME, KEY_LONGITUDE,
				String.valueOf(val));
	}

	/** 获取省略的版本 */
	public static String getSkippedVersion(Context context) {
		// An unset skipped version reads as the empty string, and an unset update timestamp reads
		// as 0.
		return ConfigEditor.readStringPref(context, PREF_NAME, KEY_SKIPPED_VERSION, "");
	}

	/** 获取上次更新的时间戳 */
	public static long getUpdateTimestamp(Context context) {
		return ConfigEditor.readLongPref(context, PREF_NAME, KEY_UPDATE_TIMESTAMP, 0);
	}

	/** 设置省略的版本 */
	public static void setSkippedVersion(Context context, String version) {
		ConfigEditor.writeStringPref(context, PREF_NAME, KEY_SKIPPED_VERSION, version);
	}

	/** 设置上次更新的时间戳 */
	public static void setUpdateTimestamp(Context context, long timestamp) {
		ConfigEditor.writeLongPref(context, PREF_NAME, KEY_UPDATE_TIMESTAMP, timestamp);
	}
}
