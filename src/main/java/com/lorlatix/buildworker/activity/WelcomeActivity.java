/*
 * Entry screen that starts a location request, whose result sets Config.province, and then routes
 * the user by PreferenceHelper.getIsFirst. On first run it shows the welcome pager and stays open;
 * otherwise it opens the next screen and finishes at once. onStop removes the location updates and
 * destroys the proxy, so the request does not outlive this screen's visible period.
 */
package com.lorlatix.buildworker.activity;

import android.content.Intent;
import android.location.Location;
import android.os.Bundle;
import android.support.v4.view.ViewPager;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.location.LocationManagerProxy;
import com.lorlatix.buildworker.Config;
import com.lorlatix.buildworker.R;
import com.lorlatix.smoke.adapter.ViewpageAdapter;
import com.lorlatix.smoke.base.BaseActivityAdapter;
import com.lorlatix.smoke.utils.PreferenceHelper;

/**
 * 欢迎界面
 */
public class WelcomeActivity extends BaseActivityAdapter{

	private ViewPager mPager;
	private ViewpageAdapter mAdapter;
	private LocationManagerProxy mLocationManagerProxy;
	/**
	 * Only the AMapLocation overload keeps a value, copying the province into Config.province; a
	 * null location changes nothing.
	 */
	private AMapLocationListener mAMapLocationListener = new AMapLocationListener() {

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
		public void onLocationChanged(Location location) {

		}

		@Override
		public void onLocationChanged(AMapLocation location) {
			if (location != null) {

				location.getLatitude();
				location.getLongitude();
				Bundle locBundle = location.getExtras();
				if (locBundle != null) {
					locBundle.getString("citycode");
					locBundle.getString("desc");
				}
				Config.province = location.getProvince();

			}
		}

	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initLocation();
		// Location is started before this branch, so it runs on both the pager path and the paths
		// that finish immediately.
		if (PreferenceHelper.getIsFirst(this)) {

			setContentView(R.layout.activity_welcome);
			initView();
		}else{
		
		// The inner check reads the same flag again; when it is set, roles are offered in guest
		// mode and the flag is cleared before leaving.
		if(PreferenceHelper.getIsFirst(this)){
			Intent intent = new Intent(this, SwitchRolesActivity.class);
			intent.putExtra("isGuestLogin", true);
			PreferenceHelper.saveIsFirst(this, false);
			startActivity(intent);
			finish();
			}else{
				// Returning users go straight to BuildWorkerLoginActivity.
				startActivity(this, BuildWorkerLoginActivity.class);
				finish();
			}
		}
		

	}

	private void initView() {
		mAdapter = new ViewpageAdapter(this);
		mPager = (ViewPager) findViewById(R.id.pager);
		mPager.setAdapter(mAdapter);
		
	}
	
private void initLocation() {
		
		mLocationManagerProxy = LocationManagerProxy.getInstance(this);
		mLocationManagerProxy.setGpsEnable(false);
		// GPS was switched off just above, so this request uses the "lbs" provider.
		mLocationManagerProxy.requestLocationData("lbs", -1, 15, mAMapLocationListener);
	}

	@Override
	public void onStop() {
		super.onStop();
		// Location must be released here because onCreate always started it, even on paths that
		// finish at once.
		mLocationManagerProxy.removeUpdates(mAMapLocationListener);
		mLocationManagerProxy.destroy();
	}
	
	
	

}
