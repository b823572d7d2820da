/*
 * Wraps a RatingBar inflated from its own layout. The bar is fixed at 13 dp tall and is read-only
 * by default. The other methods pass the rating, the change listener and the indicator mode
 * straight through to the inner bar.
 */
package com.lorlatix.smoke.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RatingBar;

import com.lorlatix.buildworker.R;

/**
 *
 * 自定义星级评估栏
 */
public class MyRatingBar extends LinearLayout{	
	
	private RatingBar ratingBar;

	public MyRatingBar(Context context, AttributeSet attrs){
		super(context, attrs);
		initView(context);
	}	
	
	private void initView(Context context){
		View  view = LayoutInflater.from(context).inflate(R.layout.view_myratingbar, null);		
		ratingBar = (RatingBar) view.findViewById(R.id.myRatingBar);	
		// The cast requires the bar's parent in view_myratingbar to be a LinearLayout, since the
		// params are that parent's type.
		LayoutParams linearParams =(LayoutParams) ratingBar.getLayoutParams();
		float scale = context.getResources().getDisplayMetrics().density;
		// Converts dp to px and rounds: at a density of 3.0, 13 × 3 + 0.5 = 39.5, which becomes 39
		// px.
		linearParams.height = (int) (13 * scale + 0.5f);// 高度:13dp ,四舍五入
		ratingBar.setLayoutParams(linearParams);
		// Indicator mode blocks touch changes until setIsIndicator(false) is called.
		ratingBar.setIsIndicator(true);//默认不能滑动
		// The inflated view was created with no parent and is attached here as this layout's only
		// child.
		addView(view);
	}
	
	public void setOnRatingBarChangeListener(RatingBar.OnRatingBarChangeListener listener){
		ratingBar.setOnRatingBarChangeListener(listener);
	}
	
	public void setRating(float num){
		ratingBar.setRating(num);
	}
	
	/**
	 * The int is widened to float, so 3 becomes a rating of 3.0.
	 */
	public void setRating(int num){
		ratingBar.setRating(num);
	}
	
	public float getRating(){
		return ratingBar.getRating();
	}
	
	public void setIsIndicator(boolean isIndicator){
		ratingBar.setIsIndicator(isIndicator);
	}

}
