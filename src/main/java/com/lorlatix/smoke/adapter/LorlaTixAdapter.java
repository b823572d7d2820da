/*
 * Base for adapters whose getItem returns a typed item; the item id is simply its position.
 */
package com.lorlatix.smoke.adapter;

import android.widget.BaseAdapter;

/**
 * 列表适配器基类
 */
public abstract class LorlaTixAdapter<T> extends BaseAdapter {

	@Override
	public abstract T getItem(int position);

	@Override
	public long getItemId(int position) {
		return position;
	}
}
