// Stand-in for the Baidu push SDK: the description of a custom notification layout (layout and
// view ids, flags, icons, sound). The stand-in shows no notifications, so these calls set nothing.
package com.baidu.android.pushservice;

public class CustomPushNotificationBuilder {
    public CustomPushNotificationBuilder(int layoutId, int iconId, int titleId, int textId) {
    }

    public void setNotificationFlags(int flags) {
    }

    public void setNotificationDefaults(int defaults) {
    }

    public void setStatusbarIcon(int icon) {
    }

    public void setLayoutDrawable(int drawable) {
    }

    public void setNotificationSound(String sound) {
    }
}
