/*
 * Shows TixianBean rows, each with a checkbox. The checked state lives in static maps keyed by row
 * position. Each checkbox change records the new state, builds the list of checked beans in
 * position order, and sends it to the handler given to the constructor as message what 10. The
 * maps are static and recreated by each constructor, so the static getters always return the state
 * of the most recently built adapter.
 */
package com.veldeza.zhejiang.adapter;

import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.veldeza.zhejiang.R;
import com.veldeza.zhejiang.bean.TixianBean;
import com.veldeza.zhejiang.fragment.myinfo.TiXianActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 提现红包的适配器
 */
public class TixianAdapter extends BaseAdapter {

	private LayoutInflater inflater;
	private TiXianActivity activity;
	/**
	 * Maps a position to whether its row is checked. getView and getCheckedList unbox these values
	 * directly.
	 */
	private static HashMap<Integer,Boolean> isSelected;
	/**
	 * Maps a position to a number, filled with 1 for each row by initData.
	 */
	private static HashMap<Integer, Integer> numbers;
	//后台取的提现红包的数据
	private List<TixianBean> dataList;
	private Handler handler;
	
	/**
	 * dataList must be non-null here, because initData iterates it. getCount alone would tolerate
	 * null.
	 */
	public TixianAdapter(TiXianActivity context,Handler handler,List<TixianBean> dataList) {
		this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.activity = context;
		this.handler = handler;
		this.dataList = dataList;
		// Both maps are recreated before initData fills them, so the state of any earlier adapter
		// is discarded.
		isSelected = new HashMap<Integer, Boolean>();
		numbers = new HashMap<Integer, Integer>();
		initData();
	}
	
	//初始化
	private void initData(){  
		// Keys are positions 0 to size-1. Every row starts unchecked with number 1. A row added to
		// dataList later has no entry, and unboxing its null value in getView or getCheckedList
		// throws.
		for(int i=0; i<dataList.size();i++) {  
			getIsSelected().put(i,false);
			getNumbers().put(i, 1);  
		}  
	}
	@Override
	public int getCount() {
		return dataList == null ? 0 : dataList.size();
	}

	@Override
	public Object getItem(int position) {
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.item_tixian, null, false);
			holder = new ViewHolder();
			holder.tiXianCheck = (CheckBox) convertView.findViewById(R.id.tixian_checkID);
			holder.redPacketText = (TextView) convertView.findViewById(R.id.text_red_packetID);
			holder.validityText = (TextView) convertView.findViewById(R.id.validity_dateID);
			holder.getDateText = (TextView) convertView.findViewById(R.id.get_dateID);
			holder.amountText = (TextView) convertView.findViewById(R.id.text_amountID);
			
			convertView.setTag(holder);
		}
		else {
			holder = (ViewHolder) convertView.getTag();
		}
		// The new listener is attached before setChecked below. When a recycled view's checkbox
		// differs from this row's stored state, the listener that fires is this row's, so it
		// writes to this position rather than the one the view showed before. It also sends an
		// update message.
		init(holder,position);
		
		//根据isSelected来设置checkbox的选中状况
		if (getIsSelected().get(position)) {
			holder.tiXianCheck.setChecked(true);
		}
		else {
			holder.tiXianCheck.setChecked(false);
		}
		
		
		final TixianBean bean = dataList.get(position);
		String redpacket = bean.getRedpacket();
		String validity = bean.getValiditydate();
		String amount = bean.getGetAmount();
		
		holder.redPacketText.setText(redpacket);
		holder.validityText.setText("有效期至"+validity);
		holder.amountText.setText(amount);
		
		return convertView;
	}
	//设置checkbox的点击监听器
	private void init(final ViewHolder holder, final int position) {
		// The listener writes the new state into the map, then sets the checkbox to match.
		// setChecked with an unchanged value does not fire the listener again, so there is no
		// loop. Then every change, even one caused by rebinding, sends what 10 with the current
		// checked list.
		holder.tiXianCheck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView,boolean isChecked) {
                //点击后更新map中的选中状态，并同步checkbox
				TixianAdapter.isSelected.put(position, true);
				TixianAdapter.getIsSelected().put(position, isChecked); 
				holder.tiXianCheck.setChecked(TixianAdapter.getIsSelected().get(position));
				
				//点击一次checkbox,就传递给handler,用于处理界面UI相关的总金额
				handler.sendMessage(handler.obtainMessage(10, getCheckedList()));
			}
		});
	}
	//重构分装后台提现红包的集合,将进行红包抵扣的集合封装起来
		private List<TixianBean> getCheckedList() {
			// The list is built by walking positions 0 to size - 1. For example, with three rows
			// where 0 and 2 are checked, it returns bean 0 then bean 2. With nothing checked it
			// returns an empty list, not null.
			List<TixianBean> checkedList = new ArrayList<TixianBean>();
			for (int i = 0; i < dataList.size(); i++) {
				if (getIsSelected().get(i)) {
					TixianBean bean = dataList.get(i);
					checkedList.add(bean);
				}
			}
			return checkedList;
		}


	/**
	 * Returns the live map, not a copy, so a caller's changes alter the state the adapter reads.
	 */
	public static HashMap<Integer, Boolean> getIsSelected() {
		return isSelected;
	}

	public static HashMap<Integer, Integer> getNumbers() {
		return numbers;
	}

	class ViewHolder {
		TextView   redPacketText;
		TextView   validityText;
		TextView   getDateText;
		TextView   amountText;
		CheckBox   tiXianCheck;
	}
}
