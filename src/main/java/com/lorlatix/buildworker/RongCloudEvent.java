/*
 * Single shared RongIM listener, installed by setOtherListener after connecting. Each incoming
 * message increments a persisted unread counter and pushes the new value to the launcher badge.
 * Tapping a user avatar in a conversation opens that user's profile.
 */
package com.lorlatix.buildworker;

import android.content.Context;
import android.content.Intent;

import com.lorlatix.buildworker.activity.PersonalInformationActivity;
import com.lorlatix.buildworker.activity.SmokeMainActivity;
import com.lorlatix.smoke.utils.AppShortCutUtil;
import com.lorlatix.smoke.utils.PreferenceHelper;

import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.UserInfo;

/**
 * 融云事件：收到消息时累计未读数并更新桌面角标，点击头像打开个人信息
 */
public class RongCloudEvent implements RongIMClient.OnReceiveMessageListener,
		RongIM.ConversationBehaviorListener {
	private static RongCloudEvent instance = new RongCloudEvent();

	public static RongCloudEvent getInstance() {
		return instance;
	}

	/**
	 * 连接成功后设置监听
	 */
	public void setOtherListener() {
		RongIM.setOnReceiveMessageListener(this);
		RongIM.setConversationBehaviorListener(this);
	}

	@Override
	public boolean onReceived(Message message, int left) {
		Context context = LorlatixApplication.application;
		// The count is read from preferences and written back, so it grows by one per message: a
		// stored 4 becomes 5, and the badge shows "5".
		int count = PreferenceHelper.getUnreadMessage(context) + 1;
		PreferenceHelper.saveUnreadMessages(context, count);
		AppShortCutUtil.addNumShortCut(context, SmokeMainActivity.class, true,
				count + "", false);
		return false;
	}

	@Override
	public boolean onUserPortraitClick(Context context,
			Conversation.ConversationType conversationType, UserInfo user) {
		Intent intent = new Intent(context, PersonalInformationActivity.class);
		intent.putExtra("userId", user.getUserId());
		// Passes flag false here, while the search result list passes true for the same screen.
		intent.putExtra("flag", false);
		context.startActivity(intent);
		// Returning true reports the avatar click as handled.
		return true;
	}
}
