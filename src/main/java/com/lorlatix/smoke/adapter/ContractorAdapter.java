/*
 * Renders ContractDto entries as rows of item_listview_home_0_and_1, each with an auth mark, a
 * name, a type and a status image. getView finds the views once per inflated row and keeps them in
 * a ViewHolder tag. The mark follows the auth status, and the status image shows either the
 * recommended picture or a numbered picture for the remaining chance. setData replaces the list
 * and triggers a rebind. The list must be non-null because getCount reads its size directly.
 */
package com.lorlatix.smoke.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorlatix.buildworker.R;
import com.lorlatix.smoke.dto.ContractDto;

import java.util.ArrayList;

public class ContractorAdapter extends android.widget.BaseAdapter {
	private Context context;
	private ArrayList<ContractDto> contractDtos;

	public ContractorAdapter(Context context, ArrayList<ContractDto> contractDtos) {
		this.context = context;
		this.contractDtos = contractDtos;
	}
	
	public void setData(ArrayList<ContractDto> contractDtos) {
		this.contractDtos = contractDtos;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return contractDtos.size();
	}

	@Override
	public Object getItem(int position) {
		return contractDtos.get(position);
	}

	@Override
	public long getItemId(int position) {
		 // The entry's own id serves as the row id.
		 return contractDtos.get(position).getId();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		// Only a newly inflated row looks up its views; a recycled row returns the holder kept in
		// its tag.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.item_listview_home_0_and_1, null);
			holder = new ViewHolder();
			holder.mark = (ImageView) convertView.findViewById(R.id.iv_mark);
			holder.status = (ImageView) convertView.findViewById(R.id.iv_status);
			holder.title = (TextView) convertView.findViewById(R.id.title);
			holder.type = (TextView) convertView.findViewById(R.id.type);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// A null status shows wrz, "1" shows index_grrz and "2" shows index_qyrz. Any other value
		// hides the mark.
		String isAuth = contractDtos.get(position).getAuthStatus();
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
		holder.title.setText(contractDtos.get(position).getName());
		holder.type.setText(contractDtos.get(position).getTypeName());
        // isRecommended equal to 1 shows index_btj whatever the remaining chance. Otherwise a
        // remaining chance from 1 to 10 picks the picture for that count, for example 3 shows
        // three and 7 shows server.
        if (1 == contractDtos.get(position).getIsRecommended()) {
        	//已经推荐
        	Drawable drawable = convertView.getResources().getDrawable(R.drawable.index_btj);
           	holder.status.setImageDrawable(drawable);
		}else {
			//没有被推荐
			 if (1 == contractDtos.get(position).getRemainChance() ) {
				Drawable drawable = convertView.getResources().getDrawable(R.drawable.one);
				holder.status.setImageDrawable(drawable);
			}else if (2 == contractDtos.get(position).getRemainChance() ) {
				Drawable drawable = convertView.getResources().getDrawable(R.drawable.two);
				holder.status.setImageDrawable(drawable);
			}else if (3 == contractDtos.get(position).getRemainChance() ) {
				Drawable drawable = convertView.getResources().getDrawable(R.drawable.three);
				holder.status.setImageDrawable(drawable);
			}else if (4 == contractDtos.get(position).getRemainChance() ) {
				 Drawable drawable = convertView.getResources().getDrawable(R.drawable.four);
				holder.status.setImageDrawable(drawable);
			}else if (5 == contractDtos.get(position).getRemainChance() ) {
				 Drawable drawable = convertView.getResources().getDrawable(R.drawable.five);
				holder.status.setImageDrawable(drawable);
			}else if (6== contractDtos.get(position).getRemainChance() ) {
				Drawable drawable = convertView.getResources().getDrawable(R.drawable.six);
				holder.status.setImageDrawable(drawable);
			}else if (7 == contractDtos.get(position).getRemainChance() ) {
				Drawable drawable = convertView.getResources().getDrawable(R.drawable.server);
			 	holder.status.setImageDrawable(drawable);
			}else if (8 == contractDtos.get(position).getRemainChance() ) {
				Drawable drawable = convertView.getResources().getDrawable(R.drawable.eight);
				holder.status.setImageDrawable(drawable);
			}else if (9 == contractDtos.get(position).getRemainChance() ) {
				Drawable drawable = convertView.getResources().getDrawable(R.drawable.nine);
				holder.status.setImageDrawable(drawable);
			}else if (10 == contractDtos.get(position).getRemainChance() ) {
				Drawable drawable = convertView.getResources().getDrawable(R.drawable.ten);
				holder.status.setImageDrawable(drawable);
			}else {
				// A count outside 1 to 10, such as 0 or 11, clears the image so a recycled row
				// keeps none of its old picture.
				holder.status.setImageDrawable(null);
			}
		}
		return convertView;
	}
	
	/**
	 * Caches the four row views found when the row was inflated.
	 */
	class ViewHolder {
		TextView title;//项目名称
		ImageView status; //状态
		ImageView mark;
		TextView type;//项目的类型
		
		
	}

}
