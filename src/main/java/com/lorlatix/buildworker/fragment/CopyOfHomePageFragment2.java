/*
 * Home screen whose content follows a page type of "1", "2" or "3", chosen in initData from the
 * application's current role. changePageType swaps the header grid and list adapters, then reloads
 * both. getIndexData fetches the header info and stores issue and authentication flags in static
 * fields. getListData fetches one page, and ListListener replaces the rows on page 1 and appends
 * later pages. Pull-to-refresh restarts at page 1, and reaching the last item loads the next page
 * while hasMore allows. Each location fix or AutEvent refetches only the header info.
 */
package com.lorlatix.buildworker.fragment;

import android.content.Intent;
import android.location.Location;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.location.LocationManagerProxy;
import com.google.gson.reflect.TypeToken;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lorlatix.buildworker.Config;
import com.lorlatix.buildworker.LorlatixApplication;
import com.lorlatix.buildworker.R;
import com.lorlatix.buildworker.activity.WebViewActivity;
import com.lorlatix.smoke.adapter.ChengBaoAdapter;
import com.lorlatix.smoke.adapter.ContractorAdapter;
import com.lorlatix.smoke.adapter.FaBaoAdapter;
import com.lorlatix.smoke.adapter.HomeListViewAdapter;
import com.lorlatix.smoke.adapter.WorkerIndexAdapter;
import com.lorlatix.smoke.base.BaseFragmentAdapter;
import com.lorlatix.smoke.dto.AutEvent;
import com.lorlatix.smoke.dto.ChengbaoDto;
import com.lorlatix.smoke.dto.ContractDto;
import com.lorlatix.smoke.dto.ContractorDto;
import com.lorlatix.smoke.dto.FaBaoDto;
import com.lorlatix.smoke.dto.SProjectsDto;
import com.lorlatix.smoke.dto.SenderProjectsDto;
import com.lorlatix.smoke.dto.WorkerDto;
import com.lorlatix.smoke.dto.WorkerIndexDto;
import com.lorlatix.smoke.net.LorlaTixNetEnginClient;
import com.lorlatix.smoke.net.LorlatixRequestCallBack;
import com.lorlatix.smoke.net.RquestCallBackListenerAdapter;
import com.lorlatix.smoke.net.URLContent;
import com.lorlatix.smoke.response.ResPonse;
import com.lorlatix.smoke.utils.ToastUtil;
import com.lorlatix.smoke.widget.GridViewForScrollView;

import de.greenrobot.event.EventBus;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

/**
 * 首页：按角色显示（1发包方 2承包方 3工人）
 */
public class CopyOfHomePageFragment2 extends BaseFragmentAdapter implements AdapterView.OnItemClickListener,
		AMapLocationListener {
	/** 是否可以发包（0：需先认证） */
	public static int canIssue_fabao;
	/** 是否可以招工（0：需先认证） */
	public static int canIssue_zhaogong;
	/** 我的认证跳转：1个人认证 2企业认证 3个人认证中 4企业认证中 0未认证 */
	public static int authForward;
	/** 页面类型 "1"发包方 "2"承包方 "3"工人 */
	private static String type = "1";

	@ViewInject(R.id.pull_refresh_list)
	private PullToRefreshListView pull_refresh_list;

	private View headView;
	private TextView tv_index_title;
	private GridViewForScrollView gv_index;
	private TextView tv_list_title;

	private LorlaTixNetEnginClient netEnginClient;

	/**
	 * The next page to request, counted from 1; reset on type change and on pull-to-refresh.
	 */
	private int page = 1;
	private int pageSize = 10;
	/**
	 * True only after a full page arrives. It is cleared when a list request starts, so repeated
	 * last-item events cannot request further pages before the answer.
	 */
	private boolean hasMore;

	/**
	 * ListListener edits these lists in place, then calls notifyDataSetChanged on the adapter
	 * built from the same list.
	 */
	private ArrayList<FaBaoDto> faBaoDtos = new ArrayList<FaBaoDto>();
	private ArrayList<ChengbaoDto> chengbaoDtos = new ArrayList<ChengbaoDto>();
	private ArrayList<WorkerIndexDto> workerIndexDtos = new ArrayList<WorkerIndexDto>();

	private FaBaoAdapter faBaoAdapter;
	private ChengBaoAdapter chengBaoAdapter;
	private WorkerIndexAdapter workerIndexAdapter;
	private HomeListViewAdapter homeListViewAdapter;
	private ContractorAdapter contractorAdapter;
	private LocationManagerProxy mLocationManagerProxy;

	public static String getType() {
		return type;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Registered here and unregistered in onDestroy, so AutEvent posts reach onEventMainThread
		// for the fragment's whole life.
		EventBus.getDefault().register(this);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Inflated first, because initData looks up the titles and grid inside this view and adds
		// it as a list header.
		headView = inflater.inflate(R.layout.layout_home_page2_head, null);
		return initView(inflater, R.layout.fragment_home_page2);
	}

	@Override
	public void initData() {
		netEnginClient = new LorlaTixNetEnginClient();
		tv_index_title = (TextView) headView.findViewById(R.id.tv_index_title);
		gv_index = (GridViewForScrollView) headView.findViewById(R.id.gv_index);
		tv_list_title = (TextView) headView.findViewById(R.id.tv_list_title);
		// Added as not selectable, so the header itself is not treated as a clickable row.
		pull_refresh_list.getRefreshableView().addHeaderView(headView, null, false);

		// Every adapter exists before changePageType runs, because it installs them by type.
		faBaoAdapter = new FaBaoAdapter(getActivity(), faBaoDtos);
		chengBaoAdapter = new ChengBaoAdapter(getActivity(), chengbaoDtos);
		workerIndexAdapter = new WorkerIndexAdapter(getActivity(), workerIndexDtos);
		homeListViewAdapter = new HomeListViewAdapter(getActivity(), new ArrayList<SProjectsDto>(), 0);
		contractorAdapter = new ContractorAdapter(getActivity(), new ArrayList<ContractDto>());

		// Roles 1 and 2 get their own page. A null role or any other value falls back to the
		// worker page "3".
		Integer role = LorlatixApplication.getInstance().getCurrentRole();
		if (role != null && role == 1) {
			changePageType("1");
		} else if (role != null && role == 2) {
			changePageType("2");
		} else {
			changePageType("3");
		}
		// Location starts after the first load; a fix triggers another header request that uses
		// the new city.
		initLocation();
	}

	@Override
	public void setListener() {
		gv_index.setOnItemClickListener(this);
		pull_refresh_list.setOnItemClickListener(this);
		pull_refresh_list.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {

			@Override
			public void onRefresh(PullToRefreshBase<ListView> refreshView) {
				// Pull-down reloads both the header and the list from page 1; the page-1 listener
				// clears the old rows.
				page = 1;
				getIndexData();
				getListData();
			}
		});
		pull_refresh_list.setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener() {

			@Override
			public void onLastItemVisible() {
				if (hasMore) {
					// The page advances before the request, and ListListener records that value.
					page++;
					getListData();
				}
			}
		});
	}

	/**
	 * 切换首页类型并重新加载
	 * 
	 * @param pageType "1"发包方 "2"承包方 "3"工人
	 */
	public void changePageType(String pageType) {
		type = pageType;
		page = 1;
		// Maps the type to an array index, so "2" gives 1 for both title arrays; a non-numeric
		// type would throw here.
		int index = Integer.parseInt(type) - 1;
		tv_index_title.setText(getResources().getStringArray(R.array.home_index_titles)[index]);
		tv_list_title.setText(getResources().getStringArray(R.array.home_list_titles)[index]);
		if ("1".equals(type)) {
			gv_index.setAdapter(homeListViewAdapter);
			pull_refresh_list.setAdapter(faBaoAdapter);
		} else if ("2".equals(type)) {
			gv_index.setAdapter(contractorAdapter);
			pull_refresh_list.setAdapter(chengBaoAdapter);
		} else {
			// The worker page keeps whichever grid adapter was set last, since the grid is hidden
			// just below.
			pull_refresh_list.setAdapter(workerIndexAdapter);
		}
		// 工人首页没有自己的项目列表
		tv_index_title.setVisibility("3".equals(type) ? View.GONE : View.VISIBLE);
		gv_index.setVisibility("3".equals(type) ? View.GONE : View.VISIBLE);
		getIndexData();
		getListData();
	}

	/** 首页信息：认证状态与自己的项目 */
	private void getIndexData() {
		// The token is null for guests, and city or province may still be null before a fix; all
		// are passed as they are.
		String token = LorlatixApplication.token;
		String version = LorlatixApplication.editionName;
		if ("1".equals(type)) {
			Type t = new TypeToken<ResPonse<SenderProjectsDto>>() {
			}.getType();
			netEnginClient.getIndex(token, Config.city, Config.province, version,
					new LorlatixRequestCallBack<SenderProjectsDto>(senderIndexListener, t));
		} else if ("2".equals(type)) {
			Type t = new TypeToken<ResPonse<ContractorDto>>() {
			}.getType();
			netEnginClient.getContractorIndex(token, Config.city, Config.province, version,
					new LorlatixRequestCallBack<ContractorDto>(contractorIndexListener, t));
		} else {
			Type t = new TypeToken<ResPonse<WorkerDto>>() {
			}.getType();
			netEnginClient.getWorkerIndex(token, Config.city, Config.province, version,
					new LorlatixRequestCallBack<WorkerDto>(workerIndexListener, t));
		}
	}

	/** 分页列表 */
	private void getListData() {
		// Cleared before each request, so onLastItemVisible cannot request another page until this
		// one answers.
		hasMore = false;
		String p = page + "";
		String size = pageSize + "";
		if ("1".equals(type)) {
			Type t = new TypeToken<ResPonse<List<FaBaoDto>>>() {
			}.getType();
			netEnginClient.getFaBaoIndex(p, size, new LorlatixRequestCallBack<List<FaBaoDto>>(
					new ListListener<FaBaoDto>(faBaoDtos, faBaoAdapter), t));
		} else if ("2".equals(type)) {
			Type t = new TypeToken<ResPonse<List<ChengbaoDto>>>() {
			}.getType();
			netEnginClient.getChengBaoIndex(p, size, new LorlatixRequestCallBack<List<ChengbaoDto>>(
					new ListListener<ChengbaoDto>(chengbaoDtos, chengBaoAdapter), t));
		} else {
			Type t = new TypeToken<ResPonse<List<WorkerIndexDto>>>() {
			}.getType();
			netEnginClient.getWorkerIndex1(p, size, new LorlatixRequestCallBack<List<WorkerIndexDto>>(
					new ListListener<WorkerIndexDto>(workerIndexDtos, workerIndexAdapter), t));
		}
	}

	RquestCallBackListenerAdapter<SenderProjectsDto> senderIndexListener = new RquestCallBackListenerAdapter<SenderProjectsDto>() {

		@Override
		public void onSuccess(ResPonse<SenderProjectsDto> t) {
			if (t.getStatus() == 200) {
				SenderProjectsDto dto = t.getResponse();
				// Updates the static flags documented above; the contractor response sets
				// canIssue_zhaogong, and the worker response sets only authForward.
				canIssue_fabao = dto.getCanIssue();
				authForward = dto.getAuthForward();
				// The header grid also receives the authentication state together with the
				// sender's own projects.
				homeListViewAdapter.setData(dto.getListproDto(), dto.getIsAuth());
			} else {
				ToastUtil.toasts(getActivity(), t.getMessage());
			}
		}

		@Override
		public void onFailure(Exception ex) {
			ToastUtil.toasts(getActivity(), R.string.please_check_your_network_is_normal);
		}
	};

	RquestCallBackListenerAdapter<ContractorDto> contractorIndexListener = new RquestCallBackListenerAdapter<ContractorDto>() {

		@Override
		public void onSuccess(ResPonse<ContractorDto> t) {
			if (t.getStatus() == 200) {
				ContractorDto dto = t.getResponse();
				canIssue_zhaogong = dto.getCanIssue();
				authForward = dto.getAuthForward();
				contractorAdapter.setData(dto.getLsitp());
			} else {
				ToastUtil.toasts(getActivity(), t.getMessage());
			}
		}

		@Override
		public void onFailure(Exception ex) {
			ToastUtil.toasts(getActivity(), R.string.please_check_your_network_is_normal);
		}
	};

	RquestCallBackListenerAdapter<WorkerDto> workerIndexListener = new RquestCallBackListenerAdapter<WorkerDto>() {

		@Override
		public void onSuccess(ResPonse<WorkerDto> t) {
			if (t.getStatus() == 200) {
				authForward = t.getResponse().getAuthForward();
			} else {
				ToastUtil.toasts(getActivity(), t.getMessage());
			}
		}

		@Override
		public void onFailure(Exception ex) {
			ToastUtil.toasts(getActivity(), R.string.please_check_your_network_is_normal);
		}
	};

	/** 分页列表回调：第一页替换，其后追加 */
	private class ListListener<T> extends RquestCallBackListenerAdapter<List<T>> {
		private List<T> rows;
		private BaseAdapter adapter;
		/**
		 * Snapshot of page when getListData builds this listener. If a page-2 request is sent and
		 * page is later reset, that response still appends, because listPage stays 2.
		 */
		private int listPage = page;

		ListListener(List<T> rows, BaseAdapter adapter) {
			this.rows = rows;
			this.adapter = adapter;
		}

		@Override
		public void onSuccess(ResPonse<List<T>> t) {
			// Ends the pull-to-refresh spinner whatever the status.
			pull_refresh_list.onRefreshComplete();
			if (t.getStatus() == 200) {
				if (listPage == 1) {
					rows.clear();
				}
				if (t.getResponse() != null) {
					rows.addAll(t.getResponse());
				}
				// A full page means more may follow. With pageSize 10, 10 rows sets hasMore; 7
				// rows or a null body clears it. A non-200 status leaves it false.
				hasMore = t.getResponse() != null && t.getResponse().size() == pageSize;
				adapter.notifyDataSetChanged();
			} else {
				ToastUtil.toasts(getActivity(), t.getMessage());
			}
		}

		@Override
		public void onFailure(Exception ex) {
			pull_refresh_list.onRefreshComplete();
			ToastUtil.toasts(getActivity(), R.string.please_check_your_network_is_normal);
		}
	}

	/** 点击条目进入详情页 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		String url;
		// Header-grid taps open the sender or contractor detail, while list taps pick the URL by
		// page type.
		if (parent == gv_index) {
			url = "1".equals(type) ? URLContent.URL_FBDETAIL : URLContent.URL_CBFDETAIL;
		} else if ("1".equals(type)) {
			url = URLContent.URL_LOG;
		} else if ("2".equals(type)) {
			url = URLContent.URL_CBFDETAIL;
		} else {
			url = URLContent.URL_ZGDETAIL;
		}
		Intent intent = new Intent(getActivity(), WebViewActivity.class);
		// Passes the row id and the login token as query parameters: id 42 gives url +
		// "?id=42&token=" followed by the token.
		intent.putExtra("url", url + "?id=" + id + "&token=" + LorlatixApplication.token);
		startActivity(intent);
	}

	/** 认证页面提交后刷新认证状态 */
	public void onEventMainThread(AutEvent event) {
		// EventBus delivers this on the main thread through the onEventMainThread naming
		// convention; only the header info and auth state are refetched.
		getIndexData();
	}

	// 高德定位：得到城市后带着城市重新加载首页信息
	private void initLocation() {
		mLocationManagerProxy = LocationManagerProxy.getInstance(getActivity());
		mLocationManagerProxy.setGpsEnable(false);
		// Same provider setup as the location picker; results arrive in
		// onLocationChanged(AMapLocation).
		mLocationManagerProxy.requestLocationData("lbs", -1L, 15.0F, this);
	}

	@Override
	public void onStop() {
		super.onStop();
		// Location stops and the proxy is released when the fragment stops; initLocation runs only
		// from initData.
		mLocationManagerProxy.removeUpdates(this);
		mLocationManagerProxy.destroy();
	}

	@Override
	public void onLocationChanged(Location location) {
	}

	@Override
	public void onLocationChanged(AMapLocation amapLocation) {
		// A failed fix is ignored: Config keeps its earlier values and nothing is reloaded.
		if (null != amapLocation && amapLocation.getAMapException().getErrorCode() == 0) {
			Config.latitude = amapLocation.getLatitude() + "";
			Config.longitude = amapLocation.getLongitude() + "";
			Config.city = amapLocation.getCity();
			// Only the header info is refetched with the new city; list requests send no location.
			getIndexData();
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		EventBus.getDefault().unregister(this);
	}

}
