/*
 * Renders ChengbaoDto entries as rows of item_listview_home_chengbao, showing an auth mark, name,
 * type, amount, address, issue time and a project-status indicator. getView finds the row's views
 * once and keeps them in a ViewHolder tag. It then picks the mark from the auth status, and the
 * indicator from the remaining count and project status, both parsed from strings. setData
 * replaces the list and triggers a rebind. The list must never be null, since getCount reads its
 * size directly.
 */
package com.lorlatix.smoke.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorlatix.buildworker.R;
import com.lorlatix.smoke.dto.ChengbaoDto;

import java.util.List;

public class ChengBaoAdapter extends android.widget.BaseAdapter {
	private Context context;
	private List<ChengbaoDto> chengBaoDtos;

	public ChengBaoAdapter(Context context, List<ChengbaoDto> chengBaoDtos) {
		this.context = context;
		this.chengBaoDtos = chengBaoDtos;
	}

	/**
	 * 为listview设置数据
	 * @param chengBaoDtos
	 */
	public void setData(List<ChengbaoDto> chengBaoDtos) {
		this.chengBaoDtos = chengBaoDtos;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return chengBaoDtos.size();
	}

	@Override
	public Object getItem(int position) {
		return chengBaoDtos.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The string id is parsed as a long; a null or non-numeric id throws
		// NumberFormatException.
		return Long.parseLong(chengBaoDtos.get(position).getId());
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		// Views are looked up only when a row is first inflated; recycled rows return the holder
		// stored by setTag.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.item_listview_home_chengbao, null);
			holder = new ViewHolder();
			holder.mark = (ImageView) convertView.findViewById(R.id.iv_mark);
			holder.title = (TextView) convertView.findViewById(R.id.title);
			holder.type = (TextView) convertView.findViewById(R.id.type);
			holder.amount = (TextView) convertView
					.findViewById(R.id.tv_project_size);
			holder.address = (TextView) convertView
					.findViewById(R.id.tv_project_address);
			holder.data = (TextView) convertView
					.findViewById(R.id.tv_project_data);
			holder.tv_status = (TextView) convertView
					.findViewById(R.id.tv_status);
			holder.ll_status = (LinearLayout) convertView
					.findViewById(R.id.ll_status);
			holder.tv_mioasu = (TextView)convertView.findViewById(R.id.tv_miaosu);
			holder.iv_recomand = (ImageView)convertView.findViewById(R.id.iv_recomand);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// A null status shows wrz, "1" shows index_grrz and "2" shows index_qyrz. Any other value
		// hides the mark.
		String isAuth = chengBaoDtos.get(position).getAuthStatus();
		if (isAuth == null) {
			holder.mark.setVisibility(View.VISIBLE);
			Drawable drawable = convertView.getResources().getDrawable(R.drawable.wrz);
			holder.mark.setImageDrawable(drawable);
		}else if ("1".equals(isAuth)) {
			holder.mark.setVisibility(View.VISIBLE);
			Drawable drawable = convertView.getResources().getDrawable(R.drawable.index_grrz);
			holder.mark.setImageDrawable(drawable);
		}else if ("2".equals(isAuth)) {
			holder.mark.setVisibility(View.VISIBLE);
			Drawable drawable = convertView.getResources().getDrawable(R.drawable.index_qyrz);
			holder.mark.setImageDrawable(drawable);
		}else {
			holder.mark.setVisibility(View.GONE);
		}
		holder.title.setText(chengBaoDtos.get(position).getName());
		holder.type.setText(chengBaoDtos.get(position).getTypeName());
		holder.address.setText(chengBaoDtos.get(position).getAddress());
		holder.amount.setText(chengBaoDtos.get(position).getAmount());
		// Appending an empty string turns the issue time into text whatever its type.
		holder.data.setText(chengBaoDtos.get(position).getIssueTime()+"");
		// While choices remain and the status is below 4, the row shows the remaining count as
		// text with its label and hides the image. For example, remain "3" with status "2" shows
		// 3. Both fields go through Integer.parseInt, so a null or non-numeric value throws
		// NumberFormatException.
		if (Integer.parseInt(chengBaoDtos.get(position).getRemainChoide()) > 0
				&& Integer.parseInt(chengBaoDtos.get(position).getProjectStatus()) < 4) {
			holder.tv_mioasu.setVisibility(View.VISIBLE);
			holder.tv_status.setVisibility(View.VISIBLE);
			holder.tv_status.setText(chengBaoDtos.get(position).getRemainChoide()+"");
			holder.iv_recomand.setVisibility(View.GONE);
		} else {
			// Otherwise a status from 1 to 6 picks the image background. For example, remain "0"
			// with status "2" shows tjdck, while remain "5" with status "4" fails the first test
			// and shows qrdcj. A status outside 1 to 6 changes none of the three views, leaving
			// them as the recycled row last set them.
			if (Integer.parseInt(chengBaoDtos.get(position).getProjectStatus()) == 1) {
				holder.tv_status.setVisibility(View.GONE);
				holder.iv_recomand.setVisibility(View.VISIBLE);
				holder.iv_recomand.setBackgroundResource(R.drawable.fbdtj);
				holder.tv_mioasu.setVisibility(View.GONE);
			}else if (Integer.parseInt(chengBaoDtos.get(position).getProjectStatus()) == 2) {
				holder.tv_status.setVisibility(View.GONE);
				holder.iv_recomand.setVisibility(View.VISIBLE);
				holder.iv_recomand.setBackgroundResource(R.drawable.tjdck);
				holder.tv_mioasu.setVisibility(View.GONE);
			}else if (Integer.parseInt(chengBaoDtos.get(position).getProjectStatus()) == 3) {
				holder.tv_status.setVisibility(View.GONE);
				holder.iv_recomand.setVisibility(View.VISIBLE);
				holder.iv_recomand.setBackgroundResource(R.drawable.jqdcj);
				holder.tv_mioasu.setVisibility(View.GONE);
			}else if (Integer.parseInt(chengBaoDtos.get(position).getProjectStatus()) == 4) {
				holder.tv_status.setVisibility(View.GONE);
				holder.iv_recomand.setBackgroundResource(R.drawable.qrdcj);
				holder.iv_recomand.setVisibility(View.VISIBLE);
				holder.tv_mioasu.setVisibility(View.GONE);
			}else if (Integer.parseInt(chengBaoDtos.get(position).getProjectStatus()) == 5) {
				holder.tv_status.setVisibility(View.GONE);
				holder.iv_recomand.setVisibility(View.VISIBLE);
				holder.iv_recomand.setBackgroundResource(R.drawable.sgdpj);
				holder.tv_mioasu.setVisibility(View.GONE);
			}else if (Integer.parseInt(chengBaoDtos.get(position).getProjectStatus()) == 6) {
				holder.tv_status.setVisibility(View.GONE);
				holder.iv_recomand.setVisibility(View.VISIBLE);
				holder.iv_recomand.setBackgroundResource(R.drawable.ypjgb);
				holder.tv_mioasu.setVisibility(View.GONE);
			}
			
		}
		
		return convertView;
	}

	/**
	 * Holds the row's views so getView skips findViewById when a row is reused.
	 */
	class ViewHolder {
		ImageView mark;
		TextView title;
		TextView type;
		TextView amount;
		TextView address;
		TextView data;
		TextView tv_status;
		LinearLayout ll_status;
		TextView tv_mioasu;
		ImageView iv_recomand;
	}
}
