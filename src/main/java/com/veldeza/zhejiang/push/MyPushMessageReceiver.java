/*
 * The push library delivers both callbacks to this subclass. onBind only writes preferences, and
 * onNotificationClicked passes the notification's three texts on unchanged as extras.
 */
package com.veldeza.zhejiang.push;

import android.content.Context;
import android.content.Intent;

import com.baidu.android.pushservice.PushMessageReceiver;
import com.veldeza.zhejiang.util.mySharedPreferences;

/**
 * Receives the push service's callbacks: stores the channel id of a successful bind (LoginActivity
 * sends it as identifier) and opens CustomActivity for a clicked notification.
 */
public class MyPushMessageReceiver extends PushMessageReceiver {

	@Override
	public void onBind(Context context, int errorCode, String appid, String userId,
			String channelId, String requestId) {
		// A non-zero code is a failed bind, and the stored id is left as it was.
		if (errorCode == 0) {
			mySharedPreferences.saveChannelId(context, channelId);
		}
	}

	@Override
	public void onNotificationClicked(Context context, String title, String description,
			String customContentString) {
		Intent intent = new Intent(context, CustomActivity.class);
		intent.putExtra("title", title);
		intent.putExtra("description", description);
		intent.putExtra("customContentString", customContentString);
		// The receiver's context is not an Activity, so starting one from it needs a new task.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}
}
