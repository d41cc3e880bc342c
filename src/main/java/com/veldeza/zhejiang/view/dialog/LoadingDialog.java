/*
 * Shows a fixed message and spins an image while the dialog is visible. The message comes from the
 * constructor and is put in place in onCreate; the animation starts in onStart and is cleared in
 * onStop, so each show starts it again and each hide stops it.
 */
package com.veldeza.zhejiang.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.veldeza.zhejiang.R;

/**
 * Busy indicator: a turning image (iv_route) above the message (tv), in the loading_dialog style.
 */
public class LoadingDialog extends Dialog {

    private String message;

    public LoadingDialog(Context context, String message) {
        super(context, R.style.loading_dialog);
        this.message = message;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_custom_loding);
        ((TextView) findViewById(R.id.tv)).setText(message);
    }

    @Override
    protected void onStart() {
        super.onStart();
        ImageView route = (ImageView) findViewById(R.id.iv_route);
        route.startAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.loading_animation));
    }

    @Override
    protected void onStop() {
        // Stops the spin whenever the dialog is hidden; onStart starts it again on the next show.
        findViewById(R.id.iv_route).clearAnimation();
        super.onStop();
    }
}
