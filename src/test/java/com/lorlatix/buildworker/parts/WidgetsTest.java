/*
 * Exercises stand-alone widgets and helpers inside a bare Activity that is rebuilt before each
 * test: a tabbed pager, a bordered text view, a dropdown popup, image loading, a city comparator,
 * a countdown button and animation posting. Native graphics mode gives bitmaps real pixels, which
 * the corner-alpha check depends on. Asynchronous results are polled with await until they appear.
 */
package com.lorlatix.buildworker.parts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.lorlatix.buildworker.R;
import com.lorlatix.buildworker.ServerTest;
import com.lorlatix.smoke.dto.CityDTO;
import com.lorlatix.smoke.photo.zoom.SDK16;
import com.lorlatix.smoke.utils.BrandSpinerPopWindow;
import com.lorlatix.smoke.utils.CitiesPinyinComparator;
import com.lorlatix.smoke.utils.ImageLoaderUtil;
import com.lorlatix.smoke.widget.AttentionView;
import com.lorlatix.smoke.widget.ChatFragmentpager;
import com.lorlatix.smoke.widget.LineTextView;
import com.lorlatix.smoke.widget.MyCountTimer;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;

/** Widgets and helpers that no screen of the app uses yet, used as a host would use them. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class WidgetsTest extends ServerTest {
	/**
	 * Rebuilt in open() so no view carries state from another test.
	 */
	private Activity activity;

	@Before
	public void open() {
		activity = Robolectric.buildActivity(Activity.class).setup().get();
	}

	/**
	 * Tabs are the direct children of R.id.tab_host, one LinearLayout per title, in title order.
	 */
	private LinearLayout tab(ChatFragmentpager pager, int i) {
		return (LinearLayout) ((ViewGroup) pager.findViewById(R.id.tab_host)).getChildAt(i);
	}

	/**
	 * A label's text color serves as the selected marker: green when selected, black otherwise.
	 */
	private int color(ChatFragmentpager pager, int i) {
		return ((TextView) tab(pager, i).findViewById(R.id.tabViewPager_text1)).getCurrentTextColor();
	}

	@Test
	public void chatPagerTabsFollowThePagerAndTheFlaggedLastTabOnlyReportsItsTap() {
		ChatFragmentpager pager = new ChatFragmentpager(activity, null);
		activity.setContentView(pager);
		pager.setAdapter(new PagerAdapter() {
			@Override
			public int getCount() {
				return 4;
			}

			@Override
			public boolean isViewFromObject(View view, Object page) {
				return view == page;
			}

			@Override
			public Object instantiateItem(ViewGroup container, int position) {
				View page = new AttentionView(activity);
				container.addView(page);
				return page;
			}

			@Override
			public void destroyItem(ViewGroup container, int position, Object page) {
				container.removeView((View) page);
			}
		});
		List<Integer> tapped = new ArrayList<>(), selected = new ArrayList<>();
		// There are four titles for four pages. By the asserts, the trailing true marks the last
		// tab: its R.id.iv is shown, its R.id.line is hidden, and tapping it only reports to
		// tapped.
		pager.initTabs(new String[] { "全部", "距离", "关注", "筛选" }, 400, new ChatFragmentpager.TabFragmentPagerChangeListener() {
			@Override
			public void onPageSelected(int position) {
				selected.add(position);
			}

			@Override
			public void onPageScrolled(int position, float offset, int offsetPixels) {
			}

			@Override
			public void onPageScrollStateChanged(int state) {
			}
		}, tapped::add, true);
		// Runs the work posted during setup so the tabs exist before they are read.
		ShadowLooper.idleMainLooper();
		assertNotNull(pager.findViewById(R.id.fl_address_book));
		int green = activity.getResources().getColor(R.color.green), black = activity.getResources().getColor(R.color.black);
		assertEquals(Arrays.asList(green, black), Arrays.asList(color(pager, 0), color(pager, 1)));
		assertEquals(View.VISIBLE, tab(pager, 3).findViewById(R.id.iv).getVisibility());
		assertEquals(View.GONE, tab(pager, 3).findViewById(R.id.line).getVisibility());

		// Tapping tab 1 moves the pager to page 1 and also reports 1 to tapped.
		tab(pager, 1).performClick();
		assertEquals(1, pager.getCurrentItem());
		assertEquals(Arrays.asList(black, green), Arrays.asList(color(pager, 0), color(pager, 1)));
		// Tapping the marked tab 3 records 3 but leaves the pager on page 1.
		tab(pager, 3).performClick();
		assertEquals(1, pager.getCurrentItem());
		assertEquals(Arrays.asList(1, 3), tapped);
		pager.setCurrentItem(2);
		// onPageSelected sees only real page changes: 1 from the tap and 2 from setCurrentItem.
		assertEquals(Arrays.asList(1, 2), selected);
		assertEquals(Arrays.asList(black, green), Arrays.asList(color(pager, 1), color(pager, 2)));
	}

	@Test
	public void lineTextViewReadsTheSidesInTheOrderOfItsAttributes() {
		// Only bottom and right are given, as 1 and 2. The getters return top 0, bottom 1, left 0
		// and right 2, so sides left unset read 0.
		LineTextView view = new LineTextView(activity, Robolectric.buildAttributeSet()
				.addAttribute(R.attr.bottonishave, "1").addAttribute(R.attr.rightishave, "2").build());
		assertEquals(Arrays.asList(0, 1, 0, 2),
				Arrays.asList(view.isTopishave(), view.isBottonishave(), view.isLeftishave(), view.isRightishave()));
	}

	@Test
	public void brandSpinnerShowsItsListAndReportsTheTappedRow() {
		BrandSpinerPopWindow popup = new BrandSpinerPopWindow(Arrays.asList("全部", "水电", "木工"), activity);
		// Holds the tapped position for the lambda; -1 means the listener never ran.
		int[] picked = { -1 };
		popup.setItemListener(position -> picked[0] = position);
		popup.showAsDropDown(activity.getWindow().getDecorView());
		ListView list = (ListView) popup.getContentView().findViewById(R.id.listview);
		assertEquals(3, list.getAdapter().getCount());
		// Row 2 is built straight from the adapter and handed to performItemClick. The asserts
		// then require the popup to be closed and position 2 to be reported.
		View row = list.getAdapter().getView(2, null, list);
		assertEquals("木工", ((TextView) row).getText().toString());
		list.performItemClick(row, 2, 2);
		assertFalse(popup.isShowing());
		assertEquals(2, picked[0]);
	}

	@Test
	public void roundImagesShowWithTheirCornersCut() throws Exception {
		ImageView view = new ImageView(activity);
		// Starts GONE because the await below watches for the loader to make it VISIBLE.
		view.setVisibility(View.GONE);
		ImageLoaderUtil.showImageViewRound(activity, view, "http://api.example/img/seed.png");
		await(() -> view.getVisibility() == View.VISIBLE);
		Bitmap bitmap = ((BitmapDrawable) view.getDrawable()).getBitmap();
		// The corner pixel is fully transparent and the centre fully opaque, which shows the
		// corners were cut.
		assertEquals(0, Color.alpha(bitmap.getPixel(0, 0)));
		assertEquals(255, Color.alpha(bitmap.getPixel(bitmap.getWidth() / 2, bitmap.getHeight() / 2)));
	}

	/** Cities of one initial keep their order. */
	@Test
	public void citiesSortByInitialWithAtFirstAndHashLast() {
		List<CityDTO> cities = new ArrayList<>();
		// Input positions 0 to 5 hold #, S, @, B, #, @. The expected order is @ (2, then 5), B
		// (3), S (1), then # (0, then 4). Collections.sort is stable, so equal initials keep their
		// input order.
		for (String initial : new String[] { "#", "S", "@", "B", "#", "@" }) {
			CityDTO city = new CityDTO();
			city.setPinyi(initial);
			cities.add(city);
		}
		List<CityDTO> sorted = new ArrayList<>(cities);
		Collections.sort(sorted, new CitiesPinyinComparator());
		assertEquals(Arrays.asList(cities.get(2), cities.get(5), cities.get(3), cities.get(1), cities.get(0), cities.get(4)),
				sorted);
	}

	@Test
	public void countdownGivesTheButtonItsTextBack() {
		Button button = new Button(activity);
		button.setText("获取验证码");
		new MyCountTimer(button).start();
		// Advances main-looper time by the full countdown so that it finishes; the original text
		// and the enabled state must be back.
		ShadowLooper.idleMainLooper(MyCountTimer.TIME_COUNT, TimeUnit.MILLISECONDS);
		assertEquals("获取验证码", button.getText().toString());
		assertTrue(button.isEnabled());
	}

	/** A picture fetched on a worker becomes the background; a missing file gives no picture. */
	@Test
	public void picturesLoadOnAWorkerAndAMissingFileGivesNone() throws Exception {
		View view = new View(activity);
		activity.setContentView(view);
		ShadowLooper.idleMainLooper();
		// runAsync runs setPictrue on a common-pool thread rather than the main thread. get()
		// waits only for that call, and the await then waits for the background to be set.
		CompletableFuture.runAsync(() -> ImageLoaderUtil.setPictrue(view, "http://api.example/img/seed.png")).get();
		await(() -> view.getBackground() instanceof BitmapDrawable);
		assertNotNull(((BitmapDrawable) view.getBackground()).getBitmap());
		// A path with no file behind it yields null.
		assertNull(ImageLoaderUtil.lessenUriImage(new File(activity.getCacheDir(), "none.jpg").getPath()));
	}

	@Test
	public void zoomRunsItsStepOnTheNextAnimationFrame() {
		View view = new View(activity);
		activity.setContentView(view);
		boolean[] ran = { false };
		SDK16.postOnAnimation(view, () -> ran[0] = true);
		// 100 ms of main-looper time is enough for the posted step to run.
		ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
		assertTrue(ran[0]);
	}
}
