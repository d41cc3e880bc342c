// Stand-in for the Baidu push SDK: the base of the app's push receiver. It turns the stand-in
// service's broadcasts (sent by PushManager, explicit to the app's package) into onBind and
// onNotificationClicked calls. The manifest registers the app's subclass for ACTION_BIND and
// ACTION_NOTIFICATION_CLICK.
package com.baidu.android.pushservice;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public abstract class PushMessageReceiver extends BroadcastReceiver {
    public static final String ACTION_BIND = "com.baidu.android.pushservice.action.BIND";
    public static final String ACTION_NOTIFICATION_CLICK =
            "com.baidu.android.pushservice.action.notification.CLICK";

    // Extras of ACTION_BIND.
    public static final String EXTRA_ERROR_CODE = "error_code";
    public static final String EXTRA_APP_ID = "app_id";
    public static final String EXTRA_USER_ID = "user_id";
    public static final String EXTRA_CHANNEL_ID = "channel_id";
    public static final String EXTRA_REQUEST_ID = "request_id";
    // Extras of ACTION_NOTIFICATION_CLICK.
    public static final String EXTRA_TITLE = "notification_title";
    public static final String EXTRA_DESCRIPTION = "notification_description";
    public static final String EXTRA_CUSTOM_CONTENT = "custom_content";

    /**
     * Only bind and notification-click broadcasts are turned into calls; Baidu's receiver also
     * reports messages, unbinding and tag changes through further abstract methods.
     */
    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if (ACTION_BIND.equals(action)) {
            onBind(context, intent.getIntExtra(EXTRA_ERROR_CODE, 0),
                    intent.getStringExtra(EXTRA_APP_ID), intent.getStringExtra(EXTRA_USER_ID),
                    intent.getStringExtra(EXTRA_CHANNEL_ID), intent.getStringExtra(EXTRA_REQUEST_ID));
        } else if (ACTION_NOTIFICATION_CLICK.equals(action)) {
            onNotificationClicked(context, intent.getStringExtra(EXTRA_TITLE),
                    intent.getStringExtra(EXTRA_DESCRIPTION),
                    intent.getStringExtra(EXTRA_CUSTOM_CONTENT));
        }
    }

    /** errorCode 0 means the bind succeeded and channelId identifies this device. */
    public abstract void onBind(Context context, int errorCode, String appid, String userId,
            String channelId, String requestId);

    /** The user opened a notification. */
    public abstract void onNotificationClicked(Context context, String title, String description,
            String customContentString);
}
