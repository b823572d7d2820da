/*
 * Binds a list of WorkerIndexDto entries to rows of a list widget. Each row shows a certification
 * badge, title, pay, pay type, employer name and a month-day publish date. Rows are recycled
 * through a ViewHolder kept in the row's tag. The list is read on every call, so swap it with
 * setData to make the widget redraw.
 */
package com.lorlatix.smoke.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorlatix.buildworker.R;
import com.lorlatix.smoke.dto.WorkerIndexDto;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class WorkerIndexAdapter extends BaseAdapter {
	private Context context;
	/**
	 * One formatter is shared by every adapter instance, and the MM-dd pattern keeps only month
	 * and day. For example, a publishTime of 0 ms shows as 01-01 in a UTC+8 time zone.
	 */
	private static SimpleDateFormat sDataFormat = new SimpleDateFormat(
			"MM-dd");
	private List<WorkerIndexDto> workeIndexDtos;

	/**
	 * @param context
	 * @param workeIndexDtos
	 */
	public WorkerIndexAdapter(Context context,
			List<WorkerIndexDto> workeIndexDtos) {
		super();
		this.context = context;
		this.workeIndexDtos = workeIndexDtos;
	}

	/**
	 * @param workeIndexDtos
	 */
	public void setData(List<WorkerIndexDto> workeIndexDtos) {
		this.workeIndexDtos = workeIndexDtos;
		// Notifying makes the attached widget call getCount and getView again against the new
		// list.
		this.notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return workeIndexDtos.size();
	}

	@Override
	public Object getItem(int positon) {
		return workeIndexDtos.get(positon);
	}

	@Override
	public long getItemId(int position) {
		return workeIndexDtos.get(position).getId();
	}

	@Override
	public View getView(int positon, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		// A null convertView means no recycled row is available, so a new row is inflated and its
		// holder is stored as the tag. Otherwise the tag stored here earlier is read back.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.item_listview_home_worker, null);
			holder = new ViewHolder();
			holder.mark = (ImageView) convertView.findViewById(R.id.iv_mark);
			holder.title = (TextView) convertView.findViewById(R.id.title);
			holder.pay = (TextView) convertView.findViewById(R.id.tv_daiyu);
			holder.payType = (TextView) convertView.findViewById(R.id.tv_jiesuai);
			holder.data = (TextView) convertView.findViewById(R.id.tv_date);
			holder.eployee = (TextView) convertView
					.findViewById(R.id.tv_enployee);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// 设置是否认证
		int isAuth = workeIndexDtos.get(positon).getAuthStatus();
		// 个人认证
		if (isAuth == 1) {
			holder.mark.setVisibility(View.VISIBLE);
			holder.mark.setImageDrawable(convertView.getResources().getDrawable(
					R.drawable.index_grrz));
		} else if (isAuth == 2) {
			// 企业认证
			holder.mark.setVisibility(View.VISIBLE);
			holder.mark.setImageDrawable(convertView.getResources().getDrawable(
					R.drawable.index_qyrz));
		} else {
			holder.mark.setVisibility(View.GONE);
		}
		holder.title.setText(workeIndexDtos.get(positon).getTitle());// 标题
		holder.pay.setText(workeIndexDtos.get(positon).getPay());// 待遇
		holder.payType.setText(workeIndexDtos.get(positon).getPayType());// 结算方式
		holder.eployee.setText(workeIndexDtos.get(positon).getContractorName());// 雇主姓名
		holder.data.setText(sDataFormat.format(new Date(workeIndexDtos.get(
				positon).getPublishTime()))); // 发布时间
		return convertView;
	}

	class ViewHolder {
		TextView data, eployee, title, pay, payType;
		ImageView mark;
	}

}
