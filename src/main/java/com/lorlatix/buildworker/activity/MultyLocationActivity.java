/*
 * Requests location through the AMap proxy with GPS turned off. Each successful fix stores the
 * coordinates and address in fields and in Config, and shows the address. Confirm returns those
 * values with result code 2 only once a fix exists. Updates are removed and the proxy destroyed in
 * onDestroy.
 */
package com.lorlatix.buildworker.activity;

import android.content.Intent;
import android.location.Location;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.location.LocationManagerProxy;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.lorlatix.buildworker.Config;
import com.lorlatix.buildworker.R;
import com.lorlatix.smoke.base.BaseActivityAdapter;
import com.lorlatix.smoke.utils.ToastUtil;

/**
 * 选择位置：定位当前地点，确定后返回经纬度和地址（resultCode 2）
 */
public class MultyLocationActivity extends BaseActivityAdapter implements AMapLocationListener {
	@ViewInject(R.id.tv_address)
	private TextView tv_address;

	private LocationManagerProxy mLocationManagerProxy;
	/**
	 * Stays null until the first successful fix; latitude serves as the has-fix check in onClick.
	 */
	private String longitude;
	private String latitude;
	private String addressName;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_multy_location);
		super.onCreate(savedInstanceState);
		start();
	}

	@Override
	public void findViewById() {
		ViewUtils.inject(this);
	}

	@Override
	public void initData() {
		mLocationManagerProxy = LocationManagerProxy.getInstance(this);
		mLocationManagerProxy.setGpsEnable(false);
		mLocationManagerProxy.requestLocationData("lbs", -1L, 15.0F, this);
	}

	@OnClick({ R.id.iv_back, R.id.tv_confirm })
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_back:
			finish();
			break;
		case R.id.tv_confirm:
			if (latitude == null) {
				// Without a fix, the toast repeats the label text, which is either the layout's
				// initial text or the location-failed message.
				ToastUtil.toasts(this, tv_address.getText().toString());
				return;
			}
			Intent intent = new Intent();
			intent.putExtra("longitude", longitude);
			intent.putExtra("latitude", latitude);
			intent.putExtra("addressName", addressName);
			// The caller must check for result code 2; the extras longitude, latitude and
			// addressName are all strings.
			setResult(2, intent);
			finish();
			break;
		}
	}

	@Override
	public void onLocationChanged(AMapLocation amapLocation) {
		// Error code 0 means success. A null location or any other code shows the failure text and
		// keeps earlier values.
		if (amapLocation != null && amapLocation.getAMapException().getErrorCode() == 0) {
			longitude = amapLocation.getLongitude() + "";
			latitude = amapLocation.getLatitude() + "";
			addressName = amapLocation.getAddress();
			// Also writes the shared coordinates, so other screens see this fix.
			Config.longitude = longitude;
			Config.latitude = latitude;
			tv_address.setText(addressName);
		} else {
			tv_address.setText(R.string.main_location_failed);
		}
	}

	@Override
	public void onLocationChanged(Location location) {
	}

	@Override
	public void onStatusChanged(String provider, int status, Bundle extras) {
	}

	@Override
	public void onProviderEnabled(String provider) {
	}

	@Override
	public void onProviderDisabled(String provider) {
	}

	@Override
	protected void onDestroy() {
		// Stops updates before releasing the proxy.
		mLocationManagerProxy.removeUpdates(this);
		mLocationManagerProxy.destroy();
		super.onDestroy();
	}
}
