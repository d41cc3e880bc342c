/*
 * Builds a search screen: the title bar shows a back arrow, a clearable text field and a
 * right-hand image, and a grid shows one tappable label for each entry of a fixed shortcut list.
 * The grid adapter reads the same array for its count and for each cell's text, so every position
 * it hands out is a valid index. Tapping a cell shows a long toast with that label, and the back
 * arrow closes the activity.
 */
package com.veldeza.zhejiang.activity.shoppingtrolley;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.veldeza.zhejiang.R;
import com.veldeza.zhejiang.activity.province.ClearEditText;
import com.veldeza.zhejiang.ui.BaseActivity;
import com.veldeza.zhejiang.util.MyGridLayout;

/**
 * 搜索彩种页面
 */
public class SearchLotteryActivity extends BaseActivity implements View.OnClickListener {

	private ClearEditText mClearEditText;
	private ImageView rightImage;
	private MyGridLayout shurtcutGrid;
	/**
	 * The grid's size and its cell texts both come from this array, so adding or removing entries
	 * reshapes the grid with no other edits.
	 */
	private String[] shortcutStr = new String[] { "财运亨通", "招财进宝", "才高八斗",
			"日进斗金", "2元", "5元", "10元" };

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_search_lottery);
		ImageView backImage = (ImageView) findViewById(R.id.titleBackImageID);
		backImage.setVisibility(View.VISIBLE);
		backImage.setOnClickListener(this);
		mClearEditText = (ClearEditText) findViewById(R.id.title_sousuo_edit);
		mClearEditText.setVisibility(View.VISIBLE);
		rightImage = (ImageView) findViewById(R.id.right_image);
		rightImage.setVisibility(View.VISIBLE);
		rightImage.setOnClickListener(this);
		shurtcutGrid = (MyGridLayout) findViewById(R.id.search_shortcut_gl);
		shurtcutGrid.setGridAdapter(new MyGridLayout.GridAdatper() {

			@Override
			public View getView(int position) {
				// Inflating with a null parent means the layout parameters declared on the item
				// layout's root are not applied here.
				View view = getLayoutInflater().inflate(
						R.layout.item_search_shortcut, null);
				TextView shortcutText = (TextView) view
						.findViewById(R.id.shortcut_search_text);
				shortcutText.setText(shortcutStr[position]);
				return view;
			}

			@Override
			public int getCount() {
				return shortcutStr.length;
			}
		});
		shurtcutGrid.setOnItemClickListener(new MyGridLayout.OnItemClickListener() {
			
			@Override
			public void onItemClick(View view, int position) {
				// The position indexes the shortcut array, so the fifth cell (position 4) shows
				// "item = 2元".
				Toast.makeText(SearchLotteryActivity.this, "item = "+shortcutStr[position], Toast.LENGTH_LONG).show();
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.titleBackImageID:
			// The back arrow ends this activity, which returns the user to the previous screen on
			// the back stack.
			finish();
			break;

		default:
			break;
		}
	}
}
