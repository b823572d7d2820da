/*
 * Lists the provinces decoded from the JSON passed in the "citys" extra. Tapping one passes its
 * districts, as JSON, and its name to CityActivity, then closes this list.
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
import com.lorlatix.smoke.adapter.ProvinceAdapter;
import com.lorlatix.smoke.base.BaseActivityAdapter;
import com.lorlatix.smoke.dto.CityTDto;
import com.lorlatix.smoke.dto.DistrictDto;

import java.lang.reflect.Type;
import java.util.ArrayList;

public class ProvinceActivity extends BaseActivityAdapter {

	@ViewInject(R.id.province)
	private ListView province;
	

	private Gson gson;
	
	private ProvinceAdapter adapter;
	
	private ArrayList<CityTDto> cityTDtos;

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
		String jsonlist = getIntent().getStringExtra("citys");
		Type typelist = new TypeToken<ArrayList<CityTDto>>() {
		}.getType();
		// Gson returns null for a missing extra, so cityTDtos is null when "citys" is absent.
		cityTDtos = gson.fromJson(jsonlist, typelist);
		adapter = new ProvinceAdapter(this, cityTDtos);
		province.setAdapter(adapter);
		province.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			 ArrayList<DistrictDto>	districtDtos = cityTDtos.get(position).getDistricts();
			 Intent intent = new Intent(ProvinceActivity.this, CityActivity.class);
			 // The districts are sent as JSON text so that CityActivity can decode them the same
			 // way.
			 String jsonCitylist = gson.toJson(districtDtos);
			 intent.putExtra("district", jsonCitylist);
			 intent.putExtra("province", cityTDtos.get(position).getName());
			 startActivity(intent);
			 // Closing here means going back from CityActivity skips this list.
			 finish();
			}
		});
	}

}
