// Stand-in for the Baidu push SDK: the client side of the push service. startWork binds at once,
// broadcasting ACTION_BIND to the app's own package with a channel id the stand-in makes (random
// digits, the same for the whole process). notificationClicked(...) is the stand-in service's
// way to report that the user opened a notification: it broadcasts ACTION_NOTIFICATION_CLICK.
// The stand-in shows no notifications itself.
package com.baidu.android.pushservice;

import android.content.Context;
import android.content.Intent;

import java.util.Random;

public class PushManager {
    private static final Random RANDOM = new Random();
    private static String appId;
    private static String userId;
    private static String channelId;

    /**
     * Both apiKey and loginType are ignored, and the bind always succeeds at once with error code
     * 0 and ids made locally, whereas Baidu's service binds over the network, later, and can
     * report a nonzero error code.
     */
    public static synchronized void startWork(Context context, int loginType, String apiKey) {
        if (channelId == null) {
            appId = digits(7);
            userId = digits(18);
            channelId = digits(19);
        }
        Intent intent = new Intent(PushMessageReceiver.ACTION_BIND);
        intent.setPackage(context.getPackageName());
        intent.putExtra(PushMessageReceiver.EXTRA_ERROR_CODE, 0);
        intent.putExtra(PushMessageReceiver.EXTRA_APP_ID, appId);
        intent.putExtra(PushMessageReceiver.EXTRA_USER_ID, userId);
        intent.putExtra(PushMessageReceiver.EXTRA_CHANNEL_ID, channelId);
        intent.putExtra(PushMessageReceiver.EXTRA_REQUEST_ID, digits(9));
        context.sendBroadcast(intent);
    }

    public static void setNotificationBuilder(Context context, int builderId,
            CustomPushNotificationBuilder builder) {
        // The stand-in shows no notifications, so the layout is not used.
    }

    /** Reports a click on a notification, as the push service would. */
    public static void notificationClicked(Context context, String title, String description,
            String customContentString) {
        Intent intent = new Intent(PushMessageReceiver.ACTION_NOTIFICATION_CLICK);
        intent.setPackage(context.getPackageName());
        intent.putExtra(PushMessageReceiver.EXTRA_TITLE, title);
        intent.putExtra(PushMessageReceiver.EXTRA_DESCRIPTION, description);
        intent.putExtra(PushMessageReceiver.EXTRA_CUSTOM_CONTENT, customContentString);
        context.sendBroadcast(intent);
    }

    private static String digits(int count) {
        StringBuilder sb = new StringBuilder();
        sb.append((char) ('1' + RANDOM.nextInt(9)));
        while (sb.length() < count) {
            sb.append((char) ('0' + RANDOM.nextInt(10)));
        }
        return sb.toString();
    }
}
