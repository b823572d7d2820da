/*
 * Shows district names as centered text cells in a grid, and refreshData swaps in a new list and
 * redraws. A null list counts as zero cells, so the grid can be set up before data arrives.
 */
package com.lorlatix.smoke.adapter;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lorlatix.smoke.dto.District;

import java.util.List;

/**
 * 城市区域选择网格
 */
public class CitiesGridAdapter extends LorlaTixAdapter<District> {

	private Context context;
	private List<District> districts;

	public CitiesGridAdapter(Context context, List<District> districts) {
		this.context = context;
		this.districts = districts;
	}

	public void refreshData(List<District> districts) {
		this.districts = districts;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return districts == null ? 0 : districts.size();
	}

	@Override
	public District getItem(int position) {
		return districts.get(position);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		TextView textView = convertView == null ? new TextView(context) : (TextView) convertView;
		textView.setGravity(Gravity.CENTER);
		textView.setPadding(8, 16, 8, 16);
		// Cells are created here as TextViews, so a recycled convertView can be cast and
		// relabelled.
		textView.setText(districts.get(position).getName());
		return textView;
	}
}
