/*
 * Builds three custom dialogs in the same way: create an AlertDialog, show it, swap its window
 * content for a layout, size it to four fifths of the screen width, then wire the buttons. The
 * update dialog opens a link in another app. The scan result dialog can tell a Handler that
 * scanning may continue, and the general dialog can finish the calling activity. Every button
 * dismisses its dialog.
 */
package com.veldeza.zhejiang.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.view.Display;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.veldeza.zhejiang.R;

public class MyAlertDialogUtil {
    /**
     * Sets Constants.hasLunchedUpdateDialog to true before showing and never resets it here. The
     * update button opens url with ACTION_VIEW, and cancel only dismisses.
     */
    public static void ShowApplicationAlertDialog(final Activity context, final String url) {
        AlertDialog mAlertDialog = new AlertDialog.Builder(context).create();
        if (mAlertDialog != null) {
            Constants.hasLunchedUpdateDialog = true;
            // show() runs before the window content is replaced, since AlertDialog installs its
            // own content when first shown and would override a layout set earlier.
            mAlertDialog.show();
            Window alertDialogWindow = mAlertDialog.getWindow();
            if (alertDialogWindow != null) {
                // 装载来自XML资源文件的布局
                alertDialogWindow.setContentView(R.layout.activity_application_update_dialog);
                Display display = context.getWindowManager().getDefaultDisplay();
                int screenWidth =  display.getWidth();
                // Width is computed multiply-first in integer math, so 1079 px gives 1079*4/5 =
                // 863. The height wraps the content.
                alertDialogWindow.setLayout(screenWidth *4/5, LinearLayout.LayoutParams.WRAP_CONTENT);
               Button updateBtn = (Button) alertDialogWindow.findViewById(R.id.updateBtnID);
                Button cancelButton = (Button)alertDialogWindow.findViewById(R.id.cancelBtnID);
                // Anonymous listeners can only capture final locals, hence the final copy.
                final AlertDialog mFinalAlertDialog = mAlertDialog;
                updateBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View arg0) {
                        mFinalAlertDialog.dismiss();
                        // 根据Uri的Scheme启动相应的Activity
                        // http URI用来启动浏览器
                        Uri uri = Uri.parse(url);
                        Intent it = new Intent(Intent.ACTION_VIEW, uri);
                        context.startActivity(it);
                        
                    }
                });
                cancelButton.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						mFinalAlertDialog.dismiss();
						
					}
                });
            }
        }
    }
    
    /**
     * 显示扫描结果对话框
     * true表示两个按钮,一个是确定,一个是继续扫描
     */
    public static void ShowScanResultAlertDialog(final Activity context,boolean isDoubleType, String scanResultTips,final Handler handler){
        // With isDoubleType both buttons share the row, and otherwise only confirm shows. handler
        // is used only by the continue button, so it matters only for the two-button form.
        AlertDialog mAlertDialog = new AlertDialog.Builder(context).create();
        if (mAlertDialog != null) {
        	mAlertDialog.show();
        	Window alertDialogWindow = mAlertDialog.getWindow();
            if (alertDialogWindow != null) {
                // 装载来自XML资源文件的布局
            	alertDialogWindow.setContentView(R.layout.dialog_scan_result);
                Display display = context.getWindowManager().getDefaultDisplay();
                int screenWidth =  display.getWidth();
                alertDialogWindow.setLayout(screenWidth *4/5, LinearLayout.LayoutParams.WRAP_CONTENT);
                TextView tips = (TextView) alertDialogWindow.findViewById(R.id.scanResultContentID);
                Button confirmBtn = (Button) alertDialogWindow.findViewById(R.id.confirmBtnID);
                Button continueBtn = (Button)alertDialogWindow.findViewById(R.id.continueBtnID);
                if (isDoubleType){
                	 continueBtn.setVisibility(View.VISIBLE);
                	 //两个按钮各占一半
                	 LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT, 1.0f);
                	 params.setMargins(5, 5, 5, 5);
                	 continueBtn.setLayoutParams(params);
                	 confirmBtn.setLayoutParams(params);
                }else {//只显示一个按钮,由于对称居中
               	  continueBtn.setVisibility(View.GONE);
               	  // setWidth is in pixels, so a 1080 px screen gives a 432 px confirm button.
               	  confirmBtn.setWidth(screenWidth *2/5);
                }
                tips.setText(scanResultTips);
                final AlertDialog mFinalAlertDialog = mAlertDialog;
                confirmBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View arg0) {
                    	mFinalAlertDialog.dismiss();
                    }
                });
                continueBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View arg0) {
                    	// 通知扫一扫已可继续下一次扫描
                    	handler.sendEmptyMessage(4);
                    	mFinalAlertDialog.dismiss();
                    }
                });
            }
        }	   
    }
    
    
    /**
     * Shows the caller-supplied title, message and two button labels in the dialog_all_use layout,
     * and its buttons carry no other callbacks.
     */
    public static void allUseDialog(final Activity context, String title, String msg, String btn1, String btn2){
        AlertDialog mAlertDialog = new AlertDialog.Builder(context).create();
        if (mAlertDialog != null) {
        	mAlertDialog.show();
        	Window alertDialogWindow = mAlertDialog.getWindow();
            if (alertDialogWindow != null) {
                // 装载来自XML资源文件的布局
            	alertDialogWindow.setContentView(R.layout.dialog_all_use);
                Display display = context.getWindowManager().getDefaultDisplay();
                int screenWidth =  display.getWidth();
                alertDialogWindow.setLayout(screenWidth *4/5, LinearLayout.LayoutParams.WRAP_CONTENT);
                TextView titleText = (TextView) alertDialogWindow.findViewById(R.id.dialog_title_tv);
                titleText.setText(title);
                TextView msgText = (TextView) alertDialogWindow.findViewById(R.id.dialog_msg_tv);
                msgText.setText(msg);
                Button confirmBtn = (Button) alertDialogWindow.findViewById(R.id.confirmBtnID);
                confirmBtn.setText(btn1);
                Button cancelBtn = (Button)alertDialogWindow.findViewById(R.id.cancelBtnID);
                cancelBtn.setText(btn2);
                final AlertDialog mFinalAlertDialog = mAlertDialog;
                confirmBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View arg0) {
                    	mFinalAlertDialog.dismiss();
                    }
                });
                // This button dismisses the dialog and finishes the calling activity. Confirm only
                // dismisses.
                cancelBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View arg0) {
                    	mFinalAlertDialog.dismiss();
                    	context.finish();
                    }
                });
            }
        }
    }
}
