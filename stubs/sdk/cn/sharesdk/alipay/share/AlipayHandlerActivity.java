// Stand-in for ShareSDK's Alipay share callback screen: the Activity the app's
// apshare.ShareEntryActivity extends. The stand-in does no sharing, so it adds nothing to Activity.
package cn.sharesdk.alipay.share;

import android.app.Activity;

public class AlipayHandlerActivity extends Activity {
}
