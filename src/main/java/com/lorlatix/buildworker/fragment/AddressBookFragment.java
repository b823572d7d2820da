/*
 * Shows the logged-in user's friends in a list, with a fixed header row of three shortcuts above
 * it. friends() requests the list, and friendsListener turns the reply into SortModel rows through
 * filledData, sorts them with PinyinComparator and hands them to the SortAdapter. Tapping a row
 * stores that friend locally if absent and opens a private chat. A long press asks for
 * confirmation, then deleteFriend asks the server to remove the friend and reloads on success. The
 * list is also reloaded on an UpdateListEvent from EventBus or by a call to refresh().
 */
package com.lorlatix.buildworker.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.exception.DbException;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lorlatix.buildworker.R;
import com.lorlatix.buildworker.activity.AcceptInvitedActivity;
import com.lorlatix.buildworker.activity.MyGroupsActivity;
import com.lorlatix.smoke.adapter.SortAdapter;
import com.lorlatix.smoke.base.BaseFragmentAdapter;
import com.lorlatix.smoke.database.DBHelper;
import com.lorlatix.smoke.dto.FriendsDTO;
import com.lorlatix.smoke.dto.UpdateListEvent;
import com.lorlatix.smoke.model.SortModel;
import com.lorlatix.smoke.net.LorlaTixNetEnginClient;
import com.lorlatix.smoke.net.LorlatixRequestCallBack;
import com.lorlatix.smoke.net.RquestCallBackListenerAdapter;
import com.lorlatix.smoke.response.ResPonse;
import com.lorlatix.smoke.utils.CharacterParser;
import com.lorlatix.smoke.utils.DialogUtil;
import com.lorlatix.smoke.utils.MyDialog;
import com.lorlatix.smoke.utils.PinyinComparator;
import com.lorlatix.smoke.utils.PreferenceHelper;
import com.lorlatix.smoke.utils.ToastUtil;
import com.lorlatix.smoke.widget.SideBar;
import com.zxing.android.CaptureActivity;

import de.greenrobot.event.EventBus;

import io.rong.imkit.RongIM;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 通讯录
 * 
 * 
 */
public class AddressBookFragment extends BaseFragmentAdapter implements
		View.OnClickListener {

	private LorlaTixNetEnginClient netEnginClient;
	private DialogUtil dialogUtil;
	private List<FriendsDTO> friends;
	@ViewInject(R.id.country_lvcountry)
	private ListView sortListView;
	@ViewInject(R.id.sidrbar)
	private SideBar sideBar;
	@ViewInject(R.id.dialog)
	private TextView dialog;
	private SortAdapter adapter;

	private CharacterParser characterParser;
	/**
	 * Rows currently shown; replaced as a whole on each successful friends() reply and sorted in
	 * place before going to the adapter.
	 */
	private List<SortModel> SourceDateList;
	private PinyinComparator pinyinComparator;
	/**
	 * Header row holding the three shortcut layouts; it is inflated in onCreateView and injected
	 * in findViewById alongside the main layout.
	 */
	private View headView;
	@ViewInject(R.id.rl_xpy)
	private RelativeLayout rl_xpy;
	@ViewInject(R.id.rl_sys)
	private RelativeLayout rl_sys;
	@ViewInject(R.id.rl_ql)
	private RelativeLayout rl_ql;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// findViewById injects fields from headView, so headView has to exist before that runs.
		headView = inflater.inflate(R.layout.head_contacts_list, null);
		return initView(inflater, R.layout.fragment_address_book);
	}

	@Override
	public void initData() {
		super.initData();
		// Registered here and unregistered in onDestroy; while registered, onEventMainThread
		// receives UpdateListEvent posts.
		EventBus.getDefault().register(this);
		netEnginClient = new LorlaTixNetEnginClient();
		dialogUtil = new DialogUtil(getActivity(), netEnginClient);

		// Starts loading the list; the rows reach the adapter in friendsListener.onSuccess.
		friends();

		characterParser = CharacterParser.getInstance();
		pinyinComparator = new PinyinComparator();
		sideBar.setTextView(dialog);
		sideBar.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {
			@Override
			public void onTouchingLetterChanged(String s) {
				// getPositionForSection maps the touched letter to the adapter index of its first
				// row, and -1 is treated as no match, so the list does not move; for example, a
				// friend at adapter index 3 sits at list row 4.
				int position = adapter.getPositionForSection(s.charAt(0));
				if (position != -1) {
					// 列表第0行是头部，好友从第1行开始
					sortListView.setSelection(position + 1);
				}
			}
		});

		sortListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The header counts as row 0, so the adapter index is position - 1; the header is
				// added as not selectable, so position 0 does not reach this listener.
				SortModel sortModel = (SortModel) adapter.getItem(position - 1);
				String name = sortModel.getNickname();
				// The chat title prefers the nickname and falls back to the remark name, the
				// reverse of the order filledData uses for sorting.
				if (name == null) {
					name = sortModel.getRemarkName();
				}
				// Saves the friend into the local SortModel table only when no row with the same
				// userId exists, so repeated taps add no duplicates; a database error is only
				// printed and the chat still opens.
				DbUtils dbUtils = new DBHelper().getDbUtils(getActivity());
				try {
					SortModel model = dbUtils.findFirst(
							Selector.from(SortModel.class).where("userId",
									"=", sortModel.getUserId()));
					if (model==null) {
						dbUtils.save(sortModel);
					}
				} catch (DbException e) {
					e.printStackTrace();
				}
				// The chat starts only when RongIM returns an instance; the numeric user id is
				// passed as a string.
				if (RongIM.getInstance() != null) {
					RongIM.getInstance().startPrivateChat(getActivity(),
							sortModel.getUserId()+"", name);
				}
			}
		});

		sortListView
				.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
					@Override
					public boolean onItemLongClick(AdapterView<?> parent,
							View view, int position, long id) {

						// Same header offset as in the click listener.
						final SortModel sortModel = (SortModel) adapter
								.getItem(position - 1);
						// Confirmation dialog naming the friend; only confirm calls deleteFriend,
						// and cancel does nothing.
						MyDialog.showAlertView(getActivity(), 0, "", "确定要删除"
								+ sortModel.getNickname() + "好友？",
								"取消", new String[] { "确认" },
								new MyDialog.OnAlertViewClickListener() {

									@SuppressLint("ShowToast")
									@Override
									public void confirm(String result) {
										deleteFriend(sortModel.getUserId()+"");
									}

									@SuppressLint("ShowToast")
									@Override
									public void cancel() {
									}
								});

						// Returning true consumes the long press so the ordinary click listener
						// does not also fire.
						return true;
					}
				});

		// The header is added before setAdapter, which older Android versions require, and as
		// non-selectable so taps on it do not reach the item listeners.
		sortListView.addHeaderView(headView, null, false);
		// The adapter starts with whatever SourceDateList holds now; the loaded rows arrive later
		// through updateListView.
		adapter = new SortAdapter(getActivity(), SourceDateList);
		sortListView.setAdapter(adapter);
	}

	@Override
	public void findViewById(View view) {
		ViewUtils.inject(this, view);
		ViewUtils.inject(this, headView);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.rl_xpy:// 新的朋友
			newFriend();
			break;
		case R.id.rl_sys:// 添加好友
			addFriend();
			break;
		case R.id.rl_ql:// 我的群组
			myGroups();
			break;
		}
	}

	private void addFriend() {
		Intent intent = new Intent(getActivity(), CaptureActivity.class);
		startActivity(intent);
	}

	private void newFriend() {
		Intent intent = new Intent(getActivity(), AcceptInvitedActivity.class);
		// Started through the parent fragment with request code 0, so the result is delivered to
		// the parent rather than to this fragment.
		getParentFragment().startActivityForResult(intent, 0);
	}

	private void myGroups() {
		Intent intent = new Intent(getActivity(), MyGroupsActivity.class);
		startActivity(intent);
	}

	@Override
	public void setListener() {
		super.setListener();
		// These three views come from headView, so findViewById must have injected them before
		// this runs.
		rl_xpy.setOnClickListener(this);
		rl_ql.setOnClickListener(this);
		rl_sys.setOnClickListener(this);
	}

	/**
	 * Builds one SortModel per friend, in input order. The display name is the remark name unless
	 * it is null or empty, and otherwise the nickname. The sort letter is the upper-cased first
	 * character of that name's pinyin when it is A to Z, and otherwise '#'. For example, pinyin
	 * starting with 'l' gives 'L', and an empty pinyin gives '#'.
	 */
	private List<SortModel> filledData(List<FriendsDTO> friends) {
		List<SortModel> mSortList = new ArrayList<SortModel>();

		for (int i = 0; i < friends.size(); i++) {
			FriendsDTO f = friends.get(i);
			SortModel sortModel = new SortModel("", f.getId(),
					f.getRemarkName(), f.getUserId(), f.getNickname(),
					f.getHeadImg());
			String name = friends.get(i).getRemarkName();
			if (name == null || name.equals("")) {
				name = friends.get(i).getNickname();
			}
			// A null name is passed as an empty string, so getSelling is never called with null.
			String pinyin = characterParser.getSelling(name == null ? "" : name);
			String sortString = pinyin.length() > 0 ? pinyin.substring(0, 1).toUpperCase() : "#";

			if (sortString.matches("[A-Z]")) {
				sortModel.setSortLetters(sortString.toUpperCase());
			} else {
				sortModel.setSortLetters("#");
			}
			mSortList.add(sortModel);
		}
		return mSortList;

	}

	private void deleteFriend(String friendId) {
		Type type = new TypeToken<ResPonse<String>>() {
		}.getType();
		// TypeToken captures the generic reply type ResPonse<String> for the callback to parse;
		// the request carries the token of the stored login.
		netEnginClient.deleteFriend(PreferenceHelper.getLoginDTO(getActivity())
				.getToken(), friendId, new LorlatixRequestCallBack<String>(
				deleteFriendListener, type));
	}

	RquestCallBackListenerAdapter<String> deleteFriendListener = new RquestCallBackListenerAdapter<String>() {

		@Override
		public void onCancelled() {

		}

		@Override
		public void onFailure(Exception ex) {
			// Closes the loading dialog opened in onStart before showing the network hint.
			dialogUtil.dismissDialog();
			ToastUtil.toasts(getActivity(),
					R.string.please_check_your_network_is_normal);
		}

		@Override
		public void onStart() {
			dialogUtil.showDialog(getResources().getString(R.string.loading),
					true);
		}

		@Override
		public void onSuccess(ResPonse<String> t) {
			dialogUtil.dismissDialog();
			// Status 200 means the deletion succeeded, and the list is then fetched again so the
			// removed friend disappears; any other status shows the server's message.
			if (t.getStatus() == 200) {
				ToastUtil.toasts(getActivity(), "删除好友成功");
				friends();
			} else {
				ToastUtil.toasts(getActivity(), t.getMessage());
			}
		}
	};

	/**
	 * Loads the friend list without a loading dialog; friendsListener handles the reply.
	 */
	private void friends() {
		Type type = new TypeToken<ResPonse<List<FriendsDTO>>>() {
		}.getType();
		netEnginClient.friends(PreferenceHelper.getLoginDTO(getActivity())
				.getToken(),
				new LorlatixRequestCallBack<List<FriendsDTO>>(friendsListener,
						type));
	}

	RquestCallBackListenerAdapter<List<FriendsDTO>> friendsListener = new RquestCallBackListenerAdapter<List<FriendsDTO>>() {

		@Override
		public void onCancelled() {

		}

		@Override
		public void onFailure(Exception ex) {
			ToastUtil.toasts(getActivity(),
					R.string.please_check_your_network_is_normal);
		}

		@Override
		public void onStart() {
		}

		@Override
		public void onSuccess(ResPonse<List<FriendsDTO>> t) {
			if (t.getStatus() == 200) {
				// The new rows replace the old list, are sorted in place and are then handed to
				// the adapter.
				SourceDateList = filledData(t.getResponse());
				Collections.sort(SourceDateList, pinyinComparator);
				adapter.updateListView(SourceDateList);
			} else {
				ToastUtil.toasts(getActivity(), t.getMessage());
			}
		}

	};

	//人脉中更新好友列表
	public void onEventMainThread(UpdateListEvent event) {
		// EventBus calls this on the main thread whenever an UpdateListEvent is posted.
		friends();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Pairs with the register call in initData; without it EventBus would keep a reference to
		// the destroyed fragment and keep delivering events to it.
		EventBus.getDefault().unregister(this);
	}

	public void refresh() {
		// Public reload hook for other code; it triggers the same request as the event-driven
		// reload.
		friends();
	}
}
