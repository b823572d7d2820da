/*
 * Lists a group's members and, for the group owner, adds cells to add a member and to toggle
 * delete mode. Ownership is decided once, in the constructor, by comparing the group's userId with
 * the logged-in user's id from preferences. The remove cell flips deleteMode and redraws. While
 * deleteMode is on, each member cell except the viewer's own shows a delete button that passes
 * that member to the delete listener. Non-owners see only member cells.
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
import com.lorlatix.smoke.dto.GroupInfoDTO;
import com.lorlatix.smoke.utils.DownLoadImageView;
import com.lorlatix.smoke.utils.PreferenceHelper;

import java.util.List;

/**
 * 群组成员列表，群主可见添加和删除按钮
 */
public class GroupMessagingListAdapter extends LorlaTixAdapter<FriendsDTO> {

	private Context context;// 上下文对象

	private List<FriendsDTO> data;// 数据源

	private  AddOnClickListener addOnClickListener;
	private ScOnClickListener scOnClickListener;
	private GroupInfoDTO groupInfo;
	/**
	 * Fixed at construction time; refreshData does not recompute it.
	 */
	private boolean isOwner = false;
	/**
	 * Shared by every cell and flipped only by the trailing remove cell.
	 */
	private boolean deleteMode = false;

	public GroupMessagingListAdapter(Context context,
			GroupInfoDTO groupInfo,
			AddOnClickListener addOnClickListener,
		ScOnClickListener scOnClickListener) {
		this.context = context;
		this.addOnClickListener = addOnClickListener;
		this.scOnClickListener = scOnClickListener;
		this.groupInfo = groupInfo;
		// The adapter keeps the group's own user list reference; refreshData later replaces it.
		data = groupInfo.getUsers();
		long userId = groupInfo.getUserId();
		if (userId == PreferenceHelper.getLoginDTO(context).getUserId()) {
			isOwner = true;
		} else {
			isOwner = false;
		}
	}

	@Override
	public int getCount() {
		// A null list gives 0. An owner with one member gets 2 cells (the member and the add
		// cell). An owner with four members gets 6, with the add cell at 4 and the remove cell at
		// 5. A non-owner gets one cell per member.
		return data == null ? 0 : isOwner ? data.size() == 1 ? data.size() + 1
				: data.size() + 2 : data.size();
	}

	@Override
	public FriendsDTO getItem(int position) {
		// Only positions below data.size() are members; slot positions have no item.
		return data.get(position);
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = null;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.item_group_messaging_list, null);
			viewHolder = new ViewHolder(convertView);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		// A recycled cell may have shown another member or a slot: the name, background and tap
		// are set again below only where this cell has them.
		viewHolder.tv_name.setText("");
		viewHolder.iv_tp.setBackgroundResource(0);
		viewHolder.iv_tp.setOnClickListener(null);
		if (isOwner) {
			// A count of 2 for an owner means a single member: the member is at 0 and the add cell
			// at 1, with no remove cell.
			if (getCount() == 2) {
				if (position == 0) {
					viewHolder.btn_sc.setVisibility(View.GONE);
					String headImg = data.get(position).getHeadImg();
			    	 // An empty URL clears both the image and the view's tag, so a recycled cell
			    	 // does not keep another member's picture.
			    	 if (!TextUtils.isEmpty(headImg)) {
			    		 DownLoadImageView.showImageView(context, viewHolder.iv_tp, headImg);
			    	 } else {
			    		 viewHolder.iv_tp.setImageDrawable(null);
			    		 viewHolder.iv_tp.setTag(null);
			    	 }
			    	
			    	   String nickname = data.get(position).getNickname();
			    	   if (!TextUtils.isEmpty(nickname)) {
			    		   viewHolder.tv_name.setText(nickname);
			    	   }
				} else if (position == 1) {
					viewHolder.iv_tp.setImageDrawable(null);
					viewHolder.iv_tp.setTag(null);
					viewHolder.iv_tp
							.setBackgroundResource(R.drawable.img_zeng);
					viewHolder.btn_sc.setVisibility(View.GONE);
					viewHolder.iv_tp.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							addOnClickListener.onaddClick();
						}
					});
				}
			} else if (position == getCount() - 2) {
				viewHolder.iv_tp.setImageDrawable(null);
				viewHolder.iv_tp.setTag(null);
				viewHolder.iv_tp.setBackgroundResource(R.drawable.img_zeng);
				viewHolder.btn_sc.setVisibility(View.GONE);
				viewHolder.iv_tp.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						addOnClickListener.onaddClick();
					}
				});
			} else if (position == getCount() - 1) {
				viewHolder.iv_tp.setImageDrawable(null);
				viewHolder.iv_tp.setTag(null);
				viewHolder.iv_tp.setBackgroundResource(R.drawable.img_jian);
				viewHolder.btn_sc.setVisibility(View.GONE);
				viewHolder.iv_tp.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						// notifyDataSetChanged reruns getView for every visible cell, so all
						// member cells pick up the new mode at once.
						if (deleteMode) {
							deleteMode = false;
							notifyDataSetChanged();
						} else {
							deleteMode = true;
							notifyDataSetChanged();
						}
					}
				});
			} else {
				
				viewHolder.btn_sc.setVisibility(View.GONE);
				   String headImg = data.get(position).getHeadImg();
			    	 if (!TextUtils.isEmpty(headImg)) {
			    		 DownLoadImageView.showImageView(context, viewHolder.iv_tp, headImg);
			    	 } else {
			    		 viewHolder.iv_tp.setImageDrawable(null);
			    		 viewHolder.iv_tp.setTag(null);
			    	 }
			    	
			    	   String nickname = data.get(position).getNickname();
			    	   if (!TextUtils.isEmpty(nickname)) {
			    		   viewHolder.tv_name.setText(nickname);
			    	   }
			    	   
        		if (deleteMode) {
					// The viewer's own entry gets no delete button. INVISIBLE keeps the button's
					// space, unlike the GONE used for slot cells.
					if (PreferenceHelper.getLoginDTO(context).getUserId() == data
							.get(position).getId()) {
						viewHolder.btn_sc.setVisibility(View.INVISIBLE);
					} else {
						viewHolder.btn_sc.setVisibility(View.VISIBLE);
						viewHolder.btn_sc.setOnClickListener(new View.OnClickListener() {

							@Override
							public void onClick(View v) {
								// The delete listener receives the member at this position in the
								// current list. The adapter itself neither removes the member nor
								// redraws.
								scOnClickListener.onscClick(data.get(position));
							}
						});
					}
				} else {
					// Outside delete mode, member cells still reserve the button's space.
					viewHolder.btn_sc.setVisibility(View.INVISIBLE);
				}

			}
		 } else {
			 // For non-owners every position is a member, because getCount equals the list size.
			 viewHolder.btn_sc.setVisibility(View.GONE);
			 String headImg = data.get(position).getHeadImg();
	    	 if (!TextUtils.isEmpty(headImg)) {
	    		 DownLoadImageView.showImageView(context, viewHolder.iv_tp, headImg);
	    	 } else {
	    		 viewHolder.iv_tp.setImageDrawable(null);
	    		 viewHolder.iv_tp.setTag(null);
	    	 }
	    	
	    	   String nickname = data.get(position).getNickname();
	    	   if (!TextUtils.isEmpty(nickname)) {
	    		   viewHolder.tv_name.setText(nickname);
	    	   }
		 }
		return convertView;
	}

	public interface AddOnClickListener {
		public void onaddClick();
	}

	public interface ScOnClickListener {
		public void onscClick(FriendsDTO frienddDTO);
	}

	/**
	 * Only the list changes; isOwner, groupInfo and deleteMode keep their values.
	 */
	public void refreshData(List<FriendsDTO> data) {
		this.data = data;
		notifyDataSetChanged();
	}

	private class ViewHolder {
		@ViewInject(R.id.iv_tp)
		private ImageView iv_tp;// 图片显示imageview

		@ViewInject(R.id.btn_sc)
		private Button btn_sc;// 删除button控件

		@ViewInject(R.id.tv_name)
		private TextView tv_name;

		private ViewHolder(View convertView) {
			// 使用xUtils框架注解实现View加载
			ViewUtils.inject(this, convertView);
		}
	}

}
