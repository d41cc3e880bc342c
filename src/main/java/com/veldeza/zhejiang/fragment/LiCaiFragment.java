/*
 * Runs the activity page. It shows an endlessly looping banner with indicator dots, a count
 * fetched from the server, and five buttons. Three buttons open ShowBrowserActivity with a URL,
 * and two start a QR scan. A finished scan comes back through onActivityResult.
 * myAsyncTaskPostScanResult uploads it, and its reply goes to the handler as message 3 or 5,
 * chosen by Constants.click, which the button sets. A worker thread stores the count in number and
 * posts message 7, so every view update happens on the handler's thread. postTaskIsRunning blocks
 * a new scan while an upload is pending.
 */
package com.veldeza.zhejiang.fragment;

import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.AsyncTask;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.veldeza.zhejiang.R;
import com.veldeza.zhejiang.fragment.licai.ScanCashActivity;
import com.veldeza.zhejiang.fragment.licai.ShowBrowserActivity;
import com.veldeza.zhejiang.fragment.licai.WinningActivity;
import com.veldeza.zhejiang.util.Constants;
import com.veldeza.zhejiang.util.HttpUtil;
import com.veldeza.zhejiang.util.LocationApplication;
import com.veldeza.zhejiang.util.LogHelper;
import com.veldeza.zhejiang.util.MyAlertDialogUtil;
import com.veldeza.zhejiang.util.ScreenUtils;
import com.veldeza.zhejiang.util.mySharedPreferences;
import com.veldeza.zhejiang.view.dialog.LoadingDialog;
import com.veldeza.zhejiang.zxing.activity.CaptureActivity;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 
 * @ClassName LiCaiFragment
 * @Description (理财Fragment对应页面)
 * 
 */
public class LiCaiFragment extends Fragment implements ViewPager.OnPageChangeListener,
		View.OnClickListener {

	private static final String TAG = LiCaiFragment.class.getSimpleName();
	private RelativeLayout historyRecordBtn;
	private RelativeLayout saleEventBtn;
	private RelativeLayout winRecordBtn;
	private RelativeLayout scanJoinBtn;
	private RelativeLayout scanCashBtn;
	private LoadingDialog dialog=null;
	/**
	 * Written by the worker thread in initCount and read by handler case 7, which copies it into
	 * numberText.
	 */
	private String number;

	/** 轮播banner的ViewPager **/
	private ViewPager mViewPager;
	/** 轮播banner的数据 **/
	private List<ImageView> imageViewList;
	/** 红点容器 **/
	private LinearLayout llPoints;
	/** 这是上一个被选中的位置 **/
	private int previousSelectPosition = 0;

	/** 设置监听器处理与红色区域的统计数字 **/
	private myOnClickListener mClickListener = null;
	/**
	 * Shows the count; handler case 3 parses its current text as an integer and adds one after a
	 * successful join scan.
	 */
	private TextView numberText;

	/** 正在执行上传扫描结果标识 **/
	private boolean postTaskIsRunning = false;
	/** 扫描时间 **/
	private long scanTimeStart = 0;

	/**
	 * Holds the text of the last failure dialog shown by handler case 5.
	 */
	private String msgStr;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// attachToRoot is false because the fragment manager adds the returned view to the
		// container itself.
		View mainLayout = inflater.inflate(R.layout.fragment_licai,
				container, false);

		return mainLayout;

	}

	@Override
	public void onViewCreated(View mainLayout, Bundle savedInstanceState) {

		super.onViewCreated(mainLayout, savedInstanceState);

		((TextView) mainLayout.findViewById(R.id.titleTextID)).setText("活动");

		// Created once per fragment instance, so the same listener is reused if the view is
		// rebuilt.
		if (mClickListener == null) {
			mClickListener = new myOnClickListener();
		}

		// With inJustDecodeBounds set, decodeResource fills only outWidth and outHeight and
		// allocates no bitmap; instantiateItem later uses those bounds to scale each banner, so
		// this must run before the adapter is set.
		options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeResource(this.getResources(), R.drawable.point_5,
				options);

		numberText = (TextView) mainLayout.findViewById(R.id.countText);
		
		// Starts the network fetch; its result reaches numberText later through handler message 7.
		initCount();
		
		
		historyRecordBtn = (RelativeLayout) mainLayout
				.findViewById(R.id.history_record_rl);
		historyRecordBtn.setOnClickListener(mClickListener);

		saleEventBtn = (RelativeLayout) mainLayout
				.findViewById(R.id.sale_event_rl);
		saleEventBtn.setOnClickListener(mClickListener);

		winRecordBtn = (RelativeLayout) mainLayout
				.findViewById(R.id.win_record_rl);
		winRecordBtn.setOnClickListener(mClickListener);

		scanJoinBtn = (RelativeLayout) mainLayout
				.findViewById(R.id.main_join_rl);
		scanJoinBtn.setOnClickListener(mClickListener);
		
		scanCashBtn = (RelativeLayout) mainLayout
				.findViewById(R.id.main_cash_rl);
		scanCashBtn.setOnClickListener(mClickListener);

		mViewPager = (ViewPager) mainLayout.findViewById(R.id.viewpager);
		llPoints = (LinearLayout) mainLayout.findViewById(R.id.ll_points);

		// Must run before the adapter is set and before the dots are touched, because it fills
		// imageViewList and adds the dot views to llPoints.
		prepareData();
		ViewPagerAdapter adapter = new ViewPagerAdapter();
		mViewPager.setAdapter(adapter);

		// 添加页面改变监听器
		mViewPager.setOnPageChangeListener(this);
		// 添加点击事件监听器

		mViewPager.setOnClickListener(this);

		// 设置默认选中第0个点
		llPoints.getChildAt(previousSelectPosition).setEnabled(true);

		// Starts near the middle of the huge page range so the user can swipe far in either
		// direction. The position is also rounded down to a multiple of the image count so it
		// shows image 0, matching dot 0. With 5 images: MAX_VALUE/2 = 1073741823, n = 3,
		// itemPosition = 1073741820, and 1073741820 % 5 = 0.
		int n = (Integer.MAX_VALUE / 2) % imageViewList.size();
		int itemPosition = Integer.MAX_VALUE / 2 - n;
		mViewPager.setCurrentItem(itemPosition);

	}

	/**
	 * Fetches the count on a new thread each time, so Looper.prepare, which may be called only
	 * once per thread, never runs twice on the same thread. Any network or JSON exception is
	 * swallowed, and the displayed count then stays as it was.
	 */
	private void initCount() {
		new Thread() {

			@Override
			public void run() {
				Looper.prepare();

				try {
					StringBuffer urlBuffer = new StringBuffer();
					urlBuffer.append("https://www.lottery-service.example")
							.append("/licai/account.do?cmd=frequeSum")
							.append("&memberID=")
							.append(mySharedPreferences
									.getMemberIDFromCache(getActivity()))
							.append("&tocken=")
							.append(mySharedPreferences
									.getTockenFromCache(getActivity()));
					
					// The reply is expected to be a JSON object with string fields "status" and
					// "result"; only status "0" updates the count.
					String resultString = HttpUtil.HttpsGet(urlBuffer.toString(), getActivity());
					
					JSONObject jsonString = new JSONObject(resultString);
					String result = jsonString.getString("result");
					String status = jsonString.getString("status");
					if (status.equals("0")) {
					    // The value is stored in a field and only the message is posted, because
					    // views may be touched only on the UI thread.
					    number = result;
					    Message msg = handler.obtainMessage();
						msg.what = 7;
						handler.sendMessage(msg);
					   
					}
				} catch (Exception e) {
				}
				super.run();
			}
		}.start();

	}

	/**
	 * Refreshes the count only when a non-empty phone number is set and flagged as changed;
	 * clearing the flag keeps later resumes from fetching again.
	 */
	@Override
	public void onResume() {
		super.onResume();

		if (Constants.currentPhoneNumber != null
				&& !"".equals(Constants.currentPhoneNumber)
				&& Constants.phoneNumberHasChanged) {

			initCount();
			// 重置标识
			Constants.phoneNumberHasChanged = false;
		}

	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		LogHelper.i(TAG, "onActivityResult requestCode=" + requestCode
				+ " resultCode=" + resultCode);

		// Request code 2 matches startActivityForResult in OnStartScanActivity; a scan is uploaded
		// only when the scanner returns result code 0x01 with a "result" extra.
		switch (requestCode) {

		// 扫描二维码完成后回掉
		case 2:
			if (resultCode == 0x01) {
				String scanResult = data.getExtras().getString("result");

				// 上传扫描结果给服务器
				myAsyncTaskPostScanResult mPostScanResultTask = new myAsyncTaskPostScanResult(
						getActivity().getApplicationContext());
				// The scanned text becomes params[0] in doInBackground.
				mPostScanResultTask.execute(scanResult);
			}
			break;

		}
	}

	/**
	 * Called from the join and cash buttons and from handler case 4. Without a network connection
	 * it only shows a toast. While an upload is running, the call does nothing.
	 */
	public void OnStartScanActivity() {

		// 检查网络
		if (Constants.CheckNetIsValid(getActivity().getApplicationContext())) {

			if (!postTaskIsRunning) {

				scanTimeStart = System.currentTimeMillis();

				Intent intent = new Intent(getActivity()
						.getApplicationContext(), CaptureActivity.class);
				startActivityForResult(intent, 2);
			}

		} else {
			Toast.makeText(getActivity().getApplicationContext(),
					"网络未连接，请检查网络！", Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * Builds one ImageView and one 5x5 dot per resource id, so dot i belongs to image i. Every dot
	 * starts disabled, and the enabled state marks the current page.
	 */
	private void prepareData() {
		imageViewList = new ArrayList<ImageView>();
		int[] imageResIDs = getImageResIDs();
		ImageView imageView = null;
		View pointView = null;
		// 初始化图片资源
		for (int i = 0; i < imageResIDs.length; i++) {
			imageView = new ImageView(getActivity().getApplicationContext());
			imageView.setBackgroundResource(imageResIDs[i]);
			imageViewList.add(imageView);
			// 加小白点，指示器
			pointView = new View(getActivity().getApplicationContext());
			pointView.setBackgroundDrawable(getResources().getDrawable(
					R.drawable.point_background));
			LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
					5, 5);
			layoutParams.leftMargin = 10;
			// 设置view控件的宽高
			pointView.setLayoutParams(layoutParams);
			pointView.setEnabled(false);// 默认都是灰色
			// 给llPoints添加数据
			llPoints.addView(pointView);
		}
	}

	/**
	 * Holds only the bounds of point_5, filled in onViewCreated; instantiateItem reads outWidth
	 * and outHeight from it.
	 */
	private BitmapFactory.Options options;

	/**
	 * 初始化图片资源
	 * 
	 * @return
	 */
	private int[] getImageResIDs() {
		// The length of this array sets the carousel period and the number of dots.
		return new int[] { R.drawable.point_5, R.drawable.point_5,
				R.drawable.point_5, R.drawable.point_5, R.drawable.point_5 };
	}

	@Override
	public void onPageScrollStateChanged(int state) {

	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

	}

	/**
	 * Maps the large pager position onto a dot with the modulo. For example, position 1073741823
	 * with 5 images lights dot 3 and disables the dot stored in previousSelectPosition.
	 */
	@Override
	public void onPageSelected(int position) {
		// 把上一个点变成正常的
		llPoints.getChildAt(previousSelectPosition).setEnabled(false);
		// 根据索引值，获取当前的point
		llPoints.getChildAt(position % imageViewList.size()).setEnabled(true);

		// 把当前索引值赋值给上一个索引值
		previousSelectPosition = position % imageViewList.size();

	}

	@Override
	public void onClick(View v) {

	}

	/**
	 * getCount returns Integer.MAX_VALUE, so paging is effectively endless. Each page wraps one of
	 * the shared ImageViews, chosen by position modulo the list size.
	 */
	class ViewPagerAdapter extends PagerAdapter {

		@Override
		public int getCount() {
			return Integer.MAX_VALUE;
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}

		@Override
		public void destroyItem(ViewGroup container, int position,
				Object object) {
			LinearLayout ll = (LinearLayout) object;
			// Removing the children first detaches the shared ImageView from this page. A view can
			// have only one parent, and addView throws IllegalStateException for a child that
			// still has one, so the next page needs it free.
			ll.removeAllViews();
			container.removeView(ll);
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {

			LinearLayout linearLayout = new LinearLayout(getActivity()
					.getApplicationContext());
			linearLayout.setOrientation(LinearLayout.VERTICAL);

			// The top and bottom fillers have height 0 and weight 1, so they split the leftover
			// height equally and keep the image vertically centred.
			View viewTop = new View(getActivity().getApplicationContext());
			viewTop.setBackgroundColor(Color.parseColor("#E75945"));
			LinearLayout.LayoutParams paramsTop = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT, 0, 1f);
			linearLayout.addView(viewTop, paramsTop);

			// 判断滚动到哪一个界面，设置图片的高度
			ImageView imageView = imageViewList.get(position
					% imageViewList.size());

			int screemWidth = ScreenUtils.getScreenWidth(getActivity());
			// Keeps the drawable's aspect ratio at full screen width, multiplying before dividing
			// to limit integer truncation. For example, bounds of 100x50 on a 1080-pixel-wide
			// screen give h = 50*1080/100 = 540.
			int h = options.outHeight * screemWidth / options.outWidth;

			LinearLayout.LayoutParams paramsCenter = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT, h);
			linearLayout.addView(imageView, paramsCenter);

			View viewBottom = new View(getActivity().getApplicationContext());
			viewBottom.setBackgroundColor(Color.parseColor("#E75945"));
			LinearLayout.LayoutParams paramsBottom = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT, 0, 1f);
			linearLayout.addView(viewBottom, paramsBottom);

			container.addView(linearLayout);
			return linearLayout;
		}

	}

	/**
	 * Every button first checks the cached token: it must not be empty, not the text "null", and
	 * not null. The null check can come last because equals with a null argument returns false.
	 * Without a token, the button only shows the first_login toast.
	 */
	private class myOnClickListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {

			switch (v.getId()) {

			case R.id.history_record_rl:
				if (!"".equals(mySharedPreferences
						.getTockenFromCache(getActivity()))
						&& !"null"
								.equals(mySharedPreferences
										.getTockenFromCache(getActivity()))
						&& mySharedPreferences.getTockenFromCache(getActivity()) != null) {
				Intent recordIntent = new Intent(getActivity()
						.getApplicationContext(), ShowBrowserActivity.class);

				StringBuffer scanRecordUrlBuffer = new StringBuffer();
				// The page URL carries only the current phone number, taken from
				// Constants.currentPhoneNumber.
				scanRecordUrlBuffer
						.append("https://www.lottery-service.example")
						.append("/licai/historyManager.do?cmd=list&")
						.append("phone=")
						.append(Constants.currentPhoneNumber);

				// The title, the URL and the back-image flag are passed to ShowBrowserActivity
				// under these extra keys.
				recordIntent.putExtra("titleContent",
						getString(R.string.menu_2));

				recordIntent.putExtra("urlContent",
						scanRecordUrlBuffer.toString());

				recordIntent.putExtra("titleBackImageShow", true);
				startActivity(recordIntent);
				}
				else{
					Toast.makeText(getActivity(), R.string.first_login,Toast.LENGTH_SHORT).show();	
				}
				
				break;

			case R.id.sale_event_rl:
				if (!"".equals(mySharedPreferences
						.getTockenFromCache(getActivity()))
						&& !"null"
								.equals(mySharedPreferences
										.getTockenFromCache(getActivity()))
						&& mySharedPreferences.getTockenFromCache(getActivity()) != null) {
				
				Intent activeIntent = new Intent(getActivity()
						.getApplicationContext(), ShowBrowserActivity.class);

				StringBuffer activeUrlBuffer = new StringBuffer();
				activeUrlBuffer.append("https://www.lottery-service.example")
						.append("/licai/promotion.do?cmd=listAP&")
						.append("phone=")
						.append(Constants.currentPhoneNumber);

				activeIntent.putExtra("titleContent",
						getString(R.string.title_active));

				activeIntent.putExtra("urlContent",
						activeUrlBuffer.toString());

				activeIntent.putExtra("titleBackImageShow", true);
				startActivity(activeIntent);
				}
				else{
					Toast.makeText(getActivity(), R.string.first_login,Toast.LENGTH_SHORT).show();	
				}
				
				break;

			case R.id.win_record_rl:
				if (!"".equals(mySharedPreferences
						.getTockenFromCache(getActivity()))
						&& !"null"
								.equals(mySharedPreferences
										.getTockenFromCache(getActivity()))
						&& mySharedPreferences.getTockenFromCache(getActivity()) != null) {
				Intent awardIntent = new Intent(getActivity()
						.getApplicationContext(), ShowBrowserActivity.class);

				StringBuffer awardUrlBuffer = new StringBuffer();
				awardUrlBuffer.append("https://www.lottery-service.example")
						.append("/licai/award.do?cmd=listAH&")
						.append("phone=")
						.append(Constants.currentPhoneNumber);

				awardIntent.putExtra("titleContent",
						getString(R.string.title_award));

				awardIntent.putExtra("urlContent", awardUrlBuffer.toString());

				awardIntent.putExtra("titleBackImageShow", true);
				startActivity(awardIntent);
				}
				else{
					Toast.makeText(getActivity(), R.string.first_login,Toast.LENGTH_SHORT).show();	
				}
				break;

			case R.id.main_join_rl:
				if (!"".equals(mySharedPreferences
						.getTockenFromCache(getActivity()))
						&& !"null"
								.equals(mySharedPreferences
										.getTockenFromCache(getActivity()))
						&& mySharedPreferences.getTockenFromCache(getActivity()) != null) {
					 // Constants.click 0 marks a join scan; onPostExecute reads it to route the
					 // reply to handler case 3.
					 Constants.click = 0;
					OnStartScanActivity();

				}
				else{
					Toast.makeText(getActivity(), R.string.first_login,Toast.LENGTH_SHORT).show();	
				}
				break;
			case R.id.main_cash_rl: 
				if (!"".equals(mySharedPreferences
						.getTockenFromCache(getActivity()))
						&& !"null"
								.equals(mySharedPreferences
										.getTockenFromCache(getActivity()))
						&& mySharedPreferences.getTockenFromCache(getActivity()) != null) {
					// Constants.click 1 marks a cash scan; onPostExecute reads it to route the
					// reply to handler case 5.
					Constants.click = 1;
					OnStartScanActivity();
					
				}
				else{
					Toast.makeText(getActivity(), R.string.first_login,Toast.LENGTH_SHORT).show();	
				}
				break;

			default:
				break;
			}
		}

	}

	/**
	 * 自定义AsyncTask，用于请求二维码扫描后服务器返回结果，上传扫描时间等通用参数
	 * 
	 */
	private class myAsyncTaskPostScanResult extends
			AsyncTask<String, Void, String> {

		/**
		 * The application context passed in from onActivityResult, used only for the HTTPS
		 * request.
		 */
		private Context mContext = null;

		/**
		 * Runs on the thread that creates the task, before execute. It raises postTaskIsRunning
		 * and shows the loading dialog, which cannot be cancelled. The dialog is created once and
		 * reused for later uploads.
		 */
		public myAsyncTaskPostScanResult(Context ctx) {
			postTaskIsRunning = true;
			mContext = ctx;
			if (dialog == null) {
				dialog = new LoadingDialog(getActivity(),
						getString(R.string.scanResultProgressing));

				dialog.setCancelable(false);// 不能用“返回键”取消
				dialog.setCanceledOnTouchOutside(false);
			}

			dialog.show();
		}

		@Override
		protected void onPreExecute() {

			super.onPreExecute();
		}

		/**
		 * Reads only params[0]. The scan duration is cast to int milliseconds. If the request
		 * throws, the method returns null, which onPostExecute turns into a failure message.
		 */
		@Override
		protected String doInBackground(String... params) {

			for (String param : params) {
				LogHelper.i(TAG, "myAsyncTaskPostScanResult params=" + param);
			}

			// 收集通用信息
			// 1)扫描时间
			// 2)手机号
			// 3)最后位置都获取经纬度坐标，获取位置信息等待待定

			long scanTimeEnd = System.currentTimeMillis();
			StringBuffer urlBuffer = new StringBuffer();
			// The barcode is URI-encoded here because it goes into the query string;
			// contentStringBuffer holds an unencoded copy that is only logged.
			urlBuffer.append("https://www.lottery-service.example")
					.append("/licai/AddST?")
					.append("phone=").append(Constants.currentPhoneNumber)
					.append("&ip=").append(Constants.getLocalIpAddress())
					.append("&scanTime=")
					.append((int) (scanTimeEnd - scanTimeStart))
					.append("&lati=").append(LocationApplication.mLatitude)
					.append("&longti=").append(LocationApplication.mLongtitude)
					.append("&barcode=").append(Uri.encode(params[0]));

			StringBuffer contentStringBuffer = new StringBuffer();
			contentStringBuffer.append("phone=")
					.append(Constants.currentPhoneNumber).append("&ip=")
					.append(Constants.getLocalIpAddress()).append("&scanTime=")
					.append((int) (scanTimeEnd - scanTimeStart))
					.append("&lati=").append(LocationApplication.mLatitude)
					.append("&longti=").append(LocationApplication.mLongtitude)
					.append("&barcode=").append(params[0]);
			Log.i(TAG, "myAsyncTaskPostScanResult contentStringBuffer="
					+ contentStringBuffer);

			String Result = null;

			try {
				Result = HttpUtil.HttpsGet(urlBuffer.toString(), mContext);
			} catch (Exception e1) {
				e1.printStackTrace();
			}

			return Result;
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			// Runs on the UI thread after doInBackground, so clearing the flag here lets the next
			// scan start.
			postTaskIsRunning = false;

			Log.e(TAG, "myAsyncTaskPostScanResult RESULT=" + result);
			if (dialog != null) {
				dialog.dismiss();
			}
			// 在Handler中处理
			// A cash scan (Constants.click 1) goes to case 5, a join scan to case 3.
			Message msg = handler.obtainMessage();
			msg.what = Constants.click == 1 ? 5 : 3;
			// A null or empty reply becomes a code-1 message: case 3 splits it as "code,message",
			// case 5 fails to parse it as JSON; both show the failure dialog.
			if (result != null && !"".equals(result)) {
				msg.obj = result;
			} else {
				msg.obj = "1,提交失败！";
			}
			handler.sendMessage(msg);
		}

	}

	/**
	 * Created without a Looper argument, so it handles messages on the looper of the thread that
	 * constructs the fragment. It is also passed to MyAlertDialogUtil with each scan dialog.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (null != msg) {
				switch (msg.what) {

				case 3:
			
					String scanResult = (String) msg.obj;
					// The limit of 2 keeps commas inside the message text. For example,
					// "2,first,second" splits into "2" and "first,second". Code 0 shows success
					// and bumps the count, code 1 shows failure, code 2 opens WinningActivity with
					// the award text, and any other code does nothing.
					String[] resultInfo = scanResult.split(",", 2);
					
					for (int i = 0; i < resultInfo.length; i++) {

						LogHelper.i(TAG, " resultInfo[" + i + "] = "
								+ resultInfo[i]);
					}
					
					if ("0".equals(resultInfo[0])) {
					MyAlertDialogUtil.ShowScanResultAlertDialog(getActivity(), true,
							resultInfo[1], handler);
					String numCount = numberText.getText().toString();
					int num =  Integer.parseInt(numCount);
					num = num + 1;
					numberText.setText(num + "");
					}
					else if ("1".equals(resultInfo[0])) {
						MyAlertDialogUtil.ShowScanResultAlertDialog(getActivity(), false,
								resultInfo[1], handler);
					}
					else if ("2".equals(resultInfo[0])) {
						Intent intent = new Intent(getActivity()
								.getApplicationContext(), WinningActivity.class);
						intent.putExtra("awardInfo", resultInfo[1]);
						startActivity(intent);
					}
					

					break;

				// Starts another scan, subject to the same network and running-upload checks.
				case 4:
					OnStartScanActivity();
					break;
					
				case 5:
					
					// On status "0", "result" is itself a JSON string holding "grade" and "money",
					// which are passed to ScanCashActivity. For example,
					// {"status":"0","result":"{\"grade\":\"1\",\"money\":\"10\"}"}. Any other
					// status shows the "result" text. Any parse error, or a missing or empty
					// reply, shows the generic failure message.
					String scanCash = (String) msg.obj;
					if (scanCash != null && !"".equals(scanCash)) {
						try {
							JSONObject json = new JSONObject(scanCash);
							String resultStr = json.getString("result");
							String status = json.getString("status");
							if (status.equals("0")) {
								
								JSONObject jsonStr = new JSONObject(resultStr);
								String grade = jsonStr.getString("grade");
								String money = jsonStr.getString("money");
								Intent intent = new Intent(getActivity(), ScanCashActivity.class);
								intent.putExtra("grade", grade);
								intent.putExtra("money", money);
								startActivity(intent);
								
							}
							else {
								msgStr = resultStr;
								MyAlertDialogUtil.ShowScanResultAlertDialog(getActivity(), false,
										msgStr, handler);
							}
							
						} catch (Exception e) {
							e.printStackTrace();
							msgStr = "提交失败！";
							MyAlertDialogUtil.ShowScanResultAlertDialog(getActivity(), false,
									msgStr, handler);
						}
					}
					else {
						msgStr = "提交失败！";
						MyAlertDialogUtil.ShowScanResultAlertDialog(getActivity(), false,
								msgStr, handler);
					}
					break;
					
                // Applies the count stored by initCount's worker thread.
                case 7:
					
					numberText.setText(number);
					
					break;
				}
			}
			super.handleMessage(msg);
		}
	};

}
