/*
 * Stand-in for the AMap location SDK, written for this project: the listener that
 * LocationManagerProxy.requestLocationData reports to.
 */
package com.amap.api.location;

import android.location.LocationListener;

public interface AMapLocationListener extends LocationListener {
	void onLocationChanged(AMapLocation location);
}
