/*
 * Fills a grid with the images of one album folder. Each cell whose ImageItem is in
 * selectedDataList is checked and shows its chosen badge. The adapter never changes
 * selectedDataList itself. A toggle tap reports the toggle, its position, its new checked state
 * and the badge to the OnItemClickListener, which decides whether to keep the selection and
 * updates the list and badge.
 */
package com.lorlatix.smoke.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ToggleButton;

import com.lorlatix.buildworker.R;
import com.lorlatix.smoke.photo.util.ImageItem;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

/**
 * 相册一个文件夹的图片，每格可勾选；勾选与否交给OnItemClickListener处理
 */
public class AlbumGridViewAdapter extends BaseAdapter {
	private Context mContext;
	private ArrayList<ImageItem> dataList;
	private ArrayList<ImageItem> selectedDataList;// 已选的图片显示为勾选
	private OnItemClickListener mOnItemClickListener;

	public AlbumGridViewAdapter(Context context, ArrayList<ImageItem> dataList, ArrayList<ImageItem> selectedDataList) {
		mContext = context;
		this.dataList = dataList;
		this.selectedDataList = selectedDataList;
	}

	@Override
	public int getCount() {
		return dataList.size();
	}

	@Override
	public ImageItem getItem(int position) {
		return dataList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.plugin_camera_select_imageview, parent, false);
		}
		ImageView imageView = (ImageView) convertView.findViewById(R.id.image_view);
		final ToggleButton toggleButton = (ToggleButton) convertView.findViewById(R.id.toggle_button);
		final Button chooseBt = (Button) convertView.findViewById(R.id.choosedbt);
		ImageLoader.getInstance().displayImage("file://" + dataList.get(position).getImagePath(), imageView);
		// Selection is recomputed from the list on every bind, so a recycled cell never keeps the
		// previous image's check state.
		boolean selected = selectedDataList.contains(dataList.get(position));
		toggleButton.setChecked(selected);
		chooseBt.setVisibility(selected ? View.VISIBLE : View.GONE);
		toggleButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (mOnItemClickListener != null) {
					// isChecked is read after the tap has already flipped the toggle, so it is the
					// state the user asked for.
					mOnItemClickListener.onItemClick(toggleButton, position, toggleButton.isChecked(), chooseBt);
				}
			}
		});
		return convertView;
	}

	public void setOnItemClickListener(OnItemClickListener l) {
		mOnItemClickListener = l;
	}

	public interface OnItemClickListener {
		void onItemClick(ToggleButton view, int position, boolean isChecked, Button chooseBt);
	}
}
