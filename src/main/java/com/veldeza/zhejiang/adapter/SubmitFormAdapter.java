/*
 * Shows a read-only list of ShoppingCarBean rows for the order form: name, unit price, quantity
 * and image. The rows have no click handling. The list comes only through setList, and getCount
 * reports 0 until it is set. Images are fetched through the shared ImageLoader and applied only if
 * the row still shows the same url.
 */
package com.veldeza.zhejiang.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.veldeza.zhejiang.R;
import com.veldeza.zhejiang.activity.form.SubmitFormActivity;
import com.veldeza.zhejiang.bean.ShoppingCarBean;
import com.veldeza.zhejiang.util.Options;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.util.List;

public class SubmitFormAdapter extends BaseAdapter {

	private LayoutInflater inflater;
	private List<ShoppingCarBean> dataList;
	private SubmitFormActivity activity;
	/**
	 * A single shared loader instance. The constructor initializes it from this form's context
	 * before any row asks it for an image.
	 */
	protected ImageLoader imageLoader = ImageLoader.getInstance();
	private DisplayImageOptions options;
	
	public SubmitFormAdapter(SubmitFormActivity context) {
		this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.activity = context;
		options = Options.getListOptions();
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
		// Returns the boxed position, not the bean. The bean stays in the list passed to setList.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if(convertView == null) {
			// Inflation happens only when no recycled view is given. Otherwise the tagged holder
			// supplies the child views without repeating the lookups.
			convertView = inflater.inflate(R.layout.item_submit_form, null, false);
			holder = new ViewHolder();
			holder.lotteryNameText = (TextView) convertView.findViewById(R.id.lottery_name_text);
			holder.amountText = (TextView) convertView.findViewById(R.id.amount_text);
			holder.sumText = (TextView) convertView.findViewById(R.id.sum_text);
			holder.lotteryImage = (ImageView) convertView.findViewById(R.id.lottery_image);
			convertView.setTag(holder);
		}
		else {
			holder = (ViewHolder) convertView.getTag();
		}
		
		// dataList must be set before the list view binds rows. Every position up to getCount is
		// read from it directly.
		final ShoppingCarBean data = dataList.get(position);
		
		holder.lotteryNameText.setText(data.getLotteryName());
		final ViewHolder imageHolder = holder;
		final String url = data.getUrl();
		// amountText receives the bean's unit price string as is, and sumText its quantity.
		// Nothing is computed here.
		holder.amountText.setText(data.getPrice());
		holder.sumText.setText(data.getSum());
		//商品图片显示
		// The row remembers the url it shows now; a reused row drops the image of the item it
		// showed before.
		holder.lotteryImage.setTag(url);
		// The bitmap comes back through the listener instead of being bound to a view. Failed or
		// cancelled loads leave the row's previous image in place.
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
		
		
		return convertView;
	}
	
	class ViewHolder {
		TextView lotteryNameText;
		TextView amountText;
		TextView sumText;
		ImageView lotteryImage;
	}

}
