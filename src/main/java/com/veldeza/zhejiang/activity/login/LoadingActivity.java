/*
 * Runs the launch screen: it starts push and location services, registers a custom notification
 * style, and starts two background tasks, one deciding whether a first-launch guide is due and one
 * asking the server for a newer app version. The version task stores what it finds in Constants,
 * where MainActivity later reads it to offer the update. The screen leaves for MainActivity either
 * when the CountDownView reaches 0 or when the skip button is pressed, and the back key is
 * swallowed meanwhile.
 */
package com.veldeza.zhejiang.activity.login;

import android.app.Notification;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Toast;

import com.baidu.android.pushservice.CustomPushNotificationBuilder;
import com.baidu.android.pushservice.PushManager;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.veldeza.zhejiang.R;
import com.veldeza.zhejiang.activity.licai.MainActivity;
import com.veldeza.zhejiang.push.Utils;
import com.veldeza.zhejiang.ui.BaseActivity;
import com.veldeza.zhejiang.util.Constants;
import com.veldeza.zhejiang.util.HttpUtil;
import com.veldeza.zhejiang.util.LocationApplication;
import com.veldeza.zhejiang.util.MobileInfoUtil;
import com.veldeza.zhejiang.util.mySharedPreferences;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.util.StringTokenizer;

public class LoadingActivity extends BaseActivity implements View.OnClickListener,
		CountDownView.OnCountDownListener {
	private String TAG = LoadingActivity.class.getSimpleName();
	private final int MSG_LUNCH_GUIDE_ACTIVITY = 1;
	private final int MSG_LUNCH_LOGIN_ACTIVITY = 2;
	private final int MSG_LUNCH_MAINMENU_ACTIVITY = 3;

	private CountDownView tv_time_view;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Resources resource = this.getResources();
		String pkgName = this.getPackageName();
		setContentView(R.layout.activity_loading);
		Constants.InitConstants();
		// 以apikey的方式登录
		PushManager.startWork(getApplicationContext(),
				0,
				Utils.getMetaValue(LoadingActivity.this, "api_key"));
		findViewById(R.id.tv_jump).setOnClickListener(this);
		
		tv_time_view = (CountDownView) findViewById(R.id.tv_time_view);
		// This activity is the countdown's listener, so reaching 0 calls onCountDown and opens
		// MainActivity.
		tv_time_view.setOnCountDownListener(this);

		// Wechat
		api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID", true);

		// 获取手机号码信息
		MobileInfoUtil.InitPhoneNumberInfo(this);
		MyAsynLoadPhoneNumberAttribution mAsynTask = new MyAsynLoadPhoneNumberAttribution(
				this);
		if (mAsynTask != null) {
			mAsynTask.execute();
		}

		// 检查应用版本
		MyAsynTaskCheckApplicationUpdate mUpdateCheckTask = new MyAsynTaskCheckApplicationUpdate(
				this);
		if (mUpdateCheckTask != null) {
			mUpdateCheckTask.execute();
		}

		// Location starts on its own thread and only with a working network; otherwise a toast
		// says the network is not connected and mLocationClient stays null, which onStop allows
		// for.
		if (Constants.CheckNetIsValid(getApplicationContext())) {
			Thread locationThread = new Thread(new Runnable() {
				@Override
				public void run() {
					InitLocation();
				}
			});
			if (locationThread != null) {
				locationThread.start();
			}
		} else {
			Toast.makeText(getApplicationContext(), "网络未连接，请检查网络！",
					Toast.LENGTH_SHORT).show();
		}
		
		

		// notification_custom_builder等是app自行定义的资源
		CustomPushNotificationBuilder cBuilder = new CustomPushNotificationBuilder(
				resource.getIdentifier("notification_custom_builder", "layout",
						pkgName), resource.getIdentifier("notification_icon",
						"id", pkgName), resource.getIdentifier(
						"notification_title", "id", pkgName),
				resource.getIdentifier("notification_text", "id", pkgName));
		
		// 点击后自动清除通知
		cBuilder.setNotificationFlags(Notification.FLAG_AUTO_CANCEL);
		// 通知时振动
		cBuilder.setNotificationDefaults(Notification.DEFAULT_VIBRATE);
		// 状态栏图标
		cBuilder.setStatusbarIcon(this.getApplicationInfo().icon);
		// 通知布局中显示的图标
		cBuilder.setLayoutDrawable(resource.getIdentifier(
				"simple_notification_icon", "drawable", pkgName));
		// 通知声音使用系统内置音频
		cBuilder.setNotificationSound(Uri.withAppendedPath(
				MediaStore.Audio.Media.INTERNAL_CONTENT_URI, "6").toString());
		// 将自定义通知样式注册为ID 1
		PushManager.setNotificationBuilder(this, 1, cBuilder);
	}

	// 百度定位客户端
	private LocationClient mLocationClient;
	private IWXAPI api;

	private void InitLocation() {
		// Uses the client held by the application object, so the app's Application class must be
		// LocationApplication or this cast throws; this method runs on the location thread started
		// in onCreate.
		mLocationClient = ((LocationApplication) getApplication()).mLocationClient;
		// 定位参数
		LocationClientOption option = new LocationClientOption();

		// Asks for high-accuracy fixes in gcj02 coordinates with an address attached to each
		// result.
		option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);
		option.setCoorType("gcj02");// 可选，默认gcj02，设置返回的定位结果坐标系
		option.setIsNeedAddress(true);
		mLocationClient.setLocOption(option);
		// 启动定位
		mLocationClient.start();
	}

	@Override
	protected void onStop() {
		// mLocationClient is set on the location thread, so it can still be null here if that
		// thread has not run yet, as well as when there was no network.
		if (Constants.CheckNetIsValid(getApplicationContext())) {
			// 未联网启动时定位客户端未创建
			if (mLocationClient != null) {
				mLocationClient.stop();
			}
		} else {
			Toast.makeText(getApplicationContext(), "网络未连接，请检查网络！",
					Toast.LENGTH_SHORT).show();
		}
		super.onStop();
	}

	/**
	 * 检查当前app是否第一次运行
	 */

	private boolean CheckIsFirstLunch(Context context) {
		// Compares the installed version code with the one last saved; a newer install saves the
		// new code and sets the guide flag to true. For example, saved 24 and installed 25 stores
		// 25 and returns true; on an unchanged version the stored flag is returned as it stands.
		int currentVersionCode = Constants.getCurrentVersionCode(context);
		int lastVersionCode = mySharedPreferences
				.GetLastAppVersionCode(context);
		if (currentVersionCode > lastVersionCode) {
			mySharedPreferences.SaveLastAppVersionCode(context,
					currentVersionCode);
			mySharedPreferences.saveAppShowHelpLeadFlags(context, true);
		}
		return mySharedPreferences.getAppShowHelpLeadFlags(context);
	}

	// 屏蔽后退按钮
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	private class MyAsynLoadPhoneNumberAttribution extends
			AsyncTask<Void, Void, String> {

		private long startTime = 0;
		private Context mContext;

		public MyAsynLoadPhoneNumberAttribution(Context cxt) {
			mContext = cxt;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// Marks when the task started, so onPostExecute can hold the launch screen for at
			// least one second.
			startTime = System.currentTimeMillis();
		}

		@Override
		protected String doInBackground(Void... params) {
			String phoneNumberAttrubution = null;
			if (Constants.currentPhoneNumber != null
					&& "".equals(Constants.currentPhoneNumber)) {

			}
			return phoneNumberAttrubution;
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			// 检查当前app是否第一次运行
			boolean IsFirstLunch = CheckIsFirstLunch(mContext);
			Message msg = handler.obtainMessage();
			Log.i(TAG, "用户引导页面显示标志   IsFirstLunch= " + IsFirstLunch);
			if (IsFirstLunch) {
				msg.what = MSG_LUNCH_GUIDE_ACTIVITY;
			} else {
				msg.what = MSG_LUNCH_MAINMENU_ACTIVITY;
			}
			// 保证启动页至少停留1秒后再发送消息
			long currentTime = System.currentTimeMillis();
			long spanTime = 0;
			// The guard keeps spanTime at 0 if the clock reads earlier than startTime, which gives
			// the full one-second delay. For example, 300 ms elapsed sends the message after 700
			// ms; 1200 ms elapsed sends it at once.
			if (currentTime > startTime) {
				spanTime = currentTime - startTime;
			}

			if (spanTime >= 1 * 1000) {
				handler.sendMessage(msg);
			} else {
				handler.sendMessageDelayed(msg, 1 * 1000 - spanTime);
			}
		}
	}

	/**
	 * Created on the main thread with the activity, so messages from onPostExecute are handled
	 * there. Only MSG_LUNCH_LOGIN_ACTIVITY does anything: it opens LoginActivity and finishes this
	 * screen; other codes fall to default.
	 */
	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			if (msg != null) {
				switch (msg.what) {
				case MSG_LUNCH_LOGIN_ACTIVITY:
					Intent loginIntent = new Intent(LoadingActivity.this, LoginActivity.class);
					startActivity(loginIntent);
					LoadingActivity.this.finish();
					break;

				default:
					break;
				}
			}
		}
	};

	private class MyAsynTaskCheckApplicationUpdate extends
			AsyncTask<Void, Void, String> {
		private Context mContext;

		public MyAsynTaskCheckApplicationUpdate(Context cxt) {
			mContext = cxt;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected String doInBackground(Void... params) {
			String updateInfo = null;
			StringBuffer urlBuffer = new StringBuffer();
			// The installed version code goes into the query string as versionNo, with type fixed
			// at 0; contentStringBuffer holds the same query and is only logged.
			urlBuffer.append("https://www.app-backend.example").append("/licai/Update?")
					.append("versionNo=")
					.append(Constants.getCurrentVersionCode(mContext))
					.append("&type=0");
			StringBuffer contentStringBuffer = new StringBuffer();
			contentStringBuffer.append("versionNo=")
					.append(Constants.getCurrentVersionCode(mContext))
					.append("&type=0");
			Log.i(TAG, "MyAsynTaskCheckApplicationUpdate contentStringBuffer="
					+ contentStringBuffer);
			try {
				// Any network failure is printed and yields null, which onPostExecute treats as no
				// update.
				updateInfo = HttpUtil.HttpsGet(urlBuffer.toString(), mContext);
			} catch (Exception e) {
				e.printStackTrace();
				updateInfo = null;
			}

			return updateInfo;
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);

			if (result != null) {
				try {
					// The response is pipe-separated, like status|versionCode|url, and the first two
					// tokens must be integers. For example, "1|25|u" records version 25 with URL "u".
					// Status 1 with fewer than three tokens, any other status, or a body that is not
					// of this form (an error page, say) changes nothing.
					StringTokenizer st = new StringTokenizer(result, "|");
					if (st != null) {
						int length = st.countTokens();
						int status = 0;
						if (length > 0) {
							status = Integer.valueOf(st.nextToken());
							// status：0没有更新版本；1更新版本；
							if (status == 1 && length >= 3) {
								int versionCode = Integer.valueOf(st.nextToken());
								String url = st.nextToken();
								// Saved to preferences and to Constants; MainActivity's
								// checkShowAppUpdateDialog compares Constants.versionCode with the
								// installed version and shows Constants.url when it is newer.
								mySharedPreferences.SaveApplicationUpdateInfo(
										mContext, versionCode, url);
								Constants.versionCode = versionCode;
								Constants.url = url;
							}
						}
					}
				} catch (NumberFormatException e) {
					e.printStackTrace();
				}
			}
		}
	}

	@Override
	public void onCountDown() {
		// Called by the CountDownView when its count reaches 0, about three seconds after the view
		// is created.
		Intent intent = new Intent(this, MainActivity.class);
		startActivity(intent);
		finish();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_jump:
			// Detaching the listener first keeps the still-running countdown from calling
			// onCountDown and starting MainActivity a second time after this skip.
			tv_time_view.setOnCountDownListener(null);
			Intent intent = new Intent(this, MainActivity.class);
			startActivity(intent);
			finish();
			break;
		}
	}
}
