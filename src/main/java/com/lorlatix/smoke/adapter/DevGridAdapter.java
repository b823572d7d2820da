/*
 * Shows device or reward pictures from URLs in a grid and opens a full-screen viewer on tap. A
 * null list counts as zero cells. The viewer receives the tapped index under "current" and all
 * URLs under "url", so it can start on that picture and page through the rest.
 */
package com.lorlatix.smoke.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.lorlatix.buildworker.R;
import com.lorlatix.buildworker.activity.ViewPhotoActivity;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * 设备、奖励图片九宫格，点图片全屏查看
 */
public class DevGridAdapter extends LorlaTixAdapter<String> {
	private Context context;
	private List<String> data;

	public DevGridAdapter(Context context, List<String> data) {
		this.context = context;
		this.data = data;
	}

	@Override
	public int getCount() {
		return data == null ? 0 : data.size();
	}

	@Override
	public String getItem(int position) {
		return data.get(position);
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.item_pic, parent, false);
		}
		ImageView image = (ImageView) convertView.findViewById(R.id.iv_pic);
		ImageLoader.getInstance().displayImage(data.get(position), image);
		image.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context, ViewPhotoActivity.class);
				Bundle bundle = new Bundle();
				bundle.putInt("current", position);
				// A fresh ArrayList is passed because putStringArrayList needs that type and the
				// grid's list may be any List.
				bundle.putStringArrayList("url", new ArrayList<String>(data));
				intent.putExtras(bundle);
				context.startActivity(intent);
			}
		});
		return convertView;
	}
}
