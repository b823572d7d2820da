/*
 * Binds AddUserLogDTO records to rows of item_new_friend_list, one row per record. getView reuses
 * a recycled row's ViewHolder, whose views xUtils injects from the @ViewInject ids, then fills in
 * the avatar and nickname. A record with status 0 gets a visible accept button, which passes the
 * record and its position to the AcceptOnClickListener given at construction. Any other status
 * hides the button and shows the hint text. refreshData swaps in a whole new list and asks the
 * list view to rebind.
 */
package com.lorlatix.smoke.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lorlatix.buildworker.R;
import com.lorlatix.smoke.dto.AddUserLogDTO;
import com.lorlatix.smoke.utils.DownLoadImageView;

import java.util.List;

public class AcceptFriendListAdapter extends LorlaTixAdapter<AddUserLogDTO> {
	private Context context;
	private List<AddUserLogDTO> data;
	private AcceptOnClickListener acceptOnClickListener;

	public AcceptFriendListAdapter(Context context,
			List<AddUserLogDTO> userLogs,
			AcceptOnClickListener acceptOnClickListener) {
		this.context = context;
		this.data = userLogs;
		this.acceptOnClickListener = acceptOnClickListener;
	}

	@Override
	public int getCount() {
		// A null list counts as empty, so no rows show until a list is supplied.
		return null == data ? 0 : data.size();
	}

	@Override
	public AddUserLogDTO getItem(int position) {
		return data.get(position);
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		// Only a fresh row is inflated and injected. A recycled row brings its holder back through
		// the tag set here, so setTag must follow creation.
		if (null == convertView) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.item_new_friend_list, null);
			viewHolder = new ViewHolder(convertView);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		final AddUserLogDTO addUser = data.get(position);
		DownLoadImageView.showImageView(context, viewHolder.iv_tp, addUser.getHeadImg());
		viewHolder.tv_dm.setText(addUser.getNickname());
		// Both branches set the visibility of both views, so a recycled row never keeps the button
		// or hint from a different status.
		if (addUser.getStatus() == 0) {
			viewHolder.btn_js.setVisibility(View.VISIBLE);
			viewHolder.tv_hint.setVisibility(View.GONE);
			viewHolder.btn_js.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// The record is looked up again at click time, so after refreshData a tap
					// reports whatever the new list holds at this position.
					acceptOnClickListener.onAcceptClick(data.get(position), position);
				}
			});
		} else {
			viewHolder.btn_js.setVisibility(View.GONE);
			viewHolder.tv_hint.setVisibility(View.VISIBLE);
			
		}
		return convertView;
	}

	/**
	 * Keeps the given list reference itself, so later edits to that list show only after another
	 * notifyDataSetChanged.
	 */
	public void refreshData(List<AddUserLogDTO> data) {
		this.data = data;
		notifyDataSetChanged();
	}

	/**
	 * Receives the record whose accept button was tapped, together with its row position.
	 */
	public interface AcceptOnClickListener {
		void onAcceptClick(AddUserLogDTO addUserLog,int position);
	}

	private class ViewHolder {
		@ViewInject(R.id.iv_tp)
		// 头像
		private ImageView iv_tp;

		@ViewInject(R.id.tv_dm)
		private TextView tv_dm;

		@ViewInject(R.id.btn_js)
		// 接受
		private Button btn_js;

		@ViewInject(R.id.tv_hint)
		// 提示
		private TextView tv_hint;

		private ViewHolder(View view) {
			ViewUtils.inject(this, view);
		}
	}
}
