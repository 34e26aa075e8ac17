/*
 * Plain holder for one device row: ID, token, expiry time and version, with the setters logging
 * what they set.
 */
package com.ixdario.TPVfinetune.Device;

import android.util.Log;

import com.ixdario.TPVfinetune.util.AppUtil;
import com.ixdario.TPVfinetune.util.TLog;

public class DBDevice {
	final private static String TAG = DBDevice.class.getSimpleName();

	/**
	 * Expiry is handled as seconds, as the formatTimeFromSecond log calls read it.
	 */
	private Long mExpireTime = 0L;
	private String mDeviceID = null;
	private String mToken = null;
	private String mVersion = null;

	public DBDevice(final String deviceID, final String token, Long expireTime, String version) {

		Log.d(TAG, "new device, device ID : " + deviceID + ",expire time: " + AppUtil.formatTimeFromSecond(expireTime)
				+ ",version: " + version);
		mDeviceID = deviceID;
		mToken = token;
		mExpireTime = expireTime;
		mVersion = version;
	}

	public void setExpireTime(final Long expireTime) {
		TLog.d(TAG, "set expire time: " + AppUtil.formatTimeFromSecond(expireTime));
		mExpireTime = expireTime;
	}

	public Long getExpireTime() {
		return mExpireTime;
	}

	public void setDeviceID(final String id) {
		TLog.d(TAG, "set Device ID :" + id);
		mDeviceID = id;
	}

	public String getDeviceID() {
		return mDeviceID;
	}

	public void setToken(final String token) {
		// Only the event is logged, never the token value.
		TLog.d(TAG, "set token");
		mToken = token;
	}

	public String getToken() {
		return mToken;
	}

	public void setVersion(final String version) {
		TLog.d(TAG, "set Version: " + version);
		mVersion = version;
	}

	public String getVersion() {
		return mVersion;
	}

}
