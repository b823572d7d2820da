package com.lorlatix.smoke.adapter;

import android.content.Context;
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

import java.util.ArrayList;
import java.util.List;

/**
 * 邀请入群的好友列表，selectInvited后每行可勾选
 */
public class FriendsListAdapter extends BaseAdapter {
	private Context mContext;
	private List<SortModel> list;
	private List<SortModel> checked = new ArrayList<SortModel>();
	private boolean select = false;

	public FriendsListAdapter(Context mContext, List<SortModel> list) {
		this.mContext = mContext;
		this.list = list;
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
	public int getCount() {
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
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		final SortModel model = list.get(position);
		if (position == getPositionForSection(model.getSortLetters().charAt(0))) {
			viewHolder.tv_catalog.setVisibility(View.VISIBLE);
			viewHolder.tv_catalog.setText(model.getSortLetters());
		} else {
			viewHolder.tv_catalog.setVisibility(View.GONE);
		}
		viewHolder.tv_name.setText(model.getNickname());
		DownLoadImageView.showImageView(mContext, viewHolder.iv_head, model.getHeadImg());
		viewHolder.cb_check.setVisibility(select ? View.VISIBLE : View.GONE);
		// 复用的行先去掉旧监听再设勾选状态
		viewHolder.cb_check.setOnCheckedChangeListener(null);
		viewHolder.cb_check.setChecked(checked.contains(model));
		viewHolder.cb_check.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if (isChecked) {
					checked.add(model);
				} else {
					checked.remove(model);
				}
			}
		});
		return convertView;
	}

	/**
	 * 首字母为section的第一位好友的位置，没有则为-1
	 */
	public int getPositionForSection(int section) {
		for (int i = 0; i < getCount(); i++) {
			if (list.get(i).getSortLetters().toUpperCase().charAt(0) == section) {
				return i;
			}
		}
		return -1;
	}

	private class ViewHolder {
		@ViewInject(R.id.tv_catalog)
		private TextView tv_catalog;
		@ViewInject(R.id.iv_head)
		private ImageView iv_head;
		@ViewInject(R.id.tv_name)
		private TextView tv_name;
		@ViewInject(R.id.cb_check)
		private CheckBox cb_check;

		private ViewHolder(View view) {
			ViewUtils.inject(this, view);
		}
	}
}
