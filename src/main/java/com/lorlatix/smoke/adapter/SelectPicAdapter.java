/*
 * Shows the pictures held in the shared Bimp.tempSelectBitmap list plus one trailing add cell. It
 * keeps no copy, so whoever changes that list calls update to redraw.
 */
package com.lorlatix.smoke.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.lorlatix.buildworker.R;
import com.lorlatix.smoke.photo.util.Bimp;
import com.lorlatix.smoke.photo.util.ImageItem;

/**
 * 发布页的图片九宫格：已选的图片，最后一格为添加
 */
public class SelectPicAdapter extends BaseAdapter {
	private LayoutInflater inflater;

	public SelectPicAdapter(Context context) {
		inflater = LayoutInflater.from(context);
	}

	/** 已选图片有变化时刷新 */
	public void update() {
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		// Example: three selected pictures give four cells, positions 0 to 2 for the pictures and
		// 3 for the add cell.
		return Bimp.tempSelectBitmap.size() + 1;
	}

	@Override
	public ImageItem getItem(int position) {
		// Any position at or past the list size yields null, which marks the add cell that getView
		// draws with the add icon.
		return position < Bimp.tempSelectBitmap.size() ? Bimp.tempSelectBitmap.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.item_pic, parent, false);
		}
		ImageView image = (ImageView) convertView.findViewById(R.id.iv_pic);
		ImageItem item = getItem(position);
		if (item == null) {
			image.setImageResource(R.drawable.icon_addpic_unfocused);
		} else {
			image.setImageBitmap(item.getBitmap());
		}
		return convertView;
	}
}
