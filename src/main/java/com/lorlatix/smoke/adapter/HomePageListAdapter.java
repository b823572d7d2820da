/*
 * Shows a list of shops, each with a photo, a star rating, a name, a distance in km and counts of
 * likes and follows. The adapter is Filterable through ContactsFilter, which keeps the full list
 * in original and matches shop names by prefix, ignoring case. publishResults replaces data with
 * the matches, so later getCount and getView calls see only the filtered rows. refreshData updates
 * both data and, if the filter already exists, its original list.
 */
package com.lorlatix.smoke.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lorlatix.buildworker.R;
import com.lorlatix.smoke.dto.FindShopDTO;
import com.lorlatix.smoke.utils.CommonUtils;
import com.lorlatix.smoke.utils.DownLoadImageView;
import com.lorlatix.smoke.widget.MyRatingBar;

import java.util.ArrayList;
import java.util.List;

/**
 * 店铺列表 Adapter，支持按店名前缀过滤
 */
public class HomePageListAdapter  extends LorlaTixAdapter<FindShopDTO> implements Filterable{

	private Context context;// 上下文对象
	/**
	 * May point to the full list or to the last filter result, because publishResults overwrites
	 * it.
	 */
	private   List<FindShopDTO> data;// 数据源
	private   ContactsFilter filter;
	public HomePageListAdapter(Context context, List<FindShopDTO> data) {
		this.context = context;
		this.data = data;
	}

	@Override
	public int getCount() {
		// A null list shows no rows.
		return data == null ? 0 : data.size();
	}

	@Override
	public FindShopDTO getItem(int position) {
		return data.get(position);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = null;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.item_home_page_list, null);
			viewHolder = new ViewHolder(convertView);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		//头像
		String titlePhoto = data.get(position).getTitlePhoto();
		// A null or empty photo shows the default drawable and clears the tag, so a recycled row
		// does not keep another shop's image.
		if (titlePhoto != null && !titlePhoto.equals("")) {
			DownLoadImageView.showImageView(context, viewHolder.iv_tp, titlePhoto);
		} else {
			viewHolder.iv_tp.setImageResource(R.drawable.default_image);
			viewHolder.iv_tp.setTag(null);
		}
		//评分
		long star = data.get(position).getStar();
		// The long star count is widened to float for setRating.
		viewHolder.rb.setRating(star);
		//店名
		String name = data.get(position).getName();
		if (!TextUtils.isEmpty(name)) {
			viewHolder.tv_dm.setText(name);
		} else {
			// Cleared explicitly, so a recycled row does not keep the previous shop's name.
			viewHolder.tv_dm.setText("");
		}
		
		//距离
		double distance = data.get(position).getDistance();
		viewHolder.tv_jl.setText(CommonUtils.StringUtils.KeepDecimal(distance) +"km");
		
		//点赞
		long praised = data.get(position).getPraised();
		
		//关注
		long attentions = data.get(position).getAttentions();
		// Both counts go on one line; 12 likes and 3 follows give 点赞12人      关注3人.
		viewHolder.tv_dz.setText("点赞" + praised + "人      关注" + attentions + "人");
		return convertView;
	}
	
	public void refreshData(List<FindShopDTO> data){
		this.data = data;
		if (filter != null) {
			// Without this line, later filtering would still search the list that was current when
			// getFilter first ran.
			filter.original = data;
		}
		notifyDataSetChanged();
	}
	
	private class ViewHolder {
		@ViewInject(R.id.iv_tp)
		private ImageView iv_tp;// 图片imageview
		@ViewInject(R.id.tv_dm)
		private TextView tv_dm;// 店名textview
		
		@ViewInject(R.id.rb)
		private MyRatingBar rb;//评分
		
		@ViewInject(R.id.tv_jl)
		private TextView tv_jl;//距离
		
		@ViewInject(R.id.tv_dz)
		private TextView tv_dz;//点赞关注

		private ViewHolder(View convertView) {
			// 使用xUtils框架注解实现View加载
			ViewUtils.inject(this, convertView);
		}
	}

	/**
	 * The filter is created once and searches the list held at that moment, or the one given
	 * later to refreshData.
	 */
	@Override
	public Filter getFilter() {
		if (filter == null) {
            filter = new ContactsFilter(data);
        }
        return filter;
	}
    private class ContactsFilter extends Filter {
        /**
         * The full list that filtering searches, while data may hold only the narrowed matches.
         */
        private List<FindShopDTO> original;

        public ContactsFilter(List<FindShopDTO> list) {
            original = list;
        }

        @Override
        protected FilterResults performFiltering(CharSequence prefix) {
            FilterResults results = new FilterResults();

            // A null or empty prefix returns the original list reference itself, restoring every
            // row.
            if (prefix == null || prefix.length() == 0) {
                results.values = original;
                results.count = original.size();
            } else {
                // Each filtering pass builds a new list, so original is never changed.
                List<FindShopDTO> mList = new ArrayList<FindShopDTO>();
                for (FindShopDTO p : original) {
                    // Both sides are upper-cased, so the prefix ab matches a shop named Abc. Every
                    // shop name must be non-null here.
                    if (p.getName().toUpperCase().startsWith(prefix.toString().toUpperCase())) {
                        mList.add(p);
                    }
                }
                results.values = mList;
                results.count = mList.size();
            }
            return results;
        }

        @Override
        protected void publishResults(CharSequence constraint, FilterResults results) {
        	// Android calls this on the UI thread. Replacing data shows only the matches until the
        	// next filter pass or refreshData.
        	data = (List<FindShopDTO>) results.values;
            notifyDataSetChanged();
        }

    }
}
