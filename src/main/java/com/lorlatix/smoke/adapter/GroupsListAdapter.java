/*
 * Lists group names, reusing the sort-list row layout but setting only its name text. Data starts
 * null and counts as zero rows until refreshData supplies a list. Each new row gets a ViewHolder
 * whose field xUtils fills from the annotation, and the holder is stored as the row's tag so
 * recycled rows skip the lookup.
 */
package com.lorlatix.smoke.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lorlatix.buildworker.R;
import com.lorlatix.smoke.dto.GroupDTO;

import java.util.List;

/**
 * 我的群组列表，每行显示群名称
 */
public class GroupsListAdapter extends LorlaTixAdapter<GroupDTO> {
	private Context context;
	private List<GroupDTO> data;

	public GroupsListAdapter(Context context) {
		this.context = context;
	}

	@Override
	public int getCount() {
		return null == data ? 0 : data.size();
	}

	@Override
	public GroupDTO getItem(int position) {
		return data.get(position);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		if (null == convertView) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.item_sort_list, null);
			viewHolder = new ViewHolder(convertView);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		viewHolder.tv_name.setText(data.get(position).getName());
		return convertView;
	}

	public void refreshData(List<GroupDTO> data) {
		this.data = data;
		notifyDataSetChanged();
	}

	private class ViewHolder {
		@ViewInject(R.id.tv_name)
		private TextView tv_name;

		private ViewHolder(View view) {
			ViewUtils.inject(this, view);
		}
	}
}
