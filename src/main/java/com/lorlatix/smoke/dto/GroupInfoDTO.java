package com.lorlatix.smoke.dto;

import java.util.List;

/**
 * A group with its members. userId is the owner; groupUserId, remarkname and nickname are mine in
 * the group.
 */
public class GroupInfoDTO extends IDto {
	private static final long serialVersionUID = 1L;
	private long groupId;
	private String name;// 群名称
	private String remarkname;// 我在群里的名称
	private String nickname;
	private String qcodeUrl;// 群二维码内容
	private long userId;// 群主
	private long groupUserId;
	private List<FriendsDTO> users;// 群成员

	public long getGroupId() {
		return groupId;
	}

	public String getName() {
		return name;
	}

	public String getRemarkname() {
		return remarkname;
	}

	public String getNickname() {
		return nickname;
	}

	public String getQcodeUrl() {
		return qcodeUrl;
	}

	public long getUserId() {
		return userId;
	}

	public long getGroupUserId() {
		return groupUserId;
	}

	public List<FriendsDTO> getUsers() {
		return users;
	}

}
