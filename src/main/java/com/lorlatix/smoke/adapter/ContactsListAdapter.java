package com.lorlatix.smoke.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lorlatix.buildworker.R;
import com.lorlatix.smoke.model.ContactsModel;
import com.lorlatix.smoke.utils.CharacterParser;

import java.util.ArrayList;
import java.util.List;

/**
 * 手机联系人列表，可勾选，可按名称、拼音或号码过滤
 */
public class ContactsListAdapter extends BaseAdapter implements Filterable {
	private Context mContext;
	private List<ContactsModel> list;// 全部联系人
	private List<ContactsModel> shown;// 过滤后显示的联系人
	private List<ContactsModel> checked = new ArrayList<ContactsModel>();

	public ContactsListAdapter(Context mContext, List<ContactsModel> list) {
		this.mContext = mContext;
		this.list = list;
		this.shown = list;
	}

	/**
	 * 已勾选的联系人（包括被过滤掉的），按列表顺序
	 */
	public List<ContactsModel> getCheckedContacts() {
		List<ContactsModel> contacts = new ArrayList<ContactsModel>();
		for (ContactsModel model : list) {
			if (checked.contains(model)) {
				contacts.add(model);
			}
		}
		return contacts;
	}

	@Override
	public int getCount() {
		return shown.size();
	}

	@Override
	public Object getItem(int position) {
		return shown.get(position);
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
		final ContactsModel model = shown.get(position);
		if (position == getPositionForSection(model.getSortLetters().charAt(0))) {
			viewHolder.tv_catalog.setVisibility(View.VISIBLE);
			viewHolder.tv_catalog.setText(model.getSortLetters());
		} else {
			viewHolder.tv_catalog.setVisibility(View.GONE);
		}
		viewHolder.tv_name.setText(model.getContactName());
		viewHolder.tv_number.setVisibility(View.VISIBLE);
		viewHolder.tv_number.setText(model.getPhoneNumber());
		viewHolder.iv_head.setImageBitmap(model.getContactPhoto());
		viewHolder.cb_check.setVisibility(View.VISIBLE);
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
	 * 显示的联系人中首字母为section的第一位的位置，没有则为-1
	 */
	public int getPositionForSection(int section) {
		for (int i = 0; i < getCount(); i++) {
			if (shown.get(i).getSortLetters().toUpperCase().charAt(0) == section) {
				return i;
			}
		}
		return -1;
	}

	@Override
	public Filter getFilter() {
		return new Filter() {
			@Override
			protected FilterResults performFiltering(CharSequence constraint) {
				String text = constraint == null ? "" : constraint.toString().trim().toLowerCase();
				List<ContactsModel> result = new ArrayList<ContactsModel>();
				for (ContactsModel model : list) {
					String name = model.getContactName();
					if (name.contains(text)
							|| CharacterParser.getInstance().getSelling(name).startsWith(text)
							|| model.getPhoneNumber().contains(text)) {
						result.add(model);
					}
				}
				FilterResults results = new FilterResults();
				results.values = result;
				results.count = result.size();
				return results;
			}

			@SuppressWarnings("unchecked")
			@Override
			protected void publishResults(CharSequence constraint, FilterResults results) {
				shown = (List<ContactsModel>) results.values;
				notifyDataSetChanged();
			}
		};
	}

	private class ViewHolder {
		@ViewInject(R.id.tv_catalog)
		private TextView tv_catalog;
		@ViewInject(R.id.iv_head)
		private ImageView iv_head;
		@ViewInject(R.id.tv_name)
		private TextView tv_name;
		@ViewInject(R.id.tv_number)
		private TextView tv_number;
		@ViewInject(R.id.cb_check)
		private CheckBox cb_check;

		private ViewHolder(View view) {
			ViewUtils.inject(this, view);
		}
	}
}
