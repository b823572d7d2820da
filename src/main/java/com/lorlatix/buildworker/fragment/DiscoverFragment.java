/*
 * Hosts the address book as a child fragment inside this fragment's layout, and refreshes it on
 * demand or when a result for request code 0 comes back. The child is looked up before it is
 * created, so a recreated fragment reuses the restored child instead of adding a second one to
 * fl_address_book.
 */
package com.lorlatix.buildworker.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.lorlatix.buildworker.R;

/**
 * 消息：内嵌通讯录
 */
public class DiscoverFragment extends Fragment {

	private AddressBookFragment addressBookFragment;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_chat, container, false);
		// 通讯录是子fragment，它用getParentFragment()打开新的朋友
		addressBookFragment = (AddressBookFragment) getChildFragmentManager()
				.findFragmentById(R.id.fl_address_book);
		if (addressBookFragment == null) {
			addressBookFragment = new AddressBookFragment();
			getChildFragmentManager().beginTransaction()
					.add(R.id.fl_address_book, addressBookFragment).commit();
		}
		return view;
	}

	/**
	 * 刷新通讯录
	 */
	public void refreshAddressBook() {
		// addressBookFragment is only assigned in onCreateView, so this call needs the view to
		// have been created first.
		addressBookFragment.refresh();
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// 新的朋友返回后重新加载好友
		if (requestCode == 0) {
			refreshAddressBook();
		}
	}
}
