/*
 * Chat screen opened from a RongIM conversation URI. initData reads the target id and title from
 * the query string and shows the group-info button only when the last path segment is "group".
 * That button passes the target id as groupId to the group screen.
 */
package com.lorlatix.buildworker.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lorlatix.buildworker.R;
import com.lorlatix.smoke.base.BaseActivityAdapter;

/**
 * 会话界面：融云打开的聊天（rong://包名/conversation/类型?targetId=&title=），群聊可进入群信息
 */
public class ConversationActivity extends BaseActivityAdapter implements
		View.OnClickListener {
	@ViewInject(R.id.iv_back)
	private ImageView iv_back;
	@ViewInject(R.id.tv_back_title)
	private TextView tv_back_title;
	@ViewInject(R.id.btn_qxx)
	private Button btn_qxx;
	private String targetId;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_conversation);
		super.onCreate(savedInstanceState);
		start();
	}

	@Override
	public void findViewById() {
		ViewUtils.inject(this);
	}

	@Override
	public void initData() {
		// Expects to be started with a data URI; the query parameters targetId and title come from
		// it.
		Uri uri = getIntent().getData();
		targetId = uri.getQueryParameter("targetId");
		tv_back_title.setText(uri.getQueryParameter("title"));
		// The string comparison is case-sensitive: only the exact "group" segment reveals the
		// button.
		if ("group".equals(uri.getLastPathSegment())) {
			btn_qxx.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void setListener() {
		iv_back.setOnClickListener(this);
		btn_qxx.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_back:
			finish();
			break;
		case R.id.btn_qxx:
			Intent intent = new Intent(this, GroupMessagingActivity.class);
			// The conversation target id doubles as the group id for the group screen.
			intent.putExtra("groupId", targetId);
			startActivity(intent);
			break;
		default:
			break;
		}
	}
}
