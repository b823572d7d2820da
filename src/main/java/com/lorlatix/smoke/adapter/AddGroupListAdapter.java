/*
 * Shows GroupDTO entries as rows of item_group_list, each with a name and a join button. The list
 * is null until refreshData sets one, and getCount treats null as empty. getView reuses the tagged
 * ViewHolder of a recycled row and sets the name. It then wires the button to send that row's
 * group to the JoinOnClickListener given at construction.
 */
package com.lorlatix.smoke.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lorlatix.buildworker.R;
import com.lorlatix.smoke.dto.GroupDTO;

import java.util.List;

public class AddGroupListAdapter extends LorlaTixAdapter<GroupDTO> {
	private Context context;
	private List<GroupDTO> data;

	private JoinOnClickListener joinOnClickListener;

	/**
	 * Takes no list, so the adapter shows nothing until refreshData is called.
	 */
	public AddGroupListAdapter(Context context,
			JoinOnClickListener joinOnClickListener) {
		this.context = context;
		this.joinOnClickListener = joinOnClickListener;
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
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		// A new row is inflated and injected once; a recycled row hands back its holder through
		// the tag.
		if (null == convertView) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.item_group_list, null);
			viewHolder = new ViewHolder(convertView);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		String name = data.get(position).getName();
		// An empty name clears the text a recycled row showed.
		if (!TextUtils.isEmpty(name)) {
			viewHolder.tv_dm.setText(name);
		} else {
			viewHolder.tv_dm.setText("");
		}

		// The listener is replaced on every bind so a recycled row never reports the position it
		// had before.
		viewHolder.btn_js.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// The group is fetched at click time, so it reflects the list most recently passed
				// to refreshData.
				joinOnClickListener.onJoinClick(data.get(position));
			}
		});
		return convertView;
	}

	/**
	 * Swaps the list reference and asks the list view to redraw every visible row.
	 */
	public void refreshData(List<GroupDTO> data) {
		this.data = data;
		notifyDataSetChanged();
	}

	public interface JoinOnClickListener {
		void onJoinClick(GroupDTO groupDTO);
	}

	private class ViewHolder {
		@ViewInject(R.id.iv_tp)
		private ImageView iv_tp;

		@ViewInject(R.id.tv_dm)
		private TextView tv_dm;

		@ViewInject(R.id.btn_js)
		// 加入
		private Button btn_js;

		/**
		 * ViewUtils.inject fills the annotated fields from the matching view ids in the row.
		 */
		private ViewHolder(View view) {
			ViewUtils.inject(this, view);
		}
	}
}
