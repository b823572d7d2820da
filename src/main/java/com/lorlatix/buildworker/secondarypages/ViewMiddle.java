/*
 * Shows two lists side by side: group names on the left and, for the tapped group, its children's
 * names on the right. Each group tap rebuilds the right list with a fresh adapter. A child tap
 * passes that child's name text to the listener set by setOnSelectListener. show and hide only
 * toggle visibility, which is how ExpandTabView opens and closes it.
 */
package com.lorlatix.buildworker.secondarypages;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.lorlatix.buildworker.R;
import com.lorlatix.smoke.dto.ProTypeDto;
import com.lorlatix.smoke.dto.ProTypeDtos;

import java.util.ArrayList;

/**
 * 两级选择：左边大类，右边所选大类的小类，点小类把它的名称交给OnSelectListener
 */
public class ViewMiddle extends LinearLayout implements ViewBaseAction {
	private ListView childList;
	private OnSelectListener mOnSelectListener;

	public ViewMiddle(Context context, final ArrayList<ProTypeDtos> groups) {
		super(context);
		LayoutInflater.from(context).inflate(R.layout.view_middle, this);
		ListView groupList = (ListView) findViewById(R.id.lv_group);
		childList = (ListView) findViewById(R.id.lv_child);
		ArrayAdapter<String> groupAdapter = new ArrayAdapter<String>(context, android.R.layout.simple_list_item_1);
		for (ProTypeDtos group : groups) {
			groupAdapter.add(group.getName());
		}
		groupList.setAdapter(groupAdapter);
		groupList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Positions in the left list match indexes in groups because the adapter was
				// filled from groups in order.
				showChildren(groups.get(position).getListChild());
			}
		});
		childList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				if (mOnSelectListener != null) {
					// The item is the name string added in showChildren, not the ProTypeDto.
					mOnSelectListener.getValue((String) parent.getItemAtPosition(position));
				}
			}
		});
		// Opens on the first group's children, so groups needs at least one entry.
		showChildren(groups.get(0).getListChild());
	}

	private void showChildren(ArrayList<ProTypeDto> children) {
		ArrayAdapter<String> childAdapter = new ArrayAdapter<String>(getContext(), android.R.layout.simple_list_item_1);
		// A group with null children shows an empty right list.
		if (children != null) {
			for (ProTypeDto child : children) {
				childAdapter.add(child.getName());
			}
		}
		childList.setAdapter(childAdapter);
	}

	public void setOnSelectListener(OnSelectListener onSelectListener) {
		mOnSelectListener = onSelectListener;
	}

	public interface OnSelectListener {
		void getValue(String showText);
	}

	@Override
	public void show() {
		setVisibility(VISIBLE);
	}

	@Override
	public void hide() {
		setVisibility(GONE);
	}
}
