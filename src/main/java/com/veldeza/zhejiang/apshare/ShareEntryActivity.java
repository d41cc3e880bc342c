package com.veldeza.zhejiang.apshare;

import cn.sharesdk.alipay.share.AlipayHandlerActivity;

/**
 * 支付宝分享回调入口
 */
public class ShareEntryActivity extends AlipayHandlerActivity {
}
