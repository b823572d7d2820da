/*
 * Builds AlertDialogs and routes button presses to the caller's listener: a two-button prompt, a
 * tap-to-pick list, and a text input inflated from a layout. The type parameters are never read.
 * Only the prompt is made non-cancelable; the list and input dialogs can be closed with back,
 * which calls no listener method.
 */
package com.lorlatix.smoke.utils;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;

import com.lorlatix.buildworker.R;

/**
 * 提示框、选择框、输入框
 */
public class MyDialog {

	public interface OnAlertViewClickListener {
		/** 点击确定，result为按钮文字或输入框内容 */
		void confirm(String result);

		void cancel();
	}

	/**
	 * which is the tapped row's index and item is that row's text.
	 */
	public interface DialogItemClickListener {
		void confirm(int which, String item);
	}

	/**
	 * 提示框：cancel为取消按钮文字，others[0]为确定按钮文字
	 */
	public static void showAlertView(Context context, int type, String title, String msg, String cancel,
			final String[] others, final OnAlertViewClickListener listener) {
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		if (!TextUtils.isEmpty(title)) {
			builder.setTitle(title);
		}
		if (!TextUtils.isEmpty(msg)) {
			builder.setMessage(msg);
		}
		// The cancel button is always added, and both buttons call listener, so it must not be
		// null.
		builder.setNegativeButton(cancel, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				listener.cancel();
			}
		});
		// With others null only the cancel button appears; entries after others[0] are ignored.
		if (others != null) {
			builder.setPositiveButton(others[0], new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					listener.confirm(others[0]);
				}
			});
		}
		// Back press and outside touch do not dismiss it, so the user must press a button.
		builder.setCancelable(false).show();
	}

	/**
	 * 列表选择框
	 */
	public static void ShowDialog(Context context, String title, final String[] items,
			final DialogItemClickListener listener) {
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		if (!TextUtils.isEmpty(title)) {
			builder.setTitle(title);
		}
		builder.setItems(items, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// Tapping a row also dismisses the dialog; items[which] is the text shown in that
				// row.
				listener.confirm(which, items[which]);
			}
		}).show();
	}

	/**
	 * 输入框：layoutId中id为content的输入框内容交给confirm
	 */
	public static void createDialog(Context context, int type, String title, String msg, int layoutId,
			String cancel, String[] others, final OnAlertViewClickListener listener) {
		// layoutId must contain an EditText with id content, otherwise findViewById returns null
		// and pressing confirm throws NullPointerException.
		View view = LayoutInflater.from(context).inflate(layoutId, null);
		final EditText content = (EditText) view.findViewById(R.id.content);
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		if (!TextUtils.isEmpty(title)) {
			builder.setTitle(title);
		}
		if (!TextUtils.isEmpty(msg)) {
			builder.setMessage(msg);
		}
		// Unlike showAlertView, others must be non-null and non-empty here.
		builder.setView(view).setNegativeButton(cancel, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				listener.cancel();
			}
		}).setPositiveButton(others[0], new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// Input is trimmed, e.g. "  abc " is passed as "abc"; an empty field still calls
				// confirm with an empty string.
				listener.confirm(content.getText().toString().trim());
			}
		}).show();
	}
}
