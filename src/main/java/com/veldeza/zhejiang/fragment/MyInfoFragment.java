/*
 * Shows the "My" tab of the app: a header image, a login prompt or the signed-in account area, and
 * a list of rows that open account screens. Each time the fragment resumes, two worker threads
 * fetch the phone number and the trade total from the server. Because these threads are not the UI
 * thread, they store their results in fields and call sendMsg, and myHandler then writes those
 * fields into the text views. Tapping update starts an AsyncTask that fetches a "|"-separated
 * version record, stores it through mySharedPreferences, and may post a delayed message that makes
 * handler show the update dialog. Most rows first check the cached token and show a "log in first"
 * toast when it is missing.
 */
package com.veldeza.zhejiang.fragment;

import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.veldeza.zhejiang.R;
import com.veldeza.zhejiang.activity.login.LoginActivity;
import com.veldeza.zhejiang.fragment.myinfo.AboutAppActivity;
import com.veldeza.zhejiang.fragment.myinfo.CertificationNameActivity;
import com.veldeza.zhejiang.fragment.myinfo.ChangePhoneNextActivity;
import com.veldeza.zhejiang.fragment.myinfo.LogoutActivity;
import com.veldeza.zhejiang.fragment.myinfo.MyFormActivity;
import com.veldeza.zhejiang.fragment.myinfo.PerfectMyInfoActivity;
import com.veldeza.zhejiang.fragment.myinfo.ResetPassWordActivity;
import com.veldeza.zhejiang.fragment.myinfo.ResidualAmountActivity;
import com.veldeza.zhejiang.zxing.activity.CaptureActivity;
import com.veldeza.zhejiang.util.Constants;
import com.veldeza.zhejiang.util.HttpUtil;
import com.veldeza.zhejiang.util.MyAlertDialogUtil;
import com.veldeza.zhejiang.util.mySharedPreferences;
import com.veldeza.zhejiang.view.dialog.LoadingDialog;

import java.util.StringTokenizer;

import org.json.JSONObject;

/**
 * One click listener serves every row; onClick tells the rows apart with a switch on the view id.
 */
public class MyInfoFragment extends Fragment implements View.OnClickListener {
	private RelativeLayout residualAmountBtn, scanningBtn, orderFormBtn,
			perfectMyInfoBtn, certificationBtn, changePhoneBtn,
			resetPasswordBtn, aboutBtn, updateAppBtn, logoutBtn, integralBtn;
	/**
	 * phoneText is filled on message 3 and residualAmountText on message 4, both handled in
	 * myHandler.
	 */
	private TextView phoneText, residualAmountText;
	private Button loginBtn; // 登陆或注册按钮
	private LinearLayout unLoginLayout, // 登陆或注册页面
			loginLayout; // 已经登陆的页面
	/**
	 * Set to true by the update task's constructor and back to false in its onPostExecute.
	 */
	private boolean postTaskIsRunning = false;
	/**
	 * Created once by the first update task and reused after that; myHandler also dismisses it
	 * whenever it handles any message.
	 */
	private LoadingDialog dialog;
	/**
	 * Text shown in the toast for message 1.
	 */
	private String showMsg = "";
	/**
	 * Newest version code parsed from an update response; it stays 0 until a response with flag 1
	 * has been parsed.
	 */
	private int versionCode;
	/**
	 * Both are written on worker threads and read later by myHandler and onClick; each stays null
	 * until its first successful fetch.
	 */
	private String residualAmount, phone;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View myInfoView = LayoutInflater.from(getActivity()).inflate(
				R.layout.fragment_myinfo, container,false);
		return myInfoView;
	}
	@Override
	public void onViewCreated(View myInfoView, Bundle savedInstanceState) {
		super.onViewCreated(myInfoView, savedInstanceState);
		((TextView) myInfoView.findViewById(R.id.titleTextID)).setText("我的");
		ImageView rightImage = (ImageView) myInfoView
				.findViewById(R.id.right_image);// 右部按钮
		rightImage.setVisibility(View.GONE);
		rightImage.setImageDrawable(getResources().getDrawable(
				R.drawable.envelope));
		rightImage.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

			}

		});
		// 获取手机的宽度像素
		DisplayMetrics metric = new DisplayMetrics();
		getActivity().getWindowManager().getDefaultDisplay().getMetrics(metric);
		int width = metric.widthPixels;
		ImageView myInfoImage = (ImageView) myInfoView
				.findViewById(R.id.imageView_myinfo);
		// 重新给图片设置高度适配手机
		RelativeLayout.LayoutParams para = (RelativeLayout.LayoutParams) myInfoImage.getLayoutParams();
		// Keeps the image's height to width at 512:1082, so a 1080 px wide screen gives 1080 * 512
		// / 1082 = 511 px after integer division.
		para.height = width * 512 / 1082;
		para.width = width;
		myInfoImage.setLayoutParams(para);
		// 登陆注册页面
		loginBtn = (Button) myInfoView
				.findViewById(R.id.btn_myinfo_login_register);
		unLoginLayout = (LinearLayout) myInfoView
				.findViewById(R.id.linearlayout_unlogin);
		// 已经登陆
		loginLayout = (LinearLayout) myInfoView
				.findViewById(R.id.linearlayout_login);
		// The user counts as logged out when the cached token is empty, the literal text "null",
		// or null; literal.equals(...) cannot throw on null, so the null test can come last. The
		// same check appears in onResume and in most onClick cases.
		if ("".equals(mySharedPreferences.getTockenFromCache(getActivity()))
				|| "null".equals(mySharedPreferences
						.getTockenFromCache(getActivity()))
				|| mySharedPreferences.getTockenFromCache(getActivity()) == null) {
			unLoginLayout.setVisibility(View.VISIBLE);
			loginLayout.setVisibility(View.GONE);
		} else {
			loginLayout.setVisibility(View.VISIBLE);
			unLoginLayout.setVisibility(View.GONE);
		}
		// 余额
		residualAmountBtn = (RelativeLayout) myInfoView
				.findViewById(R.id.residual_amount_btn);
		residualAmountText = (TextView) myInfoView
				.findViewById(R.id.residual_amount_text);
		// 扫描
		scanningBtn = (RelativeLayout) myInfoView
				.findViewById(R.id.btn_fragment_scanning);
		// 积分
		integralBtn = (RelativeLayout) myInfoView
				.findViewById(R.id.integral_btn);
		// 订单
		orderFormBtn = (RelativeLayout) myInfoView
				.findViewById(R.id.btn_fragment_orderform_myinfo);
		// 我的信息
		perfectMyInfoBtn = (RelativeLayout) myInfoView
				.findViewById(R.id.btn_fragment_perfect_myinfo);
		// 更换手机号
		changePhoneBtn = (RelativeLayout) myInfoView
				.findViewById(R.id.btn_fragment_change_phone_number);
		// 修改密码
		resetPasswordBtn = (RelativeLayout) myInfoView
				.findViewById(R.id.btn_fragment_resetpassword);
		// 身份证认证
		certificationBtn = (RelativeLayout) myInfoView
				.findViewById(R.id.btn_fragment_conform_name);
		// 关于应用
		aboutBtn = (RelativeLayout) myInfoView
				.findViewById(R.id.btn_fragment_about);
		// 更新应用
		updateAppBtn = (RelativeLayout) myInfoView
				.findViewById(R.id.btn_fragment_updateapp);
		// 登出
		logoutBtn = (RelativeLayout) myInfoView
				.findViewById(R.id.btn_fragment_logout);
		// 手机号
		phoneText = (TextView) myInfoView.findViewById(R.id.phone_number_text);
		// The top-right image has no listener in this list; it is hidden and its own click handler
		// does nothing.
		loginBtn.setOnClickListener(this);
		residualAmountBtn.setOnClickListener(this);
		scanningBtn.setOnClickListener(this);
		integralBtn.setOnClickListener(this);
		orderFormBtn.setOnClickListener(this);
		perfectMyInfoBtn.setOnClickListener(this);
		certificationBtn.setOnClickListener(this);
		changePhoneBtn.setOnClickListener(this);
		resetPasswordBtn.setOnClickListener(this);
		aboutBtn.setOnClickListener(this);
		updateAppBtn.setOnClickListener(this);
		logoutBtn.setOnClickListener(this);
	}

	@Override
	public void onResume() {
		super.onResume();
		// Both fetches run again on every resume, so the balance and phone are refreshed after
		// returning from any screen opened here.
		initResidualAmount();
		initdownload();
		// The token is read again here so that a login or logout done while another activity was
		// in front changes which layout is shown.
		if ("".equals(mySharedPreferences.getTockenFromCache(getActivity()))
				|| "null".equals(mySharedPreferences
						.getTockenFromCache(getActivity()))
				|| mySharedPreferences.getTockenFromCache(getActivity()) == null) {
			unLoginLayout.setVisibility(View.VISIBLE);
			loginLayout.setVisibility(View.GONE);
		} else {
			loginLayout.setVisibility(View.VISIBLE);
			unLoginLayout.setVisibility(View.GONE);
		}
	}

	/***
	 * 获取账号用户信息
	 */
	private void initdownload() {
		// The request runs on a new thread because HttpUtil.HttpsGet performs network I/O and the
		// fragment is on the UI thread.
		new Thread() {
			@Override
			public void run() {
				Looper.prepare();
				try {
					StringBuffer urlBuffer = new StringBuffer();
					urlBuffer
							.append("https://www.lottery-api.example")
							.append("/licai/member.do?cmd=detail")
							.append("&memberID=")
							.append(mySharedPreferences
									.getMemberIDFromCache(getActivity()));
					// This request sends only memberID and no token, unlike the trade-sum request.
					String resultString = HttpUtil.HttpsGet(
							urlBuffer.toString(), getActivity());
					JSONObject jsonString = new JSONObject(resultString);
					String result = jsonString.getString("result");
					// Only status "0" counts as success; in that case "result" holds a nested JSON
					// object that carries "phone".
					if (jsonString.getString("status").equals("0")) {
						JSONObject resultJson = new JSONObject(result);
						phone = resultJson.getString("phone");
						// The view is not touched here; message 3 makes myHandler copy phone into
						// phoneText on its own thread.
						sendMsg(3);
					}
				} catch (Exception e) {

				}
			}

		}.start();

	}

	/***
	 * 获取交易总金额
	 */
	private void initResidualAmount() {
		new Thread() {
			@Override
			public void run() {
				Looper.prepare();
				try {
					StringBuffer urlBuffer = new StringBuffer();
					// The request carries memberID and token; when status is "0", the "result"
					// string itself is the amount and is shown unchanged.
					urlBuffer
							.append("https://www.lottery-api.example")
							.append("/licai/account.do?cmd=tradeSum")
							.append("&memberID=")
							.append(mySharedPreferences
									.getMemberIDFromCache(getActivity()))
							.append("&tocken=")
							.append(mySharedPreferences
									.getTockenFromCache(getActivity()));
					String resultString = HttpUtil.HttpsGet(
							urlBuffer.toString(), getActivity());
					JSONObject jsonString = new JSONObject(resultString);
					String result = jsonString.getString("result");
					if (jsonString.getString("status").equals("0")) {
						residualAmount = result;
						// Message 4 makes myHandler show residualAmount.
						sendMsg(4);
					}
				} catch (Exception e) {

				}
			}

		}.start();

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_myinfo_login_register:
			Intent intent = new Intent(getActivity(), LoginActivity.class);
			// Starts LoginActivity with the extra FromEditNumber set to true.
			intent.putExtra("FromEditNumber", true);
			startActivity(intent);
			break;
		case R.id.residual_amount_btn://剩余金额
			if ("".equals(mySharedPreferences
					.getTockenFromCache(getActivity()))
					|| "null".equals(mySharedPreferences
							.getTockenFromCache(getActivity()))
					|| mySharedPreferences.getTockenFromCache(getActivity()) == null) {
				Toast.makeText(getActivity(), R.string.first_login,
						Toast.LENGTH_LONG).show();
			} else {
				// The history URL with flag=0 is built here and passed in, so
				// ResidualAmountActivity only has to load it.
				Intent intentResidualAmount = new Intent(getActivity(),
						ResidualAmountActivity.class);
				StringBuffer urlBuffer = new StringBuffer();
				urlBuffer
						.append("https://www.lottery-api.example")
						.append("/licai/account.do?cmd=tradeHistory")
						.append("&memberID=")
						.append(mySharedPreferences
								.getMemberIDFromCache(getActivity()))
						.append("&tocken=")
						.append(mySharedPreferences
								.getTockenFromCache(getActivity()))
						.append("&flag=")
						.append(0);
				intentResidualAmount.putExtra("urlBuffer",
						urlBuffer.toString());
				// This passes the last amount fetched in onResume, which is null if no tradeSum
				// reply has come back yet.
				intentResidualAmount.putExtra("residualAmount", residualAmount);
				startActivity(intentResidualAmount);
			}
			break;
		case R.id.btn_fragment_orderform_myinfo: // 订单页面
			if ("".equals(mySharedPreferences
					.getTockenFromCache(getActivity()))
					|| "null".equals(mySharedPreferences
							.getTockenFromCache(getActivity()))
					|| mySharedPreferences.getTockenFromCache(getActivity()) == null) {
				Toast.makeText(getActivity(), R.string.first_login,
						Toast.LENGTH_LONG).show();
			} else {
				try {
					JSONObject jsonParam = new JSONObject();
					// jInput is the JSONObject's string form, for example {"memberID":"42"},
					// appended to the query as it is.
					jsonParam.put(
							"memberID",
							mySharedPreferences
									.getMemberIDFromCache(getActivity()));
					StringBuffer urlBuffer = new StringBuffer();
					urlBuffer
							.append("https://www.lottery-api.example")
							.append("/licai/order.do?cmd=myOrder")
							.append("&jInput=")
							.append(jsonParam).append("&tocken=")
							.append(mySharedPreferences
									.getTockenFromCache(getActivity()));
					Intent myFormIntent = new Intent(getActivity(),
							MyFormActivity.class);
					myFormIntent.putExtra("urlBuffer", urlBuffer.toString());
					startActivity(myFormIntent);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			break;
		case R.id.btn_fragment_scanning:// 扫描点击
			// Constants.click is a static field shared across the app, and it is set before
			// CaptureActivity starts.
			Constants.click = 2;
			Intent scanningIntent = new Intent(getActivity(),
					CaptureActivity.class);
			startActivity(scanningIntent);

			break;
		case R.id.btn_fragment_perfect_myinfo:// 用户信息
			if ("".equals(mySharedPreferences
					.getTockenFromCache(getActivity()))
					|| "null".equals(mySharedPreferences
							.getTockenFromCache(getActivity()))
					|| mySharedPreferences.getTockenFromCache(getActivity()) == null) {
				Toast.makeText(getActivity(), R.string.first_login,
						Toast.LENGTH_LONG).show();
			} else {
				Intent perfectIntent = new Intent(getActivity(),
						PerfectMyInfoActivity.class);
				startActivity(perfectIntent);
			}
			break;
		case R.id.btn_fragment_change_phone_number://修改手机号
			if ("".equals(mySharedPreferences
					.getTockenFromCache(getActivity()))
					|| "null".equals(mySharedPreferences
							.getTockenFromCache(getActivity()))
					|| mySharedPreferences.getTockenFromCache(getActivity()) == null) {
				Toast.makeText(getActivity(), R.string.first_login,
						Toast.LENGTH_LONG).show();
			} else {
				Intent changePhoneNumberIntent = new Intent(getActivity(),
						ChangePhoneNextActivity.class);
				// Passes the phone number from the member-detail fetch, which is null if that
				// request has not succeeded.
				changePhoneNumberIntent.putExtra("phone", phone);
				startActivity(changePhoneNumberIntent);
			}
			break;
		case R.id.btn_fragment_conform_name:// 身份证认证
			if ("".equals(mySharedPreferences
					.getTockenFromCache(getActivity()))
					|| "null".equals(mySharedPreferences
							.getTockenFromCache(getActivity()))
					|| mySharedPreferences.getTockenFromCache(getActivity()) == null) {
				Toast.makeText(getActivity(), R.string.first_login,
						Toast.LENGTH_LONG).show();
			} else {
				try {
					JSONObject jsonParam = new JSONObject();
					jsonParam.put(
							"memberID",
							mySharedPreferences
									.getMemberIDFromCache(getActivity()));
					// The phone sent for verification comes from the cached value, not from the
					// phone field filled by the detail fetch.
					jsonParam.put(
							"phone",
							mySharedPreferences
									.getPhoneNumberFromCache(getActivity()));
					StringBuffer urlBuffer = new StringBuffer();
					urlBuffer
							.append("https://www.lottery-api.example")
							.append("/licai/m.do?cmd=goToVerify")
							.append("&jInput=")
							.append(jsonParam).append("&tocken=")
							.append(mySharedPreferences
									.getTockenFromCache(getActivity()));
					Intent conformNameIntent = new Intent(getActivity(),
							CertificationNameActivity.class);
					conformNameIntent.putExtra("urlBuffer",
							urlBuffer.toString());
					startActivity(conformNameIntent);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			break;
		case R.id.btn_fragment_resetpassword:// 重置密码
			if ("".equals(mySharedPreferences
					.getTockenFromCache(getActivity()))
					|| "null".equals(mySharedPreferences
							.getTockenFromCache(getActivity()))
					|| mySharedPreferences.getTockenFromCache(getActivity()) == null) {
				Toast.makeText(getActivity(), R.string.first_login,
						Toast.LENGTH_LONG).show();
			} else {
				Intent resetPassWordIntent = new Intent(getActivity(),
						ResetPassWordActivity.class);
				startActivity(resetPassWordIntent);
			}
			break;
		case R.id.btn_fragment_updateapp:// 检测版本更新
			// A new task is built on each tap, because an AsyncTask instance can execute only
			// once; building it also shows the loading dialog.
			MyAsynTaskCheckApplicationUpdate mUpdateCheckTask = new MyAsynTaskCheckApplicationUpdate(
					getActivity());
			if (mUpdateCheckTask != null) {
				mUpdateCheckTask.execute();
			}
			break;
		case R.id.btn_fragment_about:// 关于App
			Intent aboutIntent = new Intent(getActivity(),
					AboutAppActivity.class);
			startActivity(aboutIntent);
			break;
		case R.id.btn_fragment_logout:
			if ("".equals(mySharedPreferences
					.getTockenFromCache(getActivity()))
					|| "null".equals(mySharedPreferences
							.getTockenFromCache(getActivity()))
					|| mySharedPreferences.getTockenFromCache(getActivity()) == null) {
				Toast.makeText(getActivity(), R.string.first_login,
						Toast.LENGTH_LONG).show();
			} else {
				Intent logOutIntent = new Intent(getActivity(),
						LogoutActivity.class);
				startActivity(logOutIntent);
			}
			break;
		default:
			break;
		}

	}

	/**
	 * Checks for an app update off the UI thread. The constructor shows the dialog, doInBackground
	 * fetches the record, and onPostExecute parses and stores it, then calls
	 * checkShowAppUpdateDialog.
	 */
	private class MyAsynTaskCheckApplicationUpdate extends
			AsyncTask<Void, Void, String> {

		private Context mContext = null;

		public MyAsynTaskCheckApplicationUpdate(Context context) {
			// The flag and the dialog are set in the constructor, which runs on the clicking
			// thread before execute().
			postTaskIsRunning = true;
			mContext = context;
			if (dialog == null) {
				dialog = new LoadingDialog(getActivity(),
						getString(R.string.update));
				// The dialog cannot be cancelled, so it stays up until onPostExecute or myHandler
				// dismisses it.
				dialog.setCancelable(false);
				dialog.setCanceledOnTouchOutside(false);
			}
			dialog.show();
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected String doInBackground(Void... params) {
			StringBuffer updateUrl = new StringBuffer();
			updateUrl
					.append("https://www.lottery-api.example")
					.append("/licai/Update?")
					.append("versionNo=")
					.append(Constants.getCurrentVersionCode(getActivity()))
					.append("&type=0");
			// On an exception the response stays null, and onPostExecute shows that as a network
			// error.
			String response = null;
			try {
				response = HttpUtil.HttpsGet(updateUrl.toString(), mContext);
			} catch (Exception e) {
				e.printStackTrace();
			}

			return response;
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			// Clears the flag and closes the dialog before parsing, so both happen even if parsing
			// then fails.
			postTaskIsRunning = false;
			if (dialog != null) {
				dialog.dismiss();
			}
			if (result != null) {
				try {
					// The expected body is flag|versionCode|url; for example "1|25|path" sets
					// versionCode to 25 and saves path.
					StringTokenizer st = new StringTokenizer(result,
							"|");
					if (st != null) {
						int length = st.countTokens();
						if (length > 0) {
							// A first token that is not an integer throws NumberFormatException,
							// which the catch below turns into the error toast.
							int flags = Integer.valueOf(st.nextToken());
							// The length >= 3 check makes sure both nextToken calls below have a
							// token to read; any other flag leaves the stored info unchanged.
							if (flags == 1 && length >= 3) {
								versionCode = Integer.valueOf(st.nextToken());
								String url = st.nextToken();
								mySharedPreferences.SaveApplicationUpdateInfo(
										getActivity(), versionCode, url);
							}
						}
					}

					// This runs for any response that parses, even when the flag is not 1. In that case
					// versionCode keeps its earlier value, which is 0 until an update was once parsed.
					checkShowAppUpdateDialog(getActivity());
				} catch (NumberFormatException e) {
					// A body that is not of this form, such as an error page, is a failed check.
					Toast.makeText(mContext, "网络发生异常",
							Toast.LENGTH_LONG).show();
				}
			} else {
				// Reached when doInBackground returned null.
				Toast.makeText(mContext, "网络发生异常",
						Toast.LENGTH_LONG).show();
			}
		}
	}

	/**
	 * Runs only message 2, which checkShowAppUpdateDialog posts with the update URL as msg.obj; it
	 * then shows the update alert.
	 */
	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			if (msg != null) {
				switch (msg.what) {
				case 2:
					String updateURL = (String) msg.obj;
					MyAlertDialogUtil.ShowApplicationAlertDialog(
							getActivity(), updateURL);
					break;
				default:
					break;
				}
			}
		}
	};
	/**
	 * Applies results posted by sendMsg: 1 shows showMsg, 3 shows phone, 4 shows residualAmount;
	 * every message also dismisses the loading dialog.
	 */
	Handler myHandler = new Handler() {
		// 重写消息处理函数
		public void handleMessage(Message msg) {
			if (dialog != null) {
				dialog.dismiss(); // dismiss dialog
			}
			// 判断发送的消息
			switch (msg.what) {
			case 1:
				Toast.makeText(getActivity(), showMsg, Toast.LENGTH_LONG)
						.show();
				break;
			case 3:
				phoneText.setText(phone);
				break;
			case 4:
				residualAmountText.setText(residualAmount);
				break;
			}
			// Other what values fall through the switch and only dismiss the dialog.
			super.handleMessage(msg);// 调用父类handleMessage
		}
	};
	/***
	 * 检验版本是否需要更新
	 * 
	 * @param context
	 */
	private void checkShowAppUpdateDialog(Context context) {
		// Compares the installed version code with the versionCode field parsed last, and reads
		// the URL from mySharedPreferences rather than from the response.
		int curVersionCode = Constants.getCurrentVersionCode(context);
		int updateVersionCode = versionCode;
		String updateUrl = mySharedPreferences
				.GetApplicationUpdateURL(context);
		// If versionCode is 0, no update has ever been parsed, so this case shows "already
		// latest"; if the stored code is below the installed one, nothing is shown at all.
		if (curVersionCode == updateVersionCode || updateVersionCode == 0) {
			Toast.makeText(getActivity(), "当前已是最新版本", Toast.LENGTH_LONG).show();
		} else if (updateVersionCode > curVersionCode && updateUrl != null
				&& !"".equals(updateUrl)) {
			// For example, installed 20 and stored 25 with a non-empty URL posts message 2, which
			// handler turns into the update dialog.
			Message msg = handler.obtainMessage();
			msg.what = 2;
			msg.obj = updateUrl;
			// Sent with a 500 ms delay instead of being shown at once.
			handler.sendMessageDelayed(msg, 500);
		}
	}

	/***
	 * 发送消息
	 * 
	 * @param what
	 */
	public void sendMsg(int what) {
		// Only what is set; the handler reads the data from the fields, so a field must be
		// assigned before its message is sent, as both fetch threads do.
		Message message = new Message();
		message.what = what;
		myHandler.sendMessage(message);
	}
}
