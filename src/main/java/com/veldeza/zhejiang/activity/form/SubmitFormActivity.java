/*
 * Shows an order confirmation screen built from the JSON text that the launching Intent passes as
 * "result", and submits that order to the server. The init method fills in the receiver, the
 * address and the total, and stores the order detail text. Message 2 on myHandler then parses that
 * text into ShoppingCarBean rows for the list. Taps set the payment and delivery codes. Confirm
 * checks the inputs, then a worker thread sends the order and either opens ShowFormActivity or
 * posts message 1 with an error. Picking another address comes back through onActivityResult and
 * replaces the address id that is sent.
 */
package com.veldeza.zhejiang.activity.form;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.veldeza.zhejiang.R;
import com.veldeza.zhejiang.activity.shoppingtrolley.AdderssManageActivity;
import com.veldeza.zhejiang.adapter.SubmitFormAdapter;
import com.veldeza.zhejiang.bean.ReceiveAdderssBean;
import com.veldeza.zhejiang.bean.ShoppingCarBean;
import com.veldeza.zhejiang.ui.BaseActivity;
import com.veldeza.zhejiang.util.HttpUtil;
import com.veldeza.zhejiang.util.LocationApplication;
import com.veldeza.zhejiang.util.mySharedPreferences;

import java.math.BigDecimal;
import java.net.URLDecoder;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 提交订单
 */
public class SubmitFormActivity extends BaseActivity implements View.OnClickListener {
	
	private TextView nameText, phoneText, adderssText, totalAmountText, reSetAddBtn;
	private TextView confirmBtn;
	private Button moneyPayBtn, zhifubaoPayBtn, weixinPayBtn, zhandianBtn;
	private ListView listView;
	private SubmitFormAdapter adapter;
	/**
	 * Holds the orderDetail JSON array text set in init, which receive parses into list rows.
	 */
	private String httpResult;
	/**
	 * The sumPrice string from orderMain, shown as it is and reformatted to two decimals on
	 * submit.
	 */
	private String totalAmount;
	// 支付方式变量，-1表示暂未选中支付方式，0:余额支付，1:微信支付，2:支付宝支付
	private int payWayInt = -1;
	// 配送方式变量，-1表示暂未选中配送方式，0:站点配送
	private int peisongWay = -1;
	/**
	 * Items shown in the list and sent as order details; replaced by receive's result, which is
	 * null if parsing fails.
	 */
	private List<ShoppingCarBean> dataList = new ArrayList<ShoppingCarBean>();
	/**
	 * Text the worker thread leaves for message 1 to show.
	 */
	private String msgStr = "";
	private String name = "";
	private String phone = "";
	private String adderss = "-1";
	/**
	 * Address ID sent as addressID; set from orderAdr in init and replaced when another address is
	 * picked.
	 */
	private int id;
	private String adderssID = "";
	//图片下载地址前缀
	private String downloadurl = "https://www.lottery-shop.example/licai/images/shop/ticket/"; 
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_submit_form);
		LocationApplication.getInstance().addActivity(this);
		TextView title = (TextView) findViewById(R.id.titleTextID);
		title.setText(R.string.formconfirm);
		ImageView imageBack = (ImageView) findViewById(R.id.titleBackImageID);
		imageBack.setVisibility(View.VISIBLE);
		LinearLayout backLayout = (LinearLayout) findViewById(R.id.titleLeftLayoutID);
		backLayout.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
				
			}
		});
		// Any failure in init, such as a missing extra or malformed JSON, is only printed, and the
		// screen stays partly filled.
		try {
			init();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 初始化
	 * @throws Exception 
	 */
	private void init() throws Exception {
		nameText = (TextView) findViewById(R.id.user_name_text);
		phoneText = (TextView) findViewById(R.id.user_phonenumber_text);
		adderssText = (TextView) findViewById(R.id.user_adderss_text);
		reSetAddBtn = (TextView) findViewById(R.id.select_adderss_btn);
		reSetAddBtn.setOnClickListener(this);
		listView = (ListView) findViewById(R.id.listview);
		adapter = new SubmitFormAdapter(this);
		listView.setAdapter(adapter);
		 totalAmountText = (TextView)findViewById(R.id.total_amount_text);
		confirmBtn = (TextView) findViewById(R.id.confirm_pay_btn);
		confirmBtn.setOnClickListener(this);
		moneyPayBtn = (Button) findViewById(R.id.btn_money_pay);
		zhifubaoPayBtn = (Button) findViewById(R.id.btn_zhifubao_pay);
		weixinPayBtn = (Button) findViewById(R.id.btn_weixin_pay);
		zhandianBtn = (Button) findViewById(R.id.zhandian_peisong);
		moneyPayBtn.setBackgroundResource(R.drawable.payment_way_bg_normal);
		zhifubaoPayBtn.setBackgroundResource(R.drawable.payment_way_bg_normal);
		weixinPayBtn.setBackgroundResource(R.drawable.payment_way_bg_normal);
		zhandianBtn.setBackgroundResource(R.drawable.payment_way_bg_normal);
		moneyPayBtn.setOnClickListener(this);
		zhifubaoPayBtn.setOnClickListener(this);
		weixinPayBtn.setOnClickListener(this);
		zhandianBtn.setOnClickListener(this);
		Intent intent = getIntent();
		// The extra must be a JSON object whose orderMain and orderAdr values parse as JSON
		// objects and whose orderDetail value parses as a JSON array.
		String result = intent.getStringExtra("result");
		
		JSONObject json = new JSONObject(result);
		String orderMain = json.getString("orderMain");
		JSONObject orderMainJson = new JSONObject(orderMain);
		totalAmount = orderMainJson.getString("sumPrice");
		totalAmountText.setText(totalAmount);
		
		String orderAdr = json.getString("orderAdr");
		JSONObject orderAdrJson = new JSONObject(orderAdr);
		name = orderAdrJson.getString("name");
		phone = orderAdrJson.getString("phone");
		adderss = orderAdrJson.getString("address");
		adderssID = orderAdrJson.getString("addressID");
		// addressID must be an integer string; otherwise parseInt throws and the catch in onCreate
		// handles it.
		id = Integer.parseInt(adderssID);
		nameText.setText(name);
		phoneText.setText(phone);
		adderssText.setText(adderss);

		String orderDetail = json.getString("orderDetail");
		httpResult = orderDetail;
		// Parsing is queued on myHandler, so it runs on the main thread after onCreate returns.
		sendMsg(2);


	}
	
	/**
	 * Builds one bean per element of the httpResult array. Each element needs cartID, memberID,
	 * gameID, a URL-encoded UTF-8 name, price, mount and weight. An empty array gives an empty
	 * list, and any missing key or non-integer number shows a message and returns null.
	 */
	public List<ShoppingCarBean> receive(String data) {
				try {
		
				JSONArray cartDetail = new JSONArray(httpResult);
				List<ShoppingCarBean> list = new ArrayList<ShoppingCarBean>();
				for(int i=0;i<cartDetail.length();i++){
					ShoppingCarBean bean = new ShoppingCarBean();
	
					String cartID = cartDetail.getJSONObject(i).getString("cartID");
					String memberID = cartDetail.getJSONObject(i).getString("memberID");
					String gameID = cartDetail.getJSONObject(i).getString("gameID");
					String  nameStr = cartDetail.getJSONObject(i).getString("name");
					String name = URLDecoder.decode(nameStr,"UTF-8"); 
	
					String price = cartDetail.getJSONObject(i).getString("price");
					String mount = cartDetail.getJSONObject(i).getString("mount");
					// The amount is the integer product of the two strings, so price "2" with
					// mount "5" gives "10".
					String jiage = String.valueOf(Integer.valueOf(price)*Integer.valueOf(mount));
					String weight = cartDetail.getJSONObject(i).getString("weight");

					// 获得图片的url
					String url = downloadurl+gameID+".jpg";
					bean.setUrl(url);
					bean.setCartID(cartID);
					bean.setMemberID(memberID);
					bean.setGameID(gameID);
					bean.setWeight(weight);
	
					bean.setLotteryName(name);
					bean.setPrice(price);
					bean.setSum(mount);
					bean.setAmount(jiage);
	
					list.add(bean);
				}
	
				return list;
	
				} catch (Exception e) {	
					showShortMessage("网络连接失败");
					return null;
				}
			
		}
	/**
	 * Code 1 shows msgStr and re-enables confirm; code 2 parses and shows the items. It is called
	 * from both the main thread and the worker thread.
	 */
	private void sendMsg(int i) {
		Message message = new Message();
		message.what = i;
		myHandler.sendMessage(message);

	}
	/**
	 * Created with the field initializers on the main thread, so handleMessage runs there even
	 * when the worker thread posts.
	 */
	Handler myHandler = new Handler() {

		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				showShortMessage(msgStr);
				// A failed submit may be tried again.
				confirmBtn.setEnabled(true);
				break;
			case 2:
				if(dataList!=null)
				{
					dataList = receive(httpResult);
					// A null result leaves the adapter showing whatever it had before.
					if(dataList == null){
						break;
					}
					// An empty list is still passed to the adapter, clearing the rows, along with
					// a message.
					if(dataList.size()==0){
						showShortMessage("购物车空空如野，快去选票吧");
					}
					adapter.setList(dataList);
					adapter.notifyDataSetChanged();
				
				}
				break;

			default:
				break;
			}
		}
	};
	/**
	 * Each payment button sets payWayInt, highlights itself and resets the other two. The single
	 * delivery button sets peisongWay to 0 and stays selected.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_money_pay: // 余额支付
			payWayInt = 0;
			moneyPayBtn.setTextColor(getResources().getColor(R.color.title));
			zhifubaoPayBtn
					.setTextColor(getResources().getColor(R.color.payment_btn_text));
			weixinPayBtn
			.setTextColor(getResources().getColor(R.color.payment_btn_text));
			moneyPayBtn.setBackgroundResource(R.drawable.payment_way_bg_pressed);
			zhifubaoPayBtn.setBackgroundResource(R.drawable.payment_way_bg_normal);
			weixinPayBtn.setBackgroundResource(R.drawable.payment_way_bg_normal);
			break;
		case R.id.btn_zhifubao_pay: // 支付宝支付
			payWayInt = 2;
			zhifubaoPayBtn.setTextColor(getResources().getColor(R.color.title));
			moneyPayBtn.setTextColor(getResources()
					.getColor(R.color.payment_btn_text));
			weixinPayBtn
			.setTextColor(getResources().getColor(R.color.payment_btn_text));
			moneyPayBtn.setBackgroundResource(R.drawable.payment_way_bg_normal);
			zhifubaoPayBtn.setBackgroundResource(R.drawable.payment_way_bg_pressed);
			weixinPayBtn.setBackgroundResource(R.drawable.payment_way_bg_normal);
			break;
		// Note that WeChat is code 1 and Alipay is code 2, which differs from the button order.
		case R.id.btn_weixin_pay:
			payWayInt = 1;

			weixinPayBtn.setTextColor(getResources().getColor(R.color.title));
			moneyPayBtn.setTextColor(getResources()
					.getColor(R.color.payment_btn_text));
			zhifubaoPayBtn.setTextColor(getResources().getColor(
					R.color.payment_btn_text));
			moneyPayBtn.setBackgroundResource(R.drawable.payment_way_bg_normal);
			zhifubaoPayBtn.setBackgroundResource(R.drawable.payment_way_bg_normal);
			weixinPayBtn.setBackgroundResource(R.drawable.payment_way_bg_pressed);
			break;
		case R.id.zhandian_peisong: // 选择配送方式
			peisongWay = 0;
			zhandianBtn.setTextColor(getResources().getColor(R.color.title));
			zhandianBtn.setBackgroundResource(R.drawable.payment_way_bg_pressed);
			break;
		case R.id.confirm_pay_btn: // 确认付款
			// The checks run in order: address, then payment, then delivery. Only the first
			// missing choice is reported.
			if (getTrimText(adderssText).equals("")) {
				showShortMessage("请选择送货地址");
			} else if (payWayInt == -1) {
				showShortMessage("请选择付款方式");
			} else if (peisongWay == -1) {
				showShortMessage("请选择配送方式");
			} else {
				// The request runs off the main thread. Results come back through myHandler or by
				// starting ShowFormActivity. Until then the button takes no second tap.
				confirmBtn.setEnabled(false);
				new Thread(){
					public void run() {
						// Gives this worker thread its own looper, which Android APIs that build a
						// Handler on the current thread require.
						Looper.prepare();
						try {
							JSONObject jsonStr = new JSONObject();
							jsonStr.put("memberID", mySharedPreferences.getMemberIDFromCache(SubmitFormActivity.this));
							jsonStr.put("addressID", id);
							// The cached province number must parse as an integer, or the catch
							// below reports a failed submit.
							jsonStr.put("provinceNo", Integer.valueOf(mySharedPreferences.getProvinceNOFromCache(SubmitFormActivity.this)));
							DecimalFormat format = new DecimalFormat("0.00");
							// Always two decimals, rounded half-even by DecimalFormat's default.
							// For example, "12.5" becomes "12.50" and "12.345" becomes "12.34". A
							// non-numeric total throws, and the catch below reports a failed
							// submit.
							String sumPrice = format.format(new BigDecimal(totalAmount));
							jsonStr.put("sumPrice", sumPrice);
							// The weight total is always sent as 0, whatever the items' weight
							// values are.
							jsonStr.put("sumWeight", 0);
							jsonStr.put("sendType", peisongWay);
							jsonStr.put("payType", payWayInt);
							
							JSONArray jsonlist = new JSONArray();
							// If parsing failed, dataList is null. The exception is caught below
							// and reported as a failed submit.
							for(int i=0;i<dataList.size();i++){
								JSONObject detailItem =new JSONObject();
								detailItem.put("gameID", dataList.get(i).getGameID());
								// Price and mount are parsed again as integers from the same
								// strings receive already multiplied.
								detailItem.put("price", Integer.valueOf(dataList.get(i).getPrice()));
								detailItem.put("orderMount", Integer.valueOf(dataList.get(i).getSum()));
								jsonlist.put(detailItem);
							}
							
							// The order goes out as a GET query: jOrderMain and jOrderDetail carry
							// the JSON text, and tocken carries the cached token.
							StringBuffer urlBuffer = new StringBuffer();
							urlBuffer.append("https://www.lottery-shop.example").append("/licai/order.do?cmd=orderSubmit")
							.append("&jOrderMain=").append(jsonStr)
							.append("&jOrderDetail=").append(jsonlist)
							.append("&tocken=").append(mySharedPreferences.getTockenFromCache(SubmitFormActivity.this));
							
						   String resultString = HttpUtil.HttpsGet(urlBuffer.toString(),SubmitFormActivity.this);
						   // A null, empty or literal "null" response counts as a failed submit.
						   if(resultString == null || resultString.equals("null") || resultString.equals(""))
						   {
							   msgStr = "订单提交失败";
							   sendMsg(1);
							   return ;
						   }
						   else
						   {
							   // The response needs status and result. Status "0" means result is
							   // itself JSON text with result, price, payType, orderID and
							   // dateOrder, which are passed on to ShowFormActivity.
							   JSONObject jsonResult = new JSONObject(resultString);
								String status = jsonResult.getString("status");
								String result = jsonResult.getString("result");
								if(status.equals("0"))
								{
									JSONObject json = new JSONObject(result);
									String resultMsg = json.getString("result");
									String resultPrice = json.getString("price")	;
									String resultPayType = json.getString("payType")	;
									String orderID = json.getString("orderID");
									String dateOrder = json.getString("dateOrder");
									Bundle bundle = new Bundle();
									bundle.putString("resultMsg", resultMsg);
									bundle.putString("resultPrice", resultPrice);
									bundle.putString("resultPayType", resultPayType);
									bundle.putString("orderID", orderID);
									bundle.putString("dateOrder", dateOrder);
									Intent intent = new Intent(SubmitFormActivity.this,ShowFormActivity.class);
									intent.putExtras(bundle);
									// On success the confirm button stays disabled and this
									// activity is not finished here.
									startActivity(intent);
								}
								else
								{
									   // For any other status, the server's result text is shown
									   // as the message.
									   msgStr = result;
									   sendMsg(1);
								}
						   }
						   
						} catch (Exception e) {
							// Any JSON, number or request exception is reported as a failed submit
							// through message 1, which also re-enables the button.
							e.printStackTrace();
							msgStr = "订单提交失败";
							sendMsg(1);
						}
						
						
					};
				}.start();
				}
			break;
		case R.id.select_adderss_btn: // 重新选择地址
			Intent intent = new Intent(this, AdderssManageActivity.class);
			// Request code 4 is the one onActivityResult matches.
			startActivityForResult(intent, 4);
			break;
		}
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
	   switch (requestCode) {
	   case 4:
		   // Only RESULT_OK replaces the shown address and the id sent on submit; a cancel keeps
		   // the current address.
		   if(resultCode == RESULT_OK){
             ReceiveAdderssBean bean = (ReceiveAdderssBean)data.getSerializableExtra("bean");
               
                 nameText.setText(bean.getName());
                 phoneText.setText(bean.getPhone());
                 adderssText.setText(bean.getAdderss());
				 id = bean.getId();
		   }
		   break;

	default:
		break;
	}
	    
	}
}
