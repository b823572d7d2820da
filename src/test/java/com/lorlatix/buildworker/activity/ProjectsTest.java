/*
 * Covers the forms launched from the web page bridge and the album picker that feeds them
 * pictures. The past-project form takes a type, place, status, stage, dates and pictures; the
 * worker log takes content, location and status. Pictures live in the static Bimp.tempSelectBitmap
 * list, while the web refresh flag and location pass through Config and system properties. Each
 * test therefore starts with an empty list, and teardown destroys every screen opened here and
 * resets that shared state. What the server kept is read back by reflection from the stub server's
 * projects and logs lists, and request fields from its last recorded call.
 */
package com.lorlatix.buildworker.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.provider.MediaStore;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.lorlatix.buildworker.Config;
import com.lorlatix.buildworker.R;
import com.lorlatix.buildworker.ServerTest;
import com.lorlatix.smoke.dto.CityEvent;
import com.lorlatix.smoke.photo.util.Bimp;
import com.lorlatix.smoke.photo.util.ImageItem;
import com.lorlatix.smoke.photo.util.PublicWay;
import com.lorlatix.smoke.photo.util.Res;
import com.lorlatix.smoke.utils.JavaScriptInterface;
import com.lorlatix.smoke.utils.PreferenceHelper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.function.Consumer;

import de.greenrobot.event.EventBus;
import server.ApiServer;

/** 补填工程、工人日志和相册选图 */
public class ProjectsTest extends ServerTest {
	/**
	 * Pairs of a location stub property name and its value: even indexes hold names, so index 5 is
	 * the address a log picks up.
	 */
	private static final String[] PLACE = { "amap.latitude", "23.12", "amap.longitude", "113.32", "amap.address",
			"广州市天河区体育西路1号" };
	/**
	 * Controllers of screens opened through open or added by hand, all taken down after each test
	 * so screens do not outlive it.
	 */
	private final List<ActivityController<?>> started = new ArrayList<ActivityController<?>>();

	@Before
	public void clean() {
		// The selection list is static and would otherwise carry pictures over from an earlier
		// test.
		Bimp.tempSelectBitmap.clear();
	}

	@After
	public void destroy() {
		for (ActivityController<?> controller : started) {
			// Takes each screen down to destroy, in opening order.
			controller.pause().stop().destroy();
		}
		Bimp.tempSelectBitmap.clear();
		PublicWay.activityList.clear();
		Config.refreshWebPage = false;
		// Stepping by two clears only the property names.
		for (int i = 0; i < PLACE.length; i += 2) {
			System.clearProperty(PLACE[i]);
		}
	}

	private <T extends Activity> T open(Class<T> screen, Intent intent) {
		ActivityController<T> controller = Robolectric.buildActivity(screen, intent).setup();
		started.add(controller);
		return controller.get();
	}

	/** 网页通过callNative打开的页面 */
	private Intent fromPage(Consumer<JavaScriptInterface> call) {
		// A bare WebViewActivity hosts the bridge; the page call must flag the web page for
		// refresh and start the target screen, whose intent is returned.
		WebViewActivity web = open(WebViewActivity.class, new Intent());
		call.accept(new JavaScriptInterface(web, new WebView(web)));
		assertTrue(Config.refreshWebPage);
		return shadowOf(web).getNextStartedActivity();
	}

	/** 服务器存下的最后一条记录的字段（list为projects或logs） */
	@SuppressWarnings("unchecked")
	private Object stored(String list, String name) throws Exception {
		// Reads the private list field of ApiServer by name, then the named field of its last
		// element, so the record classes need not be visible here.
		Field f = ApiServer.class.getDeclaredField(list);
		f.setAccessible(true);
		List<Object> all = (List<Object>) f.get(server);
		Object last = all.get(all.size() - 1);
		Field field = last.getClass().getDeclaredField(name);
		field.setAccessible(true);
		return field.get(last);
	}

	private static void type(Activity activity, int id, String text) {
		((EditText) activity.findViewById(id)).setText(text);
	}

	private static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	private static void confirm() {
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
	}

	/** 点九宫格的添加格拍一张照 */
	private static void takePicture(Activity activity) {
		GridView grid = activity.findViewById(R.id.noScrollgridview);
		// Clicking at the position equal to the selection size hits the add cell, which comes
		// after the pictures.
		grid.performItemClick(null, Bimp.tempSelectBitmap.size(), 0);
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
		Intent camera = shadowOf(activity).getNextStartedActivityForResult().intent;
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
		// Answers the camera with a small bitmap in the data extra.
		shadowOf(activity).receiveResult(camera, Activity.RESULT_OK,
				new Intent().putExtra("data", Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888)));
	}

	private static void pickDate(BTGCActivity btgc, int id, int year, int month, int day) {
		btgc.findViewById(id).performClick();
		DatePickerDialog dialog = (DatePickerDialog) ShadowDialog.getLatestDialog();
		// The month is zero-based, as DatePickerDialog expects.
		dialog.updateDate(year, month, day);
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Runs the posted field update before the date text is read.
		ShadowLooper.idleMainLooper();
	}

	/** 工程类型：展开选择栏，点大类再点小类 */
	private static void chooseType(BTGCActivity btgc, int group, int child) {
		btgc.findViewById(R.id.tv_expand_title).performClick();
		ListView groups = btgc.findViewById(R.id.lv_group);
		groups.performItemClick(null, group, group);
		ListView children = btgc.findViewById(R.id.lv_child);
		children.performItemClick(null, child, child);
	}

	private BTGCActivity openBTGC() throws Exception {
		// Opened through the bridge with an empty argument; two children in the type container
		// mark the end of the form's startup loading.
		BTGCActivity btgc = open(BTGCActivity.class, fromPage(page -> page.goAddHistoryProject("")));
		await(() -> ((android.view.ViewGroup) btgc.findViewById(R.id.project_type)).getChildCount() == 2);
		return btgc;
	}

	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)// 拍的照片存进媒体库
	public void pastProjectIsPublishedWithTypePlaceDatesAndPictures() throws Exception {
		login("13800000002", "123456");
		BTGCActivity btgc = openBTGC();
		type(btgc, R.id.project_name, "天河某小区精装修");
		chooseType(btgc, 1, 0);
		// Group 1, child 0 is shown by its name and stored as project type 201.
		assertEquals("室内装修", text(btgc, R.id.tv_expand_title));

		portal();// 网关答以网页：不开省份页
		btgc.findViewById(R.id.projectplace).performClick();
		// While the gateway answers with a web page, the place click only shows and closes a
		// loading dialog and starts no screen.
		await(() -> !ShadowDialog.getLatestDialog().isShowing());
		assertNull(shadowOf(btgc).peekNextStartedActivity());
		// Pointing the proxy at the stub server lets the second click load the province list, keep
		// it in preferences and open the province screen.
		System.setProperty("http.proxyPort", String.valueOf(server.getPort()));
		btgc.findViewById(R.id.projectplace).performClick();
		await(() -> shadowOf(btgc).peekNextStartedActivity() != null);
		assertNotNull(PreferenceHelper.readString(btgc, "smoke_sharedpre", "PROVINCE"));
		ProvinceActivity province = open(ProvinceActivity.class, shadowOf(btgc).getNextStartedActivity());
		((ListView) province.findViewById(R.id.province)).performItemClick(null, 0, 0);
		assertTrue(province.isFinishing());
		CityActivity city = open(CityActivity.class, shadowOf(province).getNextStartedActivity());
		((ListView) city.findViewById(R.id.province)).performItemClick(null, 0, 0);
		assertTrue(city.isFinishing());
		assertEquals("广州市天河区", text(btgc, R.id.project_place));
		btgc.findViewById(R.id.projectplace).performClick();// 第二次不再联网
		assertEquals(ProvinceActivity.class.getName(), shadowOf(btgc).getNextStartedActivity().getComponent().getClassName());

		type(btgc, R.id.detail_address, "体育西路1号");
		type(btgc, R.id.employers_contacts, "王女士");
		// The phone is typed with focus on it, then focus moves away, which starts the binding
		// check; the dialog it shows is awaited closed.
		btgc.findViewById(R.id.phoneNumber).requestFocus();
		type(btgc, R.id.phoneNumber, "13800000003");
		btgc.findViewById(R.id.project_name).requestFocus();
		await(() -> !ShadowDialog.getLatestDialog().isShowing());
		btgc.findViewById(R.id.status).performClick();
		// Picker items are zero-based: status item 2 is stored as project status 3, and stage item
		// 3 as progress status 4.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(2);
		assertEquals("已完工", text(btgc, R.id.nStatus));
		btgc.findViewById(R.id.stage).performClick();
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(3);
		assertEquals("竣工阶段", text(btgc, R.id.nStage));
		pickDate(btgc, R.id.startTime, 2023, 0, 5);
		pickDate(btgc, R.id.endTime, 2023, 11, 20);
		assertEquals("2023-01-05", text(btgc, R.id.startTime));
		type(btgc, R.id.edit_brief_Introduction, "三居室全屋精装");
		type(btgc, R.id.edit_explanation, "按期完工，业主满意");
		takePicture(btgc);
		// One picture plus the add cell.
		assertEquals(2, ((GridView) btgc.findViewById(R.id.noScrollgridview)).getAdapter().getCount());

		btgc.findViewById(R.id.tv_confirm).performClick();
		// Submitting first asks for confirmation.
		confirm();
		await(btgc::isFinishing);
		assertEquals("发布成功", ShadowToast.getTextOfLatestToast());
		// A successful publish clears the shared selection.
		assertTrue(Bimp.tempSelectBitmap.isEmpty());
		assertEquals("广州市天河区体育西路1号", stored("projects", "address"));
		assertEquals(201L, stored("projects", "projectType"));
		assertEquals(3, stored("projects", "projectStatus"));
		assertEquals(3L, stored("projects", "senderId"));
		assertEquals(1, ((List<?>) stored("projects", "imgs")).size());
		Map<?, ?> detail = (Map<?, ?>) stored("projects", "detail");
		assertEquals("4", detail.get("progressStatus"));
		SimpleDateFormat day = new SimpleDateFormat("yyyy-MM-dd");
		// Dates are sent as epoch-millisecond strings and are formatted back in the default time
		// zone.
		assertEquals("2023-01-05", day.format(new Date(Long.parseLong((String) detail.get("startTime")))));
		assertEquals("2023-12-20", day.format(new Date(Long.parseLong((String) detail.get("endTime")))));
	}

	@Test
	public void albumPicturesArePickedPreviewedAndShownOnTheForm() throws Exception {
		login("13800000002", "123456");
		// Places two pictures in the DCIM folder for the album to list.
		TopicTest.addPicture("DCIM/");
		TopicTest.addPicture("DCIM/");
		ActivityController<BTGCActivity> form = Robolectric.buildActivity(BTGCActivity.class).setup();
		started.add(form);
		BTGCActivity btgc = form.get();
		GridView grid = btgc.findViewById(R.id.noScrollgridview);
		// With an empty selection position 0 is the add cell, and item 1 of the dialog chooses the
		// album.
		grid.performItemClick(null, 0, 0);
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
		ImageFile album = open(ImageFile.class, shadowOf(btgc).getNextStartedActivity());
		((ListView) album.findViewById(R.id.imagefile_list)).performItemClick(null, 0, 0);
		ActivityController<ShowAllPhoto> folder = Robolectric.buildActivity(ShowAllPhoto.class,
				shadowOf(album).getNextStartedActivity()).setup();
		started.add(folder);
		ShowAllPhoto show = folder.get();
		GridView pictures = show.findViewById(R.id.showallphoto_myGrid);
		pictures.getAdapter().getView(0, null, pictures).findViewById(R.id.toggle_button).performClick();
		pictures.getAdapter().getView(1, null, pictures).findViewById(R.id.toggle_button).performClick();
		assertEquals("完成(2)", text(show, R.id.showallphoto_ok_button));

		show.findViewById(R.id.showallphoto_preview).performClick();
		Intent preview = shadowOf(show).getNextStartedActivity();
		// The preview is told to open at position 2, passed as a string.
		assertEquals("2", preview.getStringExtra("position"));
		GalleryActivity gallery = open(GalleryActivity.class, preview);
		assertEquals("1/2", text(gallery, R.id.gallery_title));
		gallery.findViewById(R.id.gallery_del).performClick();
		gallery.findViewById(R.id.gallery_back).performClick();
		// The delete in the preview is broadcast; idling delivers it, and restarting the folder
		// screen shows the count dropped to one.
		ShadowLooper.idleMainLooper();// 相册收到删除的广播
		folder.pause().stop().restart().resume();
		assertEquals("完成(1)", text(show, R.id.showallphoto_ok_button));

		show.findViewById(R.id.showallphoto_ok_button).performClick();
		assertEquals(BTGCActivity.class.getName(), shadowOf(show).getNextStartedActivity().getComponent().getClassName());
		// Restarting the form redraws its grid with the one remaining picture plus the add cell.
		form.pause().stop().restart().resume();
		assertEquals(2, grid.getAdapter().getCount());
	}

	private WorkersLogsActivity openLog() throws Exception {
		// The page passes project and contractor ids joined by an ampersand, which arrive as two
		// separate extras.
		Intent intent = fromPage(page -> page.goAddProjectLog("1&1"));
		assertEquals("1", intent.getStringExtra("projectId"));
		assertEquals("1", intent.getStringExtra("contractorId"));
		return open(WorkersLogsActivity.class, intent);
	}

	@Test
	public void workLogIsPostedWithTheLocatedAddressStatusAndPicture() throws Exception {
		login("13800000001", "123456");
		// Location properties must be set before the log screen starts so it reads the fix.
		for (int i = 0; i < PLACE.length; i += 2) {
			System.setProperty(PLACE[i], PLACE[i + 1]);
		}
		WorkersLogsActivity log = openLog();
		await(() -> PLACE[5].equals(text(log, R.id.tv_location)));
		log.findViewById(R.id.tv_confirm).performClick();
		// With no content, the topic toast is the first refusal.
		assertEquals("话题不能为空", ShadowToast.getTextOfLatestToast());
		type(log, R.id.logs, "二层楼板浇筑完成");
		log.findViewById(R.id.proStatusId).performClick();
		// The status is shown and stored as its text rather than as an index.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(2);
		assertEquals("延期", text(log, R.id.proStatusId));
		takePicture(log);
		log.findViewById(R.id.tv_confirm).performClick();
		confirm();
		await(log::isFinishing);
		assertEquals("发布成功", ShadowToast.getTextOfLatestToast());
		assertTrue(Bimp.tempSelectBitmap.isEmpty());
		assertEquals("二层楼板浇筑完成", stored("logs", "content"));
		assertEquals(PLACE[5], stored("logs", "address"));
		assertEquals("延期", stored("logs", "progressStatus"));
		assertEquals(1L, stored("logs", "projectId"));
		assertEquals(1, ((List<?>) stored("logs", "imgs")).size());
	}

	@Test
	public void pastProjectRefusesTheFirstMissingFieldInOrder() throws Exception {
		login("13800000002", "123456");
		BTGCActivity btgc = openBTGC();
		// Expected refusals in the order the form checks them; the switch below fills only the
		// field just refused, indexed like this array.
		String[] refusals = { "工程名称不能为空", "工程类型不能为空", "工程地点不能为空", "工程简介不能为空", "业绩展示说明不能为空" };
		for (int i = 0; i < refusals.length; i++) {
			btgc.findViewById(R.id.tv_confirm).performClick();
			assertEquals(refusals[i], ShadowToast.getTextOfLatestToast());
			assertFalse(ShadowAlertDialog.getLatestAlertDialog().isShowing());// 只有加载框，已关
			switch (i) {
			case 0: type(btgc, R.id.project_name, "旧厂房改造"); break;
			case 1: chooseType(btgc, 0, 1); break;
			// Posting a CityEvent sets the place as the province and city screens would.
			case 2: EventBus.getDefault().post(new CityEvent("深圳市南山区")); break;
			case 3: type(btgc, R.id.edit_brief_Introduction, "厂房改办公"); break;
			default: type(btgc, R.id.edit_explanation, "提前十天交付");
			}
		}
		btgc.findViewById(R.id.tv_confirm).performClick();
		// With every required field filled, the form asks for confirmation instead of refusing.
		assertEquals("是否添加该工程？", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
	}

	/** 服务器拒收（未登录）后再提交，每张图片仍只送一次 */
	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void refusedProjectIsSentAgainWithEachPictureOnce() throws Exception {
		// No login here, so the server refuses each submission with the login toast.
		BTGCActivity btgc = openBTGC();
		type(btgc, R.id.project_name, "旧厂房改造");
		chooseType(btgc, 0, 1);
		EventBus.getDefault().post(new CityEvent("深圳市南山区"));
		type(btgc, R.id.edit_brief_Introduction, "厂房改办公");
		type(btgc, R.id.edit_explanation, "提前十天交付");
		takePicture(btgc);
		String[] imgs = new String[2];
		for (int i = 0; i < 2; i++) {
			// Counts toasts before the click so the wait catches a new toast even when its text
			// repeats the last one.
			int shown = ShadowToast.shownToastCount();
			btgc.findViewById(R.id.tv_confirm).performClick();
			confirm();
			await(() -> ShadowToast.shownToastCount() > shown);
			assertEquals("请先登录", ShadowToast.getTextOfLatestToast());
			imgs[i] = server.lastCall("contractor/addHistoryProject").get("imgs");
		}
		// Both attempts send the same imgs field, so a refused attempt does not upload the picture
		// again or add it twice.
		assertEquals(imgs[0], imgs[1]);
	}

	/** 相册文件夹里有count张图片，打开选图页 */
	private ShowAllPhoto folderOf(int count) {
		// Replaces the static folder contents before opening, so the screen lists exactly count
		// paths.
		ShowAllPhoto.dataList = new ArrayList<ImageItem>();
		for (int i = 0; i < count; i++) {
			ImageItem item = new ImageItem();
			item.setImagePath("/sdcard/DCIM/" + i + ".jpg");
			ShowAllPhoto.dataList.add(item);
		}
		return open(ShowAllPhoto.class, new Intent().putExtra("folderName", "DCIM"));
	}

	private static void pick(ShowAllPhoto show, int position) {
		GridView pictures = show.findViewById(R.id.showallphoto_myGrid);
		// Builds the cell fresh from the adapter and clicks its toggle to select that picture.
		pictures.getAdapter().getView(position, null, pictures).findViewById(R.id.toggle_button).performClick();
	}

	@Test
	public void albumRefusesAPickPastTheLimit() {
		Res.init(RuntimeEnvironment.getApplication());
		// One picture more than the limit PublicWay.num: the last pick is refused, the count stays
		// at the limit, and only that many reach the selection.
		ShowAllPhoto show = folderOf(PublicWay.num + 1);
		for (int i = 0; i <= PublicWay.num; i++) {
			pick(show, i);
		}
		assertEquals("最多只能选择6张图片", ShadowToast.getTextOfLatestToast());
		assertEquals("完成(6)", text(show, R.id.showallphoto_ok_button));
		show.findViewById(R.id.showallphoto_ok_button).performClick();
		assertEquals(PublicWay.num, Bimp.tempSelectBitmap.size());
	}

	@Test
	public void eachReturningScreenTakesItsOwnNumberOfPictures() {
		Res.init(RuntimeEnvironment.getApplication());
		ShowAllPhoto show = folderOf(3);
		pick(show, 0);
		pick(show, 1);
		// Each row is a photo preference value and the refusal it gives with two pictures picked.
		// Values 0 and 1 allow a single picture; value 2 allows the limit minus the editor's five
		// images, here 6 - 5 = 1.
		Object[][] screens = { { "0", "只能选择一张图片" }, { "1", "只能选择一张图片" }, { "2", "最多可选择1张图片" } };
		// imgList is static, so it is saved here and restored in finally.
		List<String> saved = EditProjDevActivity.imgList;
		EditProjDevActivity.imgList = new ArrayList<String>(Arrays.asList("a", "b", "c", "d", "e"));
		try {
			for (Object[] screen : screens) {
				PreferenceHelper.write(show, "build_prefrence", "photo", (String) screen[0]);
				show.findViewById(R.id.showallphoto_ok_button).performClick();
				assertEquals(screen[1], ShadowToast.getTextOfLatestToast());
				assertNull(shadowOf(show).getNextStartedActivity());
			}
			// With four existing images, 6 - 4 = 2 pictures fit, so the editor opens.
			EditProjDevActivity.imgList.remove(0);
			show.findViewById(R.id.showallphoto_ok_button).performClick();
			assertEquals(EditProjDevActivity.class.getName(), shadowOf(show).getNextStartedActivity().getComponent().getClassName());
		} finally {
			EditProjDevActivity.imgList = saved;
		}
	}

	@Test
	public void picturesReachTheServerUnderTheirFileNames() throws Exception {
		login("13800000001", "123456");
		WorkersLogsActivity log = openLog();
		takePicture(log);
		ImageItem album = new ImageItem();
		// A PNG from disk next to the camera picture; the server keeps the names with extensions
		// .jpg and .png in that order.
		album.setImagePath(new File("stubs/server/data/seed.png").getAbsolutePath());
		Bimp.tempSelectBitmap.add(album);
		type(log, R.id.logs, "材料进场");
		log.findViewById(R.id.address).performClick();// 不显示位置
		log.findViewById(R.id.tv_confirm).performClick();
		confirm();
		await(log::isFinishing);
		List<?> imgs = (List<?>) stored("logs", "imgs");
		assertEquals(2, imgs.size());
		assertTrue(((String) imgs.get(0)).endsWith(".jpg"));
		assertTrue(((String) imgs.get(1)).endsWith(".png"));
		// With the location hidden, the log is stored without an address.
		assertNull(stored("logs", "address"));
	}

	@Test
	public void unboundMobileIsOnlyWarned() throws Exception {
		login("13800000002", "123456");
		BTGCActivity btgc = openBTGC();
		btgc.findViewById(R.id.phoneNumber).requestFocus();
		type(btgc, R.id.phoneNumber, "13900000009");
		btgc.findViewById(R.id.project_name).requestFocus();
		// Leaving the phone field starts a check whose warning arrives asynchronously; it only
		// warns and the form stays open.
		await(() -> ShadowToast.shownToastCount() > 0);
		assertEquals("此手机号未绑定承包方，此工程未关联上雇主，您可以联系客服帮您绑定", ShadowToast.getTextOfLatestToast());
		assertFalse(btgc.isFinishing());
	}

	@Test
	public void logWithoutNetworkKeepsTheFormAndPictures() throws Exception {
		login("13800000001", "123456");
		WorkersLogsActivity log = openLog();
		takePicture(log);
		type(log, R.id.logs, "停电一天");
		String port = System.getProperty("http.proxyPort");
		System.setProperty("http.proxyPort", "1");// 断网
		log.findViewById(R.id.tv_confirm).performClick();
		confirm();
		await(() -> "请检查网络是否正常".equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(log.isFinishing());
		// The failed send keeps the picture in the shared selection.
		assertEquals(1, Bimp.tempSelectBitmap.size());
		System.setProperty("http.proxyPort", port);// 网络恢复后再发，图片只传一次
		log.findViewById(R.id.tv_confirm).performClick();
		confirm();
		await(log::isFinishing);
		assertEquals(2, server.lastCall("contractor/addProjectLog").get("imgs").split("\":\"").length);// 一个"名":"图"
	}
}
