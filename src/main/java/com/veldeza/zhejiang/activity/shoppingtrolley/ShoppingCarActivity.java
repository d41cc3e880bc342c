/*
 * Shows the signed-in member's cart from a remote cart service and lets the user delete one entry,
 * clear the cart, or submit every entry as an order. Each network call runs off the main thread,
 * in a plain thread or an AsyncTask. Each call leaves its outcome in the shared fields httpResult
 * and msgStr and posts a what-code to myHandler. myHandler then dismisses the shared loading
 * dialog and updates the list, the clear button and the total on the main thread. The fields bean,
 * cartID and gameID carry the chosen entry from the delete dialog to the delete task. The order
 * total is taken back out of the total text view, which the price receiver fills.
 */
package com.veldeza.zhejiang.activity.shoppingtrolley;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.Display;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.veldeza.zhejiang.R;
import com.veldeza.zhejiang.activity.form.SubmitFormActivity;
import com.veldeza.zhejiang.adapter.ShoppingCarAdapter;
import com.veldeza.zhejiang.bean.ShoppingCarBean;
import com.veldeza.zhejiang.ui.BaseActivity;
import com.veldeza.zhejiang.util.HttpUtil;
import com.veldeza.zhejiang.util.LocationApplication;
import com.veldeza.zhejiang.util.mySharedPreferences;
import com.veldeza.zhejiang.view.dialog.LoadingDialog;

import java.math.BigDecimal;
import java.net.URLEncoder;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class ShoppingCarActivity extends BaseActivity implements OnClickListener {

    private ListView listView;

    private ShoppingCarAdapter adapter;

    /**
     * Rows currently shown. A load replaces it, a clear empties it, a delete removes one entry,
     * and a submit serializes it. It starts empty, so submitting before any load takes the
     * empty-cart branch.
     */
    private List<ShoppingCarBean> dataList = new ArrayList<ShoppingCarBean>();

    private TextView confirmBtn;
    private TextView rightText;
    private TextView totalAmountText;
    /**
     * A single loading dialog, created lazily and reused by load, clear and delete. myHandler
     * dismisses it on every message it handles, including messages from paths that never showed
     * it.
     */
    private LoadingDialog dialog;
    /**
     * The "result" payload of a successful load. It is written on the worker thread and parsed by
     * receive inside myHandler.
     */
    private String httpResult;
    /**
     * cartID and gameID are copied from the chosen bean just before the delete task starts.
     * doInBackground reads them from these fields, not from its parameters.
     */
    private String cartID;
    private String gameID;
    /**
     * The last bean touched. receive sets it to each parsed row, so it ends on the last row, and
     * the delete dialog sets it to the chosen row. Clearing sends this bean's cartID, and a
     * successful delete removes this bean from dataList.
     */
    private ShoppingCarBean bean;

    /**
     * Snapshot of the total text, taken when submit is tapped and parsed as a BigDecimal on the
     * worker thread. Text that is not a number throws there and ends in the catch with the generic
     * error text.
     */
    private String totalAmount;

    /**
     * Wires the title bar's back area to finish() and puts the clear label up greyed and without a
     * click listener. It then starts the single cart load.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shopping_car);
        LocationApplication.getInstance().addActivity(this);

        TextView titleView = (TextView) findViewById(R.id.titleTextID);
        titleView.setVisibility(View.VISIBLE);
        titleView.setText(R.string.shoppingcar);

        ImageView backImage = (ImageView) findViewById(R.id.titleBackImageID);
        backImage.setVisibility(View.VISIBLE);
        LinearLayout leftLayout = (LinearLayout) findViewById(R.id.titleLeftLayoutID);
        leftLayout.setClickable(true);
        leftLayout.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // The clear label has no listener yet. myHandler attaches one only after a load returns at
        // least one row, so until then tapping it does nothing.
        rightText = (TextView) findViewById(R.id.right_text);
        rightText.setText(R.string.clear);
        rightText.setVisibility(View.VISIBLE);
        rightText.setTextColor(getResources().getColor(R.color.button_text));

        totalAmountText = (TextView) findViewById(R.id.total_amount_text);

        listView = (ListView) findViewById(R.id.listview);
        adapter = new ShoppingCarAdapter(this);
        listView.setAdapter(adapter);
        confirmBtn = (TextView) findViewById(R.id.confirm_pay_btn);
        confirmBtn.setOnClickListener(this);
        initCar();
    }

    /**
     * Nothing extra happens here, so returning to this screen does not reload the cart; only
     * onCreate does.
     */
    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Shows the dialog and posts myCart with the cached memberID and tocken. There are four
     * outcomes. An empty or missing body gives the failure text, and status "0" stores result and
     * sends HANDLER_INIT_DATA. Any other status shows the server's result text, and any exception,
     * such as bad JSON or a missing key, gives the failure text. Each path sends exactly one
     * message, so the dialog is always dismissed.
     */
    private void initCar() {
        if (dialog == null) {
            dialog = new LoadingDialog(ShoppingCarActivity.this, ShoppingCarActivity.this.getString(R.string.scanResultProgressing));
            dialog.setCancelable(false);
            dialog.setCanceledOnTouchOutside(false);
        }
        dialog.show();
        new Thread() {
            @Override
            public void run() {
                // Gives this worker thread a Looper, so calls that require one on the current
                // thread can run here; Looper.loop is never called.
                Looper.prepare();
                try {
                    StringBuffer urlBuffer = new StringBuffer();
                    urlBuffer.append("https://www.cartservice.example").append("/licai/cart.do?cmd=myCart");
                    StringBuffer contentStringBuffer = new StringBuffer();
                    // The form body starts with "&" and appends the cached values as they are,
                    // without URL-encoding.
                    contentStringBuffer.append("&memberID=").append(mySharedPreferences.getMemberIDFromCache(ShoppingCarActivity.this)).append("&tocken=").append(mySharedPreferences.getTockenFromCache(ShoppingCarActivity.this));
                    String resultString = HttpUtil.HttpPost(urlBuffer.toString(), contentStringBuffer.toString(), ShoppingCarActivity.this);
                    // A body of the literal text "null" counts as no response, the same as null or
                    // empty.
                    if (resultString == null || resultString.equals("null") || resultString.equals("")) {
                        msgStr = "网络连接失败";
                        sendMsg(HANDLER_DEFALT);
                        return;
                    }
                    JSONObject json = new JSONObject(resultString);
                    String status = json.getString("status");
                    String result = json.getString("result");
                    if ("0".equals(status)) {
                        httpResult = result;
                        sendMsg(HANDLER_INIT_DATA);
                    } else {
                        msgStr = result;
                        sendMsg(HANDLER_DEFALT);
                    }
                } catch (Exception e) {
                    msgStr = "网络连接失败";
                    sendMsg(HANDLER_DEFALT);
                }
            }
        }.start();
    }

    /**
     * Text passed from worker threads to myHandler. It is always written before sendMsg, so
     * HANDLER_DEFALT and the clear-success case show the latest text.
     */
    private String msgStr = "";
    /**
     * What-code read by the public handler. Its value 1 equals HANDLER_DEFALT, but the two codes
     * go to different handlers, so they never meet.
     */
    public final int handlerDel = 0x000001;
    private static final int HANDLER_DEFALT = 0x0001;
    private static final int HANDLER_INIT_DATA = 0x0002;
    private static final int HANDLER_CLEAR_SHOP_CAR_SUCCESS = 0x0003;

    /**
     * Base of the item image URLs. receive appends gameID and ".jpg", so gameID "12" gives
     * ".../ticket/12.jpg".
     */
    private String downloadurl = "https://www.cartservice.example" +
            "/licai/images/shop/ticket/";

    /**
     * Posts a message with only what set; all data goes through fields, not through the message.
     */
    private void sendMsg(int i) {
        Message message = new Message();
        message.what = i;
        myHandler.sendMessage(message);
    }

    /**
     * Created in a field initialiser, so it is bound to the main thread and handleMessage runs on
     * the UI thread whichever thread sends.
     */
    Handler myHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (dialog != null) {
                dialog.dismiss();
            }
            switch (msg.what) {
                case HANDLER_DEFALT:
                    showShortMessage(msgStr);
                    break;
                case HANDLER_INIT_DATA:
                    // dataList is never null here, because it starts non-null and is only given
                    // non-null lists. A null from receive means the parse failed, and receive has
                    // already queued a failure message.
                    if (dataList != null) {
                        List<ShoppingCarBean> received = receive(httpResult);
                        if (received == null) {
                            break;
                        }
                        dataList = received;
                        // Empty cart: the clear label stays unclickable and grey. The adapter is
                        // not updated, so the list keeps whatever it showed before.
                        if (dataList.size() == 0) {
                            showShortMessage("购物车空空如野，快去选票吧");
                            rightText.setClickable(false);
                            rightText.setTextColor(getResources()
                                    .getColor(R.color.button_text));
                        } else {
                            // Non-empty cart: the clear label is enabled and turned white, and
                            // this activity handles its clicks through onClick.
                            rightText.setClickable(true);
                            rightText.setOnClickListener(ShoppingCarActivity.this);
                            rightText.setTextColor(getResources()
                                    .getColor(R.color.white));
                            adapter.setList(dataList);
                            adapter.notifyDataSetChanged();
                        }
                    }
                    break;
                // Clear succeeded: the total text becomes "0" and the list is emptied. The clear
                // label is disabled, and the server's result text is shown.
                case HANDLER_CLEAR_SHOP_CAR_SUCCESS:
                    rightText.setClickable(false);
                    rightText.setTextColor(getResources()
                            .getColor(R.color.button_text));
                    totalAmountText.setText("0");
                    dataList.clear();
                    adapter.setList(dataList);
                    adapter.notifyDataSetChanged();
                    showShortMessage(msgStr);
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Parses a successful load's payload, an object whose cartDetail holds a JSON array. Each
     * element becomes a ShoppingCarBean with seven string fields plus an image URL. An empty array
     * gives an empty list. On any exception it queues the failure text and returns null; because
     * myHandler calls it, that message is handled after the current one.
     */
    public List<ShoppingCarBean> receive(String s) {
        try {
            JSONObject resultJson = new JSONObject(s);
            // The value is discarded, but a missing sumPirce key still throws, which fails the
            // whole parse.
            resultJson.getString("sumPirce");

            String cartDetailStr = resultJson.getString("cartDetail");
            // cartDetail is read as text and parsed again into an array.
            JSONArray cartDetail = new JSONArray(cartDetailStr);
            List<ShoppingCarBean> list = new ArrayList<ShoppingCarBean>();
            for (int i = 0; i < cartDetail.length(); i++) {
                // Each pass overwrites the field bean, so after the loop it holds the last row.
                // With an empty array it keeps its earlier value.
                bean = new ShoppingCarBean();
                String cartID = cartDetail.getJSONObject(i).getString("cartID");
                String memberID = cartDetail.getJSONObject(i).getString("memberID");
                String gameID = cartDetail.getJSONObject(i).getString("gameID");
                String name = cartDetail.getJSONObject(i).getString("name");
                String price = cartDetail.getJSONObject(i).getString("price");
                // The server's "mount" goes into the bean's sum. Submit reads it back with getSum
                // and sends it as "mount" again.
                String mount = cartDetail.getJSONObject(i).getString("mount");
                String weight = cartDetail.getJSONObject(i).getString("weight");
                String url = downloadurl + gameID + ".jpg";
                bean.setUrl(url);
                bean.setCartID(cartID);
                bean.setMemberID(memberID);
                bean.setGameID(gameID);
                bean.setWeight(weight);
                bean.setLotteryName(name);
                bean.setPrice(price);
                bean.setSum(mount);
                list.add(bean);
            }
            return list;
        } catch (Exception e) {
            msgStr = "网络连接失败";
            sendMsg(HANDLER_DEFALT);
        }
        return null;
    }

    /**
     * Accepts handlerDel messages whose obj is the bean to delete. It stores that bean and opens a
     * confirmation dialog at four fifths of the screen width. Only the delete choice starts the
     * delete task.
     */
    public Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case handlerDel:
                    bean = (ShoppingCarBean) msg.obj;
                    final AlertDialog mAlertDialog = new AlertDialog.Builder(ShoppingCarActivity.this).create();
                    if (mAlertDialog != null) {
                        mAlertDialog.show();
                        Window alertDialogWindow = mAlertDialog.getWindow();
                        if (alertDialogWindow != null) {
                            alertDialogWindow.setContentView(R.layout.dialog_all_use);
                            Display display = getWindowManager().getDefaultDisplay();
                            /* 宽度 */
                            int screenWidth = display.getWidth();
                            // Integer arithmetic: a 1080-pixel-wide screen gives an 864-pixel
                            // dialog, and any remainder is dropped.
                            alertDialogWindow.setLayout((screenWidth * 4) / 5,
                                    LinearLayout.LayoutParams.WRAP_CONTENT);
                            TextView tv_title = (TextView) alertDialogWindow.findViewById(R.id.dialog_title_tv);
                            tv_title.setText("删除商品");
                            TextView tv_content = (TextView) alertDialogWindow.findViewById(R.id.dialog_msg_tv);
                            tv_content.setText("是否删除该商品？");
                            // The layout's confirm button is relabelled as cancel and only closes
                            // the dialog. Its cancel button is relabelled as delete and performs
                            // the deletion.
                            Button confirmBtn = (Button) alertDialogWindow.findViewById(R.id.confirmBtnID);
                            confirmBtn.setText("取消");
                            Button cancelBtn = (Button) alertDialogWindow.findViewById(R.id.cancelBtnID);
                            cancelBtn.setText("删除");
                            cancelBtn.setOnClickListener(new OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    mAlertDialog.dismiss();
                                    // Copied into fields at tap time, because doInBackground reads
                                    // the fields and execute is called without arguments.
                                    gameID = bean.getGameID();
                                    cartID = bean.getCartID();
                                    myAsyncTaskDelShopCar mDeleteShopCar = new myAsyncTaskDelShopCar(
                                            ShoppingCarActivity.this);
                                    mDeleteShopCar
                                            .execute();
                                }
                            });
                            confirmBtn.setOnClickListener(new OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    mAlertDialog.dismiss();
                                }
                            });
                        }
                    }
                    break;
            }
        }

    };

    /**
     * Handles the submit button and the clear label. The clear label is routed here only after a
     * non-empty load.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.confirm_pay_btn:
                // Refreshes the adapter, then snapshots the total text before the worker thread
                // starts.
                adapter.setList(dataList);
                adapter.notifyDataSetChanged();
                totalAmount = totalAmountText.getText().toString();
                new Thread() {
                    @Override
                    public void run() {
                        Looper.prepare();
                        try {
                            // With no rows, no request is sent.
                            if (dataList.size() != 0) {
                                JSONArray jsonlist = new JSONArray();
                                for (int i = 0; i < dataList.size(); i++) {
                                    JSONObject detailJson = new JSONObject();
                                    detailJson.put("cartID", dataList.get(i).getCartID());
                                    detailJson.put("memberID", dataList.get(i).getMemberID());
                                    detailJson.put("gameID", dataList.get(i).getGameID());
                                    // price, weight and mount are parsed as doubles. A non-numeric
                                    // string throws NumberFormatException, which the catch reports
                                    // with the exception text.
                                    detailJson.put("price", Double.parseDouble(dataList.get(i).getPrice()));
                                    detailJson.put("weight", Double.parseDouble(dataList.get(i).getWeight()));
                                    detailJson.put("mount", Double.parseDouble(dataList.get(i).getSum()));
                                    String lotteryName = dataList.get(i).getLotteryName();
                                    // The name is URL-encoded twice: a space becomes "+" on the
                                    // first pass and "%2B" on the second.
                                    lotteryName = URLEncoder.encode(URLEncoder.encode(lotteryName, "UTF-8"), "UTF-8");
                                    detailJson.put("name", lotteryName);
                                    jsonlist.put(detailJson);
                                }
                                JSONObject jsonStr = new JSONObject();
                                // The header takes cartID from the first row and province through
                                // Integer.valueOf, so a non-numeric cached province throws into
                                // the catch. sumWeight is always 0.
                                jsonStr.put("cartID", dataList.get(0).getCartID());
                                jsonStr.put("province", Integer.valueOf(mySharedPreferences.getProvinceNOFromCache(ShoppingCarActivity.this)));
                                jsonStr.put("memberID", mySharedPreferences.getMemberIDFromCache(ShoppingCarActivity.this));
                                jsonStr.put("sumWeight", Double.parseDouble("0"));
                                // Two decimal places: "12.5" gives "12.50" and "3" gives "3.00".
                                DecimalFormat df = new DecimalFormat("0.00");//格式化小数
                                String s = df.format(new BigDecimal(totalAmount));
                                jsonStr.put("sumPrice", s);
                                StringBuffer urlBuffer = new StringBuffer();
                                urlBuffer.append("https://www.cartservice.example").append("/licai/cart.do?cmd=cartSubmit");
                                StringBuffer contentStringBuffer = new StringBuffer();
                                // jCartMain and jCartDetail are the JSON texts of the two objects,
                                // appended without form-encoding.
                                contentStringBuffer.append("&jCartMain=").append(jsonStr).append("&jCartDetail=").append(jsonlist).append("&tocken=").append(mySharedPreferences.getTockenFromCache(ShoppingCarActivity.this));
                                String resultString = HttpUtil.HttpPost(urlBuffer.toString(), contentStringBuffer.toString(), ShoppingCarActivity.this);
                                if (resultString == null || resultString.equals("null") || resultString.equals("")) {
                                    msgStr = "订单提交失败";
                                    sendMsg(HANDLER_DEFALT);
                                    return;
                                }
                                JSONObject jsonResult = new JSONObject(resultString);
                                String status = jsonResult.getString("status");
                                String result = jsonResult.getString("result");
                                // On success, SubmitFormActivity starts from this worker thread
                                // with the server's result as the "result" extra. No message is
                                // sent, so the dialog and the cart stay as they are.
                                if (status.equals("0")) {
                                    Intent intent = new Intent(ShoppingCarActivity.this, SubmitFormActivity.class);
                                    intent.putExtra("result", result);
                                    startActivity(intent);
                                } else {
                                    msgStr = result;
                                    sendMsg(HANDLER_DEFALT);
                                }
                            } else {
                                // Shown directly from the worker thread, not through myHandler.
                                showShortMessage("购物车空空如野，快去选票吧");
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            msgStr = "网络连接异常";
                            sendMsg(HANDLER_DEFALT);
                        }
                    }
                }.start();

                break;

            // Same dialog layout and button relabelling as a single delete. Only the button
            // labelled clear sends the request.
            case R.id.right_text:
                final AlertDialog mAlertDialog = new AlertDialog.Builder(ShoppingCarActivity.this).create();
                if (mAlertDialog != null) {
                    mAlertDialog.show();
                    Window alertDialogWindow = mAlertDialog.getWindow();
                    if (alertDialogWindow != null) {
                        alertDialogWindow.setContentView(R.layout.dialog_all_use);
                        Display display = getWindowManager().getDefaultDisplay();
                        /* 宽度 */
                        int screenWidth = display.getWidth();
                        alertDialogWindow.setLayout((screenWidth * 4) / 5,
                                LinearLayout.LayoutParams.WRAP_CONTENT);
                        TextView tv_title = (TextView) alertDialogWindow.findViewById(R.id.dialog_title_tv);
                        tv_title.setText("清空购物车");
                        TextView tv_content = (TextView) alertDialogWindow.findViewById(R.id.dialog_msg_tv);
                        tv_content.setText("是否清空购物车？");
                        Button confirmBtn = (Button) alertDialogWindow.findViewById(R.id.confirmBtnID);
                        confirmBtn.setText("取消");
                        Button cancelBtn = (Button) alertDialogWindow.findViewById(R.id.cancelBtnID);
                        cancelBtn.setText("清空");
                        cancelBtn.setOnClickListener(new OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                mAlertDialog.dismiss();
                                if (dialog == null) {
                                    dialog = new LoadingDialog(ShoppingCarActivity.this, ShoppingCarActivity.this.getString(R.string.scanResultProgressing));
                                    dialog.setCancelable(false);
                                    dialog.setCanceledOnTouchOutside(false);
                                }
                                dialog.show();
                                new Thread() {
                                    @Override
                                    public void run() {
                                        Looper.prepare();
                                        try {
                                            JSONObject jsonStr = new JSONObject();
                                            // The cart is identified by the cartID of the field
                                            // bean: the last parsed row, or the row last chosen
                                            // for deletion.
                                            jsonStr.put("cartID", bean.getCartID());
                                            jsonStr.put("memberID", mySharedPreferences.getMemberIDFromCache(ShoppingCarActivity.this));
                                            StringBuffer urlBuffer = new StringBuffer();
                                            urlBuffer.append("https://www.cartservice.example").append("/licai/cart.do?cmd=clearCart");
                                            StringBuffer contentStringBuffer = new StringBuffer();
                                            contentStringBuffer.append("&jInput=").append(jsonStr).append("&tocken=").append(mySharedPreferences.getTockenFromCache(ShoppingCarActivity.this));
                                            String resultString = HttpUtil.HttpPost(urlBuffer.toString(), contentStringBuffer.toString(), ShoppingCarActivity.this);
                                            if (resultString == null || resultString.equals("null") || resultString.equals("")) {
                                                msgStr = "网络连接失败";
                                                sendMsg(HANDLER_DEFALT);
                                                return;
                                            }
                                            JSONObject json = new JSONObject(resultString);
                                            String status = json.getString("status");
                                            String result = json.getString("result");
                                            // Success goes to the clear-success case, which
                                            // empties the list and shows the server's result text.
                                            if (status.equals("0")) {
                                                msgStr = result;
                                                sendMsg(HANDLER_CLEAR_SHOP_CAR_SUCCESS);
                                            } else {
                                                msgStr = result;
                                                sendMsg(HANDLER_DEFALT);
                                            }
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                            msgStr = "网络连接失败";
                                            sendMsg(HANDLER_DEFALT);
                                        }
                                    }
                                }.start();
                            }
                        });
                        confirmBtn.setOnClickListener(new OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                mAlertDialog.dismiss();
                            }
                        });
                    }
                }
                break;
        }
    }


    /**
     * Copies a non-empty "lumpsum" extra from the "com.city.receiver.priceaction" broadcast into
     * the total text. It casts the receiving context to ShoppingCarActivity, so it needs this
     * activity as that context. It unregisters itself after any broadcast, so each registration
     * handles only one.
     */
    public class PriceBroadCastReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals("com.city.receiver.priceaction")) {
                String lumpsum = intent.getExtras().getString("lumpsum");
                if (!TextUtils.isEmpty(lumpsum)) {
                    ((ShoppingCarActivity) context).totalAmountText.setText(lumpsum);
                }
            }
            context.unregisterReceiver(this);
        }

    }

    /**
     * Deletes the entry named by the cartID and gameID fields. The constructor shows the dialog on
     * the calling thread, here the UI click listener. doInBackground posts delOneTick, and
     * onPostExecute applies the response on the main thread.
     */
    private class myAsyncTaskDelShopCar extends AsyncTask<String, Void, String> {

        private Context mContext = null;

        public myAsyncTaskDelShopCar(Context ctx) {
            mContext = ctx;
            if (dialog == null) {
                dialog = new LoadingDialog(ShoppingCarActivity.this,ShoppingCarActivity.this.getString(R.string.scanResultProgressing));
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
            try {
                JSONObject jsonStr = new JSONObject();
                jsonStr.put("cartID", cartID);
                jsonStr.put("memberID", mySharedPreferences.getMemberIDFromCache(ShoppingCarActivity.this));
                jsonStr.put("gameID", gameID);
                StringBuffer urlBuffer = new StringBuffer();
                urlBuffer.append("https://www.cartservice.example"
                ).append("/licai/cart.do?cmd=delOneTick");
                StringBuffer contentStringBuffer = new StringBuffer();
                contentStringBuffer.append("&jInput=").append(jsonStr).append("&tocken=").append(mySharedPreferences.getTockenFromCache(ShoppingCarActivity.this));
                // Returns the raw body, which may be null or empty; onPostExecute decides what it
                // means.
                return HttpUtil.HttpPost(urlBuffer.toString(), contentStringBuffer.toString(), ShoppingCarActivity.this);
            } catch (Exception e) {
                e.printStackTrace();
                msgStr = "网络连接失败";
                sendMsg(HANDLER_DEFALT);
            }
            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            if (dialog != null) {
                dialog.dismiss();
            }
            try {
                JSONObject json = new JSONObject(result);
                String status = json.getString("status");
                String resultStr = json.getString("result");
                if (status.equals("0")) {
                    // On success, the entry is removed locally. The total is redrawn with the
                    // rows that are left; with none left, it shows "0" as clearing does.
                    dataList.remove(bean);
                    adapter.setList(dataList);
                    adapter.notifyDataSetChanged();
                    if (dataList.isEmpty()) {
                        totalAmountText.setText("0");
                    }
                }
                // The server's result text is shown for success and failure alike, through
                // HANDLER_DEFALT.
                msgStr = resultStr;
                sendMsg(HANDLER_DEFALT);
            } catch (Exception e) {
                e.printStackTrace();
                msgStr = "网络连接失败";
                sendMsg(HANDLER_DEFALT);
            }
        }
    }


}
