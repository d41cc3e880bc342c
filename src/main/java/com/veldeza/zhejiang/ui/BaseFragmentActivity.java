/*
 * Fragment-based counterpart of BaseActivity with the same optional two-second double-press back
 * confirmation. When a back press goes through, it first stores null for the cached result, token,
 * member ID, province number, sex and email through mySharedPreferences. It then runs the default
 * back handling.
 */
package com.veldeza.zhejiang.ui;

import android.support.v4.app.FragmentActivity;
import android.widget.Toast;

import com.veldeza.zhejiang.R;
import com.veldeza.zhejiang.util.mySharedPreferences;

/**
 * Activity基类
 * 用于处理一些通用操作，如监听到返回键后提示用户再次点击将退出应用
 *
 */
public class BaseFragmentActivity extends FragmentActivity{
	private boolean bIsNeedBackConfirm = false;  //退出时是否需要再次点击才能确认
	private int mBackKeyPressedTimes = 0;  
	
	public void SetNeedBackConfirm() {
		this.bIsNeedBackConfirm = true;
	}
	
	
	@Override
	public void onBackPressed() {
			// The else branch runs both when confirmation is off and on a second press inside the
			// window, so either way the cached values are wiped.
			if(   bIsNeedBackConfirm && mBackKeyPressedTimes==0  ){
				Toast.makeText(getApplicationContext(),R.string.backTips,Toast.LENGTH_SHORT).show();
				mBackKeyPressedTimes = 1;
				new Thread() {
					public void run() {
						try {
							//两秒内再次点击有效
							Thread.sleep(2000);
						} catch (InterruptedException e) {
							e.printStackTrace();
						} finally {
							mBackKeyPressedTimes = 0;
						}
					};
				}.start();
			}else{
				// 清除缓存
				mySharedPreferences.saveResultToCache(getApplicationContext(), null);
				mySharedPreferences.saveTockenToCache(getApplicationContext(), null);
				mySharedPreferences.saveMemberIDToCache(getApplicationContext(), null);
				mySharedPreferences.saveProvinceNOToCache(getApplicationContext(), null);
				mySharedPreferences.saveSexToCache(getApplicationContext(), null);
				mySharedPreferences.saveEmailToCache(getApplicationContext(), null);
			   super.onBackPressed();
			}
	}
	
	


}
