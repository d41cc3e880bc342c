/*
 * Handles phone-and-password sign-in. A watcher enables the confirm button only while both fields
 * hold text. A click on confirm checks the phone format, shows a loading dialog and posts the
 * credentials from a worker thread. That thread parses the JSON reply, caches the member fields on
 * success and reports back through `sendMsg`. The main-thread handler then dismisses the dialog
 * and either shows `showMsg` or calls `exit` and closes the screen. The same listener also toggles
 * password visibility and opens the register and reset-password screens.
 */
package com.veldeza.zhejiang.activity.login;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.veldeza.zhejiang.R;
import com.veldeza.zhejiang.activity.register.RegisterPhoneActivity;
import com.veldeza.zhejiang.ui.BaseActivity;
import com.veldeza.zhejiang.util.Constants;
import com.veldeza.zhejiang.util.HttpUtil;
import com.veldeza.zhejiang.util.LocationApplication;
import com.veldeza.zhejiang.util.LogHelper;
import com.veldeza.zhejiang.util.mySharedPreferences;
import com.veldeza.zhejiang.view.dialog.LoadingDialog;

import org.json.JSONObject;

import java.net.URLEncoder;

/**
 * ClassName:LoginActivity
 *
 */
public class LoginActivity extends BaseActivity{
    private String TAG = LoginActivity.class.getSimpleName();
    private EditText phoneNumberEditText;
    private EditText passwordEditText;
    private Button confirmBtn;
    private Button registerBtn;
    /**
     * Created lazily in onCreate; one instance is shared by the confirm, eye, register and
     * forget-password views, and it dispatches on view id.
     */
    private myOnClickListener mClickListener = null;
    private String phone;
    /**
     * Written by the login thread just before `sendMsg(1)` and read by the handler when it shows
     * the failure message, so it must be set before the message is sent.
     */
    private String showMsg = "";
    /**
     * Built on the first login attempt and reused by later ones; the handler dismisses it on both
     * the success and the failure path.
     */
    private LoadingDialog dialog;
    /**
     * Reloaded from preferences on every click and sent as the `identifier` form field.
     */
    private String channelId;
    private ImageButton seeBtn;
    /**
     * True while the password is masked; the eye button flips it together with the transformation
     * method and the icon.
     */
    private boolean isPassword=true;
    private TextView btn_forget_password;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);

        // Registers this activity with the application-level instance, whose `exit()` is called
        // after a successful login.
        LocationApplication.getInstance().addActivity(this);

        TextView mTitleTextViewText = (TextView) findViewById(R.id.titleTextID);
        mTitleTextViewText.setText("登录");

        ImageView mLeftLayoutImageViewButton = (ImageView) findViewById(R.id.titleBackImageID);
        mLeftLayoutImageViewButton.setVisibility(View.VISIBLE);


        LinearLayout mLeftLayout = (LinearLayout) findViewById(R.id.titleLeftLayoutID);
        mLeftLayout.setClickable(true);
        mLeftLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                LoginActivity.this.onBackPressed();
            }
        });

        // The null check keeps one listener for the activity even if this code runs again.
        if (mClickListener == null)
            mClickListener = new myOnClickListener();

        phoneNumberEditText = (EditText) findViewById(R.id.phoneNumberEditID);
        // The cached number is set before the watchers are attached, so it does not update the
        // confirm button; until the first edit the button keeps the state set in the layout.
        String phoneNumberFromCache = mySharedPreferences.getPhoneNumberFromCache(this);
        phoneNumberEditText.setText(phoneNumberFromCache);
        passwordEditText = (EditText) findViewById(R.id.passwordEditID);
        confirmBtn = (Button) findViewById(R.id.confirmBtnID);
        confirmBtn.setOnClickListener(mClickListener);
        registerBtn = (Button) findViewById(R.id.registerBtnID);
        registerBtn.setOnClickListener(mClickListener);
        seeBtn=(ImageButton)findViewById(R.id.seeBtn);
        seeBtn.setBackground(getResources().getDrawable(R.drawable.password_eye));
        seeBtn.setOnClickListener(mClickListener);
        btn_forget_password = (TextView)findViewById(R.id.btn_forget_password);
        btn_forget_password.setOnClickListener(mClickListener);

        // Both fields get a watcher because the enable rule depends on both of them, whichever one
        // changed.
        phoneNumberEditText.addTextChangedListener(new TextChange());
        passwordEditText.addTextChangedListener(new TextChange());
    }

    /**
     * Keeps the confirm button enabled only while both fields are non-empty.
     */
    class TextChange implements TextWatcher{

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count,int after) {

        }

        @Override
        public void onTextChanged(CharSequence cs, int start, int before, int count) {
            boolean Sign1 = LoginActivity.this.phoneNumberEditText.getText().length() > 0;
            boolean Sign2 = LoginActivity.this.passwordEditText.getText().length() > 0;
            // The non-short-circuit `&` evaluates both flags, but the result matches `&&`. For
            // example, phone "138…" with an empty password gives false, so the button greys out
            // with the `button_text` colour.
            if (Sign1 & Sign2) {
                LoginActivity.this.confirmBtn.setTextColor(Color.WHITE);
                LoginActivity.this.confirmBtn.setEnabled(true);
            } else {
                LoginActivity.this.confirmBtn.setTextColor(getResources().getColor(R.color.button_text));
                LoginActivity.this.confirmBtn.setEnabled(false);
            }
        }

        @Override
        public void afterTextChanged(Editable edit) {

        }
    }

    /**
     * Shared click handler; the `v != null` guard means a null view does nothing.
     */
    private class myOnClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            // `String.valueOf` below turns a null channel id into the text "null", so a missing
            // preference still yields an `identifier` field.
            channelId = mySharedPreferences.getChannelId(getApplicationContext());

            if (v != null) {
                switch (v.getId()) {
                    case R.id.confirmBtnID: {

                        phone = phoneNumberEditText.getText().toString();
                        // Only length and the leading digit are checked. "12345" fails on length,
                        // while any 11-character text starting with "1" passes to the network
                        // step.
                        if (!(phone.length() == 11 && phone.startsWith("1"))) {
                            Toast.makeText(getApplicationContext(),
                                    R.string.phonenumber_error,
                                    Toast.LENGTH_SHORT).show();
                            break;
                        }

                        // Not cancelable by back or an outside touch, so the dialog stays up until
                        // the handler dismisses it.
                        if (dialog == null) {
                            dialog = new LoadingDialog(LoginActivity.this, getString(R.string.logining));
                            dialog.setCancelable(false);
                            dialog.setCanceledOnTouchOutside(false);

                        }
                        dialog.show();

                        // The HTTP call runs off the main thread. Every branch of the try block,
                        // and the catch, ends in a `sendMsg` call, so the dialog is always
                        // dismissed.
                        new Thread() {
                            @Override
                            public void run() {
                                Looper.prepare();
                                String result;
                                try {
                                    //url
                                    StringBuffer url = new StringBuffer();
                                    String DATA_NAME = "licai/";

                                    url.append("https://www.service.example/").append(DATA_NAME).append("login.do?cmd=login");

                                    LogHelper.i(TAG, "CCCCCCCCCCCCCCCCCCCCCC" + channelId);

                                    // The credentials go in the POST body, not in a URL that logs keep.
                                    StringBuffer parameter = new StringBuffer();
                                    // Each value is URL-encoded as UTF-8 so that characters like
                                    // `&` or `=` in a password cannot split the form fields.
                                    parameter.append("&phone=").append(URLEncoder.encode(phone, "UTF-8")).append("&password=")
                                            .append(URLEncoder.encode(passwordEditText.getText().toString(), "UTF-8"))
                                            .append("&identifier=").append(URLEncoder.encode(String.valueOf(channelId), "UTF-8"));

                                    result = HttpUtil.HttpPost(url.toString(), parameter.toString(), LoginActivity.this);
                                    // A null reply, the literal text "null" or an empty string all
                                    // count as failure, with the generic message.
                                    if (result != null && !result.equals("null") && !result.equals("")) {
                                        JSONObject jsonString = new JSONObject(result);

                                        //最外层的result
                                        result = jsonString.getString("result");
                                        // The reply is two-level: the outer object carries
                                        // `status` and a `result` string, and that string is
                                        // itself JSON holding the member fields.
                                        String status = jsonString.getString("status");
                                        // A non-"0" outer status shows the raw inner `result` text
                                        // as the error message.
                                        if (status.equals("0")) { //登录成功

                                            // The raw inner JSON is cached before its fields are
                                            // read. If a key is missing, `getString` throws, the
                                            // catch reports failure, and the cache still holds
                                            // this reply.
                                            mySharedPreferences.saveResultToCache(LoginActivity.this, result);

                                            jsonString = new JSONObject(result);
                                            String memberID = jsonString.getString("memberID");

                                            // This local shadows the `phone` field, so the number
                                            // returned by the server is the one cached, not the
                                            // typed one.
                                            String phone = jsonString.getString("phone");

                                            String tocken = jsonString.getString("tocken");
                                            String email = jsonString.getString("email");
                                            String province = jsonString.getString("province");
                                            String sex = jsonString.getString("sex");


                                            String status1 = jsonString.getString("status");


                                            // The inner status must also be "0"; otherwise the
                                            // inner status text itself becomes the error shown.
                                            if (status1.equals("0")) {
                                                mySharedPreferences.saveMemberIDToCache(LoginActivity.this, memberID);
                                                mySharedPreferences.savePhoneNumberToCache(LoginActivity.this, phone);
                                                // Updates the shared static state so that other
                                                // screens can see the newly logged-in number.
                                                Constants.currentPhoneNumber = phone;
                                                Constants.phoneNumberHasChanged = true;
                                                mySharedPreferences.saveTockenToCache(LoginActivity.this, tocken);
                                                mySharedPreferences.saveEmailToCache(LoginActivity.this, email);
                                                mySharedPreferences.saveProvinceNOToCache(LoginActivity.this, province);
                                                mySharedPreferences.saveSexToCache(LoginActivity.this, sex);

                                                sendMsg(2);
                                            } else {
                                                showMsg = status1;
                                                sendMsg(1);
                                            }

                                        } else {
                                            showMsg = result;
                                            sendMsg(1);
                                        }

                                    } else {
                                        showMsg = "登录失败";
                                        sendMsg(1);
                                    }
                                } catch (Exception e) {
                                    // Any failure, including a network or JSON error, shows the
                                    // same generic message.
                                    e.printStackTrace();
                                    showMsg = "登录失败";
                                    sendMsg(1);
                                }

                            }
                        }.start();

                    }
                    break;
                    case R.id.seeBtn: {
                        // Switching between HideReturns and Password transformation reveals or
                        // masks the text in place, and the icon tracks the state.
                        if (isPassword) {
                            seeBtn.setBackground(getResources().getDrawable(R.drawable.hide_eye));
                            passwordEditText.setTransformationMethod(HideReturnsTransformationMethod
                                    .getInstance());
                            isPassword = false;
                        } else {
                            seeBtn.setBackground(getResources().getDrawable(R.drawable.password_eye));
                            passwordEditText.setTransformationMethod(PasswordTransformationMethod
                                    .getInstance());
                            isPassword = true;
                        }
                    }

                    break;

                    case R.id.registerBtnID:
                        // Registration opens only when `CheckNetIsValid` reports a network;
                        // otherwise a toast asks the user to check it.
                        boolean isNetValid = Constants.CheckNetIsValid(getApplicationContext());
                        if (isNetValid) {

                            Intent intent = new Intent(LoginActivity.this, RegisterPhoneActivity.class);
                            startActivity(intent);
                        }else{
                            Toast.makeText(getApplicationContext(), "网络未连接，请检查网络！", Toast.LENGTH_SHORT).show();
                        }
                        break;
                    case R.id.btn_forget_password:
                        // The typed phone text is passed as `resetPhone` without the format check
                        // that login applies.
                        Intent intent = new Intent(getApplicationContext(), ResetNewPassWordActivity.class);
                        intent.putExtra("resetPhone",phoneNumberEditText.getText().toString());
                        startActivity(intent);

//                        重新设置密码，需要跳转的页面并传值。
                        break;
                    default:
                        break;
                }

            }
        }

    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * Called from the worker thread; it only queues a message, and the handler does all dialog and
     * UI work.
     */
    public void sendMsg(int what) {
        Message message = new Message();
        message.what = what;
        myHandler.sendMessage(message);
    }

    /**
     * This field is set while the activity is built, and the no-argument Handler binds to that
     * thread's looper, so `handleMessage` runs on the UI thread.
     */
    Handler myHandler = new Handler(){

        @Override
        public void handleMessage(Message msg) {

            // The dialog is dismissed first on every outcome, so it never outlives the request.
            if (dialog != null) {
                dialog.dismiss();
            }

            // 1 shows `showMsg` as a short message, and 2 means success. Other codes only dismiss
            // the dialog.
            switch (msg.what) {
                case 1:
                    LoginActivity.this.showShortMessage(showMsg);
                    break;
                case 2:
                    // On success, `exit()` is called on the application instance before this
                    // activity finishes itself.
                    LocationApplication.getInstance().exit();
                    LoginActivity.this.finish();
                    break;
                default:
                    break;
            }
            super.handleMessage(msg);
        }
    };

}
