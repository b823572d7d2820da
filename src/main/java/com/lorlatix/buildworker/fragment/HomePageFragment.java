/*
 * Shows the home screen: a banner pager in the list header, a pull-to-refresh shop list, and a
 * district picker popup driven by the device's location. initData builds the helpers, list and
 * popup, requests banners and starts a location request. Each successful fix sets the city,
 * queries shops by coordinates and area, and fills the district grid from the local database. If
 * the city is not cached, it first downloads the city list, saves it in a background task and
 * reads it back. Config.city, Config.distrct and the coordinate fields are shared by the location
 * callback, the popup and findShop, so each shop query sends whatever they hold at that moment.
 */
package com.lorlatix.buildworker.fragment;

import android.content.Intent;
import android.location.Location;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.location.LocationManagerProxy;
import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.google.gson.reflect.TypeToken;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.exception.DbException;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.util.LogUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lorlatix.buildworker.Config;
import com.lorlatix.buildworker.R;
import com.lorlatix.buildworker.activity.WebViewActivity;
import com.lorlatix.smoke.adapter.CitiesGridAdapter;
import com.lorlatix.smoke.adapter.GuidePageAdapter;
import com.lorlatix.smoke.adapter.HomePageListAdapter;
import com.lorlatix.smoke.base.BaseFragmentAdapter;
import com.lorlatix.smoke.database.DBHelper;
import com.lorlatix.smoke.dto.CityDTO;
import com.lorlatix.smoke.dto.District;
import com.lorlatix.smoke.dto.FindShopDTO;
import com.lorlatix.smoke.dto.IndexBannersDTO;
import com.lorlatix.smoke.net.LorlaTixNetEnginClient;
import com.lorlatix.smoke.response.ResPonse;
import com.lorlatix.smoke.utils.CharacterParser;
import com.lorlatix.smoke.utils.DialogUtil;
import com.lorlatix.smoke.utils.DownLoadImageView;
import com.lorlatix.smoke.utils.ToastUtil;
import com.lorlatix.smoke.widget.ClearEditText;
import com.lorlatix.smoke.widget.GridViewForScrollView;

import java.lang.reflect.Type;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class HomePageFragment extends BaseFragmentAdapter implements
		View.OnClickListener, AdapterView.OnItemClickListener, AMapLocationListener {
	@ViewInject(R.id.iv_ss)
	private ImageView iv_ss;
	@ViewInject(R.id.tv_back_title)
	private TextView tv_back_title;
	@ViewInject(R.id.ll_back)
	private LinearLayout ll_back;

	@ViewInject(R.id.et_search)
	private ClearEditText et_search;
	@ViewInject(R.id.guidePages)
	private ViewPager viewPager;

	@ViewInject(R.id.ib_chayan)
	private ImageButton ib_chayan;
	@ViewInject(R.id.ib_shuju)
	private ImageButton ib_shuju;
	@ViewInject(R.id.ib_xinpin)
	private ImageButton ib_xinpin;
	@ViewInject(R.id.ib_yanku)
	private ImageButton ib_yanku;
	@ViewInject(R.id.ib_yanqu)
	private ImageButton ib_yanqu;
	@ViewInject(R.id.ib_yanquan)
	private ImageButton ib_yanquan;
	/**
	 * Supplies the DbUtils used for the city and district cache; it is created in initData, so
	 * every database method here needs initData to have run first.
	 */
	private DBHelper dBHelper;

	/**
	 * City label inside the district popup, assigned in initPopuWindow and written by
	 * initPopuWindowData.
	 */
	private TextView textView1;

	@ViewInject(R.id.pull_refresh_list)
	private PullToRefreshListView pull_refresh_list;

	@ViewInject(R.id.ll)
	private LinearLayout ll;

	private LorlaTixNetEnginClient netEnginClient;
	private DialogUtil dialogUtil;

	/**
	 * Reused by initViewPager for each indicator dot as it is created; after that loop it refers
	 * to the last dot.
	 */
	private ImageView imageView;
	@ViewInject(R.id.viewGroup)
	private ViewGroup group;
	/**
	 * One page per banner, in the same order as indexBanners.
	 */
	private ArrayList<View> pageViews;
	/**
	 * Indicator dots indexed like the pager's pages; GuidePageChangeListener recolors them by
	 * position.
	 */
	private ImageView[] imageViews;

	private List<IndexBannersDTO> indexBanners;

	private HomePageListAdapter homePageListAdapter;

	private CitiesGridAdapter citiesGridAdapter;

	private List<FindShopDTO> findShops;

	/**
	 * Query values that findShop sends as strings; page stays "1" while pageSize grows by 5 each
	 * time the end of the list is reached.
	 */
	private String keyword = "";
	private String order = "1";
	private String serviceType = "0";
	private String page = "1";
	private String pageSize = "5";

	private CharacterParser characterParser;

	/**
	 * Server city list, held only until saveData writes it to the database.
	 */
	private List<CityDTO> citys;
	/**
	 * Districts of the current city as read back from the database; they feed the popup grid.
	 */
	private List<District> districts;

	// 位置
	private String longitude;
	private String latitude;

	private LocationManagerProxy mLocationManagerProxy;

	/**
	 * Inflated in onCreateView, injected in findViewById and added as the list header in initData.
	 */
	private View headView;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// headView must exist before findViewById runs, because findViewById injects fields from
		// this header as well as from the main layout.
		headView = inflater
				.inflate(R.layout.layout_home_pager_head, null);
		return initView(inflater, R.layout.fragment_home_page);
	}

	@Override
	public void findViewById(View view) {
		ViewUtils.inject(this, view);
		// The second inject fills the ViewInject fields whose views live in the header rather than
		// in the fragment layout.
		ViewUtils.inject(this, headView);
	}

	@Override
	public void initData() {
		dBHelper = new DBHelper();
		netEnginClient = new LorlaTixNetEnginClient();
		dialogUtil = new DialogUtil(getActivity(), netEnginClient);
		characterParser = CharacterParser.getInstance();
		// The header is added before setAdapter because ListView on older Android releases rejects
		// addHeaderView once an adapter is set.
		pull_refresh_list.getRefreshableView().addHeaderView(headView);
		// The adapter starts with the findShops field, which nothing here assigns; results arrive
		// later through refreshData in findShop.
		homePageListAdapter = new HomePageListAdapter(getActivity(), findShops);
		pull_refresh_list.setAdapter(homePageListAdapter);
		indexBanners();
		// The popup is built before the location request so that textView1 and citiesGridAdapter
		// exist when the first fix calls initPopuWindowData.
		initPopuWindow();
		initLocation();
	}

	private PopupWindow mPopuWindow;

	private void initPopuWindow() {
		mPopuWindow = new PopupWindow(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		mPopuWindow.setOutsideTouchable(true);
		mPopuWindow.setFocusable(true);
		mPopuWindow.update();
		// Restores the activity window's alpha to 1 on dismiss, undoing any dimming applied while
		// the popup was showing.
		mPopuWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

			@Override
			public void onDismiss() {
				WindowManager.LayoutParams lp = getActivity().getWindow()
						.getAttributes();
				lp.alpha = 1f;
				getActivity().getWindow().setAttributes(lp);
			}
		});

		RelativeLayout changearea = (RelativeLayout) LayoutInflater.from(
				getActivity()).inflate(R.layout.popup_district, null);

		LinearLayout ll = (LinearLayout) changearea
				.findViewById(R.id.ll_change_cities);
		// Tapping the change-cities row only closes the popup.
		ll.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				mPopuWindow.dismiss();
			}
		});
		GridViewForScrollView districtList = (GridViewForScrollView) changearea
				.findViewById(R.id.ll_district);

		textView1 = (TextView) changearea.findViewById(R.id.textView1);

		citiesGridAdapter = new CitiesGridAdapter(getActivity(), districts);
		districtList.setAdapter(citiesGridAdapter);
		// A chosen district replaces Config.distrct, so the findShop call below sends the city
		// followed by that district as its area.
		districtList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				District dto = ((District) parent
						.getAdapter().getItem(position));
				Config.distrct = dto.getName();
				tv_back_title.setText(Config.distrct);
				mPopuWindow.dismiss();
				findShop();
			}

		});

		mPopuWindow.setContentView(changearea);
		mPopuWindow.update();

	}

	/**
	 * Requires initPopuWindow to have run, since it writes to the label and grid adapter created
	 * there.
	 */
	private void initPopuWindowData() {
		textView1.setText(Config.city);
		citiesGridAdapter.refreshData(districts);
	}

	private void indexBanners() {

		Type type = new TypeToken<ResPonse<List<IndexBannersDTO>>>() {
		}.getType();

		HttpUtils http = new HttpUtils();
		http.send(HttpRequest.HttpMethod.POST, "http://api.sample-host.example/rest/user/indexBanners",
				new RequestCallBack<String>() {

					@Override
					public void onLoading(long total, long current,
							boolean isUploading) {
					}

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {

						Gson gson = new Gson();
						ResPonse<List<IndexBannersDTO>> rp;
						// A body that is not valid JSON is passed to onFailure, so the parse
						// message is shown as a toast and the pager is left unchanged.
						try {
							rp = gson.fromJson(responseInfo.result.toString(), type);
						} catch (JsonParseException e) {
							onFailure(new HttpException(e.getMessage(), e), e.getMessage());
							return;
						}
						// Status 200 in the response wrapper means success; any other status shows
						// the server's message instead.
						if (rp.getStatus() == 200) {

							indexBanners = rp.getResponse();
							initViewPager();

						} else {
							ToastUtil.toasts(getActivity(), rp.getMessage());
						}

					}

					@Override
					public void onStart() {
					}

					@Override
					public void onFailure(HttpException error, String msg) {
						ToastUtil.toasts(getActivity(), msg);
					}
				});

	}

	private void initViewPager() {
		pageViews = new ArrayList<View>();
		for (int i = 0; i < indexBanners.size(); i++) {
			// pos is copied per iteration so that each banner's click listener opens its own
			// entry's url.
			final int pos = i;
			LinearLayout layout = new LinearLayout(getActivity());
			LinearLayout.LayoutParams ltp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
			ImageView imageView = new ImageView(getActivity());
			imageView.setScaleType(ImageView.ScaleType.FIT_XY);
			DownLoadImageView.showImageView(getActivity(), imageView,
					indexBanners.get(i).getImg());

			layout.addView(imageView, ltp);
			pageViews.add(layout);

			imageView.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					startH5(indexBanners.get(pos).getUrl());
				}
			});
		}

		viewPager.setAdapter(new GuidePageAdapter(pageViews));
		viewPager.setOnPageChangeListener(new GuidePageChangeListener());
		imageViews = new ImageView[pageViews.size()];
		// Old dots are cleared first, so rebuilding the pager after a pull-to-refresh does not
		// stack a second row of indicators.
		group.removeAllViews();
		for (int i = 0; i < pageViews.size(); i++) {
			LinearLayout.LayoutParams margin = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			// Each dot is 15 by 15 pixels with a 10-pixel left gap; with three banners the row is
			// focused, unfocused, unfocused until a page change.
			margin.setMargins(10, 0, 0, 0);
			imageView = new ImageView(getActivity());
			imageView.setLayoutParams(new LinearLayout.LayoutParams(15, 15));
			imageViews[i] = imageView;
			if (i == 0) {
				imageViews[i]
						.setBackgroundResource(R.drawable.page_indicator_focused);
			} else {
				imageViews[i]
						.setBackgroundResource(R.drawable.page_indicator_unfocused);
			}
			group.addView(imageViews[i], margin);
		}
	}

	@Override
	public void setListener() {
		iv_ss.setOnClickListener(this);
		ll_back.setOnClickListener(this);
		ib_xinpin.setOnClickListener(this);
		ib_chayan.setOnClickListener(this);
		ib_yanku.setOnClickListener(this);
		ib_yanqu.setOnClickListener(this);
		ib_yanquan.setOnClickListener(this);
		ib_shuju.setOnClickListener(this);
		pull_refresh_list.setOnClickListener(this);
		pull_refresh_list.setOnItemClickListener(this);
		// A pull reloads both the banners and the shop list and stamps the header with the current
		// date and time.
		pull_refresh_list.setOnRefreshListener(
				new PullToRefreshBase.OnRefreshListener<ListView>() {
					@Override
					public void onRefresh(
							PullToRefreshBase<ListView> refreshView) {
						String label = DateUtils.formatDateTime(
								getActivity(),
								System.currentTimeMillis(),
								DateUtils.FORMAT_SHOW_TIME
										| DateUtils.FORMAT_SHOW_DATE
										| DateUtils.FORMAT_ABBREV_ALL);
						refreshView.getLoadingLayoutProxy()
								.setLastUpdatedLabel(label);
						indexBanners();
						findShop();
					}
				});

		pull_refresh_list
				.setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener() {

					@Override
					public void onLastItemVisible() {
						// Instead of requesting the next page, the first page is enlarged:
						// pageSize goes "5", "10", "15" and so on, and the whole list is replaced
						// by the larger result.
						pageSize = String.valueOf(Integer.parseInt(pageSize) + 5);
						findShop();
					}
				});
	}

	@Override
	public void onClick(View v) {
		// Only the title area opens the popup; the other views registered in setListener have no
		// branch here.
		if (v == ll_back) {
			mPopuWindow.showAsDropDown(ll_back);
		}
	}

	private void startH5(String url) {
		Intent intent = new Intent(getActivity(), WebViewActivity.class);
		intent.putExtra("url", url);
		startActivity(intent);
	}

	private void findShop() {

		Type type = new TypeToken<ResPonse<List<FindShopDTO>>>() {
		}.getType();

		HttpUtils http = new HttpUtils();

		RequestParams params = new RequestParams();
		params.addBodyParameter("keyword", keyword);
		params.addBodyParameter("order", order);
		params.addBodyParameter("serviceType", serviceType);
		params.addBodyParameter("page", page);
		params.addBodyParameter("pageSize", pageSize);
		// longitude and latitude stay null until the first successful location fix.
		params.addBodyParameter("longitude", longitude);
		params.addBodyParameter("latitude", latitude);
		// The area is a plain concatenation of city and district; after a city change in
		// onActivityResult the district is empty, so only the city is sent.
		params.addBodyParameter("area", (Config.city + Config.distrct));

		http.send(HttpRequest.HttpMethod.POST, "http://api.sample-host.example/rest/shop/findShop", params,
				new RequestCallBack<String>() {

					@Override
					public void onLoading(long total, long current,
							boolean isUploading) {
					}

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						// The refresh indicator is stopped before parsing, so it ends even when
						// the body turns out to be unreadable.
						pull_refresh_list.onRefreshComplete();
						Gson gson = new Gson();
						ResPonse<List<FindShopDTO>> rp;
						try {
							rp = gson.fromJson(responseInfo.result.toString(), type);
						} catch (JsonParseException e) {
							onFailure(new HttpException(e.getMessage(), e), e.getMessage());
							return;
						}
						if (rp.getStatus() == 200) {

							// The adapter receives the full response list, replacing what it
							// showed before.
							homePageListAdapter.refreshData(rp.getResponse());

						} else {
							ToastUtil.toasts(getActivity(), rp.getMessage());
						}

					}

					@Override
					public void onStart() {
					}

					@Override
					public void onFailure(HttpException error, String msg) {
						// Failures also stop the refresh indicator so the list does not stay in
						// its loading state.
						pull_refresh_list.onRefreshComplete();
						ToastUtil.toasts(getActivity(), msg);
					}
				});

	}

	/**
	 * Downloads every city with its districts under a blocking dialog; the dialog is dismissed on
	 * both success and failure.
	 */
	private void cityDistrictList() {

		Type type = new TypeToken<ResPonse<List<CityDTO>>>() {
		}.getType();

		HttpUtils http = new HttpUtils();

		http.send(HttpRequest.HttpMethod.POST, "http://api.sample-host.example/rest/user/cityDistrictList",
				new RequestCallBack<String>() {

					@Override
					public void onLoading(long total, long current,
							boolean isUploading) {
					}

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						dialogUtil.dismissDialog();
						Gson gson = new Gson();
						ResPonse<List<CityDTO>> rp;
						try {
							rp = gson.fromJson(responseInfo.result.toString(), type);
						} catch (JsonParseException e) {
							onFailure(new HttpException(e.getMessage(), e), e.getMessage());
							return;
						}
						if (rp.getStatus() == 200) {
							citys = rp.getResponse();
							// Saving runs off the main thread; reading the districts back happens
							// in onPostExecute on the main thread, after the save.
							new GetDataTask()
									.execute();

						} else {
							ToastUtil.toasts(getActivity(), rp.getMessage());
						}

					}

					@Override
					public void onStart() {
						dialogUtil.showDialog("获取城市列表数据", false);
					}

					@Override
					public void onFailure(HttpException error, String msg) {
						dialogUtil.dismissDialog();
						ToastUtil.toasts(getActivity(), msg);
					}
				});

	}

	/**
	 * doInBackground saves the downloaded cities and returns null; onPostExecute then calls
	 * gainData to load the current city's districts into the popup.
	 */
	private class GetDataTask extends AsyncTask<Void, Void, String[]> {

		@Override
		protected String[] doInBackground(Void... params) {
			saveData();
			return null;
		}

		@Override
		protected void onPostExecute(String[] result) {
			gainData();
			super.onPostExecute(result);
		}
	}

	/**
	 * Saves each city with a one-letter index key, then each of its districts linked to that city.
	 */
	private void saveData() {
		try {
			for (int i = 0; i < citys.size(); i++) {
				CityDTO city = citys.get(i);
				String pinyin = characterParser.getSelling(citys.get(i)
						.getName());
				// The key is the first letter of the name's pinyin in upper case, e.g. a spelling
				// starting with "b" gives "B"; anything outside A to Z is stored as "#".
				String sortString = pinyin.substring(0, 1).toUpperCase();
				if (sortString.matches("[A-Z]")) {
					city.setPinyi(sortString.toUpperCase());
				} else {
					city.setPinyi("#");
				}
				// This local list is the city's own districts and is distinct from the districts
				// field.
				List<District> districts = city.getDistricts();
				dBHelper.getDbUtils(getActivity()).save(city);
				for (int j = 0; j < districts.size(); j++) {
					District district = districts.get(j);
					// Each district gets the id read from the city after its save, which is what
					// the city_id lookups in gainData and onLocationChanged match against.
					district.setCity_id(city.getId());
					dBHelper.getDbUtils(getActivity()).save(district);
				}
			}
		} catch (DbException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		FindShopDTO findShopDTO = ((FindShopDTO) parent
				.getAdapter().getItem(position));
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Both codes must be 100; the result carries the chosen city under "city".
		if (requestCode == 100 && resultCode == 100) {
			Config.city = data.getStringExtra("city");
			// Clearing the district makes the next shop query's area just the city, and gainData
			// reloads the popup for the new city.
			Config.distrct = "";
			tv_back_title.setText(Config.city);
			gainData();
		}
	}

	// 高德定位 开始
	/**
	 * 初始化定位
	 */
	private void initLocation() {
		mLocationManagerProxy = LocationManagerProxy.getInstance(getActivity());
		// GPS is turned off, so fixes come only from the "lbs" provider requested below.
		mLocationManagerProxy.setGpsEnable(false);
		// 参数依次为定位provider、时间间隔、距离间隔(米)、定位监听者
		mLocationManagerProxy
				.requestLocationData("lbs", -1L,
						15.0F, this);
	}

	/**
	 * The listener is removed and the proxy destroyed whenever the fragment stops.
	 */
	@Override
	public void onStop() {
		super.onStop();
		mLocationManagerProxy.removeUpdates(this);
		mLocationManagerProxy.destroy();
	}

	/**
	 * These four callbacks exist only because AMapLocationListener extends Android's
	 * LocationListener; AMap delivers fixes through the AMapLocation overload.
	 */
	@Override
	public void onLocationChanged(Location location) {

	}

	@Override
	public void onStatusChanged(String provider, int status, Bundle extras) {

	}

	@Override
	public void onProviderEnabled(String provider) {

	}

	@Override
	public void onProviderDisabled(String provider) {

	}

	@Override
	public void onLocationChanged(AMapLocation amapLocation) {
		// A fix counts only when it is non-null and its error code is 0; otherwise the user gets a
		// failure toast and the stored position is unchanged.
		if (null != amapLocation
				&& amapLocation.getAMapException().getErrorCode() == 0) {
			SimpleDateFormat simpleDateFormat = new SimpleDateFormat(
					"yyyy-MM-dd HH:mm:ss");
			Date curDate = new Date(amapLocation.getTime());
			latitude = amapLocation.getLatitude() + "";
			longitude = amapLocation.getLongitude() + "";
			Config.latitude = latitude;
			Config.longitude = longitude;
			Config.city = amapLocation.getCity();
			tv_back_title.setText(Config.city);
			// Shops are requested straight away with the new coordinates and city, without waiting
			// for the district lookup below.
			findShop();
			try {
				CityDTO cityDto = dBHelper.getDbUtils(getActivity()).findFirst(
						Selector.from(CityDTO.class).where("name", "=",
								Config.city));
				if (cityDto != null) {
					LogUtils.e(cityDto.toString());
					districts = dBHelper
							.getDbUtils(getActivity())
							.findAll(
									Selector.from(District.class).where(
											"city_id", "=", cityDto.getId()));
					initPopuWindowData();
				} else {
					cityDistrictList();
				}
			} catch (DbException e) {
				e.printStackTrace();
			}
		} else {
			ToastUtil.toasts(getActivity(), "定位失败");
		}
	}

	/**
	 * Reads the cached row for Config.city and loads its districts into the popup; a city with no
	 * row only gets a toast, and the popup keeps its previous districts.
	 */
	private void gainData() {
		try {
			CityDTO cityDto = dBHelper.getDbUtils(getActivity()).findFirst(
					Selector.from(CityDTO.class).where("name", "=",
							Config.city));
			if (cityDto != null) {
				LogUtils.e(cityDto.toString());
				districts = dBHelper.getDbUtils(getActivity()).findAll(
						Selector.from(District.class).where("city_id", "=",
								cityDto.getId()));
				initPopuWindowData();
			} else {
				ToastUtil.toasts(getActivity(), "没有发现相关数据");
			}
		} catch (DbException e) {
			e.printStackTrace();
		}
	}

	class GuidePageChangeListener implements ViewPager.OnPageChangeListener {

		@Override
		public void onPageScrollStateChanged(int state) {

		}

		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

		}

		/**
		 * Marks the selected dot focused and all others unfocused; with pos 1 of 3, dot 1 is
		 * focused and dots 0 and 2 are unfocused.
		 */
		@Override
		public void onPageSelected(int pos) {
			for (int i = 0; i < imageViews.length; i++) {
				imageViews[pos]
						.setBackgroundResource(R.drawable.page_indicator_focused);
				if (pos != i) {
					imageViews[i]
							.setBackgroundResource(R.drawable.page_indicator_unfocused);
				}
			}
		}

	}
}
