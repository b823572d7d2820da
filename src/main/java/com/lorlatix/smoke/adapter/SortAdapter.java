/*
 * Lists friends sorted by sort letters, with a letter header above the first friend of each letter
 * and, beside the head image, the remark name, or the nickname when the remark is empty.
 * getPositionForSection finds where each letter starts, and getView compares that with the row
 * position to decide on a header. Subclasses reuse getView and add checkboxes through bindCheck,
 * which ties a row to a shared checked list. updateListView swaps the shown list.
 */
package com.lorlatix.smoke.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lorlatix.buildworker.R;
import com.lorlatix.smoke.model.SortModel;
import com.lorlatix.smoke.utils.DownLoadImageView;

import java.util.List;

/**
 * 通讯录好友列表，每组第一位好友上方显示首字母
 */
public class SortAdapter extends BaseAdapter {
	protected Context mContext;
	protected List<SortModel> list;

	public SortAdapter(Context mContext, List<SortModel> list) {
		this.mContext = mContext;
		this.list = list;
	}

	/**
	 * 数据变化时刷新列表
	 */
	public void updateListView(List<SortModel> list) {
		this.list = list;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		// A null list counts as zero rows.
		return list == null ? 0 : list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.item_sort_list, null);
			viewHolder = new ViewHolder(convertView);
			// The holder is stored as the tag so recycled rows reuse the injected views.
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		SortModel model = list.get(position);
		// 该组第一位好友显示首字母
		if (position == getPositionForSection(model.getSortLetters().charAt(0))) {
			viewHolder.tv_catalog.setVisibility(View.VISIBLE);
			viewHolder.tv_catalog.setText(model.getSortLetters());
		} else {
			viewHolder.tv_catalog.setVisibility(View.GONE);
		}
		String name = model.getRemarkName();
		if (TextUtils.isEmpty(name)) {
			name = model.getNickname();
		}
		viewHolder.tv_name.setText(name);
		DownLoadImageView.showImageView(mContext, viewHolder.iv_head, model.getHeadImg());
		return convertView;
	}

	/**
	 * 首字母为section的第一位好友的位置，没有则为-1
	 */
	public int getPositionForSection(int section) {
		// This is a linear scan from the top, so each call costs up to one pass over the list,
		// once per drawn row.
		for (int i = 0; i < getCount(); i++) {
			if (list.get(i).getSortLetters().toUpperCase().charAt(0) == section) {
				return i;
			}
		}
		return -1;
	}

	/**
	 * 行的勾选框显示model是否在checked中，勾选时加入或移出
	 */
	protected void bindCheck(View row, final SortModel model, final List<SortModel> checked) {
		CheckBox cb_check = (CheckBox) row.findViewById(R.id.cb_check);
		// 复用的行先去掉旧监听再设勾选状态
		cb_check.setOnCheckedChangeListener(null);
		cb_check.setChecked(checked.contains(model));
		cb_check.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if (isChecked) {
					checked.add(model);
				} else {
					checked.remove(model);
				}
			}
		});
	}

	private class ViewHolder {
		@ViewInject(R.id.tv_catalog)
		private TextView tv_catalog;
		@ViewInject(R.id.iv_head)
		private ImageView iv_head;
		@ViewInject(R.id.tv_name)
		private TextView tv_name;

		private ViewHolder(View view) {
			ViewUtils.inject(this, view);
		}
	}
}
