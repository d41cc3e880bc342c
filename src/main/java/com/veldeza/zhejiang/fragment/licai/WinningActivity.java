/*
 * Shows a prize-won screen from the "awardInfo" extra, split into a name, a type and an id. The
 * type picks the goods or money panel, and the name is shown in red, serif, enlarged text inside a
 * tip line. A sound and a looping fire GIF start in onCreate, pause and continue with the
 * activity's lifecycle, and are released in onDestroy. One click listener routes four controls by
 * view id. "Submit now" opens ShowBrowserActivity with an accept URL built from the current phone
 * number, the encoded award name and the id, then closes this screen.
 */
package com.veldeza.zhejiang.fragment.licai;

import android.content.Intent;
import android.media.AudioManager;
import android.media.SoundPool;
import android.net.Uri;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.text.style.TypefaceSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.veldeza.zhejiang.GifView.GifView;
import com.veldeza.zhejiang.R;
import com.veldeza.zhejiang.ui.BaseActivity;
import com.veldeza.zhejiang.util.Constants;

public class WinningActivity extends BaseActivity {

	private LinearLayout moneyLinearLayout;
	private LinearLayout goodsLinearLayout;
	private SoundPool pool;
	private int poolID;
	// The stream that play started: pause and resume take it, not the sample's poolID.
	private int streamID;
	
	private GifView gifView = null;
	private LinearLayout layout = null;
	/**
	 * A single instance serves the back area and all three buttons, which it tells apart by view
	 * id.
	 */
	private CClickListener mListener = new CClickListener();
	private String awardName = "";
	private String awardType = "";
	private String awardID = "";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_winning);
		String awardInfo = getIntent().getStringExtra("awardInfo");
		// The limit of 3 keeps any later commas in the id: "Watch,1,12,3" gives name "Watch", type
		// "1" and id "12,3"; fewer than two commas leaves the array shorter than 3, and indexing
		// it throws ArrayIndexOutOfBoundsException.
		String[] data = awardInfo.split(",", 3);//奖品名称,类型,编号
		awardName = data[0];
		awardType = data[1];
		awardID = data[2];
		
		((TextView) findViewById(R.id.titleTextID)).setText(R.string.winningTitle);

		ImageView backImage = (ImageView) findViewById(R.id.titleBackImageID);
		backImage.setVisibility(View.VISIBLE);
		LinearLayout mLeftLayout = (LinearLayout) findViewById(R.id.titleLeftLayoutID);
		mLeftLayout.setClickable(true);
		mLeftLayout.setOnClickListener(mListener);

		Button submitNowBtn = (Button) findViewById(R.id.submitNowBtn);
		submitNowBtn.setOnClickListener(mListener);

		Button submitLaterBtn = (Button) findViewById(R.id.submitLaterBtn);
		submitLaterBtn.setOnClickListener(mListener);

		Button confirmBtn = (Button) findViewById(R.id.win_confirm_btn);
		confirmBtn.setOnClickListener(mListener);

		moneyLinearLayout = (LinearLayout)findViewById(R.id.linearlayout_award_money);
		goodsLinearLayout = (LinearLayout)findViewById(R.id.linearlayout_award_goods);
		
		// Only type "0" shows the goods panel; any other value, e.g. "1" or "", shows the money
		// panel.
		if (awardType.equals("0")) {//实物
			goodsLinearLayout.setVisibility(View.VISIBLE);
		} else {//金额
			moneyLinearLayout.setVisibility(View.VISIBLE);
		}
		
		TextView awardTips = (TextView) findViewById(R.id.awardTipsID);
		SpannableStringBuilder style = new SpannableStringBuilder();
		style.append(getString(R.string.awardTips1));
		// The spans cover only the appended name: a 6-character tip followed by "Watch" gives the
		// range 6 to 11, and the exclusive flags leave text inserted at either edge unstyled.
		int nStart = style.length();
		style.append(awardName);
		int nEnd = style.length();
		style.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.red)),
							 nStart,nEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE); 
		style.setSpan(new TypefaceSpan("serif"),nStart,nEnd,Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		// The name is drawn at 1.2 times the surrounding text size.
		style.setSpan(new RelativeSizeSpan(1.2f), nStart,nEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		awardTips.setText(style);
		
		pool = new SoundPool(10, AudioManager.STREAM_SYSTEM, 5);
		// 指定一个id
		poolID = pool.load(this,R.raw.lottery, 0);
		pool.setOnLoadCompleteListener(new SoundPool.OnLoadCompleteListener() {
			// 当某一个音频资源加载完成时被调用
			@Override
			public void onLoadComplete(SoundPool soundPool, int sampleId,
					int status) {

				// Plays the loaded sample once at full volume and normal speed; streamID keeps the
				// stream for pause and resume.
				streamID = pool.play(poolID, 1, 1, 0, 0, 1);
			}
		});
		
		// The GIF view is built in code, fills gif_show and replaces anything already there.
		layout = (LinearLayout)findViewById(R.id.gif_show);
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

	private void destroyGif() {
		if (gifView != null) {
			gifView.destroy();
		}
		gifView = null;
	}
	
	private class CClickListener implements View.OnClickListener{

		@Override
		public void onClick(View v) {
			
			// A null view has no id to switch on, so it is ignored.
			if( null == v){
				return;
			}
			
			switch (v.getId()) {
			case R.id.titleLeftLayoutID:{
				finish();
				break;
			}
			case R.id.submitNowBtn:{
				Intent winIntent = new Intent(WinningActivity.this, ShowBrowserActivity.class);
				StringBuffer scanRecordUrlBuffer = new StringBuffer();
				// Only the award name is URL-encoded, so spaces, ampersands or Chinese characters
				// in it cannot break the query, e.g. "A B" becomes "A%20B"; the phone number and
				// id are appended as they are.
				scanRecordUrlBuffer.append("https://www.app-host.example").append("/licai/award.do?cmd=goToAccept&phone=")
				.append(Constants.currentPhoneNumber).append("&award=").append(Uri.encode(awardName)).append("&id=").append(awardID);
				// Passes the title, the built URL and a flag to show the back image.
				winIntent.putExtra("titleContent", getString(R.string.title_award));
				winIntent.putExtra("urlContent", scanRecordUrlBuffer.toString());
				winIntent.putExtra("titleBackImageShow", true);
				startActivity(winIntent);
				// Finishing right after starting the browser means going back from it does not
				// return to this screen.
				finish();
				break;
			}
			// "Later" and confirm both just close the screen without submitting anything.
			case R.id.submitLaterBtn:{
				finish();
				break; 
			}
			case R.id.win_confirm_btn:{
				finish();
				break;
			}
			default:
				break;
			}
		}
		
	}
	
}
