/*
 * A TextView that draws thin gray lines along any of its four edges after its normal text drawing.
 * Each edge is drawn when its integer is non-zero. The integers come from the TextLine styleable
 * at construction and can be changed later through the setters.
 */
package com.lorlatix.smoke.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.TextView;

import com.lorlatix.buildworker.R;

public class LineTextView extends TextView {

	public int topishave;

	private int bottonishave;

	private int leftishave;

	private int rightishave;

	public Context context;

	public LineTextView(Context context) {
		this(context, null);
	}

	public LineTextView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public LineTextView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
		// Values are read by index 0 to 3, so the order of the TextLine styleable array decides
		// which attribute controls the top, bottom, left and right edge.
		TypedArray mTypedArray = context.obtainStyledAttributes(attrs,
				R.styleable.TextLine);
		topishave = mTypedArray.getInteger(0, 0);
		bottonishave = mTypedArray.getInteger(1, 0);
		leftishave = mTypedArray.getInteger(2, 0);
		rightishave = mTypedArray.getInteger(3, 0);
		

		// The TypedArray is recycled once all four values have been copied into fields.
		mTypedArray.recycle();
		
	}

	public int isTopishave() {
		return topishave;
	}

	/**
	 * The setters only store the value and do not call invalidate, so a change appears at the next
	 * redraw.
	 */
	public void setTopishave(int topishave) {
		this.topishave = topishave;
	}

	public int isBottonishave() {
		return bottonishave;
	}

	public void setBottonishave(int bottonishave) {
		this.bottonishave = bottonishave;
	}

	public int isLeftishave() {
		return leftishave;
	}

	public void setLeftishave(int leftishave) {
		this.leftishave = leftishave;
	}

	public int isRightishave() {
		return rightishave;
	}

	public void setRightishave(int rightishave) {
		this.rightishave = rightishave;
	}

	@SuppressLint("DrawAllocation")
	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		Paint paint = new Paint();
		// Line thickness comes from the DIMEN_4PX dimension resource, converted to pixels for the
		// current screen.
		paint.setStrokeWidth(context.getResources().getDimension(
				R.dimen.DIMEN_4PX));
		paint.setColor(getResources().getColor(R.color.gray_l));
		if (topishave != 0) {
			canvas.drawLine(0, 0, this.getWidth(), 0, paint);
		}
		if (bottonishave != 0) {
			// The bottom and right lines are drawn at height−1 and width−1, which keeps them
			// inside the view's bounds; the top and left lines use coordinate 0.
			canvas.drawLine(0, this.getHeight() - 1, this.getWidth() - 1,
					this.getHeight() - 1, paint);
		}
		if (leftishave != 0) {
			canvas.drawLine(0, 0, 0, this.getHeight(), paint);
		}
		if (rightishave != 0) {
			canvas.drawLine(this.getWidth() - 1, 0, this.getWidth() - 1,
					this.getHeight() - 1, paint);
		}

	}

}
