/*
 * A text view that counts down from 3, showing the remaining seconds, and calls its listener once
 * the count hits 0; the count starts as soon as the view is constructed, driven by a handler
 * message that reschedules itself each second.
 */
package com.veldeza.zhejiang.activity.login;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.widget.TextView;

public class CountDownView extends TextView {

	private int time;
	private OnCountDownListener mListener;

	private Handler mHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			time--;
			// Reaching 0 after three ticks (3 s) fires the listener and schedules nothing more;
			// with no listener set the count just stops, still showing 1.
			if (time == 0) {
				removeMessages(0);
				if (mListener != null) {
					mListener.onCountDown();
				}
			} else {
				setText(time + "");
				sendEmptyMessageDelayed(0, 1000);
			}
		}
	};

	public CountDownView(Context context) {
		this(context, null);
		
	}

	public CountDownView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	private void init() {
		time = 3;
		setText(time + "");
		mHandler.sendEmptyMessageDelayed(0, 1000);
	}

	public void setOnCountDownListener(OnCountDownListener listener) {
		mListener = listener;
	}

	public interface OnCountDownListener {
		void onCountDown();
	}

}
