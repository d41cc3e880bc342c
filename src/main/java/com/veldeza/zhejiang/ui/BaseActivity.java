/*
 * Base activity that can require a second back press within two seconds before the default back
 * action runs. It also gives subclasses a trimmed-text reader and a toast helper that any thread
 * can call.
 */
package com.veldeza.zhejiang.ui;

import android.app.Activity;
import android.widget.TextView;
import android.widget.Toast;

import com.veldeza.zhejiang.R;

/**
 * Activity基类 用于处理一些通用操作，如监听到返回键后提示用户再次点击将退出应用
 */
public class BaseActivity extends Activity {
	private boolean bIsNeedBackConfirm = false; // 退出时是否需要再次点击才能确认
	private int mBackKeyPressedTimes = 0;

	public void SetNeedBackConfirm() {
		this.bIsNeedBackConfirm = true;
	}

	@Override
	public void onBackPressed() {
		// mBackKeyPressedTimes is 1 only during the two-second window. A press then, or any press
		// while confirmation is off, reaches super.
		if (bIsNeedBackConfirm && mBackKeyPressedTimes == 0) {
			Toast.makeText(getApplicationContext(), R.string.backTips,
					Toast.LENGTH_SHORT).show();
			mBackKeyPressedTimes = 1;
			// The thread clears the counter in finally, so the window closes after 2000 ms even if
			// the sleep is interrupted.
			new Thread() {
				public void run() {
					try {
						// 两秒内再次点击有效
						Thread.sleep(2000);
					} catch (InterruptedException e) {
						e.printStackTrace();
					} finally {
						mBackKeyPressedTimes = 0;
					}
				}
			}.start();
		} else {
			super.onBackPressed();
		}
	}

	protected String getTrimText(TextView view) {
		return view.getText().toString().trim();
	}

	public void showShortMessage(final String msg) {
		// Posting to the UI thread lets worker threads call this.
		runOnUiThread(new Runnable() {
			public void run() {
				Toast.makeText(getApplicationContext(), msg, Toast.LENGTH_SHORT)
						.show();
			}
		});
	}

}
