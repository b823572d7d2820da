/*
 * Hosts each shop-list fragment in its own FragmentActivity and checks what the list shows as data
 * arrives. It covers names in order, the next page on reaching the end, pull-to-refresh, banner
 * taps, district choice and ordering by distance and attention. Coordinates and city come from
 * amap.* properties set before each test. Every host is recorded and torn down afterwards, before
 * the properties are cleared. Helpers read names through the list's adapter and imitate gestures
 * by dispatching touch and scroll events directly.
 */
package com.lorlatix.buildworker.shop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RatingBar;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lorlatix.buildworker.Config;
import com.lorlatix.buildworker.R;
import com.lorlatix.buildworker.ServerTest;
import com.lorlatix.buildworker.activity.WebViewActivity;
import com.lorlatix.buildworker.fragment.AttentionDegreeFragment;
import com.lorlatix.buildworker.fragment.DistanceFragment;
import com.lorlatix.buildworker.fragment.HomePageFragment;
import com.lorlatix.smoke.widget.MyRatingBar;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The shop pages hosted as an Android host would, in a plain FragmentActivity. */
public class ShopsTest extends ServerTest {
	/**
	 * Every controller built by host(), so that close() can pause, stop and destroy each one after
	 * the test.
	 */
	private final List<ActivityController<FragmentActivity>> hosts = new ArrayList<>();

	@Before
	public void locate() {
		System.setProperty("amap.latitude", "23.125");
		System.setProperty("amap.longitude", "113.36");
		System.setProperty("amap.city", "广州市");
	}

	@After
	public void close() {
		for (ActivityController<FragmentActivity> host : hosts) {
			host.pause().stop().destroy();
		}
		System.clearProperty("amap.latitude");
		System.clearProperty("amap.longitude");
		System.clearProperty("amap.city");
	}

	private FragmentActivity host(Fragment fragment) {
		ActivityController<FragmentActivity> host = Robolectric.buildActivity(FragmentActivity.class).setup();
		hosts.add(host);
		// commit only schedules the add; executePendingTransactions runs it now, so the fragment's
		// views exist when host() returns.
		host.get().getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commit();
		host.get().getSupportFragmentManager().executePendingTransactions();
		return host.get();
	}

	private PullToRefreshListView pull(FragmentActivity host) {
		return (PullToRefreshListView) host.findViewById(R.id.pull_refresh_list);
	}

	/** The shop names the list shows, in order. */
	private List<String> shops(FragmentActivity host) {
		ListView list = pull(host).getRefreshableView();
		ListAdapter adapter = list.getAdapter();
		List<String> names = new ArrayList<>();
		// A null adapter, before any data arrives, gives an empty list. Rows without a tv_dm view
		// are skipped.
		for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
			TextView name = (TextView) adapter.getView(i, null, list).findViewById(R.id.tv_dm);
			if (name != null) {
				names.add(name.getText().toString());
			}
		}
		return names;
	}

	private void awaitShops(FragmentActivity host, String... names) throws Exception {
		try {
			// On timeout the error is replaced by one that lists the names actually shown, for
			// example "shops [越秀五金店]".
			await(() -> shops(host).equals(Arrays.asList(names)));
		} catch (AssertionError e) {
			throw new AssertionError("shops " + shops(host));
		}
	}

	/** Pulls the list down past its header and lets go, as a finger would, then waits for the reload to end it. */
	private void refresh(PullToRefreshListView view) throws Exception {
		// All events share one timestamp. The finger goes down at y 10 and moves from 40 to 800 in
		// 40-pixel steps, which is 20 moves, before it is lifted at 800.
		long t = SystemClock.uptimeMillis();
		float x = view.getWidth() / 2f;
		view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, 10, 0));
		for (int y = 40; y <= 800; y += 40) {
			view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, x, y, 0));
		}
		view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, x, 800, 0));
		// Letting go must start a refresh; the wait then lasts until the refresh ends.
		assertTrue(view.isRefreshing());
		await(() -> !view.isRefreshing());
	}

	/** Scrolls the list to its end, as the list reports it. */
	private void scrollToEnd(PullToRefreshListView view) {
		ListView list = view.getRefreshableView();
		int count = list.getAdapter().getCount();
		// Reports first visible 0 with a visible count equal to the total, so the last row counts
		// as shown. The idle state then completes the scroll.
		view.onScroll(list, 0, count, count);
		view.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
	}

	@Test
	public void homePageLocatesCityAndRefinesShopsByDistrict() throws Exception {
		FragmentActivity host = host(new HomePageFragment());
		// The first page holds five shops.
		awaitShops(host, "天河建材城", "天河灯饰店", "海珠木材行", "越秀五金店", "白云瓷砖城");
		assertEquals("广州市", ((TextView) host.findViewById(R.id.tv_back_title)).getText().toString());
		ListView list = pull(host).getRefreshableView();
		// getHeaderViewsCount skips the header rows, so this index is the first shop's row.
		MyRatingBar stars = (MyRatingBar) list.getAdapter().getView(list.getHeaderViewsCount(), null, list).findViewById(R.id.rb);
		assertEquals(5f, stars.getRating(), 0);
		assertTrue(((RatingBar) stars.findViewById(R.id.myRatingBar)).isIndicator());
		scrollToEnd(pull(host));
		// Reaching the end appends the next page, which adds 番禺钢材批发 as a sixth shop.
		awaitShops(host, "天河建材城", "天河灯饰店", "海珠木材行", "越秀五金店", "白云瓷砖城", "番禺钢材批发");

		ViewPager banners = (ViewPager) host.findViewById(R.id.guidePages);
		// Two banner pages are expected. Tapping the content of page 1 must open WebViewActivity
		// with the second banner's url.
		await(() -> banners.getChildCount() == 2);
		ViewGroup page = (ViewGroup) banners.getChildAt(1);
		page.getChildAt(0).performClick();
		Intent open = shadowOf(host).getNextStartedActivity();
		assertEquals(WebViewActivity.class.getName(), open.getComponent().getClassName());
		assertEquals("http://h5.example/h5/html/banner2.html", open.getStringExtra("url"));

		host.findViewById(R.id.ll_back).performClick();
		PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		GridView districts = (GridView) popup.getContentView().findViewById(R.id.ll_district);
		// The city has three districts, and index 0 is 越秀区. Picking it must close the popup and
		// narrow the list to that district's single shop.
		await(() -> districts.getAdapter().getCount() == 3);
		assertEquals("广州市", ((TextView) popup.getContentView().findViewById(R.id.textView1)).getText().toString());
		View yuexiu = districts.getAdapter().getView(0, null, districts);
		assertEquals("越秀区", ((TextView) yuexiu).getText().toString());
		districts.performItemClick(yuexiu, 0, 0);
		assertFalse(popup.isShowing());
		awaitShops(host, "越秀五金店");

		refresh(pull(host));
		portal();// 网关答以网页：刷新照常结束，列表不变
		// Each refresh must still end, and the district choice survives both refreshes.
		refresh(pull(host));
		awaitShops(host, "越秀五金店");
	}

	@Test
	public void districtsAreReadBackFromTheDatabaseOnTheNextFix() throws Exception {
		FragmentActivity first = host(new HomePageFragment());
		awaitShops(first, "天河建材城", "天河灯饰店", "海珠木材行", "越秀五金店", "白云瓷砖城");
		// With the server stopped, the three districts the second host shows cannot be fetched, so
		// they must come from data kept by the first host.
		server.stop();
		FragmentActivity second = host(new HomePageFragment());
		ShadowLooper.idleMainLooper();
		second.findViewById(R.id.ll_back).performClick();
		PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		GridView districts = (GridView) popup.getContentView().findViewById(R.id.ll_district);
		assertEquals(3, districts.getAdapter().getCount());
	}

	@Test
	public void distanceAndAttentionPagesSortAndFilterShops() throws Exception {
		// Config is set directly here: an empty city, with the same coordinates as locate().
		Config.city = "";
		Config.longitude = "113.36";
		Config.latitude = "23.125";
		DistanceFragment distance = new DistanceFragment();
		FragmentActivity byDistance = host(distance);
		awaitShops(byDistance, "天河建材城", "天河灯饰店", "海珠木材行", "越秀五金店", "白云瓷砖城");
		// The adapter's text filter keeps only the names that match "海".
		distance.getAdapter().getFilter().filter("海");
		awaitShops(byDistance, "海珠木材行");
		// filter(1) fetches a different set of three shops, replacing the text-filtered list.
		distance.filter(1);
		awaitShops(byDistance, "天河建材城", "海珠木材行", "番禺钢材批发");
		distance.getAdapter().getFilter().filter("番");// 按店名前缀找的是新取回的店
		awaitShops(byDistance, "番禺钢材批发");
		refresh(pull(byDistance));
		FragmentActivity byAttention = host(new AttentionDegreeFragment());
		// The attention page orders the shops differently from the distance page. Reaching its end
		// adds three more, for eight in all.
		awaitShops(byAttention, "越秀五金店", "番禺钢材批发", "天河建材城", "南山水电材料", "白云瓷砖城");
		scrollToEnd(pull(byAttention));
		awaitShops(byAttention, "越秀五金店", "番禺钢材批发", "天河建材城", "南山水电材料", "白云瓷砖城", "海珠木材行",
				"天河灯饰店", "福田涂料专营");
	}
}
