/*
 * Stores small app settings and session values as key-value pairs in one private SharedPreferences
 * file named "com.example.guardlbtdemo". Each static method opens that file through the Context it
 * is given. It then either reads one key, falling back to a default, or writes through an editor
 * and commits. Each save and get pair uses the same key string, so a value written by one is read
 * back by the other. The class keeps no state of its own, so every call goes straight to the file
 * and sees the latest committed value.
 */
package com.veldeza.zhejiang.util;

import android.content.Context;
import android.content.SharedPreferences;

public class mySharedPreferences {
	// 是否显示Help页
		public static void saveAppShowHelpLeadFlags(Context context, boolean Flags) {
			SharedPreferences monitorstate = context.getSharedPreferences(
					"com.example.guardlbtdemo", Context.MODE_PRIVATE);
			SharedPreferences.Editor editor = monitorstate.edit();
			editor.putBoolean("showHelpLead", Flags);
			// commit() writes synchronously and blocks the calling thread until the write
			// finishes; its boolean result is dropped, so a failed write is not reported to the
			// caller.
			editor.commit();
		}

		public static boolean getAppShowHelpLeadFlags(Context context) {
			SharedPreferences monitorstate = context.getSharedPreferences(
					"com.example.guardlbtdemo", Context.MODE_PRIVATE);
			// The default of true means that on a fresh install, or after app data is cleared, the
			// flag reads as set.
			boolean showHelpLead = monitorstate.getBoolean("showHelpLead", true);
			return showHelpLead;
		}
	
	public static void savePhoneNumberToCache(Context context, String phoneNumber) {
		SharedPreferences monitorstate = context.getSharedPreferences(
				"com.example.guardlbtdemo", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = monitorstate.edit();
		editor.putString("phoneNumber", phoneNumber);
		editor.commit();
	}

	public static String getPhoneNumberFromCache(Context context) {
		SharedPreferences monitorstate = context.getSharedPreferences(
				"com.example.guardlbtdemo", Context.MODE_PRIVATE);
		// Returns an empty string rather than null when no number has been saved.
		String phoneNumber = monitorstate.getString("phoneNumber", "");
		return phoneNumber;
	}
	
	public static int GetLastAppVersionCode(Context context){
		SharedPreferences monitorstate = context.getSharedPreferences(
				"com.example.guardlbtdemo", Context.MODE_PRIVATE);
		// Yields 0 until SaveLastAppVersionCode has stored a value.
		return monitorstate.getInt("lastAppVersion", 0);
	}

	public static void SaveLastAppVersionCode(Context context, int versionCode){
		SharedPreferences monitorstate = context.getSharedPreferences(
				"com.example.guardlbtdemo", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = monitorstate.edit();
		// Overwrites any earlier value under "lastAppVersion"; this is the same key
		// GetLastAppVersionCode reads.
		editor.putInt("lastAppVersion", versionCode);
		editor.commit();
	}
	
	public static String GetApplicationUpdateURL(Context context){
		SharedPreferences monitorstate = context.getSharedPreferences(
				"com.example.guardlbtdemo", Context.MODE_PRIVATE);
		// Reads the URL that SaveApplicationUpdateInfo stores; it is empty before that method has
		// run.
		return monitorstate.getString("appUpdateURL", "");
		
	}
	
	/**
	 * Both keys are put on one editor and saved by a single commit, so the version and the URL are
	 * written together in one step.
	 */
	public static void SaveApplicationUpdateInfo(Context context, int versionCode, String updateURL){
		SharedPreferences monitorstate = context.getSharedPreferences(
				"com.example.guardlbtdemo", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = monitorstate.edit();
		editor.putInt("appUpdateVersion", versionCode);
		editor.putString("appUpdateURL", updateURL);
		editor.commit();
	}
	
	public static void saveProvinceNOToCache(Context context, String provinceNo) {
		SharedPreferences monitorstate = context.getSharedPreferences(
				"com.example.guardlbtdemo", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = monitorstate.edit();
		editor.putString("provinceNo", provinceNo);
		editor.commit();
	}
	public static String getProvinceNOFromCache(Context context) {
		SharedPreferences monitorstate = context.getSharedPreferences(
				"com.example.guardlbtdemo", Context.MODE_PRIVATE);
		// Returns an empty string when saveProvinceNOToCache has not run.
		String provinceNo = monitorstate.getString("provinceNo", "");
		return provinceNo;
	}
	public static void saveMemberIDToCache(Context context, String memberID) {
		SharedPreferences monitorstate = context.getSharedPreferences(
				"com.example.guardlbtdemo", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = monitorstate.edit();
		editor.putString("memberID", memberID);
		editor.commit();
	}
	public static String getMemberIDFromCache(Context context) {
		SharedPreferences monitorstate = context.getSharedPreferences(
				"com.example.guardlbtdemo", Context.MODE_PRIVATE);
		// As with the other string getters, a missing key gives an empty string, so callers need
		// no null check.
		String memberID = monitorstate.getString("memberID", "");
		return memberID;
	}
		public static void saveTockenToCache(Context context, String tocken) {
			SharedPreferences monitorstate = context.getSharedPreferences(
					"com.example.guardlbtdemo", Context.MODE_PRIVATE);
			SharedPreferences.Editor editor = monitorstate.edit();
			// The key is spelled "tocken", and getTockenFromCache reads the same spelling;
			// changing one of them alone would stop saved values from being found.
			editor.putString("tocken", tocken);
			editor.commit();
		}
		public static String getTockenFromCache(Context context) {
			SharedPreferences monitorstate = context.getSharedPreferences(
					"com.example.guardlbtdemo", Context.MODE_PRIVATE);
			String tocken = monitorstate.getString("tocken", "");
			return tocken;
		}
		public static void saveEmailToCache(Context context, String email) {
			SharedPreferences monitorstate = context.getSharedPreferences(
					"com.example.guardlbtdemo", Context.MODE_PRIVATE);
			SharedPreferences.Editor editor = monitorstate.edit();
			editor.putString("email", email);
			editor.commit();
		}
	
	public static void saveSexToCache(Context context, String sex) {
		SharedPreferences monitorstate = context.getSharedPreferences(
				"com.example.guardlbtdemo", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = monitorstate.edit();
		editor.putString("sex", sex);
		editor.commit();
	}
	public static void saveResultToCache(Context context, String result) {
		SharedPreferences monitorstate = context.getSharedPreferences(
				"com.example.guardlbtdemo", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = monitorstate.edit();
		editor.putString("result", result);
		editor.commit();
	}
	
	public static void saveinitPayToCache(Context context, String initPay) {
		SharedPreferences monitorstate = context.getSharedPreferences(
				"com.example.guardlbtdemo", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = monitorstate.edit();
		editor.putString("initPay", initPay);
		editor.commit();
	}
	public static String getinitPayFromCache(Context context) {
		SharedPreferences monitorstate = context.getSharedPreferences(
				"com.example.guardlbtdemo", Context.MODE_PRIVATE);
		String initPay = monitorstate.getString("initPay", "");
		return initPay;
	}

	  /**
	   * The parameter and key are both spelled "channeliid".
	   */
	  public static void saveChannelId(Context context,
	            String channeliid) {
	        SharedPreferences monitorstate = context.getSharedPreferences(
	                "com.example.guardlbtdemo", Context.MODE_PRIVATE);
	        SharedPreferences.Editor editor = monitorstate.edit();
	        // This key must match the one in getChannelId; renaming it would make values already
	        // saved on a device unreadable through the getter.
	        editor.putString("channeliid", channeliid);
	        editor.commit();
	    }

	  public static String getChannelId(Context context) {
	        SharedPreferences monitorstate = context.getSharedPreferences(
	                "com.example.guardlbtdemo", Context.MODE_PRIVATE);
	        // Falls back to an empty string when no channel id has been saved.
	        String channeliid = monitorstate.getString("channeliid", "");
	        return channeliid;
	    }
	
}
