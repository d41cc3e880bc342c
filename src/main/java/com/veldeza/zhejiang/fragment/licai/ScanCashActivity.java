/*
 * Shows a prize screen with the grade and amount taken from the "grade" and "money" extras, plays
 * a lottery sound once it has loaded, and loops a fire GIF. The sound's stream and the GIF pause
 * in onPause, continue in onResume and are released in onDestroy. streamID is written by the
 * load-complete callback and read by pause and resume. The back area and the confirm button both
 * just finish the activity.
 */
package com.veldeza.zhejiang.fragment.licai;

import android.content.Intent;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.veldeza.zhejiang.GifView.GifView;
import com.veldeza.zhejiang.R;
import com.veldeza.zhejiang.ui.BaseActivity;

public class ScanCashActivity extends BaseActivity {

	private TextView moneyText;
	private TextView gradeText;
	// 确认领款
	private Button confirmBtn;
	private SoundPool pool;
	/**
	 * Sample id returned by load; play and unload take it.
	 */
	private int poolID;
	// The stream that play started: pause and resume take it, not the sample's poolID.
	private int streamID;

	private GifView gifView = null;
	
	private LinearLayout layout = null;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_sach);
		((TextView) findViewById(R.id.titleTextID)).setText("恭喜中奖");

		ImageView backImage = (ImageView) findViewById(R.id.titleBackImageID);
		backImage.setVisibility(View.VISIBLE);
		LinearLayout mLeftLayout = (LinearLayout) findViewById(R.id.titleLeftLayoutID);
		mLeftLayout.setClickable(true);
		mLeftLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				finish();
			}
		});

		gradeText = (TextView) findViewById(R.id.grade_text);
		moneyText = (TextView) findViewById(R.id.money_text);
		
		Intent intent = getIntent();
		String grade = intent.getStringExtra("grade");//中奖等级;
		String money = intent.getStringExtra("money");//中奖金额;
		
		gradeText.setText(grade);
		// With money "5" the line reads 中奖金额：5元.
		moneyText.setText("中奖金额："+money+"元");
		confirmBtn = (Button) findViewById(R.id.confirm_btn);
		confirmBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});

		// Up to 10 streams can play at once on the system stream.
		pool = new SoundPool(10, AudioManager.STREAM_SYSTEM, 5);
		// 指定一个id
		poolID = pool.load(this,R.raw.lottery, 0);
		pool.setOnLoadCompleteListener(new SoundPool.OnLoadCompleteListener() {
			// 当某一个音频资源加载完成时被调用
			@Override
			public void onLoadComplete(SoundPool soundPool, int sampleId,
					int status) {

				// Both volumes are 1, loop 0 plays the sound once and rate 1 is normal speed; the
				// load status is not checked.
				streamID = pool.play(poolID, 1, 1, 0, 0, 1);
			}
		});
		
		layout = (LinearLayout)findViewById(R.id.gif_show);
		// The GIF view is built in code and fills the gif_show layout, which is emptied first so
		// it holds only this view.
		gifView = new GifView(this);
		ViewGroup.LayoutParams l = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT,
				ViewGroup.LayoutParams.FILL_PARENT);
		gifView.setLayoutParams(l);
		gifView.setScaleType(ImageView.ScaleType.FIT_CENTER);
		gifView.setGifImage(R.drawable.fire);

		gifView.setLoopAnimation();

		layout.removeAllViews();
		layout.addView(gifView);
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		if (gifView != null) {
			gifView.pauseGifAnimation();
		}
		if (pool != null) {
			// If the load has not completed yet, streamID is still 0.
			pool.pause(streamID);
		}
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		if (gifView != null) {
			gifView.restartGifAnimation();
		}
		if (pool != null) {
			// Goes on with the sound that onPause paused.
			pool.resume(streamID);
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// 释放资源
		if (pool != null) {
			// The sample is unloaded before the pool is released, and the field is cleared so the
			// pool is not used again.
			pool.unload(poolID);
			// 释放soundpool所占用的资源
			pool.release();
			pool = null;
		}
		destroyGif();
	}

	/**
	 * Frees the GIF and clears the field so the null checks in onPause and onResume skip it.
	 */
	private void destroyGif() {
		if (gifView != null) {
			gifView.destroy();
		}
		gifView = null;
	}
}
