/*
 * The constructor settles which drawable is the clear icon and sizes it. onTextChanged then adds
 * or removes it as the right compound drawable. onTouchEvent treats a release over the icon as a
 * clear, and its setText("") in turn hides the icon through onTextChanged.
 */
package com.veldeza.zhejiang.activity.province;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.EditText;

import com.veldeza.zhejiang.R;

/**
 * An EditText that shows a clear icon at its right end while it holds text; a tap on the icon
 * empties it. The icon is the XML drawableRight, else z_emotionstore_progresscancelbtn.
 */
public class ClearEditText extends EditText {

    private Drawable clearDrawable;

    public ClearEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        clearDrawable = getCompoundDrawables()[2];
        if (clearDrawable == null) {
            clearDrawable = context.getDrawable(R.drawable.z_emotionstore_progresscancelbtn);
        }
        // setCompoundDrawables draws with the drawable's own bounds, so these must be set for the
        // icon to take up any space.
        clearDrawable.setBounds(0, 0, clearDrawable.getIntrinsicWidth(),
                clearDrawable.getIntrinsicHeight());
        showClearIcon(length() > 0);
    }

    private void showClearIcon(boolean show) {
        Drawable[] drawables = getCompoundDrawables();
        // Keeps the left, top and bottom drawables as they are.
        setCompoundDrawables(drawables[0], drawables[1], show ? clearDrawable : null,
                drawables[3]);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP && getCompoundDrawables()[2] != null) {
            int right = getWidth() - getPaddingRight();
            // The hit zone ends at the inner edge of the right padding and is as wide as the icon:
            // width 400, right padding 10 and a 40 px icon clear on releases at x 350 to 390. The
            // event still goes on to super, so the caret moves as usual.
            if (event.getX() <= right
                    && event.getX() >= right - clearDrawable.getBounds().width()) {
                setText("");
            }
        }
        return super.onTouchEvent(event);
    }

    @Override
    protected void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
        super.onTextChanged(text, start, lengthBefore, lengthAfter);
        // TextView already calls this while the constructor runs, before the icon is known.
        if (clearDrawable != null) {
            showClearIcon(text.length() > 0);
        }
    }
}
