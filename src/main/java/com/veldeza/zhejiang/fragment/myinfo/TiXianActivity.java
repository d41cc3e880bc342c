/*
 * Fetches the member's withdrawable red-packet items from the server, lets the user tick them,
 * totals the ticked amounts and passes that total to TiXianTypeActivity. initView runs the request
 * on a worker thread and reports back through myHandler. Message 1 shows the empty view with
 * msgStr, message 2 parses httpResult through receive and fills the list, and message 10 replaces
 * isCheckList and recomputes the total. The worker sets httpResult or msgStr before sending, so
 * handleMessage on the main thread reads them only after they are written.
 */
package com.veldeza.zhejiang.fragment.myinfo;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.veldeza.zhejiang.R;
import com.veldeza.zhejiang.adapter.TixianAdapter;
import com.veldeza.zhejiang.bean.TixianBean;
import com.veldeza.zhejiang.ui.BaseActivity;
import com.veldeza.zhejiang.util.HttpUtil;
import com.veldeza.zhejiang.util.LocationApplication;
import com.veldeza.zhejiang.util.mySharedPreferences;
import com.veldeza.zhejiang.view.dialog.LoadingDialog;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class TiXianActivity extends BaseActivity implements View.OnClickListener {

	private TextView emptyText, totalAmountText, confirmBtn;
	private ListView listview;
	private LinearLayout tixianLayout;
	private CheckBox checkBox_select_all;
	
	/**
	 * Starts empty, so the confirm button's size check works before any response arrives. Each
	 * successful parse replaces the list rather than changing it in place.
	 */
	private List<TixianBean> dataList = new ArrayList<TixianBean>();
	private TixianBean bean;
	private TixianAdapter adapter;
	private String httpResult, msgStr ="";
	
	/**
	 * This list is static, so InputPasswordActivity can read it. Each visit starts it empty,
	 * message 10 replaces it, and the confirm button checks its size.
	 */
	public static List<TixianBean> isCheckList = new ArrayList<TixianBean>();
	private LoadingDialog dialog;
	private String totalAmount;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_tixian);
		isCheckList = new ArrayList<TixianBean>();
		// Registers this activity with the shared LocationApplication instance; TixianInfoActivity
		// later calls exit on that same instance.
		LocationApplication.getInstance().addActivity(this);
		
		TextView titleView = (TextView) findViewById(R.id.titleTextID); 
		titleView.setVisibility(View.VISIBLE); 
		titleView.setText(R.string.tixian);
		
		ImageView backImage = (ImageView) findViewById(R.id.titleBackImageID);
		backImage.setVisibility(View.VISIBLE);
		
		LinearLayout leftLayout = (LinearLayout) findViewById(R.id.titleLeftLayoutID);
		leftLayout.setClickable(true);
		leftLayout.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		listview = (ListView)findViewById(R.id.listviewID);
		
		totalAmountText = (TextView) findViewById(R.id.total_amount_text);
		
		confirmBtn = (TextView) findViewById(R.id.confirm_btn);
		confirmBtn.setOnClickListener(this);
		emptyText = (TextView)findViewById(R.id.emptyText);
		tixianLayout = (LinearLayout) findViewById(R.id.tixian_layoutID);
		
		checkBox_select_all = (CheckBox) findViewById(R.id.checkBox_select_all);
	      //全选
		checkBox_select_all.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Writes true or false for every index from 0 to size-1 into TixianAdapter's
				// static selection map, then redraws. Only the uncheck branch resets the total
				// text to "0"; the check branch leaves the total unchanged here.
				if (checkBox_select_all.isChecked()) {
					for (int i = 0; i < dataList.size(); i++) {
						TixianAdapter.getIsSelected().put(i, true);
					}
					adapter.notifyDataSetChanged();
				}  
		        else  
		        { 
		            for(int i=0;i<dataList.size();i++)  
		            {  
		            	TixianAdapter.getIsSelected().put(i, false);
		            }  
		            adapter.notifyDataSetChanged(); 
		            totalAmountText.setText("0");
		        } 
			}
		});
		
		initView();
	}

	private void initView() {
		if(dialog == null){
			// The dialog is created once and reused. It cannot be cancelled by the user; any
			// handler message dismisses it.
			dialog = new LoadingDialog(TiXianActivity.this, getString(R.string.scanResultProgressing));
			dialog.setCancelable(false);
			dialog.setCanceledOnTouchOutside(false);
		}
		dialog.show();
		
		new Thread(){
			public void run(){
				Looper.prepare();
				JSONObject param= new JSONObject();
				try{
					// The memberID JSON is appended as the jInput query value, together with the
					// cached token. The reply must be JSON with status and result: status "0"
					// means result holds the item payload, and any other status puts result's text
					// in msgStr.
					param.put("memberID",mySharedPreferences.getMemberIDFromCache(TiXianActivity.this));
					StringBuffer urlBuffer = new StringBuffer();
					urlBuffer.append("https://www.lottery.example").append("/licai/account.do?cmd=getMyBonus")
					.append("&jInput=").append(param).append("&tocken=").append(mySharedPreferences.getTockenFromCache(TiXianActivity.this));
					String resultString = HttpUtil.HttpGet(urlBuffer.toString(),TiXianActivity.this);
					// A null reply, the literal text "null" and an empty string are all treated as
					// a connection failure. Any exception, such as a missing status key, produces
					// the same message.
					if(resultString != null && !resultString.equals("null") && !resultString.equals("")){
						JSONObject json = new JSONObject(resultString);
						String status = json.getString("status");
						String result = json.getString("result");
						if("0".equals(status)){
							httpResult = result;
							sendMsg(2);
						}else{
							msgStr = result;
							sendMsg(1);
						}							
					}else{
						msgStr = "网络连接失败";
						sendMsg(1);
					}							
				}catch(Exception e){
					msgStr = "网络连接失败";
					sendMsg(1);
				}
			}
		}.start();		
	}

	Handler myHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (dialog != null) {
				dialog.dismiss();
			}
			switch (msg.what) {
			case 1:
				emptyText.setVisibility(View.VISIBLE);
				listview.setVisibility(View.GONE);
				tixianLayout.setVisibility(View.GONE);
				showShortMessage(msgStr);
				break;
				//返回数据成功,显示红包列表
			case 2:	
				if(dataList != null){
					// 解析失败时 receive 已发送失败消息，保留原列表
					List<TixianBean> received = receive(httpResult);
					if(received == null){
						break;
					}
					dataList = received;
					// An empty bonus array still counts as success: it gives a toast and the empty
					// view instead of the list.
					if(dataList.size() == 0){
						showShortMessage("您没有可提现的红包券。");
						emptyText.setVisibility(View.VISIBLE);
						listview.setVisibility(View.GONE);
						tixianLayout.setVisibility(View.GONE);
					}else{
						emptyText.setVisibility(View.GONE);
						listview.setVisibility(View.VISIBLE);
						tixianLayout.setVisibility(View.VISIBLE);
						// A fresh adapter is built for each successful load and receives this
						// handler along with the list.
						adapter = new TixianAdapter(TiXianActivity.this,myHandler,dataList);
						listview.setAdapter(adapter);
						adapter.notifyDataSetChanged();	
					}
				}
				break;	
			case 10:
				// msg.obj is cast to a list of TixianBean without a check, and the static list is
				// replaced by it, not copied.
				isCheckList = (List<TixianBean>) msg.obj; 
				
				float isCheckAmount = 0;
				for (int i = 0; i < isCheckList.size(); i++) {
					TixianBean bean = isCheckList.get(i);
					// Drops the first character of each amount string before parsing. For example,
					// two ticked beans whose amounts read "x5" and "x2.5" sum to 7.5 and display
					// "7.5"; an empty selection displays "0.0".
					isCheckAmount = isCheckAmount + Float.parseFloat(bean.getGetAmount().substring(1));
				}
				totalAmountText.setText(isCheckAmount+"");
				break;
			}
		}
	};

	/**
	 * Posts only the what code; the handler was created on the main thread, so the UI work runs
	 * there even when this is called from the worker.
	 */
	private void sendMsg(int what) {
		Message message = myHandler.obtainMessage();
		message.what = what;
		myHandler.sendMessage(message);
	}
	
	//返回数据解析
	public List<TixianBean> receive(String jsonString) {
		List<TixianBean> list = null;
		try {
			//解析红包券数据
			JSONObject resultJson = new JSONObject(jsonString);
			// bonusSum is read only to require that it exists; if it is missing, the whole parse
			// fails.
			resultJson.getString("bonusSum");
			String bonusStr = resultJson.getString("bonus");
			// bonus arrives as a string and is parsed again as an array. Each element must carry
			// uuid, award, num and validityTime, and num becomes the amount that message 10
			// totals.
			JSONArray bonus = new JSONArray(bonusStr);
			
			list = new ArrayList<TixianBean>();
			for (int i = 0; i < bonus.length(); i++) {
				// The bean field is reassigned for each element, so the list holds a separate
				// object per item.
				bean = new TixianBean();
				String bonusID = bonus.getJSONObject(i).getString("uuid");
				String award = bonus.getJSONObject(i).getString("award");
				String num = bonus.getJSONObject(i).getString("num");
				String validityTime = bonus.getJSONObject(i).getString("validityTime");
				
				bean.setBonusID(bonusID);
				bean.setRedpacket(award);
				bean.setGetAmount(num);
				bean.setValiditydate(validityTime);
				
				list.add(bean);
			}	
		} catch (Exception e) {
			msgStr = "网络连接失败";
			sendMsg(1);
			list = null;
		}
		return list;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.confirm_btn:
			// Checks in order: no items at all, then nothing selected. Only then does it pass the
			// total text, as displayed, under the key "isCheckAmonut".
			if(dataList.size() == 0){
				showShortMessage("您没有可提现的红包券。");
			}else{
				if(isCheckList.size() == 0){
					showShortMessage("请选择要提现的红包。");
				}else{
					totalAmount = totalAmountText.getText().toString();
					Intent intent = new Intent();
					intent.putExtra("isCheckAmonut", totalAmount);
					intent.setClass(this, TiXianTypeActivity.class);
					startActivity(intent);
				}				
			}
			break;

		default:
			break;
		}
	}
	
}
