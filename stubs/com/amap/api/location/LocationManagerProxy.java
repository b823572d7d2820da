/*
 * Stand-in for the AMap location SDK, written for this project: no positioning service is
 * asked. Each request reports one location on the main thread, read from the system properties
 * amap.latitude, amap.longitude, amap.province, amap.city, amap.district and amap.address; without
 * a latitude and longitude it reports a failed location (error code not 0).
 */
package com.amap.api.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.location.core.AMapLocException;

import java.util.HashMap;
import java.util.Map;

public class LocationManagerProxy {
	/** Error code of a location that has no latitude/longitude to report. */
	private static final int ERROR_NO_LOCATION = 1;

	private final Handler handler = new Handler(Looper.getMainLooper());
	private final Map<AMapLocationListener, Runnable> pending = new HashMap<AMapLocationListener, Runnable>();

	private LocationManagerProxy() {
	}

	public static LocationManagerProxy getInstance(Context context) {
		return new LocationManagerProxy();
	}

	/** Only network-style locations are reported here, so the GPS switch changes nothing. */
	public void setGpsEnable(boolean enable) {
	}

	public void requestLocationData(String provider, long minTime, float minDistance,
			final AMapLocationListener listener) {
		removeUpdates(listener);
		final AMapLocation location = locate(provider);
		Runnable report = new Runnable() {
			@Override
			public void run() {
				pending.remove(listener);
				listener.onLocationChanged(location);
			}
		};
		pending.put(listener, report);
		handler.post(report);
	}

	public void removeUpdates(AMapLocationListener listener) {
		Runnable report = pending.remove(listener);
		if (report != null) {
			handler.removeCallbacks(report);
		}
	}

	public void destroy() {
		for (Runnable report : pending.values()) {
			handler.removeCallbacks(report);
		}
		pending.clear();
	}

	private static AMapLocation locate(String provider) {
		AMapLocation location = new AMapLocation(provider);
		location.setTime(System.currentTimeMillis());
		String latitude = System.getProperty("amap.latitude");
		String longitude = System.getProperty("amap.longitude");
		try {
			location.setLatitude(Double.parseDouble(latitude));
			location.setLongitude(Double.parseDouble(longitude));
		} catch (RuntimeException e) {
			location.exception = new AMapLocException(ERROR_NO_LOCATION,
					"no location: amap.latitude=" + latitude + ", amap.longitude=" + longitude);
			return location;
		}
		location.province = System.getProperty("amap.province");
		location.city = System.getProperty("amap.city");
		location.district = System.getProperty("amap.district");
		location.address = System.getProperty("amap.address");
		location.exception = new AMapLocException(0, null);
		return location;
	}
}
