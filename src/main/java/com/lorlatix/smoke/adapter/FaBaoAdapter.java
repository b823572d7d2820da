/*
 * Feeds a list view from a list of FaBaoDto records. Each row shows a verification badge, a name,
 * a contract amount, a star rating, a content line, the update date as month-day and a head image.
 * Row views are looked up once and kept in the tag. setData replaces the list and triggers a
 * redraw.
 */
package com.lorlatix.smoke.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.lorlatix.buildworker.R;
import com.lorlatix.smoke.dto.FaBaoDto;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class FaBaoAdapter extends android.widget.BaseAdapter {
    private Context context;
    private List<FaBaoDto> faBaoDtos;
    /**
     * A single formatter is shared by every instance. The MM-dd pattern drops the year and the
     * time of day.
     */
    private static SimpleDateFormat sDataFormat = new SimpleDateFormat("MM-dd");

    public FaBaoAdapter(Context context, List<FaBaoDto> faBaoDtos) {
        super();
        this.context = context;
        this.faBaoDtos = faBaoDtos;
    }
    
    public void setData(List<FaBaoDto> faBaoDtos){
    	this.faBaoDtos = faBaoDtos;
    	this.notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // Expects a non-null list, both from the constructor and from setData.
        return faBaoDtos.size();

    }

    @Override
    public Object getItem(int position) {
        return faBaoDtos.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The DTO's own id is returned as the row id, so item-click callbacks receive the record
        // id rather than the position.
        return faBaoDtos.get(position).getId();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        // Child views are found once per inflated row and stored in the holder, so recycled rows
        // skip findViewById.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(
                    R.layout.item_listview_home_fabao, null);
            holder = new ViewHolder();
            holder.mark = (ImageView) convertView
                    .findViewById(R.id.iv_mark);
            
            holder.title = (TextView) convertView
                    .findViewById(R.id.title);
            

            holder.range = (TextView) convertView
                    .findViewById(R.id.tv_range);
            holder.dongtai = (TextView) convertView
                    .findViewById(R.id.tv_dontai);
            holder.data = (TextView) convertView.findViewById(R.id.data);
            holder.pingfeng = (RatingBar) convertView
                    .findViewById(R.id.pingfeng);
             holder.iv_head = (ImageView) convertView.findViewById(R.id.iv_head);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        
        int isAuth = faBaoDtos.get(position).getAuthStatus();
		//1为个人 2为公司
		if (isAuth == 1) {
            // Visibility is set back to VISIBLE because a recycled row may have had its badge
            // hidden by the else branch.
            holder.mark.setVisibility(View.VISIBLE);
			holder.mark.setImageDrawable(convertView.getResources().getDrawable(R.drawable.index_grrz));
		} else if (isAuth == 2) {
            holder.mark.setVisibility(View.VISIBLE);
			holder.mark.setImageDrawable(convertView.getResources().getDrawable(R.drawable.index_qyrz));
		} else {
			// Any status other than 1 or 2 hides the badge.
			holder.mark.setVisibility(View.GONE);
		}
		holder.title.setText(faBaoDtos.get(position).getName());
		holder.range.setText(faBaoDtos.get(position).getContractAmount());
		// The star count is how many of the bar's stars are filled.
		holder.pingfeng.setRating(faBaoDtos.get(position).getStar());
		holder.dongtai.setText(faBaoDtos.get(position).getContent());
		// The update time goes through Date(long), so it is read as milliseconds since the epoch.
		// A time falling on 5 March of any year shows as 03-05.
		holder.data.setText(sDataFormat.format(new Date(faBaoDtos.get(position).getUpdateTime())));
		// The image loader binds the request to this ImageView, so a reused row loads the new
		// item's head image into the same view.
		ImageLoader.getInstance().displayImage(faBaoDtos.get(position).getHeadImg(), holder.iv_head);
        return convertView;
    }

    /**
     * A plain holder whose fields are set by findViewById the first time a row is inflated.
     */
    class ViewHolder {
        ImageView mark;
        TextView title;
        TextView range;
        TextView dongtai;
        TextView data;
        RatingBar pingfeng;
        ImageView iv_head;
    }
}
