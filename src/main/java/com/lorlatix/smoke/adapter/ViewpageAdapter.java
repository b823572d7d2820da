/*
 * Makes one guide page per string in the guide array, inflating a fresh page each time one is
 * shown and removing it on destroy. Only the last page shows the start button. Tapping it records
 * that first launch is over, opens role selection as a guest and finishes the current screen.
 */
package com.lorlatix.smoke.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.lorlatix.buildworker.R;
import com.lorlatix.buildworker.activity.SwitchRolesActivity;
import com.lorlatix.smoke.utils.PreferenceHelper;

/**
 * 首次启动的引导页，最后一页进入游客选择角色
 */
public class ViewpageAdapter extends PagerAdapter {
	private Context context;
	private String[] texts;

	public ViewpageAdapter(Context context) {
		this.context = context;
		texts = context.getResources().getStringArray(R.array.guide);
	}

	@Override
	public int getCount() {
		return texts.length;
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		View view = LayoutInflater.from(context).inflate(R.layout.item_guide, container, false);
		((TextView) view.findViewById(R.id.tv_guide)).setText(texts[position]);
		Button start = (Button) view.findViewById(R.id.btn_start);
		// Pages are inflated fresh, so the other pages keep the button as the layout defines it.
		if (position == texts.length - 1) {
			start.setVisibility(View.VISIBLE);
			start.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					PreferenceHelper.saveIsFirst(context, false);
					Intent intent = new Intent(context, SwitchRolesActivity.class);
					intent.putExtra("isGuestLogin", true);
					// context must be an Activity, because after starting role selection it is
					// cast and finished so that back does not return to the guide.
					context.startActivity(intent);
					((Activity) context).finish();
				}
			});
		}
		container.addView(view);
		return view;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}
}
