/*
 * Lets the signed-in member view and edit their sex, province and email. On creation a background
 * thread fetches the member's details, and a main-thread handler writes them into the form. On
 * confirm, the radio choice and the province name are turned back into codes. A second thread then
 * posts them, with the cached token, as URL-encoded JSON. The fields provinceNo, email, sexStr and
 * showMsg are shared state: a worker thread sets them, then calls sendMsg, and the handler reads
 * them when the message arrives.
 */
package com.veldeza.zhejiang.fragment.myinfo;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.veldeza.zhejiang.R;
import com.veldeza.zhejiang.activity.province.SearchMainViewActivity;
import com.veldeza.zhejiang.activity.province.SearchUtil;
import com.veldeza.zhejiang.ui.BaseActivity;
import com.veldeza.zhejiang.util.HttpUtil;
import com.veldeza.zhejiang.util.mySharedPreferences;
import com.veldeza.zhejiang.view.dialog.LoadingDialog;

import org.json.JSONObject;

import java.net.URLEncoder;

/**
 * 个人信息完善页面(性别 地区 邮箱)
 *
 */
public class PerfectMyInfoActivity extends BaseActivity implements
		View.OnClickListener {

	// 选择省份EditText
	private TextView provinceNameEt;

	// 选择省份按钮
	private Button selectProvinceBtn;

	// 邮箱EditText
	private EditText mailEdit;

	// 确定按钮
	private Button confirmBtn;

	/**
	 * Two-digit province code as sent to and received from the server; for example, 浙江 is "33" in
	 * both lookup chains below.
	 */
	private String provinceNo;

	private String email;

	/**
	 * Server form of the sex: "0" for 男 and "1" otherwise, as set in onClick and read in
	 * editSetText.
	 */
	private String sexStr;

	/**
	 * One-element array holding the province TextView, handed to the province search screen
	 * through SearchUtil.
	 */
	private TextView[] provinceTexts;

	private RadioGroup sexRG;

	/**
	 * Created lazily on the first confirm and reused, so repeated confirms show the same dialog
	 * instance.
	 */
	private LoadingDialog dialog;
	/**
	 * Text for the handler to toast; a worker thread sets it before each sendMsg, so the handler
	 * reads the text for that outcome.
	 */
	private String showMsg = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_perfect_myinfo);

		TextView titleText = (TextView) findViewById(R.id.titleTextID);
		titleText.setText(getResources().getString(R.string.perfectmyinfo));
		ImageView mBackImageView = (ImageView) findViewById(R.id.titleBackImageID);
		mBackImageView.setVisibility(View.VISIBLE);

		LinearLayout mLeftLayout = (LinearLayout) findViewById(R.id.titleLeftLayoutID);
		mLeftLayout.setClickable(true);
		mLeftLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				finish();
			}
		});

		initView();
		initdownload();
	}

	/**
	 * 初始化控件
	 */
	private void initView() {

		provinceNameEt = (TextView) findViewById(R.id.select_province_et);
		selectProvinceBtn = (Button) findViewById(R.id.select_province_btn);
		selectProvinceBtn.setOnClickListener(this);
		mailEdit = (EditText) findViewById(R.id.email_edit);
		confirmBtn = (Button) findViewById(R.id.confirm_btn_myinfo);
		confirmBtn.setOnClickListener(this);

		provinceTexts = new TextView[] { provinceNameEt };

		sexRG = (RadioGroup) findViewById(R.id.sexRg);
	}

	/**
	 * Built with no Looper argument while the activity is constructed on the main thread, so
	 * handleMessage runs there and may touch views. Message 1 toasts, 2 toasts and closes the page
	 * after a successful update, and 3 fills the form from loaded data; every message first
	 * dismisses the loading dialog.
	 */
	Handler myHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			if (dialog != null) {
				dialog.dismiss();
			}

			switch (msg.what) {

			case 1:
				showShortMessage(showMsg);
				break;
			case 2:
				showShortMessage(showMsg);
				finish();
				break;
			case 3:
				editSetText();
				break;
			default:
				break;
			}
			super.handleMessage(msg);
		}

	};

	/**
	 * Loads the member's current details with a GET keyed by the cached memberID. When status is
	 * "0", the "result" field is itself a JSON string, and email, province and sex are parsed from
	 * it before message 3. Otherwise "result" is shown as the error text. Any exception, including
	 * a missing key, reports a network failure instead.
	 */
	private void initdownload() {
		new Thread() {
			public void run() {

				Looper.prepare();
				try {
					StringBuffer urlBuffer = new StringBuffer();
					urlBuffer.append("https://www.platform.example")
							.append("/licai/member.do?cmd=detail")
							.append("&memberID=")
							.append(mySharedPreferences
									.getMemberIDFromCache(PerfectMyInfoActivity.this));
					String resultString = HttpUtil
							.HttpsGet(urlBuffer.toString(),PerfectMyInfoActivity.this);
					JSONObject jsonString = new JSONObject(resultString);
					String result = jsonString.getString("result");
					if (jsonString.getString("status").equals("0")) {
						JSONObject resultJson = new JSONObject(result);
						email = resultJson.getString("email");
						provinceNo = resultJson.getString("province");
						sexStr = resultJson.getString("sex");

						sendMsg(3);
					} else {
						showMsg = result;
						sendMsg(1);
					}
				} catch (Exception e) {
					showMsg = "网络连接失败";
					sendMsg(1);
				}

			};
		}.start();
	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.confirm_btn_myinfo: // 确定完善
			// 获取性别
			RadioButton rb = (RadioButton) findViewById(sexRG
					.getCheckedRadioButtonId());
			if (rb != null) {
				sexStr = rb.getText().toString();
				// Only 男 maps to "0"; any other checked label becomes "1".
				if(sexStr.equals("男")){
					sexStr = "0";
				}else{
					sexStr = "1";
				}
			}
			// 省份
			String provinceName = provinceNameEt.getText().toString();
			// Maps the displayed name to its code; for example, 广东 gives "44". A name with no
			// match leaves provinceNo at its loaded or previous value, so it may still be null if
			// loading failed.
			if (provinceName.equals("北京")) {
				provinceNo = "11";
			} else if (provinceName.equals("天津")) {
				provinceNo = "12";
			} else if (provinceName.equals("河北")) {
				provinceNo = "13";
			} else if (provinceName.equals("山西")) {
				provinceNo = "14";
			} else if (provinceName.equals("内蒙古")) {
				provinceNo = "15";
			} else if (provinceName.equals("辽宁")) {
				provinceNo = "21";
			} else if (provinceName.equals("吉林")) {
				provinceNo = "22";
			} else if (provinceName.equals("黑龙江")) {
				provinceNo = "23";
			} else if (provinceName.equals("上海")) {
				provinceNo = "31";
			} else if (provinceName.equals("江苏")) {
				provinceNo = "32";
			} else if (provinceName.equals("浙江")) {
				provinceNo = "33";
			} else if (provinceName.equals("安徽")) {
				provinceNo = "34";
			} else if (provinceName.equals("福建")) {
				provinceNo = "35";
			} else if (provinceName.equals("江西")) {
				provinceNo = "36";
			} else if (provinceName.equals("山东")) {
				provinceNo = "37";
			} else if (provinceName.equals("河南")) {
				provinceNo = "41";
			} else if (provinceName.equals("湖北")) {
				provinceNo = "42";
			} else if (provinceName.equals("湖南")) {
				provinceNo = "43";
			} else if (provinceName.equals("广东")) {
				provinceNo = "44";
			} else if (provinceName.equals("广西")) {
				provinceNo = "45";
			} else if (provinceName.equals("海南")) {
				provinceNo = "46";
			} else if (provinceName.equals("重庆")) {
				provinceNo = "50";
			} else if (provinceName.equals("四川")) {
				provinceNo = "51";
			} else if (provinceName.equals("贵州")) {
				provinceNo = "52";
			} else if (provinceName.equals("云南")) {
				provinceNo = "53";
			} else if (provinceName.equals("西藏")) {
				provinceNo = "54";
			} else if (provinceName.equals("陕西")) {
				provinceNo = "61";
			} else if (provinceName.equals("甘肃")) {
				provinceNo = "62";
			} else if (provinceName.equals("青海")) {
				provinceNo = "63";
			} else if (provinceName.equals("宁夏")) {
				provinceNo = "64";
			} else if (provinceName.equals("新疆")) {
				provinceNo = "65";
			} else if (provinceName.equals("深圳")) {
				provinceNo = "83";
			}

			email = mailEdit.getText().toString();

			if (dialog == null) {
				dialog = new LoadingDialog(PerfectMyInfoActivity.this,
						getString(R.string.scanResultProgressing));
				// Non-cancelable, so the dialog stays up until the handler dismisses it when the
				// request finishes.
				dialog.setCancelable(false);
				dialog.setCanceledOnTouchOutside(false);
			}
			dialog.show();

			new Thread() {
				public void run() {
					
					Looper.prepare();
					try {

						StringBuffer urlBuffer = new StringBuffer();
						urlBuffer.append("https://www.platform.example")
								.append("/licai/member.do?cmd=update");

						// The member record travels as one JSON object; it is URL-encoded as UTF-8
						// so characters such as & and = inside it cannot split the form body.
						JSONObject jsonMember = new JSONObject();
						jsonMember.put("memberID", mySharedPreferences
								.getMemberIDFromCache(PerfectMyInfoActivity.this));
						jsonMember.put("sex", sexStr);
						jsonMember.put("province", provinceNo);
						jsonMember.put("email", email);

						StringBuffer contentStringBuffer = new StringBuffer();
						contentStringBuffer.append("&jMember=")
								.append(URLEncoder.encode(jsonMember.toString(), "UTF-8")).append("&tocken=")
								.append(mySharedPreferences
								.getTockenFromCache(PerfectMyInfoActivity.this));
						
						String resultString = HttpUtil.HttpPost(urlBuffer
								.toString(), contentStringBuffer.toString(),PerfectMyInfoActivity.this);
						// An empty body or the literal text "null" counts as failure, the same as
						// an exception.
						if (resultString != null && !resultString.equals("null")
								&& !resultString.equals("")) {

							JSONObject jsonString = new JSONObject(resultString);
							String result = jsonString.getString("result");
							// Status "0" sends message 2, which shows the server's text and closes
							// the page; any other status shows the text and stays open.
							if (jsonString.getString("status").equals("0")) {

								showMsg = result;
								sendMsg(2);
							} else {
								showMsg = result;
								sendMsg(1);
							}
						} else {
							showMsg = "更新信息失败";
							sendMsg(1);
						}
					} catch (Exception e) {
						e.printStackTrace();
						showMsg = "更新信息失败";
						sendMsg(1);
					}

				};
			}.start();
			break;
		case R.id.select_province_btn:

			// Puts the province view in SearchUtil's static field before SearchMainViewActivity
			// opens. The name read on confirm is whatever this TextView holds at that time.
			SearchUtil.editArr = provinceTexts;
			Intent intent = new Intent(PerfectMyInfoActivity.this,
					SearchMainViewActivity.class);
			startActivity(intent);

			break;
		default:
			break;
		}

	}

	public void sendMsg(int what) {
		Message message = new Message();
		message.what = what;
		myHandler.sendMessage(message);
	}

	/**
	 * Runs on the main thread via message 3 and mirrors the onClick mapping in reverse; for
	 * example, "33" shows 浙江. It uses provinceNo and sexStr as the load thread set them, and an
	 * unknown code leaves the province text unchanged.
	 */
	private void editSetText() {

		mailEdit.setText(email);
		
		if(provinceNo.equals("11")){
			provinceNameEt.setText("北京");
		}else if(provinceNo.equals("12")){
			provinceNameEt.setText("天津");
		}else if(provinceNo.equals("13")){
			provinceNameEt.setText("河北");
		}else if(provinceNo.equals("14")){
			provinceNameEt.setText("山西");
		}else if(provinceNo.equals("15")){
			provinceNameEt.setText("内蒙古");
		}else if(provinceNo.equals("21")){
			provinceNameEt.setText("辽宁");
		}else if(provinceNo.equals("22")){
			provinceNameEt.setText("吉林");
		}else if(provinceNo.equals("23")){
			provinceNameEt.setText("黑龙江");
		}else if(provinceNo.equals("31")){
			provinceNameEt.setText("上海");
		}else if(provinceNo.equals("32")){
			provinceNameEt.setText("江苏");
		}else if(provinceNo.equals("33")){
			provinceNameEt.setText("浙江");
		}else if(provinceNo.equals("34")){
			provinceNameEt.setText("安徽");
		}else if(provinceNo.equals("35")){
			provinceNameEt.setText("福建");
		}else if(provinceNo.equals("36")){
			provinceNameEt.setText("江西");
		}else if(provinceNo.equals("37")){
			provinceNameEt.setText("山东");
		}else if(provinceNo.equals("41")){
			provinceNameEt.setText("河南");
		}else if(provinceNo.equals("42")){
			provinceNameEt.setText("湖北");
		}else if(provinceNo.equals("43")){
			provinceNameEt.setText("湖南");
		}else if(provinceNo.equals("44")){
			provinceNameEt.setText("广东");
		}else if(provinceNo.equals("45")){
			provinceNameEt.setText("广西");
		}else if(provinceNo.equals("46")){
			provinceNameEt.setText("海南");
		}else if(provinceNo.equals("50")){
			provinceNameEt.setText("重庆");
		}else if(provinceNo.equals("51")){
			provinceNameEt.setText("四川");
		}else if(provinceNo.equals("52")){
			provinceNameEt.setText("贵州");
		}else if(provinceNo.equals("53")){
			provinceNameEt.setText("云南");
		}else if(provinceNo.equals("54")){
			provinceNameEt.setText("西藏");
		}else if(provinceNo.equals("61")){
			provinceNameEt.setText("陕西");
		}else if(provinceNo.equals("62")){
			provinceNameEt.setText("甘肃");
		}else if(provinceNo.equals("63")){
			provinceNameEt.setText("青海");
		}else if(provinceNo.equals("64")){
			provinceNameEt.setText("宁夏");
		}else if(provinceNo.equals("65")){
			provinceNameEt.setText("新疆");
		}else if(provinceNo.equals("83")){
			provinceNameEt.setText("深圳");
		}

		// "1" checks the woman button and "0" the man button; any other value leaves the radio
		// group as it was.
		if (sexStr.equals("1")) {
			sexRG.check(R.id.radiowoman);
		} else if (sexStr.equals("0")) {
			sexRG.check(R.id.radioman);
		}

	}
}
