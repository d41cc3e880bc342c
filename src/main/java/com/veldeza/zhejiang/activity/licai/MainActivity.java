/*
 * Hosts a four-tab screen whose bottom bar switches between four fragments in one container,
 * building each fragment on its first visit and afterwards only hiding and showing it. A
 * main-thread Handler receives two kinds of work: showing an update dialog with the URL that
 * checkShowAppUpdateDialog posts, and caching the config value that a background thread stores in
 * initPay. onCreate must set up the views and the fragment manager before the first tab is
 * selected.
 */
package com.veldeza.zhejiang.activity.licai;

import android.app.Activity;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.veldeza.zhejiang.R;
import com.veldeza.zhejiang.fragment.BookingTicketFragment;
import com.veldeza.zhejiang.fragment.LiCaiFragment;
import com.veldeza.zhejiang.fragment.MyInfoFragment;
import com.veldeza.zhejiang.fragment.NewsFragment;
import com.veldeza.zhejiang.ui.BaseActivity;
import com.veldeza.zhejiang.util.Constants;
import com.veldeza.zhejiang.util.HttpUtil;
import com.veldeza.zhejiang.util.MyAlertDialogUtil;
import com.veldeza.zhejiang.util.mySharedPreferences;

import org.json.JSONObject;

public class MainActivity extends BaseActivity implements View.OnClickListener {

	/**
	 * Icons and labels of the four tabs, in bar order; clearSelection resets all of them and
	 * setTabSelection then highlights one.
	 */
	private ImageView oneIv;
	private ImageView twoIv;
	private ImageView threeIv;
	private ImageView fourIv;

	private TextView oneTv;
	private TextView twoTv;
	private TextView threeTv;
	private TextView fourTv;

	private FragmentManager fragmentmanager;

	/**
	 * Each fragment stays null until its tab is first opened, and hideFragments and
	 * setTabSelection rely on null meaning it has not yet been added to the container.
	 */
	private LiCaiFragment licaiFragment;
	private BookingTicketFragment bookingTicketFragment;
	private NewsFragment newsFragment;
	private MyInfoFragment myInfoFragment;

	private View bookingView;
	private View licaiView;
	private View newsView;
	private View infoView;
	
	/**
	 * Written by the config thread in initViews before it sends message 2, and read on the main
	 * thread when that message is handled.
	 */
	private String initPay;

	/**
	 * Created while the activity is constructed on the main thread, so its messages, including
	 * those sent from the config thread, are handled on the main thread. Code 1 carries the update
	 * URL in msg.obj; code 2 carries nothing and saves the current initPay.
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (msg != null) {
				switch (msg.what) {
				case 1:
					MyAlertDialogUtil.ShowApplicationAlertDialog(
							MainActivity.this, (String) msg.obj);
					break;
				case 2:
					mySharedPreferences.saveinitPayToCache(MainActivity.this, initPay);
					break;
				default:
					break;
				}
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		SetNeedBackConfirm();
		checkShowAppUpdateDialog(this);

		initViews();

		// setTabSelection uses this manager, so it must be assigned before the first call below.
		fragmentmanager = getFragmentManager();
		setTabSelection(0);
	}

	private void initViews() {

		oneTv = (TextView) findViewById(R.id.main_one_tv);
		twoTv = (TextView) findViewById(R.id.main_two_tv);
		threeTv = (TextView) findViewById(R.id.main_three_tv);
		fourTv = (TextView) findViewById(R.id.main_four_tv);

		oneIv = (ImageView) findViewById(R.id.main_one_iv);
		twoIv = (ImageView) findViewById(R.id.main_two_iv);
		threeIv = (ImageView) findViewById(R.id.main_three_iv);
		fourIv = (ImageView) findViewById(R.id.main_four_iv);

		bookingView = findViewById(R.id.main_one_layout);
		licaiView = findViewById(R.id.main_two_layout);
		newsView = findViewById(R.id.main_three_layout);
		infoView = findViewById(R.id.main_four_layout);

		bookingView.setOnClickListener(this);
		licaiView.setOnClickListener(this);
		newsView.setOnClickListener(this);
		infoView.setOnClickListener(this);
		
		
		
		// Fetches the loadConfig response off the main thread; the result is kept only from a JSON
		// body whose status is "0", and any network or parse error is printed and dropped without
		// sending a message, so nothing is cached.
		new Thread() {
			public void run() {
				Looper.prepare();
				try {
					StringBuffer urlBuffer = new StringBuffer();
					urlBuffer
							.append("https://www.app-backend.example")
							.append("/licai/app.do?cmd=loadConfig");
					String resultString = HttpUtil.HttpsGet(
							urlBuffer.toString(), MainActivity.this);
					JSONObject jsonString = new JSONObject(resultString);
					String result = jsonString.getString("result");
					String status = jsonString.getString("status");
					if (status.equals("0")) {
						initPay = result;
						Message msg = handler.obtainMessage();
						msg.what = 2;
						handler.sendMessage(msg);
					} 
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}.start();
		
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.main_one_layout:
			setTabSelection(0);
			break;
		case R.id.main_two_layout:
			setTabSelection(1);
			break;
		case R.id.main_three_layout:
			setTabSelection(2);
			break;
		case R.id.main_four_layout:

			setTabSelection(3);
			break;

		default:
			break;
		}
	}

	/**
	 * 1100.根据传入的index，选择指定的tab页
	 * 
	 * @param index
	 */
	private void setTabSelection(int index) {

		// Resets all four tabs to their normal look so that only the branch below repaints one as
		// pressed.
		clearSelection();

		FragmentTransaction transaction = fragmentmanager.beginTransaction();

		// Hiding every created fragment before the add or show below leaves only the chosen one
		// visible; for example, going from tab 0 to tab 2 for the first time hides the booking
		// fragment and adds a new news fragment, which is still null here and so is not hidden.
		hideFragments(transaction);

		switch (index) {

		case 0:

			oneTv.setTextColor(getResources().getColor(R.color.tab_text_pressed));

			oneIv.setImageResource(R.drawable.tab_licai_pressed);

			// The first visit adds the fragment to the container; later visits only show the
			// existing instance, so it is not rebuilt between switches.
			if (bookingTicketFragment == null) {

				bookingTicketFragment = new BookingTicketFragment();
				transaction.add(R.id.id_viewpager, bookingTicketFragment);

			} else {
				transaction.show(bookingTicketFragment);
			}
			break;

		case 1:

			twoTv.setTextColor(getResources().getColor(R.color.tab_text_pressed));
			twoIv.setImageResource(R.drawable.tab_game_pressed);

			if (licaiFragment == null) {
				licaiFragment = new LiCaiFragment();
				transaction.add(R.id.id_viewpager, licaiFragment);

			} else {
				transaction.show(licaiFragment);
			}
			break;

		case 2:
			threeTv.setTextColor(getResources().getColor(R.color.tab_text_pressed));
			threeIv.setImageResource(R.drawable.tab_result_pressed);

			if (newsFragment == null) {
				newsFragment = new NewsFragment();
				transaction.add(R.id.id_viewpager, newsFragment);

			} else {

				transaction.show(newsFragment);

			}
			break;

		case 3:
			fourTv.setTextColor(getResources().getColor(R.color.tab_text_pressed));
			fourIv.setImageResource(R.drawable.tab_myinfo_pressed);

			if (myInfoFragment == null) {

				myInfoFragment = new MyInfoFragment();
				transaction.add(R.id.id_viewpager, myInfoFragment);

			} else {

				transaction.show(myInfoFragment);
			}

			break;
		}

		// All the hides, adds and shows above take effect together in this one commit.
		transaction.commit();
	}

	/***
	 * 1200.清除所有tab的选中状态
	 * */
	private void clearSelection() {
		oneTv.setTextColor(getResources().getColor(R.color.tab_text_normal));

		twoTv.setTextColor(getResources().getColor(R.color.tab_text_normal));

		threeTv.setTextColor(getResources().getColor(R.color.tab_text_normal));

		fourTv.setTextColor(getResources().getColor(R.color.tab_text_normal));

		oneIv.setImageResource(R.drawable.tab_licai_normal);

		twoIv.setImageResource(R.drawable.tab_game_normal);

		threeIv.setImageResource(R.drawable.tab_result_normal);

		fourIv.setImageResource(R.drawable.tab_myinfo_normal);
	}

	/**
	 * 1300.隐藏所有的fragment
	 * 
	 * @param transaction
	 */
	private void hideFragments(FragmentTransaction transaction) {

		if (bookingTicketFragment != null) {

			transaction.hide(bookingTicketFragment);
		}

		if (licaiFragment != null) {

			transaction.hide(licaiFragment);
		}

		if (newsFragment != null) {
			transaction.hide(newsFragment);
		}

		if (myInfoFragment != null) {

			transaction.hide(myInfoFragment);
		}
	}

	// 检查是否需要显示app更新提示对话框
	private void checkShowAppUpdateDialog(Activity context) {
		int curVersionCode = Constants.getCurrentVersionCode(context);
		int updateVersionCode = Constants.versionCode;
		String updateUrl = Constants.url;
		// Posts the dialog only when Constants.hasLunchedUpdateDialog is false, the version
		// recorded by the update check is newer than the installed one and a non-empty URL is
		// known; for example, installed 24 and recorded 25 with a URL posts code 1, handled 500 ms
		// later.
		if (!Constants.hasLunchedUpdateDialog && updateVersionCode > curVersionCode && updateUrl != null && !"".equals(updateUrl)) {
			// 显示提示更新对话框
			Message msg = handler.obtainMessage();
			msg.what = 1;
			msg.obj = updateUrl;
			handler.sendMessageDelayed(msg, 500);
		}
	}
}
