/*
 * Lists the member's receiving addresses and lets the user pick, add, edit or delete one. initList
 * posts the member ID and token from a worker thread on create and on every resume. It keeps the
 * raw array text in httpResult and signals myHandler, which parses it with receive on the main
 * thread and hands the list to the adapter. Tapping a row returns that bean to the caller with
 * RESULT_OK. The public handler takes code 3 with a bean to delete, which is confirmed in a dialog
 * and sent by myAsyncTaskDelAdd, or code 4 to open AdderssEditActivity for the adapter's current
 * item.
 */
package com.veldeza.zhejiang.activity.shoppingtrolley;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.Display;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.veldeza.zhejiang.R;
import com.veldeza.zhejiang.adapter.ReceiveAdderssAdapter;
import com.veldeza.zhejiang.bean.ReceiveAdderssBean;
import com.veldeza.zhejiang.ui.BaseActivity;
import com.veldeza.zhejiang.util.HttpUtil;
import com.veldeza.zhejiang.util.mySharedPreferences;
import com.veldeza.zhejiang.view.dialog.LoadingDialog;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 管理收货地址列表
 */
public class AdderssManageActivity extends BaseActivity implements View.OnClickListener,AdapterView.OnItemClickListener{
	private ListView listView;// 显示地址列表
	private RelativeLayout addAdderssBtn;// 创建添加
	private ReceiveAdderssAdapter adapter;
	private LoadingDialog dialog;
	/**
	 * Replaced whole by each successful fetch; onItemClick and the edit message index into it by
	 * row, so it must match the list the adapter shows.
	 */
	private List<ReceiveAdderssBean> dataList = new ArrayList<ReceiveAdderssBean>();
	/**
	 * Error or server text, set just before a code-1 message; myHandler shows it as a short
	 * message.
	 */
	private String msgStr = "";
	/**
	 * The "result" text of a successful fetch, handed from the worker thread to myHandler's code 2
	 * for parsing.
	 */
	private String httpResult;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_address_manage);
		initView();
		initList();
	}
	@Override
	protected void onResume() {
		super.onResume();
		initList();//数据信息有更新，要修改重新请求
	}
	// 初始化view控件
	private void initView() {
		// title的标题
		TextView title = (TextView) findViewById(R.id.titleTextID);
		title.setText("收货地址");

		// title的返回按钮
		ImageView backImage = (ImageView) findViewById(R.id.titleBackImageID);
		backImage.setVisibility(View.VISIBLE);
		LinearLayout titleLeftLayoutID = (LinearLayout) findViewById(R.id.titleLeftLayoutID);
		titleLeftLayoutID.setClickable(true);
		titleLeftLayoutID.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		
		listView = (ListView) findViewById(R.id.adderss_list);
		adapter = new ReceiveAdderssAdapter(this);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(this);
		addAdderssBtn = (RelativeLayout) findViewById(R.id.add_adderss_rl);
		addAdderssBtn.setOnClickListener(this);
	}
	
	private void initList(){
		// The one loading dialog is shared with the delete task and cannot be cancelled, so
		// myHandler or onPostExecute must dismiss it.
		if (dialog == null) {
			dialog = new LoadingDialog(this, getString(R.string.scanResultProgressing));
			dialog.setCancelable(false);
			dialog.setCanceledOnTouchOutside(false);
		}
		dialog.show();
		new Thread() {
			public void run() {
				Looper.prepare();
				try {
					StringBuffer urlBuffer = new StringBuffer();
					urlBuffer.append("https://www.lottery-shop.example").append("/licai/order.do?cmd=myAddress");
					StringBuffer contentStringBuffer = new StringBuffer();
					contentStringBuffer.append("&memberID=").append(mySharedPreferences.getMemberIDFromCache(AdderssManageActivity.this))
					.append("&tocken=").append(mySharedPreferences.getTockenFromCache(AdderssManageActivity.this));
					// Body has the form "&memberID=<id>&tocken=<token>", built from the cached
					// values.
					String result = HttpUtil.HttpPost(urlBuffer.toString(), contentStringBuffer.toString(), AdderssManageActivity.this);
					
					if (result !=null && !result.equals("null") && !result.equals("")){
						JSONObject jsonStr = new JSONObject(result);
						String stasus = jsonStr.getString("status");
						String resultStr = jsonStr.getString("result");
						
						// Status "0" keeps the result for parsing on the main thread (code 2); any
						// other status shows it as an error (code 1); a null, "null" or empty
						// reply, or any exception, shows the network-failure text.
						if ("0".equals(stasus)) {
							httpResult = resultStr;
							sendMsg(2);
						}else {
							msgStr = resultStr;
							sendMsg(1);
						}
					} else {
						
						msgStr = "网络连接失败";
						sendMsg(1);
					}
				} catch (Exception e) {
					e.printStackTrace();
					msgStr = "网络连接失败";
					sendMsg(1);
				}
			};
		}.start();
	}
	/**
	 * Turns a JSON array of objects with id, type, address, name and cellphone into beans in array
	 * order, so "[]" gives an empty list. On any parse error it queues a code-1 failure message
	 * and returns null, so callers must check for null.
	 */
	public List<ReceiveAdderssBean> receive(String s){
		try {
			JSONArray jsonArr = new JSONArray(s);
			List<ReceiveAdderssBean> list = new ArrayList<ReceiveAdderssBean>();
			for (int i = 0; i < jsonArr.length(); i++) {
				bean = new ReceiveAdderssBean();
				int id = jsonArr.getJSONObject(i).getInt("id");
				int type = jsonArr.getJSONObject(i).getInt("type");
				String address = jsonArr.getJSONObject(i).getString("address");
				String name = jsonArr.getJSONObject(i).getString("name");
				String cellphone = jsonArr.getJSONObject(i).getString("cellphone");
				bean.setId(id);
				bean.setType(type);
				bean.setAdderss(address);
				bean.setName(name);
				bean.setPhone(cellphone);
				list.add(bean);
			}
			return list;
		} catch (Exception e) {
			e.printStackTrace();
			msgStr = "网络连接失败";
			sendMsg(1);
		}
		return null;
	}
	Handler myHandler = new Handler(){
		public void handleMessage(Message msg) {
			// Any message ends the loading state, whether it reports data or an error.
			if (dialog != null) {
				dialog.dismiss();
			}
			switch (msg.what) {
			case 1:
				showShortMessage(msgStr);
				break;
			case 2:
				if (dataList != null) {
					// receive has reported bad data already; the list shown so far stays.
					List<ReceiveAdderssBean> received = receive(httpResult);
					if (received == null) {
						break;
					}
					dataList = received;
					// An empty array still replaces the list, which clears the rows, and also
					// prompts the user to add an address.
					if (dataList.size() == 0) {
						 showShortMessage("暂无地址，请添加");
					}
					// notifyDataSetChanged makes the ListView re-read the adapter after the new
					// list is set.
					adapter.setList(dataList);
					adapter.notifyDataSetChanged();
				}
				break;
			}
		};
	};
	private void sendMsg(int what){
		Message message = new Message();
		message.what  = what;
		myHandler.sendMessage(message);
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.add_adderss_rl:
			// Opens AdderssAddActivity; on return onResume fetches the list again, so a newly
			// added address appears.
			Intent i = new Intent(this,AdderssAddActivity.class);// 跳向添加地址界面
			startActivity(i);
			break;
		default:
			break;
		}
	}
	@Override
	public void onItemClick(AdapterView<?> parent, View v, int position, long rowId) {
		Intent intent = new Intent();
		// position indexes dataList directly, which holds only while the adapter was last given
		// this same list.
		intent.putExtra("bean", dataList.get(position));
		setResult(RESULT_OK, intent);
		finish();
	}
	/**
	 * Address ID for the pending delete, copied from bean when the user confirms and read by
	 * doInBackground.
	 */
	private int id;
	/**
	 * Address picked by a code-3 message; onPostExecute removes it from dataList when the server
	 * reports success.
	 */
	private ReceiveAdderssBean bean;
	/**
	 * Message codes for handler: 3 asks to delete the bean in msg.obj, and 4 asks to edit the row
	 * at ReceiveAdderssAdapter.item.
	 */
	public final int handlerDel  = 3;
	public final int handlerEdit = 4;
	public Handler handler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case handlerDel:
				// msg.obj must be a ReceiveAdderssBean, or this cast throws.
				bean = (ReceiveAdderssBean) msg.obj;
				AlertDialog mAlertDialog = new AlertDialog.Builder(AdderssManageActivity.this)
                .create();
				if (mAlertDialog != null) {
					mAlertDialog.show();
					Window alertDialogWindow = mAlertDialog.getWindow();
					if (alertDialogWindow != null) {
						// dialog_all_use replaces the dialog's content after it is shown. The
						// window is four fifths of the display width with its height wrapping the
						// content, e.g. 1080 px gives 1080*4/5 = 864 px.
						alertDialogWindow.setContentView(R.layout.dialog_all_use);
						Display d = getWindowManager().getDefaultDisplay(); 
						int width = d.getWidth();
						alertDialogWindow.setLayout(width*4/5, WindowManager.LayoutParams.WRAP_CONTENT);
						TextView dialog_title  = (TextView) alertDialogWindow.findViewById(R.id.dialog_title_tv);
						dialog_title.setText("删除地址");
						
						TextView dialog_msg  = (TextView) alertDialogWindow.findViewById(R.id.dialog_msg_tv);
						dialog_msg.setText("是否删除地址？");
						
						Button confirmBtnID  = (Button) alertDialogWindow.findViewById(R.id.confirmBtnID);
						// The button with ID confirmBtnID is labelled cancel ("取消") and only
						// closes the dialog; the one with ID cancelBtnID below is labelled delete
						// and starts the deletion.
						confirmBtnID.setText("取消");
						confirmBtnID.setOnClickListener(new View.OnClickListener() {
							
							@Override
							public void onClick(View v) {
								mAlertDialog.dismiss();
							}
						});
						
						Button cancelBtnID  = (Button) alertDialogWindow.findViewById(R.id.cancelBtnID);
						cancelBtnID.setText("删除");
						cancelBtnID.setOnClickListener(new View.OnClickListener() {
							
							@Override
							public void onClick(View v) {
								mAlertDialog.dismiss();
								// id must be set before execute, because doInBackground reads the
								// field on the worker thread.
								id = bean.getId();
								myAsyncTaskDelAdd mDeleteAdd = new myAsyncTaskDelAdd(AdderssManageActivity.this);
								mDeleteAdd.execute();
							}
						});
					}
				}
				break;
			case handlerEdit:
				// Uses the extra keys that AdderssEditActivity reads (id, name, phone, address,
				// type), each taken from the row at ReceiveAdderssAdapter.item.
				Intent intent  = new Intent(AdderssManageActivity.this,AdderssEditActivity.class);
				intent.putExtra("id", dataList.get(ReceiveAdderssAdapter.item).getId());
				intent.putExtra("name", dataList.get(ReceiveAdderssAdapter.item).getName());
				intent.putExtra("phone",  dataList.get(ReceiveAdderssAdapter.item).getPhone());
				intent.putExtra("address",  dataList.get(ReceiveAdderssAdapter.item).getAdderss());
				intent.putExtra("type",  dataList.get(ReceiveAdderssAdapter.item).getType());
				startActivity(intent);
				break;
			default:
				break;
			}
		}
		
	};
	/**
	 * 删除收货地址
	 */
	private class myAsyncTaskDelAdd extends AsyncTask<String, Void, String>{
		private Context mContext = null;
		/**
		 * Shows the shared loading dialog while the task is built, so the task must be constructed
		 * on the main thread; onPostExecute dismisses it.
		 */
		public myAsyncTaskDelAdd(Context ctx) {
			mContext = ctx;
			if (dialog == null) {
				dialog = new LoadingDialog(AdderssManageActivity.this, getString(R.string.scanResultProgressing));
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
		protected String doInBackground(String... params) {
			// If building or sending the request throws, result stays null. onPostExecute then
			// fails to parse it and reports the failure.
			String result  = null;
			try {
			// Body has the form "&jInput={memberID, addrID}&tocken=<token>", where addrID is the
			// id field set when the user confirmed.
			JSONObject jsonStr = new JSONObject();
			jsonStr.put("memberID", mySharedPreferences.getMemberIDFromCache(AdderssManageActivity.this));
			jsonStr.put("addrID", id);
			StringBuffer urlBuffer = new StringBuffer();
			urlBuffer.append("https://www.lottery-shop.example").append("/licai/order.do?cmd=delAddr");
			StringBuffer contentStringBuffer = new StringBuffer();
			contentStringBuffer.append("&jInput=");
			contentStringBuffer.append(jsonStr);
			contentStringBuffer.append("&tocken=");
			contentStringBuffer.append(mySharedPreferences.getTockenFromCache(AdderssManageActivity.this));

				result = HttpUtil.HttpPost(urlBuffer.toString(), contentStringBuffer.toString(), mContext);
			} catch (Exception e) {
				e.printStackTrace();
			}
			return result;
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			if (dialog != null) {
				dialog.dismiss();
			}
			try {
				JSONObject json  = new JSONObject(result);
				String status = json.getString("status");
				String resultStr = json.getString("result");
				// Only status "0" removes the bean locally and redraws the list; in either case
				// the server's result text is shown through code 1.
				if (status.equals("0")) {
					dataList.remove(bean);
					adapter.setList(dataList);
					adapter.notifyDataSetChanged();
				}
				msgStr = resultStr;
				sendMsg(1);
			} catch (Exception e) {
				e.printStackTrace();
				msgStr = "网络连接失败";
				sendMsg(1);
			}
		}
	}
}
