/*
 * Feeds a list view from project records. Each row shows the name in a marquee text view, the
 * project type name and a status icon. That icon is chosen first by the cancel flag and then by a
 * project status from 1 to 6. setData replaces both the list and the stored isAuth value, then
 * redraws.
 */
package com.lorlatix.smoke.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorlatix.buildworker.R;
import com.lorlatix.smoke.dto.SProjectsDto;
import com.lorlatix.smoke.widget.AlwaysMarqueeTextView;

import java.util.ArrayList;

public class HomeListViewAdapter extends android.widget.BaseAdapter {
	private Context context;
	private ArrayList<SProjectsDto> projectsDtos;
	private Integer isAuth;
	
	public HomeListViewAdapter(Context context,
			ArrayList<SProjectsDto> projectsDtos, Integer isAuth) {
		super();
		this.context = context;
		this.projectsDtos = projectsDtos;
		this.isAuth = isAuth;
	}
	
	public void setData(ArrayList<SProjectsDto> projectsDtos,Integer isAuth){
		this.projectsDtos = projectsDtos;
		this.isAuth = isAuth;
    	this.notifyDataSetChanged();
    }

	@Override
	public int getCount() {
		// Expects a non-null list from the constructor and from setData.
		return projectsDtos.size();
	}

	@Override
	public Object getItem(int position) {
		return projectsDtos.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Row ids are the project ids, so item-click callbacks receive the record id.
		return projectsDtos.get(position).getId();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (null == convertView) {
			convertView = LayoutInflater
					.from(context)
					.inflate(R.layout.item_listview_home_0_and_1, null);
			holder = new ViewHolder();
			holder.mark = (ImageView) convertView.findViewById(R.id.iv_mark);// 认证图标(iv_mark)
			holder.status = (ImageView) convertView.findViewById(R.id.iv_status);// 条目右侧状态图标
			holder.title = (AlwaysMarqueeTextView) convertView.findViewById(R.id.title);// 单行跑马灯
			holder.type = (TextView) convertView.findViewById(R.id.type);// 建筑类型
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		
		// The verification badge is hidden on every row, whatever the data holds.
		holder.mark.setVisibility(View.GONE);
		holder.title.setText(projectsDtos.get(position).getName());
		holder.type.setText(projectsDtos.get(position).getProjectTypeName());
			long projectStatus = projectsDtos.get(position).getProjectStatus();
			int isCancle = projectsDtos.get(position).getIscancel();
			// 未取消时按项目状态显示状态图标，已取消显示关闭图标
			if (isCancle == 0) {
				// Statuses outside 1 to 6 set no drawable, so the view keeps whatever a recycled
				// row last showed.
				if (projectStatus == 1) {
					holder.status.setImageDrawable(convertView.getResources().getDrawable(R.drawable.fbdtj));
				} else if (projectStatus == 2) {
					holder.status.setImageDrawable(convertView.getResources().getDrawable(R.drawable.tjdck));
				} else if (projectStatus == 3) {
					holder.status.setImageDrawable(convertView.getResources().getDrawable(R.drawable.jqdcj));
				}  else if (projectStatus == 4) {
					holder.status.setImageDrawable(convertView.getResources().getDrawable(R.drawable.qrdcj));
				} else if (projectStatus == 5) {
					holder.status.setImageDrawable(convertView.getResources().getDrawable(R.drawable.sgdpj));
				} else if (projectStatus == 6) {
					holder.status.setImageDrawable(convertView.getResources().getDrawable(R.drawable.ypjgb));
				} 
			} else {
				// Any nonzero cancel flag shows the closed icon, whatever the project status is.
				holder.status.setImageDrawable(convertView.getResources().getDrawable(R.drawable.fbygb));
			}
		return convertView;
	}

	/**
	 * A plain holder filled by findViewById the first time a row is inflated.
	 */
	class ViewHolder {
		ImageView mark;
		AlwaysMarqueeTextView title;
		TextView type;
		ImageView status;
	}

}
