/*
 * Shows each string of the list as a padded text row in a dropdown. A recycled row can be cast to
 * TextView because every row is created here as one.
 */
package com.lorlatix.smoke.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

/**
 * 下拉弹窗中的文字列表
 */
public class BrandSpinerAdapter extends BaseAdapter {

	public interface IOnItemSelectListener {
		void onItemClick(int position);
	}

	private List<String> list;
	private Activity activity;

	public BrandSpinerAdapter(List<String> list, Activity activity) {
		this.list = list;
		this.activity = activity;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public String getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		TextView textView = convertView == null ? new TextView(activity) : (TextView) convertView;
		// Padding is in pixels, so rows get 24 px on every side regardless of screen density.
		textView.setPadding(24, 24, 24, 24);
		textView.setText(list.get(position));
		return textView;
	}
}
