/*
 * Lists phone contacts with number, photo and checkbox, filtered by text against the name, the
 * getSelling form of the name, or the number. all keeps every contact, while the base class's list
 * holds the shown subset and is replaced by each filter result through updateListView. Checks live
 * in checked, keyed by model, so they survive filtering. getCheckedContacts walks all and returns
 * them in full-list order.
 */
package com.lorlatix.smoke.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorlatix.buildworker.R;
import com.lorlatix.smoke.model.ContactsModel;
import com.lorlatix.smoke.model.SortModel;
import com.lorlatix.smoke.utils.CharacterParser;

import java.util.ArrayList;
import java.util.List;

/**
 * 手机联系人列表，可勾选，可按名称、拼音或号码过滤
 */
public class ContactsListAdapter extends SortAdapter implements Filterable {
	private List<ContactsModel> all;// 全部联系人，列表显示过滤后的
	private List<SortModel> checked = new ArrayList<SortModel>();

	public ContactsListAdapter(Context mContext, List<ContactsModel> list) {
		// The base class gets its own copy, so replacing or filtering the shown list never changes
		// all.
		super(mContext, new ArrayList<SortModel>(list));
		this.all = list;
	}

	/**
	 * 已勾选的联系人（包括被过滤掉的），按列表顺序
	 */
	public List<ContactsModel> getCheckedContacts() {
		List<ContactsModel> contacts = new ArrayList<ContactsModel>();
		for (ContactsModel model : all) {
			if (checked.contains(model)) {
				contacts.add(model);
			}
		}
		return contacts;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View row = super.getView(position, convertView, parent);
		// The cast holds because every shown entry comes from all.
		ContactsModel model = (ContactsModel) list.get(position);
		TextView tv_number = (TextView) row.findViewById(R.id.tv_number);
		tv_number.setVisibility(View.VISIBLE);
		tv_number.setText(model.getPhoneNumber());
		((ImageView) row.findViewById(R.id.iv_head)).setImageBitmap(model.getContactPhoto());
		row.findViewById(R.id.cb_check).setVisibility(View.VISIBLE);
		bindCheck(row, model, checked);
		return row;
	}

	@Override
	public Filter getFilter() {
		return new Filter() {
			@Override
			protected FilterResults performFiltering(CharSequence constraint) {
				// Example: typing 138 keeps a contact whose number contains 138 even if neither
				// name test matches.
				String text = constraint == null ? "" : constraint.toString().trim().toLowerCase();
				List<SortModel> result = new ArrayList<SortModel>();
				for (ContactsModel model : all) {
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
				// Replaces the shown list with the matches and redraws.
				updateListView((List<SortModel>) results.values);
			}
		};
	}
}
