/*
 * Wraps a WebView in a vertical layout whose first child is a header that is gone when idle. While
 * the header shows, a negative top padding hides the part not yet pulled. Touches go to the page
 * until a downward drag past the touch slop starts with the page at its top; then
 * onInterceptTouchEvent takes the gesture and onTouchEvent turns each move into a state through
 * setState. The field state is the only shared state: setState writes it, both touch handlers read
 * it so they stand aside while refreshing, and the chrome client's progress callback ends the
 * refresh.
 */
package com.veldeza.zhejiang.util;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.veldeza.zhejiang.R;

/**
 * A WebView (getRefreshableView()) under a pull-to-refresh header (pull_to_refresh_header).
 * Dragging down while the page is scrolled to its top uncovers the header with the pull label;
 * once it is fully uncovered the label says release, and letting go there reloads the page with
 * the refreshing label and progress shown. The header goes away when the page reports 100 %
 * progress; for that this view sets the WebView's WebChromeClient, which its users leave alone.
 */
public class PullToRefreshWebView extends LinearLayout {

    /**
     * Pull and release differ only in whether the header is fully uncovered; refreshing turns
     * touch handling off until the page reports full progress.
     */
    private static final int STATE_IDLE = 0;
    private static final int STATE_PULL = 1;
    private static final int STATE_RELEASE = 2;
    private static final int STATE_REFRESHING = 3;

    private View header;
    private TextView headerText;
    private ImageView headerImage;
    private View headerProgress;
    /**
     * The header's natural height, measured once in the constructor; it is both the release
     * threshold and the base of the padding arithmetic.
     */
    private int headerHeight;
    /**
     * The layout's own top padding, kept so setState always offsets from it instead of from
     * padding it set on an earlier call.
     */
    private int headerPaddingTop;
    private WebView webView;
    private int touchSlop;
    /**
     * Set on ACTION_DOWN in onInterceptTouchEvent; onTouchEvent measures every pull from it.
     */
    private float downY;
    private int state = STATE_IDLE;

    public PullToRefreshWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();

        header = LayoutInflater.from(context).inflate(R.layout.pull_to_refresh_header, this, false);
        headerText = (TextView) header.findViewById(R.id.pull_to_refresh_text);
        headerImage = (ImageView) header.findViewById(R.id.pull_to_refresh_image);
        headerProgress = header.findViewById(R.id.pull_to_refresh_progress);
        // Measured before it is attached, so headerHeight is known before the first layout pass.
        header.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
                MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        headerHeight = header.getMeasuredHeight();
        headerPaddingTop = header.getPaddingTop();
        // Added gone, so the WebView fills the layout until a pull starts.
        header.setVisibility(View.GONE);
        addView(header);

        webView = new WebView(context);
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // Only a refresh this view started is ended here; ordinary page loads while idle
                // leave the header alone.
                if (newProgress == 100 && state == STATE_REFRESHING) {
                    setState(STATE_IDLE, 0);
                }
            }
        });
        // Height 0 with weight 1, so the WebView takes all the height left under the header.
        addView(webView, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1));
    }

    public WebView getRefreshableView() {
        return webView;
    }

    /** Shows the header for state, uncovered by pulled pixels (all of it while refreshing). */
    private void setState(int newState, int pulled) {
        state = newState;
        if (newState == STATE_IDLE) {
            header.setVisibility(View.GONE);
            return;
        }
        header.setVisibility(View.VISIBLE);
        // The top padding is headerPaddingTop minus the hidden part. Example: headerHeight 120 and
        // pulled 45 give headerPaddingTop - 75, so 45 pixels show; pulled 200 is capped at 120 and
        // the whole header shows.
        int shown = newState == STATE_REFRESHING ? headerHeight : Math.min(pulled, headerHeight);
        header.setPadding(header.getPaddingLeft(), headerPaddingTop + shown - headerHeight,
                header.getPaddingRight(), header.getPaddingBottom());
        boolean refreshing = newState == STATE_REFRESHING;
        headerProgress.setVisibility(refreshing ? View.VISIBLE : View.GONE);
        headerImage.setVisibility(refreshing ? View.GONE : View.VISIBLE);
        if (newState == STATE_PULL) {
            headerText.setText(R.string.pull_to_refresh_pull_label);
            headerImage.setImageResource(R.drawable.pulltorefresh_down_arrow);
        } else if (newState == STATE_RELEASE) {
            headerText.setText(R.string.pull_to_refresh_release_label);
            headerImage.setImageResource(R.drawable.pulltorefresh_up_arrow);
        } else {
            headerText.setText(R.string.pull_to_refresh_refreshing_label);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (state == STATE_REFRESHING) {
            // While refreshing, every touch goes to the page.
            return false;
        }
        switch (event.getActionMasked()) {
        case MotionEvent.ACTION_DOWN:
            downY = event.getY();
            return false;
        case MotionEvent.ACTION_MOVE:
            // Takes the gesture only at the page's top and only once the finger has moved down
            // more than touchSlop; upward drags and drags in a scrolled page stay with the
            // WebView.
            return webView.getScrollY() == 0 && event.getY() - downY > touchSlop;
        default:
            return false;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (state == STATE_REFRESHING) {
            return false;
        }
        // Half the finger's travel, so the header follows the pull with some resistance.
        int pulled = (int) (event.getY() - downY) / 2;
        switch (event.getActionMasked()) {
        case MotionEvent.ACTION_DOWN:
            // A down that reaches this layout is claimed, so the rest of the gesture keeps coming
            // here.
            return true;
        case MotionEvent.ACTION_MOVE:
            // Dragging back above the starting point, or a page that has scrolled meanwhile, drops
            // the header at once.
            if (pulled <= 0 || webView.getScrollY() != 0) {
                setState(STATE_IDLE, 0);
            } else {
                // Example with headerHeight 120: a finger 260 pixels below downY gives pulled 130,
                // so release; 200 pixels gives 100, still pull.
                setState(pulled >= headerHeight ? STATE_RELEASE : STATE_PULL, pulled);
            }
            return true;
        case MotionEvent.ACTION_UP:
            // Only release reloads; lifting the finger during pull just hides the header.
            if (state == STATE_RELEASE) {
                setState(STATE_REFRESHING, 0);
                webView.reload();
            } else {
                setState(STATE_IDLE, 0);
            }
            return true;
        case MotionEvent.ACTION_CANCEL:
            setState(STATE_IDLE, 0);
            return true;
        default:
            return true;
        }
    }
}
