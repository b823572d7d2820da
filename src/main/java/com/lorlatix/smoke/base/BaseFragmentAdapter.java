/*
 * Fragment base that inflates its layout once and returns that same root view on later requests.
 */
package com.lorlatix.smoke.base;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.lidroid.xutils.ViewUtils;

public class BaseFragmentAdapter extends BaseFragment {

	private View rootView;

	protected View initView(LayoutInflater inflater, int layoutId) {
		// A reused root must leave its old parent before it is returned, because a view can have
		// only one parent. The setup hooks therefore run only on first inflation.
		if (rootView != null) {
			ViewGroup parent = (ViewGroup) rootView.getParent();
			if (parent != null) {
				parent.removeView(rootView);
			}
		} else {
			rootView = inflater.inflate(layoutId, null);
			ViewUtils.inject(this, rootView);
			start(rootView);
		}
		return rootView;
	}

	public void start(View v) {
		findViewById(v);
		initData();
		setListener();
	}

	@Override
	public void findViewById(View view) {

	}

	@Override
	public void initData() {

	}

	@Override
	public void setListener() {

	}

}
