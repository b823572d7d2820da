/*
 * Stand-in for the RongCloud IM kit's chat view, written for this project: the kit's messages and
 * input can't be had here, so the app's conversation screen shows a plain view that says so.
 */
package io.rong.imkit.fragment;

import android.app.Fragment;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

public class ConversationFragment extends Fragment {

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		TextView view = new TextView(getActivity());
		view.setGravity(Gravity.CENTER);
		view.setText("IM chat stand-in");
		return view;
	}
}
