/*
 * Copies each top-level region name into a single-line list at construction, so later changes to
 * the passed list are not shown.
 */
package com.lorlatix.smoke.adapter;

import android.content.Context;
import android.widget.ArrayAdapter;

import com.lorlatix.smoke.dto.CityTDto;

import java.util.ArrayList;

/**
 * 地区选择第一级：每行一个名称
 */
public class ProvinceAdapter extends ArrayAdapter<String> {

	public ProvinceAdapter(Context context, ArrayList<CityTDto> list) {
		super(context, android.R.layout.simple_list_item_1);
		for (CityTDto city : list) {
			add(city.getName());
		}
	}
}
