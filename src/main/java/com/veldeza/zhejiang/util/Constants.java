/*
 * Holds process-wide state as public static fields that screens read and write directly. These
 * include the current phone number, its attribution, an update-dialog flag, the version code and
 * an ad link. Static helpers report network availability, the local IPv4 address and the installed
 * version code. InitConstants resets part of that state, and nothing here synchronizes access.
 */
package com.veldeza.zhejiang.util;

import android.content.Context;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;

import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Enumeration;

import org.apache.http.conn.util.InetAddressUtils;

public class Constants {

	private static final String TAG = Constants.class.getSimpleName();

	public static String currentPhoneNumber; // 当前手机号码
	public static String currentPhoneNumberAttribution; // 当前手机号码归属地

	public static boolean phoneNumberHasChanged;
	public static boolean hasLunchedUpdateDialog; // 检查更新对话框是否已经拉了出来
	public static int versionCode; // 当前版本号

	public static String url; // 广告链接
	public static int click;// 0自首页，1自幸运1分钟
	public static String code;

	public static String tixianStatus;

	/**
	 * Only six fields are reset: phoneNumberHasChanged starts true and versionCode -1. click, code
	 * and tixianStatus keep their values.
	 */
	public static void InitConstants() {
		currentPhoneNumber = "";
		currentPhoneNumberAttribution = "";
		phoneNumberHasChanged = true;
		hasLunchedUpdateDialog = false;
		versionCode = -1;
		url = "";
	}
	/**
	 * 校验网络是否可用
	 */
	public static boolean CheckNetIsValid(Context context) {
		boolean netFlags = false;
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		// getActiveNetworkInfo gives null when no network is active, so the result stays false.
		NetworkInfo network = cm.getActiveNetworkInfo();
		if (network != null) {
			netFlags = network.isAvailable();
		}
		Log.i(TAG, "CheckNetIsValid  flags=" + netFlags);
		return netFlags;
	}
	
	public static String getLocalIpAddress() {  
        try {  
            // Walks every interface and its addresses in enumeration order and returns the first
            // non-loopback IPv4 address. With none, or on SocketException, it returns "".
            for (Enumeration<NetworkInterface> en = NetworkInterface.getNetworkInterfaces();  en.hasMoreElements();) {  
                NetworkInterface intf = en.nextElement();  
                for (Enumeration<InetAddress> enumIpAddr = intf.getInetAddresses(); enumIpAddr.hasMoreElements();) {          
                    InetAddress inetAddress = enumIpAddr.nextElement();  
                    if (!inetAddress.isLoopbackAddress() && InetAddressUtils.isIPv4Address(inetAddress.getHostAddress())) {  
                        return inetAddress.getHostAddress();  
                    }  
                }  
            }  
        } catch (SocketException ex){  
            ex.printStackTrace();  
        }  
        return "";  
    } 

	/**
	 * 获取当前版本号
	 */
	public static int getCurrentVersionCode(Context context) {
		// Stays 0 if the package lookup fails.
		int curVersion = 0;
		try {
			curVersion = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		Log.i(TAG, "getCurrentVersionCode = " + curVersion);
		return curVersion;
	}

}
