/*
 * Application subclass that registers itself as the shared instance when created and builds a
 * location client with a listener, a geofence client and a vibrator handle. Each location callback
 * stores latitude and longitude in static fields and derives a short province name into mProvince.
 * It then shows that name in mLocationResult if that view has been assigned. A list of activities
 * added through addActivity lets exit finish them all.
 */
package com.veldeza.zhejiang.util;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Vibrator;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.GeofenceClient;
import com.baidu.location.LocationClient;

import java.util.LinkedList;
import java.util.List;

public class LocationApplication extends Application {

	private static LocationApplication instance = null;

	public static synchronized LocationApplication getInstance() {
		if (instance == null) {
			instance = new LocationApplication();
		}
		return instance;
	}
	public LocationClient mLocationClient;
	public GeofenceClient mGeofenceClient;
	public MyLocationListener mMyLocationListener;
	public TextView mLocationResult;
	public Vibrator mVibrator;
	public static String mProvince = "";
	public static double mLatitude, mLongtitude;
	private String province;

	@Override
	public void onCreate() {
		super.onCreate();
		// getInstance hands out this application, the one Android created and set up.
		instance = this;
		/***
		 * 初始化定位sdk，建议在Application中创建
		 */
		mLocationClient = new LocationClient(getApplicationContext());
		mMyLocationListener = new MyLocationListener();
		// Registering the listener routes every location callback to
		// MyLocationListener.onReceiveLocation.
		mLocationClient.registerLocationListener(mMyLocationListener);
		mGeofenceClient = new GeofenceClient(getApplicationContext());
		mVibrator = (Vibrator) getApplicationContext().getSystemService(
				Context.VIBRATOR_SERVICE);
	}

	/*
	 * 实现实位回调监听
	 */
	public class MyLocationListener implements BDLocationListener {
		@Override
		public void onReceiveLocation(BDLocation location) {
			// Receive Location
			mLatitude = location.getLatitude();
			mLongtitude = location.getLongitude();
			province = location.getProvince();
			if (province != null) {
				// By default the last two characters are kept, e.g. "ABCDE" gives "DE". A network
				// fix below instead drops only the final character, giving "ABCD", and other fix
				// types keep "DE".
				mProvince = province.substring(province.length() - 2,
						province.length());
				if (location.getLocType() == BDLocation.TypeGpsLocation) {
					mLatitude = location.getLatitude();
					mLongtitude = location.getLongitude();
					province = location.getProvince();
					mProvince = province.substring(province.length() - 2,
							province.length());

				} else if (location.getLocType() == BDLocation.TypeNetWorkLocation) {
					mLatitude = location.getLatitude();
					mLongtitude = location.getLongitude();
					province = location.getProvince();
					// 网络定位时去掉最后一个字
					mProvince = province.substring(0, province.length() - 1);
				}
				logMsg(mProvince);
			}
		}
	}

	/**
	 * 显示请求字符串
	 * 
	 * @param str
	 */
	public void logMsg(String str) {
		try {
			if (mLocationResult != null)
				mLocationResult.setText(str);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Activities stay referenced here, and duplicates are allowed. exit finishes each non-null
	 * entry without clearing the list.
	 */
	private List<Activity> mList = new LinkedList<Activity>();

	public void addActivity(Activity activity) {
		mList.add(activity);
	}

	public void exit() {
		try {
			for (Activity activity : mList) {
				if (activity != null)
					activity.finish();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
