/*
 * Shows an endless carousel of banner images. The count is Integer.MAX_VALUE and each position
 * maps onto the list by modulo, so scrolling never reaches an end. Each row is a LinearLayout that
 * is emptied and refilled with a new full-width ImageView loaded through Universal Image Loader. A
 * click opens one of two activities, chosen by the image's type.
 */
package com.iflytek.dcdev.zxxjy.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.iflytek.dcdev.zxxjy.R;
import com.iflytek.dcdev.zxxjy.bean.ImageBean;
import com.iflytek.dcdev.zxxjy.ui.peiyinxiu.PeiYinMainActivity;
import com.iflytek.dcdev.zxxjy.ui.peiyuels.PeiYueLangSongNewActivity;
import com.iflytek.dcdev.zxxjy.utils.ImageUtils;
import com.iflytek.dcdev.zxxjy.utils.ScreenUtils;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

public class ImageAdapter extends BaseAdapter {

	private Context mContext;
	private LayoutInflater mInflater;
	private ArrayList<ImageBean> mList;
	private int useLength;
	private int  screenWidth;
	public ImageAdapter(Context con, ArrayList<ImageBean> list) {
		mContext = con;
		mList = list;
		mInflater = (LayoutInflater) mContext
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		screenWidth = ScreenUtils.getScreenWidth(mContext);
		// The image height is half the screen width, so a 1080-pixel-wide screen gives 540 pixels.
		useLength = screenWidth*1/2;
	}

	@Override
	public int getCount() {
		// The count is effectively unbounded so the list wraps around. getItem and getItemId just
		// return the position.
		return Integer.MAX_VALUE;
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
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.image_item, null);
		}
		try {
			// 显示的数据
			String imgUrl = mList.get(position%mList.size()).getImageUrl();
			LinearLayout ll = (LinearLayout) convertView;
				// The container is emptied first because a recycled row still holds the ImageView
				// from its previous position.
				ll.removeAllViews();
				ImageView iv = new ImageView(mContext);
				iv.setLayoutParams(new ViewGroup.LayoutParams(screenWidth,useLength));
				iv.setScaleType(ImageView.ScaleType.CENTER_CROP);
				ll.addView(iv);
				ImageLoader.getInstance().displayImage(imgUrl, iv, ImageUtils.getDefaultDio(R.mipmap.empty));
			convertView.setOnClickListener(new View.OnClickListener() {

			@Override
				public void onClick(View v) {
				int num = position % mList.size();
					System.out.println("clickl num--:" + num);
				int type = mList.get(num).getImageType();
				// Type 11 opens PeiYueLangSongNewActivity and type 12 opens PeiYinMainActivity.
				// Any other type does nothing.
				if (type == 11) {
					Intent i = new Intent(mContext, PeiYueLangSongNewActivity.class);
					mContext.startActivity(i);
				} else if (type == 12) {
					Intent i = new Intent(mContext, PeiYinMainActivity.class);
					mContext.startActivity(i);
				}
			}
		});
		
		} catch (Exception e) {
			e.printStackTrace();
		}
		return convertView;
	}

}
