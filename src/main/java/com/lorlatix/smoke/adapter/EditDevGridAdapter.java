/*
 * Shows a grid of image URIs followed by one extra cell for adding a picture. Tapping an image
 * reports its position, its delete button reports its URI, and the add cell reports its position.
 * The cell count is always the list size plus one. Once the list holds six URIs, the trailing cell
 * is hidden instead of offering another add. refreshData swaps in a new list and redraws the grid.
 */
package com.lorlatix.smoke.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.lorlatix.buildworker.R;

import java.util.List;

/**
 * 图片网格 Adapter，最后一格为添加按钮，最多显示6张图片
 */
public class EditDevGridAdapter extends LorlaTixAdapter<String> {

	private Context context;// 上下文对象

	private List<String> data;// 数据源

	private AddOnClickListener addOnClickListener;
	private ScOnClickListener scOnClickListener;
	private ViewOnClickListener viewOnClickListener;

	public EditDevGridAdapter(Context context, List<String> data,
			AddOnClickListener addOnClickListener,
			ScOnClickListener scOnClickListener,
			ViewOnClickListener viewOnClickListener) {
		this.context = context;
		this.data = data;
		this.addOnClickListener = addOnClickListener;
		this.scOnClickListener = scOnClickListener;
		this.viewOnClickListener = viewOnClickListener;
	}

	@Override
	public int getCount() {
		// The extra slot is the add cell. A null list yields only that slot; three URIs give four
		// cells, with position 3 as the add cell.
		return data == null ? 1 : data.size() + 1;
	}

	@Override
	public String getItem(int position) {
		// Only positions below data.size() map to a URI; the trailing slot has no item of its own.
		return data.get(position);
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = null;
		// A row is inflated only when none is recycled, and its injected views are cached in the
		// tag for later calls.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.item_edit_dev, null);
			viewHolder = new ViewHolder(convertView);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		int count = getCount();
		// Shown again here, since a recycled view may be the hidden trailing cell.
		viewHolder.iv_tp.setVisibility(View.VISIBLE);
		// A count of 1 means there are no images, so the lone cell at position 0 is the add cell.
		if (count == 1) {
			// No uri: cancels a recycled image cell's load and clears its picture.
			ImageLoader.getInstance().displayImage(null, viewHolder.iv_tp);
			viewHolder.iv_tp.setBackgroundResource(R.drawable.icon_addpic_focused);
			viewHolder.btn_sc.setVisibility(View.GONE);
			viewHolder.iv_tp.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					addOnClickListener.onaddClick(position);
				}
			});
		} else if (position == count - 1) {

			// A count of 7 means six URIs fill positions 0 to 5, so the trailing cell at position
			// 6 is hidden entirely.
			if (count == 7) {
				viewHolder.iv_tp.setVisibility(View.GONE);
				viewHolder.btn_sc.setVisibility(View.GONE);
			} else {
				ImageLoader.getInstance().displayImage(null, viewHolder.iv_tp);
				viewHolder.iv_tp
						.setBackgroundResource(R.drawable.icon_addpic_focused);
				viewHolder.btn_sc.setVisibility(View.GONE);
				viewHolder.iv_tp.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						addOnClickListener.onaddClick(position);
					}
				});
			} 
		} else {
			// Positions reaching this branch are always below data.size(), because the trailing
			// slot is handled above.
			ImageLoader.getInstance().displayImage(data.get(position),
					viewHolder.iv_tp);
			viewHolder.btn_sc.setVisibility(View.VISIBLE);
			viewHolder.btn_sc.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// The URI is read from the current list when the button is clicked, so a list
					// swapped by refreshData is the one consulted.
					scOnClickListener.onscClick(data.get(position));
				}
			});
			viewHolder.iv_tp.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					viewOnClickListener.onViewClick(position);
				}
			});

		}
		return convertView;
	}

	public interface AddOnClickListener {
		public void onaddClick(int position);
	}

	public interface ScOnClickListener {
		public void onscClick(String photoUrl);
	}

	public interface ViewOnClickListener {
		public void onViewClick(int position);
	}

	public void refreshData(List<String> data) {
		// Only the reference is replaced; getCount recomputes the size from the new list on the
		// redraw.
		this.data = data;
		notifyDataSetChanged();
	}

	private class ViewHolder {
		@ViewInject(R.id.iv_tp)
		private ImageView iv_tp;// 图片显示imageview

		@ViewInject(R.id.btn_sc)
		private Button btn_sc;// 删除button控件

		private ViewHolder(View convertView) {
			// 使用xUtils框架注解实现View加载
			ViewUtils.inject(this, convertView);
		}
	}

}
