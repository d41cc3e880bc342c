/*
 * Shows a list of ReceiveAdderssBean as address rows, each with a name, a phone number, an address
 * and two buttons. The adapter never changes the list itself. A button click records the row's
 * position in the static field item and sends a Message to the owning activity's handler, with the
 * row's bean in obj. The activity does the edit or the delete. getCount reports 0 until setList
 * supplies a list.
 */
package com.veldeza.zhejiang.adapter;

import android.content.Context;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.veldeza.zhejiang.R;
import com.veldeza.zhejiang.activity.shoppingtrolley.AdderssManageActivity;
import com.veldeza.zhejiang.bean.ReceiveAdderssBean;

import java.util.List;

/**
 * 收货地址适配器
 */
public class ReceiveAdderssAdapter extends BaseAdapter{

	private AdderssManageActivity activity;
	private LayoutInflater inflater;
	private List<ReceiveAdderssBean> dataList;
	/**
	 * Holds the position of the last row whose edit or delete button was clicked. It is static, so
	 * it is shared by every instance and can be read without a reference to the adapter.
	 */
	public static int item ;
	
	public ReceiveAdderssAdapter(AdderssManageActivity context) {
		this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.activity = context;
	}
	
	
	public void setList(List<ReceiveAdderssBean> list) {
		this.dataList = list;
	}

	@Override
	public int getCount() {
		return dataList == null ? 0 : dataList.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the boxed position, not the bean. Callers that need the bean read it from the
		// list they passed to setList.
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
			// A row is inflated only when no recycled view is offered. The holder stored in the
			// tag saves repeating the child lookups each time a view is reused.
			convertView = inflater.inflate(R.layout.item_adderss_manage, null, false);
			holder = new ViewHolder();
			holder.nameText = (TextView) convertView.findViewById(R.id.user_name_text);
			holder.phoneText = (TextView) convertView.findViewById(R.id.user_phonenumber_text);
			holder.adderssText = (TextView) convertView.findViewById(R.id.user_adderss_text);
			holder.reAddBtn = (Button) convertView.findViewById(R.id.revise_adderss_btn);
			holder.delAddBtn = (Button) convertView.findViewById(R.id.del_adderss_btn);
			
			convertView.setTag(holder);
		}
		else {
			holder = (ViewHolder) convertView.getTag();
		}
		// The bean and position are captured as finals, so the listeners set below refer to this
		// row. Each bind replaces the listeners a recycled view had for its previous row.
		final ReceiveAdderssBean bean = dataList.get(position);
		holder.nameText.setText(bean.getName());
		holder.phoneText.setText(bean.getPhone());
		holder.adderssText.setText(bean.getAdderss());
		
		holder.reAddBtn.setTag(position);
		//修改收货地址的点击事件
		holder.reAddBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Message msg = Message.obtain();
				// The position is stored before the message is sent, so item already holds it when
				// the handler processes the message.
				ReceiveAdderssAdapter.item = position;
				// handlerEdit marks an edit and handlerDel a delete (see the comments above each
				// listener). In both cases msg.obj carries the row's bean.
				msg.what = activity.handlerEdit;
				msg.obj = bean;
				activity.handler.sendMessage(msg);
			}
		});
		
		//删除收货地址的点击事件
		holder.delAddBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Message msg = Message.obtain();
				ReceiveAdderssAdapter.item = position;
				msg.what = activity.handlerDel;
				msg.obj = bean;
				activity.handler.sendMessage(msg);
			}

		});
		return convertView;
	}
	
	class ViewHolder {
		TextView nameText;
		TextView phoneText;
		TextView adderssText;
		Button reAddBtn;
		Button delAddBtn;
	}
}
