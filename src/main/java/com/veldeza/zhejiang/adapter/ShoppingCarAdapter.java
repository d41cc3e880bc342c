/*
 * Shows cart items (ShoppingCarBean) as rows with an image, a name, a unit price, a quantity and a
 * row total, plus minus, plus and delete controls. Price and quantity are strings parsed as ints.
 * Each bind recomputes price × sum, stores it in the bean, then adds up the whole list and
 * broadcasts the total. Minus and plus change the bean in place and call updateSetChanged, which
 * rebinds the rows, so the totals and the broadcast follow every quantity change. Delete only
 * hands the bean to the activity's handler, which does the removal.
 */
package com.veldeza.zhejiang.adapter;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.veldeza.zhejiang.R;
import com.veldeza.zhejiang.activity.shoppingtrolley.ShoppingCarActivity;
import com.veldeza.zhejiang.bean.ShoppingCarBean;
import com.veldeza.zhejiang.util.Options;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.util.List;

/**
 * 购物车相关的适配器
 */
public class ShoppingCarAdapter extends BaseAdapter {

	private LayoutInflater inflater;
	private List<ShoppingCarBean> dataList;
	private ShoppingCarActivity activity;
	private IntentFilter mFilter;
	private ShoppingCarActivity.PriceBroadCastReceiver mBroadcastReceiver;
	/**
	 * One loader instance is shared by the whole app. This adapter only initializes it and asks it
	 * for bitmaps.
	 */
	protected ImageLoader imageLoader = ImageLoader.getInstance();
	private DisplayImageOptions options;
	
	public ShoppingCarAdapter(ShoppingCarActivity context) {
		this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.activity = context;
		options = Options.getListOptions();
		
		// The shared loader is initialized from this context in the constructor, so it is ready
		// before getView first calls loadImage.
		imageLoader.init(ImageLoaderConfiguration.createDefault(context));
		
	}
	
	
	public void setList(List<ShoppingCarBean> list) {
		this.dataList = list;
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

	/**
	 * Replaces the list and notifies the view. The visible rows are rebound, which recomputes each
	 * row total and sends a fresh lump sum.
	 */
	public void updateSetChanged(List<ShoppingCarBean> mShopData) {
		this.dataList = mShopData;
		notifyDataSetChanged();
	}
	
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		
		if(convertView == null) {
			convertView = inflater.inflate(R.layout.item_shopping_car, null, false);
			holder = new ViewHolder();
			//商品图片
			holder.lotteryImage = (ImageView) convertView.findViewById(R.id.lottery_image);
			holder.nameText = (TextView) convertView.findViewById(R.id.lottery_name_text); //商品名称
			holder.priceText = (TextView) convertView.findViewById(R.id.price_text); //商品价格
			holder.amountText = (TextView) convertView.findViewById(R.id.amount_text); //商品总价
			holder.sumEdit = (TextView) convertView.findViewById(R.id.sum_edit);  //商品数量
			holder.minusText = (TextView) convertView.findViewById(R.id.minus_text); //商品数量减少
			holder.addText = (TextView) convertView.findViewById(R.id.add_text); //商品数量增加
			holder.deleteBtn = (Button) convertView.findViewById(R.id.delete_btn); //商品删除按钮
			
			convertView.setTag(holder);
		}
		else {
			holder = (ViewHolder) convertView.getTag();
		}
		
		final ShoppingCarBean bean = dataList.get(position);
		final String price = bean.getPrice();
		final String sum = bean.getSum();
		final String url = bean.getUrl();
		// For example, price "12" and sum "3" give "36". A price or sum that is not an integer
		// makes Integer.valueOf throw here, outside any try, so binding the row fails.
		final String amount = String.valueOf(Integer.valueOf(price)*Integer.valueOf(sum));
		final ViewHolder imageHolder = holder;
		// The total is written back into the bean, so the bean carries the same figure the row
		// shows.
		bean.setAmount(amount);
		holder.nameText.setText(bean.getLotteryName());
		holder.priceText.setText(price);
		holder.sumEdit.setText(sum);
		
		//商品图片显示
		// The row remembers the url it shows now; a reused row drops the image of the item it
		// showed before.
		holder.lotteryImage.setTag(url);
		// loadImage only delivers a Bitmap to the listener and does not attach it to a view, so
		// onLoadingComplete sets it by hand. A failed or cancelled load leaves whatever image the
		// row showed before.
		imageLoader.loadImage(url, options, new ImageLoadingListener() {
			
			@Override
			public void onLoadingStarted(String imageUri, View view) {
			}
			
			@Override
			public void onLoadingFailed(String imageUri, View view,
					FailReason failReason) {
			}
			
			@Override
			public void onLoadingComplete(String imageUri, View view,
					Bitmap loadedImage) {
				if (url.equals(imageHolder.lotteryImage.getTag())) {
					imageHolder.lotteryImage.setImageBitmap(loadedImage);
				}
				
			}
			
			@Override
			public void onLoadingCancelled(String imageUri, View view) {
				
			}
		});
		
		//设置商品总价
		holder.amountText.setText(amount);
		
		//商品数量减少的点击事件
		holder.minusText.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// sum is the value captured at bind time. That is safe because each change rebinds
				// the row with new listeners that capture the new value. For example, price 12 and
				// sum 3 become sum 2 and amount 24. At sum 1 the click does nothing, so the
				// quantity never drops below 1.
				int i = Integer.valueOf(sum);
				if(i > 1) {
					bean.setAmount(String.valueOf(Integer.valueOf(price)*(Integer.valueOf(sum)-1)));
					bean.setSum(String.valueOf(Integer.valueOf(sum)-1));
					dataList.set(position, bean); //重新设置list中的bean
					updateSetChanged(dataList);
				}
			}
		});
		
		//商品数量增加的点击事件
		holder.addText.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				int i = Integer.valueOf(sum);
				// Any positive quantity can grow, with no upper limit. For example, sum 3 with
				// price 12 becomes sum 4 and amount 48.
				if(i > 0) {
					bean.setAmount(String.valueOf(Integer.valueOf(price)*(Integer.valueOf(sum)+1)));
					bean.setSum(String.valueOf(Integer.valueOf(sum)+1));
					dataList.set(position, bean); //重新设置list中的bean
					updateSetChanged(dataList);
				}
			}
		});
		
		// The lump sum is the sum of price × sum over every item. For example, items (12, 3) and
		// (5, 2) give 36 + 10 = 46. If one entry fails to parse, the loop stops there. The total
		// of the entries before it is still broadcast.
		int lumpsum = 0;
		try{
			for(int i = 0 ; i < dataList.size() ; i++){
				int s = Integer.valueOf(dataList.get(i).getPrice());
				int sinPrice = Integer.valueOf(dataList.get(i).getSum())*s;
				lumpsum += sinPrice ;
			}
		}
		catch(Exception e){
			e.printStackTrace();
		}
		//注册广播接收器
		if(mBroadcastReceiver==null)
			mBroadcastReceiver = new ShoppingCarActivity().new PriceBroadCastReceiver();
		if(mFilter == null)
			mFilter = new IntentFilter("com.city.receiver.priceaction");
		// The receiver and filter are created once, on the first bind, and then reused. The
		// receiver is registered with the activity before sendBroadcast, so it is listening when
		// the total goes out.
		activity.registerReceiver(mBroadcastReceiver, mFilter);
		//将总价通过广播发送出去
		Intent mIntent = new Intent();
		mIntent.setAction("com.city.receiver.priceaction");
		Bundle mBundle = new Bundle();
		// The total travels as a string under the key "lumpsum", on the same action string the
		// filter matches.
		mBundle.putString("lumpsum", String.valueOf(lumpsum));
		mIntent.putExtras(mBundle);
		activity.sendBroadcast(mIntent);
		
		//删除购物车中单个商品的点击事件
		holder.deleteBtn.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View arg0) {
				Message msg = Message.obtain();
				// handlerDel marks removal of this single item. msg.obj is the bean to remove.
				msg.what = activity.handlerDel;
				msg.obj = bean;
				activity.handler.sendMessage(msg);
			}
		});
		
		return convertView;
	}
	
	class ViewHolder {
		ImageView lotteryImage;
		TextView nameText;
		TextView priceText;
		TextView amountText;
		TextView sumEdit;
		TextView minusText;
		TextView addText;
		Button deleteBtn;
	}
}
