/*
 * Tests group features for seeded users: the owner is user 1, user 2 is a member and user 3 starts
 * outside group 1. The tests cover listing and creating groups, searching and asking to join,
 * editing group info, adding and removing members, leaving, joining, dissolving, and QR cards.
 * openGroup starts the group-info screen for group 1 and returns only after its details have
 * loaded. Member-grid tests locate the add and delete slots by their positions after the members.
 * Several checks reopen a screen or read the server's in-memory users to show that a change was
 * stored and not only drawn.
 */
package com.lorlatix.buildworker.social;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;

import com.lidroid.xutils.db.sqlite.Selector;
import com.lorlatix.buildworker.R;
import com.lorlatix.buildworker.activity.AddGroupActivity;
import com.lorlatix.buildworker.activity.ConversationActivity;
import com.lorlatix.buildworker.activity.GroupMessagingActivity;
import com.lorlatix.buildworker.activity.GroupQrCodeActivity;
import com.lorlatix.buildworker.activity.InviteFriendsActivity;
import com.lorlatix.buildworker.activity.MyGroupsActivity;
import com.lorlatix.buildworker.activity.PersonalInformationActivity;
import com.lorlatix.buildworker.activity.SearchGroupActivity;
import com.lorlatix.smoke.database.DBHelper;
import com.lorlatix.smoke.dto.GroupDTO;
import com.lorlatix.smoke.model.SortModel;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Field;
import java.util.Map;

import server.ApiServer;

public class GroupsTest extends SocialTest {

	/** Group 1 (工地交流群: 张工 owner, 李师傅) opened as a chat would, or in join mode. */
	private GroupMessagingActivity openGroup(boolean join) throws Exception {
		GroupMessagingActivity group = start(GroupMessagingActivity.class,
				new Intent().putExtra("groupId", "1").putExtra("tag", join));
		// A non-empty name field means the group details have arrived, so callers can read the
		// rest of the screen straight away.
		await(() -> text(group, R.id.tv_qm).length() > 0);
		return group;
	}

	/**
	 * Opens the menu behind btn_zj and picks an item. Item 0 asks for a new group name and item 1
	 * opens group search. Idling the looper runs the chosen item's work.
	 */
	private void chooseInMenu(MyGroupsActivity groups, int item) {
		click(groups, R.id.btn_zj);
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(item);
		ShadowLooper.idleMainLooper();
	}

	@Test
	public void myGroupsListsCreatesAndOpensGroups() throws Exception {
		login("13800000001", "123456");
		FragmentActivity tab = messageTab(2);
		click(tab, R.id.rl_ql);
		MyGroupsActivity groups = next(tab, MyGroupsActivity.class);
		ListView list = list(groups, R.id.lv);
		await(() -> list.getCount() == 1);
		View row = row(list, 0);
		assertEquals("工地交流群", text(row, R.id.tv_name));
		list.performItemClick(row, 0, 0);
		// Opening a group from the list stores it locally before opening the chat titled with the
		// group name.
		GroupDTO cached = new DBHelper().getDbUtils(groups).findFirst(Selector.from(GroupDTO.class).where("groupId", "=", 1));
		assertEquals("工地交流群", cached.getName());
		ConversationActivity chat = chat(groups, "工地交流群");
		click(chat, R.id.btn_qxx);
		GroupMessagingActivity info = next(chat, GroupMessagingActivity.class);
		// Only the owner sees the dissolve label on this button. A member sees the leave label
		// instead.
		await(() -> "解散群组".equals(text(info, R.id.btn_js)));
		assertEquals(4, ((GridView) info.findViewById(R.id.gridview)).getCount());// 两位成员、添加、删除

		chooseInMenu(groups, 0);
		// An empty name is rejected with a toast, and the list stays at one group until the valid
		// name below is given.
		confirm("");
		awaitToast("群名称不能为空");
		chooseInMenu(groups, 0);
		confirm("新群");
		awaitToast("创建群组成功");
		await(() -> list.getCount() == 2);
		chooseInMenu(groups, 1);
		assertEquals(SearchGroupActivity.class.getName(), shadowOf(groups).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void searchGroupsAndAskToJoin() throws Exception {
		login("13800000003", "123456");
		SearchGroupActivity search = start(SearchGroupActivity.class, null);
		EditText name = (EditText) search.findViewById(R.id.et_group_name);
		click(search, R.id.ib_ss);
		awaitToast("输入不能为空");
		name.setText("没有的群");
		click(search, R.id.ib_ss);
		awaitToast("搜索群不存在");
		name.setText("工地");
		click(search, R.id.ib_ss);
		await(() -> shadowOf(search).peekNextStartedActivity() != null);
		AddGroupActivity found = next(search, AddGroupActivity.class);
		View row = row(list(found, R.id.lv), 0);
		assertEquals("工地交流群", text(row, R.id.tv_dm));
		row.findViewById(R.id.btn_js).performClick();
		confirm(null);
		awaitToast("已经发送请求");
	}

	@Test
	public void groupInfoRenamesMutesAndClearsHistory() throws Exception {
		login("13800000001", "123456");
		GroupMessagingActivity group = openGroup(false);
		assertEquals("工地交流群", text(group, R.id.tv_qm));
		assertEquals("张工", text(group, R.id.tv_mn));
		assertEquals("解散群组", text(group, R.id.btn_js));
		// The info screen also draws the group's QR image.
		assertNotNull(((ImageView) group.findViewById(R.id.iv_ewm)).getDrawable());
		click(group, R.id.tv_qm);
		confirm("新名字");
		await(() -> "新名字".equals(text(group, R.id.tv_qm)));
		click(group, R.id.tv_mn);
		confirm("老张");
		await(() -> "老张".equals(text(group, R.id.tv_mn)));

		CheckBox notify = (CheckBox) group.findViewById(R.id.cb_dr);
		// Notifications start switched on. After the reopen below, the box must stay off and both
		// new names must appear, all reloaded from the server.
		await(() -> notify.isChecked());
		notify.performClick();
		awaitToast("取消消息提醒");
		click(group, R.id.rl_qh);
		confirm(null);
		awaitToast("清除聊天记录成功");

		GroupMessagingActivity again = openGroup(false);
		assertEquals("新名字", text(again, R.id.tv_qm));
		assertEquals("老张", text(again, R.id.tv_mn));
		assertEquals(false, ((CheckBox) again.findViewById(R.id.cb_dr)).isChecked());
	}

	@Test
	public void ownerAddsAndRemovesMembers() throws Exception {
		befriend("13800000001", 1, "13800000003", 3);
		login("13800000001", "123456");
		GroupMessagingActivity group = openGroup(false);
		GridView grid = (GridView) group.findViewById(R.id.gridview);
		assertEquals(4, grid.getCount());// 两位成员、添加、删除
		// With two members, cell 2 is the add slot. Clicking it starts the friend picker for a
		// result, with the group id.
		grid.getAdapter().getView(2, null, grid).findViewById(R.id.iv_tp).performClick();
		ShadowActivity.IntentForResult request = shadowOf(group).getNextStartedActivityForResult();
		assertEquals("1", request.intent.getStringExtra("groupId"));
		InviteFriendsActivity invite = start(InviteFriendsActivity.class, request.intent);
		ListView friends = list(invite, R.id.country_lvcountry);
		// The picker fills asynchronously, so the test waits for its adapter. User 1's two friends
		// are listed, with the friend made in setup at position 1.
		await(() -> friends.getAdapter() != null && friends.getCount() == 2);
		assertEquals("王女士", text(row(friends, 1), R.id.tv_name));
		click(invite, R.id.btn_zj);
		row(friends, 1).findViewById(R.id.cb_check).performClick();
		click(invite, R.id.tv_confirm);
		confirm(null);
		awaitToast("添加好友成功");
		assertEquals(1, shadowOf(invite).getResultCode());
		// Passing the picker's result code 1 back makes the group screen reload its grid, which
		// now has three members plus the two slots.
		shadowOf(group).receiveResult(request.intent, 1, null);
		await(() -> grid.getCount() == 5);

		// With three members, cell 4 is the delete slot. After clicking it, member cells drawn
		// afterwards have a btn_sc remove button.
		grid.getAdapter().getView(4, null, grid).findViewById(R.id.iv_tp).performClick();
		View member = grid.getAdapter().getView(1, null, grid);
		assertEquals("李师傅", text(member, R.id.tv_name));
		member.findViewById(R.id.btn_sc).performClick();
		confirm(null);
		awaitToast("删除群成员成功");
		await(() -> grid.getCount() == 4);
		// Removing the member at cell 1 moves the next member into that cell.
		assertEquals("王女士", text(grid.getAdapter().getView(1, null, grid), R.id.tv_name));
	}

	/** 没有昵称的好友排在#下；好友列表没能加载时，点添加、点索引都不出错 */
	@Test
	public void inviteTakesAFriendWithoutANicknameAndWaitsForTheList() throws Exception {
		login("13800000001", "123456");
		// The server keeps users in a private map keyed by Long id. Through reflection, user 2's
		// nickname is blanked so the picker gets a friend with no name.
		Field users = ApiServer.class.getDeclaredField("users");
		users.setAccessible(true);
		Object li = ((Map<?, ?>) users.get(server)).get(2L);
		Field nickname = li.getClass().getDeclaredField("nickname");
		nickname.setAccessible(true);
		nickname.set(li, "");
		Intent group = new Intent().putExtra("groupId", "1");
		ListView friends = list(start(InviteFriendsActivity.class, group), R.id.country_lvcountry);
		await(() -> friends.getAdapter() != null && friends.getCount() == 1);
		// A friend with no nickname is given "#" as its sort letter.
		assertEquals("#", ((SortModel) friends.getItemAtPosition(0)).getSortLetters());

		// With the server stopped the picker never gets its list, so touching the index bar and
		// clicking btn_zj must work without a loaded adapter.
		server.stop();
		InviteFriendsActivity offline = start(InviteFriendsActivity.class, group);
		awaitToast("请检查网络是否正常");
		offline.findViewById(R.id.sidrbar).dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 5, 0, 0));
		click(offline, R.id.btn_zj);
		assertEquals(View.VISIBLE, offline.findViewById(R.id.btn_zj).getVisibility());
	}

	@Test
	public void memberCellRecycledFromTheAddSlotIsOnlyAMember() throws Exception {
		login("13800000001", "123456");
		GroupMessagingActivity group = openGroup(false);
		GridView grid = (GridView) group.findViewById(R.id.gridview);
		// Member cell 1 is drawn into the view made for the add slot (cell 2), to check that the
		// adapter resets that view for a member.
		View member = grid.getAdapter().getView(1, grid.getAdapter().getView(2, null, grid), grid);
		assertEquals("李师傅", text(member, R.id.tv_name));
		assertNull(member.findViewById(R.id.iv_tp).getBackground());
		member.findViewById(R.id.iv_tp).performClick();
		// No screen is started for a result, so the recycled cell no longer has the add action.
		assertNull(shadowOf(group).getNextStartedActivityForResult());
	}

	@Test
	public void membersLeaveStrangersJoinAndTheOwnerDissolves() throws Exception {
		// User 2 is a member, so the button leaves the group. Both leaving and, later, dissolving
		// open the group list screen.
		login("13800000002", "123456");
		GroupMessagingActivity member = openGroup(false);
		assertEquals("退出群组", text(member, R.id.btn_js));
		click(member, R.id.btn_js);
		confirm(null);
		awaitToast("退出群组成功");
		assertEquals(MyGroupsActivity.class.getName(), shadowOf(member).getNextStartedActivity().getComponent().getClassName());

		login("13800000003", "123456");
		// With tag true the screen opens in join mode, so for user 3 the same button sends the
		// join.
		GroupMessagingActivity stranger = openGroup(true);
		click(stranger, R.id.btn_js);
		confirm(null);
		awaitToast("加入群组成功");

		login("13800000001", "123456");
		GroupMessagingActivity owner = openGroup(false);
		click(owner, R.id.btn_js);
		confirm(null);
		awaitToast("解散群组成功");
		assertEquals(MyGroupsActivity.class.getName(), shadowOf(owner).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void qrCardsOfAGroupAndOfAFriend() throws Exception {
		login("13800000001", "123456");
		GroupMessagingActivity group = openGroup(false);
		click(group, R.id.rl_ewm);
		GroupQrCodeActivity card = next(group, GroupQrCodeActivity.class);
		assertEquals("群二维码", text(card, R.id.tv_back_title));
		assertEquals("工地交流群", text(card, R.id.tv_qm));
		// qr decodes the shown bitmap, so the check covers the encoded text and not just the
		// presence of an image.
		assertEquals("qr:group:1", qr((ImageView) card.findViewById(R.id.iv_ewm)));

		// Opening a profile without a flag extra still gives a QR card, which encodes the user
		// instead of a group.
		PersonalInformationActivity friend = start(PersonalInformationActivity.class, new Intent().putExtra("userId", "2"));
		await(() -> "李师傅".equals(text(friend, R.id.tv_n)));
		click(friend, R.id.ll_code);
		card = next(friend, GroupQrCodeActivity.class);
		assertEquals("二维码", text(card, R.id.tv_back_title));
		assertEquals("李师傅", text(card, R.id.tv_qm));
		assertEquals("qr:user:2", qr((ImageView) card.findViewById(R.id.iv_ewm)));
	}
}
