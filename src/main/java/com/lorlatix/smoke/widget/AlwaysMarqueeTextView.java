package com.lorlatix.smoke.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * 不需要焦点也一直滚动的单行跑马灯
 */
public class AlwaysMarqueeTextView extends TextView {

	public AlwaysMarqueeTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * TextView scrolls a marquee only while focused, so always reporting focus keeps it moving;
	 * single-line and marquee ellipsizing still have to come from the layout.
	 */
	@Override
	public boolean isFocused() {
		return true;
	}
}
