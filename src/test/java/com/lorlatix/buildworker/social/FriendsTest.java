/*
 * Tests the friend features against the test server: the address book in the message tab, friend
 * requests, people search, friend profiles with remarks and deletion, and QR scanning. Each test
 * logs in as a seeded user and often creates friendships first through direct client calls. It
 * then starts screens with Robolectric and follows the intents they fire, through next or scan.
 * Checks read row texts, toasts, intent extras and the local SortModel cache, and sometimes ask
 * the server again. The count passed to messageTab is the number of friends plus one, because
 * friend rows start at position 1.
 */
package com.lorlatix.buildworker.social;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.support.v4.app.FragmentActivity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;

import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lorlatix.buildworker.R;
import com.lorlatix.buildworker.activity.AcceptInvitedActivity;
import com.lorlatix.buildworker.activity.AddFriendActivity;
import com.lorlatix.buildworker.activity.GroupMessagingActivity;
import com.lorlatix.buildworker.activity.PersonalInformationActivity;
import com.lorlatix.buildworker.activity.SearchNewActivity;
import com.lorlatix.smoke.database.DBHelper;
import com.lorlatix.smoke.dto.FriendsDTO;
import com.lorlatix.smoke.model.SortModel;
import com.lorlatix.smoke.utils.EncodingHandler;
import com.zxing.android.CaptureActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.List;
import java.util.Map;

public class FriendsTest extends SocialTest {

	@Test
	public void messageTabListsChatsWithAndDeletesFriends() throws Exception {
		login("13800000001", "123456");
		FragmentActivity tab = messageTab(2);
		ListView list = list(tab, R.id.country_lvcountry);
		View row = row(list, 1);
		assertEquals("李师傅", text(row, R.id.tv_name));
		assertEquals("L", text(row, R.id.tv_catalog));

		list.performItemClick(row, 1, 1);
		// Opening a friend's chat first stores that friend in the local SortModel table, so the
		// cached row can be read back by userId.
		SortModel cached = new DBHelper().getDbUtils(tab).findFirst(Selector.from(SortModel.class).where("userId", "=", 2));
		assertEquals("李师傅", cached.getNickname());
		// In a one-to-one chat the group-info button btn_qxx is hidden.
		assertEquals(View.GONE, chat(tab, "李师傅").findViewById(R.id.btn_qxx).getVisibility());

		list.getOnItemLongClickListener().onItemLongClick(list, row, 1, 1);
		assertEquals("确定要删除李师傅好友？", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
		confirm(null);
		awaitToast("删除好友成功");
		// After the delete, only the first row is left, the one that is not a friend.
		await(() -> list.getCount() == 1);
	}

	@Test
	public void addressBookSortsByRemarkOrNicknamePinyinWithLetterIndex() throws Exception {
		befriend("13800000003", 3, "13800000004", 4);
		befriend("13800000003", 3, "13800000001", 1);
		befriend("13800000003", 3, "13800000002", 2);
		String token = login("13800000003", "123456").getToken();
		// The remark makes user 4 sort under its remark name instead of its nickname, which puts
		// it first of the three.
		call((c, cb) -> c.modifyUserRemark(token, "4", "阿强", cb));
		FragmentActivity tab = messageTab(4);
		ListView list = list(tab, R.id.country_lvcountry);
		String[] names = { "阿强", "李师傅", "张工" };
		for (int i = 0; i < 3; i++) {
			assertEquals(names[i], text(row(list, i + 1), R.id.tv_name));
		}
		View sideBar = tab.findViewById(R.id.sidrbar);
		// The height is split into 27 equal slots. 25.5 is the middle of the slot at index 25, so
		// the touch falls clearly inside that slot and not on an edge.
		float y = sideBar.getHeight() * 25.5f / 27;// "Z"
		sideBar.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 5, y, 0));
		ShadowLooper.idleMainLooper();
		assertEquals("张工", text(list.getSelectedView(), R.id.tv_name));
	}

	@Test
	public void friendWithoutAnyNameIsListedUnderHash() throws Exception {
		// A third-party login with empty name fields creates a user with no nickname. The reply is
		// a map that holds its token and userId.
		Map<?, ?> noName = (Map<?, ?>) call((c, cb) -> c.loginByOther("qq-9", "1", "", "", cb)).getResponse();
		call((c, cb) -> c.addFriend((String) noName.get("token"), "1", cb));
		String token = login("13800000001", "123456").getToken();
		call((c, cb) -> c.approveAddFriend(token, ((Number) noName.get("userId")).longValue() + "", cb));
		ListView list = list(messageTab(3), R.id.country_lvcountry);
		assertEquals("李师傅", text(row(list, 1), R.id.tv_name));
		assertEquals("#", text(row(list, 2), R.id.tv_catalog));
	}

	@Test
	public void newFriendsAcceptsARequestAndTheAddressBookReloads() throws Exception {
		String token = login("13800000003", "123456").getToken();
		call((c, cb) -> c.addFriend(token, "1", cb));
		login("13800000001", "123456");
		FragmentActivity tab = messageTab(2);
		click(tab, R.id.rl_xpy);
		// The new-friends screen is opened for a result, so its close can be passed back to the
		// tab further down.
		ShadowActivity.IntentForResult request = shadowOf(tab).getNextStartedActivityForResult();
		AcceptInvitedActivity invited = start(AcceptInvitedActivity.class, request.intent);
		ListView list = list(invited, R.id.lv);
		await(() -> list.getCount() == 1);
		View row = row(list, 0);
		assertEquals("王女士", text(row, R.id.tv_dm));
		row.findViewById(R.id.btn_js).performClick();
		awaitToast("已添加好友");
		await(() -> row(list, 0).findViewById(R.id.tv_hint).getVisibility() == View.VISIBLE);

		// Even a cancelled result makes the tab reload its address book, which now has the
		// accepted friend as a third row.
		shadowOf(tab).receiveResult(request.intent, Activity.RESULT_CANCELED, null);
		await(() -> list(tab, R.id.country_lvcountry).getCount() == 3);
		assertEquals("王女士", text(row(list(tab, R.id.country_lvcountry), 2), R.id.tv_name));
	}

	@Test
	public void findPeopleThenAskToBeFriends() throws Exception {
		login("13800000003", "123456");
		AcceptInvitedActivity invited = start(AcceptInvitedActivity.class, null);
		click(invited, R.id.btn_zj);
		SearchNewActivity search = next(invited, SearchNewActivity.class);
		((EditText) search.findViewById(R.id.et_number)).setText("没有这个人");
		click(search, R.id.ib_ss);
		awaitToast("用户不存在");
		((EditText) search.findViewById(R.id.et_number)).setText("李");
		click(search, R.id.ib_ss);
		// The search runs asynchronously, so the test waits until the results screen has been
		// started before reading its intent.
		await(() -> shadowOf(search).peekNextStartedActivity() != null);
		AddFriendActivity found = next(search, AddFriendActivity.class);
		ListView list = list(found, R.id.lv);
		View row = row(list, 0);
		assertEquals(1, list.getCount());
		assertEquals("李师傅", text(row, R.id.tv_dm));
		row.findViewById(R.id.btn_js).performClick();
		awaitToast("已发送邀请");
		// Clicking a result row, not its button, opens that person's profile with userId 2 and
		// flag true.
		list.performItemClick(row, 0, 0);
		Intent profile = shadowOf(found).getNextStartedActivity();
		assertEquals(PersonalInformationActivity.class.getName(), profile.getComponent().getClassName());
		assertEquals("2", profile.getStringExtra("userId"));
		assertTrue(profile.getBooleanExtra("flag", false));
	}

	@Test
	public void rowRecycledForSomeoneWithoutPictureOrNameShowsNeither() throws Exception {
		login("13800000003", "123456");
		SearchNewActivity search = start(SearchNewActivity.class, null);
		((EditText) search.findViewById(R.id.et_number)).setText("李");
		click(search, R.id.ib_ss);
		await(() -> shadowOf(search).peekNextStartedActivity() != null);
		((List<FriendsDTO>) shadowOf(search).peekNextStartedActivity().getSerializableExtra("friends")).add(new FriendsDTO());
		ListView list = list(next(search, AddFriendActivity.class), R.id.lv);
		View row = row(list, 0);
		ImageView picture = row.findViewById(R.id.iv_tp);// 正载入李师傅的头像
		// Drawing entry 1 into row 0's view, while that view's picture is still loading, checks
		// that both the picture and the name are cleared and not left from the previous entry.
		list.getAdapter().getView(1, row, list);
		assertNull(picture.getDrawable());
		assertEquals("", text(row, R.id.tv_dm));
	}

	/** Puts a picture of a QR code with the text in front of the camera stand-in. */
	private void cameraSees(String text) throws Exception {
		// A temporary PNG of a 350-pixel QR code is written, and the system property below points
		// to it.
		File file = File.createTempFile("frame", ".png");
		try (OutputStream out = new FileOutputStream(file)) {
			EncodingHandler.createQRCode(text, 350).compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		// The scanner reads its frame from the file this property names. The failure test clears
		// the property to get a scan with no frame.
		System.setProperty("camera.picture", file.getPath());
	}

	/** Scans with the address book's scanner and returns the screen it opens. */
	private Intent scan(Intent scanner) throws Exception {
		// Starts the scanner with the intent the tab fired and waits for it to finish. The screen
		// it chose is its last started intent.
		CaptureActivity capture = start(CaptureActivity.class, scanner);
		await(() -> capture.isFinishing());
		return shadowOf(capture).getNextStartedActivity();
	}

	/**
	 * Native graphics give real pixels, so the QR picture can be encoded here and decoded by the
	 * scanner.
	 */
	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)// as the start runs the app
	public void scanningACodeOpensTheUserOrJoinsTheGroup() throws Exception {
		login("13800000001", "123456");
		FragmentActivity tab = messageTab(2);
		click(tab, R.id.rl_sys);
		Intent scanner = shadowOf(tab).getNextStartedActivity();
		// User 3 is not user 1's friend, so the profile opens with flag true and an add-friend
		// button.
		cameraSees("qr:user:3");
		Intent stranger = scan(scanner);
		assertEquals("3", stranger.getStringExtra("userId"));
		assertTrue(stranger.getBooleanExtra("flag", false));
		PersonalInformationActivity profile = start(PersonalInformationActivity.class, stranger);
		assertEquals("添加好友", text(profile, R.id.btn_delete));
		click(profile, R.id.btn_delete);
		awaitToast("已发送邀请");

		cameraSees("qr:user:2");
		// User 2 is already a friend, so the scan opens the profile with flag false.
		assertFalse(scan(scanner).getBooleanExtra("flag", true));
		cameraSees("qr:group:1");
		Intent group = scan(scanner);
		assertEquals(GroupMessagingActivity.class.getName(), group.getComponent().getClassName());
		assertEquals("1", group.getStringExtra("groupId"));
		assertTrue(group.getBooleanExtra("tag", false));
	}

	@Test
	public void friendProfileEditsRemarkAndDeletesFriend() throws Exception {
		String token = login("13800000001", "123456").getToken();
		DbUtils db = new DBHelper().getDbUtils(RuntimeEnvironment.getApplication());
		// The friend is cached locally first, so the remark edit has a stored row to update, which
		// is read back later in this test.
		db.save(new SortModel("L", 5, null, 2, "李师傅", null));
		Intent intent = new Intent().putExtra("userId", "2").putExtra("flag", false);
		PersonalInformationActivity profile = start(PersonalInformationActivity.class, intent);
		await(() -> "李师傅".equals(text(profile, R.id.tv_n)));
		assertEquals("佛山 · 木工班组", text(profile, R.id.tv_dz));
		click(profile, R.id.iv_bj);
		((EditText) profile.findViewById(R.id.et_bz)).setText("老李");
		// The second click on iv_bj saves the text typed after the first click opened editing.
		click(profile, R.id.iv_bj);
		awaitToast("好友备注修改成功");
		assertEquals("老李", text(profile, R.id.tv_bz));
		SortModel cached = db.findFirst(Selector.from(SortModel.class).where("userId", "=", 2));
		assertEquals("老李", cached.getRemarkName());
		// Saving a remark also sends an app-wide broadcast with this action.
		assertEquals("action_demo_agree_request",
				shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().get(0).getAction());

		click(profile, R.id.btn_delete);
		confirm(null);
		awaitToast("删除成功");
		// Deleting finishes the profile with result code 2, and the server afterwards lists no
		// friends for user 1.
		assertEquals(2, shadowOf(profile).getResultCode());
		assertTrue(profile.isFinishing());
		assertEquals(0, ((List<?>) call((c, cb) -> c.friends(token, cb)).getResponse()).size());
	}

	@Test
	public void requestsFailWithTheReasonShown() throws Exception {
		login("13800000001", "123456");
		// With no frame the scanner reports that no code was found. A code whose text is not in
		// the qr: forms is reported as unrecognised.
		System.clearProperty("camera.picture");
		start(CaptureActivity.class, null);
		awaitToast("未发现二维码");
		cameraSees("hello");
		start(CaptureActivity.class, null);
		awaitToast("无法识别的二维码");

		// Once the server is stopped, loading the address book fails and the network error string
		// is shown as a toast.
		server.stop();
		messageTab(1);
		awaitToast(RuntimeEnvironment.getApplication().getString(R.string.please_check_your_network_is_normal));
	}
}
