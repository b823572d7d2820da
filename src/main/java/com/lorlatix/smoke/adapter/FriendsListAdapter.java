/*
 * Extends the sorted friend list with checkboxes that stay hidden until selectInvited turns
 * selection on for good. Checks go into checked through bindCheck even while the boxes are hidden.
 * getCheckedFriends walks the current list, so a checked friend dropped from the list by
 * updateListView is left out.
 */
package com.lorlatix.smoke.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lorlatix.buildworker.R;
import com.lorlatix.smoke.model.SortModel;

import java.util.ArrayList;
import java.util.List;

/**
 * 邀请入群的好友列表，selectInvited后每行可勾选
 */
public class FriendsListAdapter extends SortAdapter {
	private List<SortModel> checked = new ArrayList<SortModel>();
	private boolean select = false;

	public FriendsListAdapter(Context mContext, List<SortModel> list) {
		super(mContext, list);
	}

	/**
	 * 进入勾选模式
	 */
	public void selectInvited() {
		select = true;
		notifyDataSetChanged();
	}

	/**
	 * 已勾选的好友，按列表顺序
	 */
	public List<SortModel> getCheckedFriends() {
		List<SortModel> friends = new ArrayList<SortModel>();
		for (SortModel model : list) {
			if (checked.contains(model)) {
				friends.add(model);
			}
		}
		return friends;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View row = super.getView(position, convertView, parent);
		SortModel model = list.get(position);
		// 按昵称排序，也显示昵称
		((TextView) row.findViewById(R.id.tv_name)).setText(model.getNickname());
		row.findViewById(R.id.cb_check).setVisibility(select ? View.VISIBLE : View.GONE);
		bindCheck(row, model, checked);
		return row;
	}
}
