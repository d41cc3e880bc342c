package com.veldeza.zhejiang.activity.register;

import android.content.ContentValues;
import android.content.Intent;
import android.database.ContentObserver;
import android.database.Cursor;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.veldeza.zhejiang.R;
import com.veldeza.zhejiang.ui.BaseActivity;
import com.veldeza.zhejiang.util.HttpUtil;
import com.veldeza.zhejiang.util.MyAlertDialogUtil;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONObject;

/**
 * 注册：发送验证码并验证手机号码
 */
public class RegisterPhoneActivity extends BaseActivity implements View.OnClickListener{
	private EditText phoneNumberEt;
	private EditText codeEt;
	private Cursor cursor;
	private Button sendNumberBtn,nextBtn; //发送验证码
	private CheckBox agreeCheck;//同意
	private String yanzhengCode;//输入的验证码
	String phoneNumber;
	private Smscontent content;
	boolean flag;
	private EditText checkEdit;//同意协议说明框
	boolean flagCheck;
	private TimeCount mTiemTimeCount;
	private String showMsg="";
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_register_phone);
		((TextView)findViewById(R.id.titleTextID)).setText(R.string.receive_sms);
		findViewById(R.id.titleBackImageID).setVisibility(View.VISIBLE);
		LinearLayout mLeftLayout=(LinearLayout)findViewById(R.id.titleLeftLayoutID);//左边返回键,关闭当前activity
		mLeftLayout.setClickable(true);
		mLeftLayout.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v) {
				if (flag) {
					MyAlertDialogUtil.allUseDialog(RegisterPhoneActivity.this, "是否返回", "验证码短信可能略有延迟，确定取消并重新开始？", "继续等待", "重新开始");
	          }else
		          finish();	
			}
		});
		
		 phoneNumberEt=(EditText)findViewById(R.id.phoneNumberEditID) ;
		 codeEt=(EditText)findViewById(R.id.code_number_et);//验证码
		 sendNumberBtn=(Button)findViewById(R.id.register_sendcode_btn);
		 sendNumberBtn.setOnClickListener(this);
		 agreeCheck=(CheckBox)findViewById(R.id.agree_checkBox);
		 checkEdit=(EditText)findViewById(R.id.checkbox_edit);
		 nextBtn=(Button)findViewById(R.id.confirmBtnID);
		 nextBtn.setOnClickListener(this);
         mTiemTimeCount = new TimeCount(60000, 1000);// 构造CountDownTimer对象
         
         agreeCheck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				 if(isChecked){//选中
					 flagCheck=true;
					 checkEdit.setText("1");
				 }else {
					 flagCheck=false;
					 checkEdit.setText("");
				 }
			}
		});
         phoneNumberEt.addTextChangedListener(new TextChange());
         codeEt.addTextChangedListener(new TextChange());
         checkEdit.addTextChangedListener(new TextChange());
		
	}

	/**
	 * 发送验证码验证手机号码
	 * 提交注册验证码和手机号码
	 */
	@Override
	public void onClick(View v) {
		phoneNumber=getTrimText(phoneNumberEt);
		switch (v.getId()) 
		{
		case R.id.confirmBtnID:
			yanzhengCode=getTrimText(codeEt);
			if (phoneNumber.length() == 11 && phoneNumber.startsWith("1")) { 
				new Thread(){
				public void run(){
				Looper.prepare();//提交验证码
				 try {
					StringBuffer urlBuffer = new StringBuffer();
					urlBuffer.append("https://www.app-server.example").append("/licai/app.do?cmd=goToJoin")
							 .append("&phone=").append(phoneNumber)
							 .append("&bNum=").append(yanzhengCode);
					 String resultString=HttpUtil.HttpsGet(urlBuffer.toString(),RegisterPhoneActivity.this);
					 if (resultString==null)
					 {
						 showMsg = "验证码验证失败";
		            	sendMsg(1);
					 }else {
					 JSONObject jsonString=new JSONObject(resultString);
			         String result =jsonString.getString("result");//返回错误信息
			         if (jsonString.getString("status").equals("0")) {//成功
			        	 Intent intent=new Intent(RegisterPhoneActivity.this, SelectProvinceActivity.class);//成功后跳转到选择省份
			        	 intent.putExtra("phoneNumber", phoneNumber);
			        	 startActivity(intent);
			        	 finish();		
			         }else {
			        	 showMsg = result;
						sendMsg(1);
					}
			         }
				} catch (Exception e) {
					showMsg = "验证码验证失败";
					sendMsg(1);
				}
				}
			}.start();
				}else {
					showShortMessage("手机号码格式不正确");
				}
			
			break;
		case R.id.register_sendcode_btn:
		Log.d("TAG", " sendSms! ");
		if (phoneNumber.length() == 11 && phoneNumber.startsWith("1")) {
			codeEt.setFocusable(true);
			codeEt.setFocusableInTouchMode(true);
			codeEt.requestFocus();
			if (content == null) {// one inbox observer, removed in onDestroy
			  content = new Smscontent(new Handler());
			getContentResolver().registerContentObserver(Uri.parse("content://sms/"), true, content);
			}
			//获取验证码
			new Thread(){
				public void run(){
					Looper.prepare();
					 try {
						StringBuffer urlBuffer = new StringBuffer();
						urlBuffer.append("https://www.app-server.example").append("/licai/app.do?cmd=joinBatch")
								 .append("&phone=").append(phoneNumber);
						String resultString = HttpUtil.HttpsGet(urlBuffer.toString(),RegisterPhoneActivity.this);
						if (resultString==null)
						 {
							 showMsg = "获取验证码失败";
			            	sendMsg(1);
						 }else {
						 JSONObject jsonString=new JSONObject(resultString);
						 String result =jsonString.getString("result");//返回错误信息
				         if (jsonString.getString("status").equals("1")) {
				        	 showMsg = result;
							sendMsg(1);
				         }
				         }
					} catch (Exception e) {
						showMsg = "获取验证码失败";
						sendMsg(1);
					}	
				}
			}.start();	
			mTiemTimeCount.start();
			flag=true;
		    }
		else {
				showShortMessage("手机号码格式不正确");
		}
			break;
		default:
			break;
		}
	}
	
	// 取短信中最后一个独立的4位数字作为验证码
	public static String getDynamicPassword(String str) {   
        Pattern continuousNumberPattern = Pattern.compile("(?<![0-9])([0-9]{4})(?![0-9])");      
        Matcher m = continuousNumberPattern.matcher(str);      
        String dynamicPassword = "";   
        while (m.find()) {   
            System.out.println(m.group());   
            dynamicPassword = m.group();
           
        }        
        return dynamicPassword;   
    }
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		mTiemTimeCount.cancel();
		if (content != null) {
			getContentResolver().unregisterContentObserver(content);
		}
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			if (flag) {
				MyAlertDialogUtil.allUseDialog(RegisterPhoneActivity.this, "是否返回", "验证码短信可能略有延迟，确定取消并重新开始？", "继续等待", "重新开始");
				return true;// the dialog decides whether to leave
			}else 
				finish();
        }
		return super.onKeyDown(keyCode, event);
	}
	Handler myHandler = new Handler(new Handler.Callback() {
		@Override
		public boolean handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				showShortMessage(showMsg);
				break;
			default:
				break;
			}
			return false;
		}
	});
	public  void sendMsg(int what) {
		Message msg = new Message();
		msg.what = what;
		myHandler.sendMessage(msg);
	}
	
	class Smscontent extends ContentObserver {
	    	 public Smscontent(Handler handler) {
	              super(handler);
	        }    
	        @Override
		      public void onChange(boolean selfChange) {
	        	 super.onChange(selfChange);
		     Uri inboxUri=Uri.parse("content://sms/inbox");//短信数据库中的收信箱
		        cursor = managedQuery(inboxUri, new String[] {"_id","address","read", "body" }, 
		              "address=? and read=?", new String[] {"10690000000000","0"},"_id desc");
		   if (cursor != null && cursor.getCount() > 0) { 
	               ContentValues values = new ContentValues();
	               values.put("read", 1);
	               cursor.moveToNext();	             
	              int smsbodycolumn = cursor.getColumnIndex("body");
	               String smsBody = cursor.getString(smsbodycolumn);
	              codeEt.setText(getDynamicPassword(smsBody));
	             
	          }
	    	  	if (Build.VERSION.SDK_INT < Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
	       	 cursor.close();
	          }
	        }      
	    	 
	}
	class TextChange implements TextWatcher {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before,int count) {
				boolean Sign2 = phoneNumberEt.getText().length() > 0;
				boolean Sign3 = codeEt.getText().length() > 0;
				boolean Sign4 = checkEdit.getText().length() > 0;
				if (Sign2 & Sign3 & Sign4) {
					nextBtn.setTextColor(Color.WHITE);
					nextBtn.setEnabled(true);
				} else {
					nextBtn.setTextColor(getResources().getColor(R.color.button_text));
					nextBtn.setEnabled(false);
				}
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		}
	private class TimeCount extends CountDownTimer {
		public TimeCount(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);// 参数依次为总时长,和计时的时间间隔
		}

		@Override
		public void onFinish() {// 计时完毕时触发
			sendNumberBtn.setText("获取验证码");
			sendNumberBtn.setClickable(true);
			sendNumberBtn.setBackgroundDrawable(getResources().getDrawable(R.drawable.btn_register_new_pressed));
			flag = false;
		}

		@Override
		public void onTick(long millisUntilFinished) {// 计时过程显示
			sendNumberBtn.setClickable(false);
			sendNumberBtn.setText(millisUntilFinished / 1000 + "秒后重新发送");	
			sendNumberBtn.setBackgroundDrawable(getResources().getDrawable(R.drawable.btn_register_new_nomal));
		}
	}
	
}
