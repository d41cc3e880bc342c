/*
 * Fills Constants.currentPhoneNumber from the SIM's line number when available. Otherwise it uses
 * the number cached by mySharedPreferences, and failing that an empty string, so the field ends
 * non-null.
 */
package com.veldeza.zhejiang.util;

import android.content.Context;
import android.telephony.TelephonyManager;
import android.util.Log;

public class MobileInfoUtil {

    private static final String TAG = MobileInfoUtil.class.getSimpleName();
    
    /**
     * 初始化手机信息
     */
    public static void InitPhoneNumberInfo(Context context) {
        // 从系统中获取手机号码
        // 先查询SIM卡，如果未拿到手机号码，设置为空
        // 取不到SIM卡内的手机号码时才从缓存读取
        String strPhoneNumber = getPhoneNumberFromSIMCard(context);
        // A non-empty SIM number wins, and the cache is read only when the SIM gives null or
        // empty.
        if (strPhoneNumber != null && !strPhoneNumber.isEmpty()) {
            Constants.currentPhoneNumber = strPhoneNumber;
        } else {
        	strPhoneNumber = GetPhoneNumberFromCache(context);
        	if (strPhoneNumber != null && !strPhoneNumber.isEmpty()) {
        		Constants.currentPhoneNumber = strPhoneNumber;
        	}
            else {
            	Constants.currentPhoneNumber = "";
            }    
        }
       
    }

    /**
     * 从缓存中获取上一次成功查询的手机号
     */
    private static String GetPhoneNumberFromCache(Context context) {
        String strPhoneNumber = mySharedPreferences.getPhoneNumberFromCache(context);
        Log.i(TAG, "getPhoneNumberFromCache :" + strPhoneNumber);
        return strPhoneNumber;
    }

    /**
     * 从SIM卡中获取手机号
     */
    private static String getPhoneNumberFromSIMCard(Context context) {
        String strPhoneNumber = "";
        TelephonyManager telManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        // If the telephony service is absent the result stays "". getLine1Number itself may return
        // null, which the caller treats like empty.
        if (null != telManager) {
            strPhoneNumber = telManager.getLine1Number();
            if (strPhoneNumber != null && !strPhoneNumber.isEmpty()) {
                int phoneNumberLength = strPhoneNumber.length();
                // Longer values are cut to their last 11 characters, e.g. "+8612345678901" (14
                // chars) becomes "12345678901". Shorter values are kept whole.
                if (phoneNumberLength >= 11) {
                    // 默认使用后11位作为手机号
                    strPhoneNumber = strPhoneNumber.substring(phoneNumberLength - 11);
                }

            }
        }
        Log.i(TAG, "getPhoneNumberFromSIMCard :" + strPhoneNumber);
        return strPhoneNumber;
    }

}
