/*
 * Plain EditText subclass with only the XML-inflation constructor; it adds no behaviour of its
 * own.
 */
package com.lorlatix.smoke.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;

/**
 * 输入框
 */
public class ClearEditText extends EditText {

	public ClearEditText(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
