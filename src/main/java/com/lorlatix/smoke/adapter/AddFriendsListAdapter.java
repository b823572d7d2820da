/*
 * Lists FriendsDTO entries as rows of item_add_friends_list, each with an avatar, a nickname and a
 * join button. The list starts null, so no rows show until refreshData supplies one and triggers a
 * rebind. getView reuses the ViewHolder stored in a recycled row's tag. It loads the avatar
 * through DownLoadImageView only when an image URL is present. It also wires the button to pass
 * the row's entry to the JoinOnClickListener from the constructor.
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
import com.lorlatix.smoke.dto.FriendsDTO;
import com.lorlatix.smoke.utils.DownLoadImageView;

import java.util.List;

public class AddFriendsListAdapter extends LorlaTixAdapter<FriendsDTO> {
	private Context context;
	private List<FriendsDTO> data;

	private JoinOnClickListener joinOnClickListener;

	/**
	 * No list is taken here, so data stays null and getCount returns 0 until refreshData is
	 * called.
	 */
	public AddFriendsListAdapter(Context context,JoinOnClickListener joinOnClickListener) {
		this.context = context;
		this.joinOnClickListener = joinOnClickListener ;
	}

	@Override
	public int getCount() {
		return null == data ? 0 : data.size();
	}

	@Override
	public FriendsDTO getItem(int position) {
		return data.get(position);
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		// Views are inflated and injected only for a new row; a recycled row returns the holder
		// kept in its tag.
		if (null == convertView) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.item_add_friends_list, null);
			viewHolder = new ViewHolder(convertView);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		String headImg = data.get(position).getHeadImg();
		// An empty image or name clears what a recycled view showed.
		if (!TextUtils.isEmpty(headImg)) {
			DownLoadImageView.showImageView(context, viewHolder.iv_tp, headImg);
		} else {
			viewHolder.iv_tp.setImageDrawable(null);
			viewHolder.iv_tp.setTag(null);
		}

		String nickname = data.get(position).getNickname();
		if (!TextUtils.isEmpty(nickname)) {
			viewHolder.tv_dm.setText(nickname);
		} else {
			viewHolder.tv_dm.setText("");
		}

		// A new listener is set on every bind, replacing the one a recycled row carried, so a tap
		// always refers to the current position.
		viewHolder.btn_js.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The entry is read at click time from whichever list refreshData last set.
				joinOnClickListener.onJoinClick(data.get(position));
			}
		});
		return convertView;
	}

	/**
	 * Replaces the list reference and rebinds; passing null empties the view through getCount.
	 */
	public void refreshData(List<FriendsDTO> data) {
		this.data = data;
		notifyDataSetChanged();
	}
	
	/**
	 * Receives the entry whose join button was tapped.
	 */
	public interface JoinOnClickListener {
		void onJoinClick(FriendsDTO friend);
	}

	private class ViewHolder {
		@ViewInject(R.id.iv_tp)
		// 头像
		private ImageView iv_tp;

		@ViewInject(R.id.tv_dm)
		private TextView tv_dm;

		@ViewInject(R.id.btn_js)
		// 加入
		private Button btn_js;

		private ViewHolder(View view) {
			ViewUtils.inject(this, view);
		}
	}
}
