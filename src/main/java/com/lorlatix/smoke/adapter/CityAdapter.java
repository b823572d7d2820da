/*
 * Copies each district name into a single-line list at construction, so later changes to the
 * passed list are not shown.
 */
package com.lorlatix.smoke.adapter;

import android.content.Context;
import android.widget.ArrayAdapter;

import com.lorlatix.smoke.dto.DistrictDto;

import java.util.ArrayList;

/**
 * 地区选择第二级：每行一个名称
 */
public class CityAdapter extends ArrayAdapter<String> {

	public CityAdapter(Context context, ArrayList<DistrictDto> list) {
		super(context, android.R.layout.simple_list_item_1);
		for (DistrictDto district : list) {
			add(district.getName());
		}
	}
}
