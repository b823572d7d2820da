/*
 * Shows a list of strings in a full-width popup and reports which row was tapped. The constructor
 * stores the list and activity, then init inflates the layout, attaches a BrandSpinerAdapter and
 * registers the popup itself as the row click listener. onItemClick closes the popup and then
 * passes the position to the listener given to setItemListener.
 */
package com.lorlatix.smoke.utils;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.lorlatix.buildworker.R;
import com.lorlatix.smoke.adapter.BrandSpinerAdapter;
import com.lorlatix.smoke.adapter.BrandSpinerAdapter.IOnItemSelectListener;

import java.util.List;

public class BrandSpinerPopWindow extends PopupWindow implements OnItemClickListener{
	private List<String> data_list;
	private ListView mListView;
	private Activity mActivity;
	private BrandSpinerAdapter mAdapter;
	private IOnItemSelectListener mItemSelectListener;
	
	public BrandSpinerPopWindow (List<String> list,Activity activity){
		super(activity);
		data_list = list;
		this.mActivity =  activity;
		// init must run after data_list and mActivity are assigned, since it builds the adapter
		// from both.
		init();
	}

	
	public void setItemListener(IOnItemSelectListener listener){
		mItemSelectListener = listener;
	}
	private void init() {
		View localView = mActivity.getLayoutInflater().inflate(R.layout.layout_brand_spiner_list, null);
		setContentView(localView);
		setWidth(LayoutParams.MATCH_PARENT);
		setHeight(LayoutParams.WRAP_CONTENT);
		setFocusable(true);
		// 0x000000 has zero alpha, so the background is fully transparent; a non-null background
		// also lets the focusable popup close on outside touches on older platform versions.
		ColorDrawable dw = new ColorDrawable(0x000000);
		setBackgroundDrawable(dw);
		mListView = (ListView) localView.findViewById(R.id.listview);
		mAdapter = new BrandSpinerAdapter(data_list,mActivity);
		mListView.setAdapter(mAdapter);
		mListView.setOnItemClickListener(this);
	}

	@Override
	public void onItemClick(AdapterView<?> adapterView, View view,int position, long id) {
		dismiss();
		// The listener is optional; without one, a tap only closes the popup.
		if (mItemSelectListener != null) {
			mItemSelectListener.onItemClick(position);
		}
	}
}
