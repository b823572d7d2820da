/*
 * Shows a pull-to-refresh list of shops requested with sort order "1", the location held in Config
 * and an optional work-type filter. findShop sends the request, and findShopListener passes a
 * status-200 reply to HomePageListAdapter.refreshData. Pulling down stamps the time and
 * re-requests. Reaching the last row grows pageSize by 5 and re-requests, so more rows come from
 * one larger first page rather than from the next page. filter changes the work type and
 * re-requests.
 */
package com.lorlatix.buildworker.fragment;

import android.os.Bundle;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;

import com.google.gson.reflect.TypeToken;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lorlatix.buildworker.Config;
import com.lorlatix.buildworker.R;
import com.lorlatix.smoke.adapter.HomePageListAdapter;
import com.lorlatix.smoke.base.BaseFragmentAdapter;
import com.lorlatix.smoke.dto.FindShopDTO;
import com.lorlatix.smoke.net.LorlaTixNetEnginClient;
import com.lorlatix.smoke.net.LorlatixRequestCallBack;
import com.lorlatix.smoke.net.RquestCallBackListenerAdapter;
import com.lorlatix.smoke.response.ResPonse;
import com.lorlatix.smoke.utils.DialogUtil;
import com.lorlatix.smoke.utils.ToastUtil;

import java.lang.reflect.Type;
import java.util.List;

public class DistanceFragment extends BaseFragmentAdapter implements
		View.OnClickListener, AdapterView.OnItemClickListener {
	@ViewInject(R.id.pull_refresh_list)
	private PullToRefreshListView pull_refresh_list;
	private LorlaTixNetEnginClient netEnginClient;
	private DialogUtil dialogUtil;
	private String keyword = "";//搜索关键词
	private String order = "1";//排序
	/**
	 * Sent as a string through serviceType + ""; it stays 0 until filter sets another value.
	 */
	private int serviceType = 0; //工种
	/**
	 * Always "1"; paging is done by enlarging pageSize instead.
	 */
	private String page = "1"; //页码
	/**
	 * Kept as a string and grown by parsing it: "5" becomes "10", then "15" after two scrolls to
	 * the end; a pull-down refresh does not reset it.
	 */
	private String pageSize = "5"; //每页大小

	private List<FindShopDTO> findShops;
	private HomePageListAdapter homePageListAdapter;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return initView(inflater, R.layout.fragment_distance);
	}

	@Override
	public void initData() {
		super.initData();
		netEnginClient = new LorlaTixNetEnginClient();
		dialogUtil = new DialogUtil(getActivity(), netEnginClient);

		homePageListAdapter = new HomePageListAdapter(getActivity(), findShops);
		pull_refresh_list.setAdapter(homePageListAdapter);
		findShop();
	}

	@Override
	public void findViewById(View view) {
		ViewUtils.inject(this, view);
	}

	@Override
	public void onClick(View v) {

	}

	@Override
	public void setListener() {
		super.setListener();
		pull_refresh_list.setOnClickListener(this);
		pull_refresh_list.setOnItemClickListener(this);
		pull_refresh_list.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {

			@Override
			public void onRefresh(PullToRefreshBase<ListView> refreshView) {
				// Current date and time in abbreviated form, shown as the last-updated text.
				String label = DateUtils.formatDateTime(getActivity(),
						System.currentTimeMillis(),
						DateUtils.FORMAT_SHOW_TIME
								| DateUtils.FORMAT_SHOW_DATE
								| DateUtils.FORMAT_ABBREV_ALL);
				// 更新最后更新时间
				refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
				findShop();

			}

		});
		pull_refresh_list
				.setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener() {

					@Override
					public void onLastItemVisible() {
						// Requests page 1 again with 5 more rows instead of asking for the next
						// page.
						pageSize = String.valueOf(Integer.parseInt(pageSize) + 5);
						findShop();
					}
				});
	}

	public void findShop() {

		Type type = new TypeToken<ResPonse<List<FindShopDTO>>>() {
		}.getType();
		// Every current query field is sent together; the area is Config.city followed directly by
		// Config.distrct.
		netEnginClient.findShop(keyword, order, serviceType + "", page,
				pageSize, Config.longitude, Config.latitude, Config.city
						+ Config.distrct, new LorlatixRequestCallBack<List<FindShopDTO>>(
						findShopListener, type));

	}

	RquestCallBackListenerAdapter<List<FindShopDTO>> findShopListener = new RquestCallBackListenerAdapter<List<FindShopDTO>>() {

		@Override
		public void onCancelled() {

		}

		@Override
		public void onFailure(Exception ex) {
			// onRefreshComplete runs on failure and on success alike, so the refresh indicator
			// stops either way.
			pull_refresh_list.onRefreshComplete();
			ToastUtil.toasts(getActivity(), R.string.please_check_your_network_is_normal);
		}

		@Override
		public void onStart() {
		}

		@Override
		public void onSuccess(ResPonse<List<FindShopDTO>> t) {
			pull_refresh_list.onRefreshComplete();
			// Only status 200 changes the list; other statuses leave it as it was, with no
			// message.
			if (t.getStatus() == 200) {
                homePageListAdapter.refreshData(t.getResponse());
			}
		}

	};

	/**
	 * Sets the work type and reloads using the current pageSize.
	 */
	public void filter(int iType) {
		serviceType = iType;
		findShop();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		HeaderViewListAdapter listAdapter=(HeaderViewListAdapter)parent.getAdapter();
		FindShopDTO findShopDTO=(FindShopDTO)listAdapter.getItem(position);
		
	}

	/**
	 * Gives outside code access to the list adapter.
	 */
	public HomePageListAdapter getAdapter() {
		return homePageListAdapter;
	}

}
