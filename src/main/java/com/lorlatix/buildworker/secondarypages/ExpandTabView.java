/*
 * A vertical bar whose title toggles one selection view below it. setValue hands over that view,
 * which must implement ViewBaseAction because every show and hide goes through that cast. Title
 * clicks do nothing until setValue has run, and setTitle is how callers show the chosen value.
 */
package com.lorlatix.buildworker.secondarypages;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorlatix.buildworker.R;

/**
 * 下拉选择栏：点标题展开或收起下面的选择视图（一个ViewBaseAction），标题显示选中的值
 */
public class ExpandTabView extends LinearLayout {
	private TextView title;
	private View valueView;

	public ExpandTabView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		LayoutInflater.from(context).inflate(R.layout.view_expand_tab, this);
		title = (TextView) findViewById(R.id.tv_expand_title);
		title.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (valueView == null) {
					return;
				}
				// A visible view means the selection is open, so a click closes it through the
				// same path as the back key.
				if (valueView.getVisibility() == VISIBLE) {
					onPressBack();
				} else {
					((ViewBaseAction) valueView).show();
				}
			}
		});
	}

	/** 放入选择视图，先收起 */
	public void setValue(View view) {
		valueView = view;
		((ViewBaseAction) view).hide();
		addView(view);
	}

	public String getTitle() {
		return title.getText().toString();
	}

	public void setTitle(String text) {
		title.setText(text);
	}

	/** 收起选择视图 */
	public void onPressBack() {
		if (valueView != null) {
			((ViewBaseAction) valueView).hide();
		}
	}
}
