/*
 * Shows a list of districts decoded from the "district" JSON extra, and a tap on a row posts a
 * CityEvent carrying the "province" extra joined with that row's name on the default EventBus,
 * then closes the screen.
 */
package com.lorlatix.buildworker.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lorlatix.buildworker.R;
import com.lorlatix.smoke.adapter.CityAdapter;
import com.lorlatix.smoke.base.BaseActivityAdapter;
import com.lorlatix.smoke.dto.CityEvent;
import com.lorlatix.smoke.dto.DistrictDto;

import de.greenrobot.event.EventBus;

import java.lang.reflect.Type;
import java.util.ArrayList;

/**
 * 类描述：城市
 */
public class CityActivity extends BaseActivityAdapter {
	@ViewInject(R.id.province)
	private ListView cityList;
	private Gson gson;
	private CityAdapter adapter;
	private String provinces;
	private ArrayList<DistrictDto> districTDtos;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_province);
		start();
	}

	@Override
	public void findViewById() {
		ViewUtils.inject(this);
	}

	@Override
	public void initData() {
		gson = new Gson();
		Intent intent = getIntent();
		String jsonlist = intent.getStringExtra("district");
		provinces = intent.getStringExtra("province");
		// The anonymous TypeToken subclass keeps the generic element type, so Gson builds
		// DistrictDto objects instead of generic maps.
		Type typelist = new TypeToken<ArrayList<DistrictDto>>() {}
		.getType();
		districTDtos = gson.fromJson(jsonlist, typelist);
		// The adapter gets the same list the click handler indexes, so a row position maps
		// directly to a list index.
		adapter = new CityAdapter(this, districTDtos);
		cityList.setAdapter(adapter);
		cityList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> arg0, View arg1, int postion,long arg3) {
				String cityName = districTDtos.get(postion).getName();
				// The two names are joined with no separator; for example "A" and "B" become "AB".
				EventBus.getDefault().post(new CityEvent(provinces+cityName));
				finish();
			}
		});
	}
}
