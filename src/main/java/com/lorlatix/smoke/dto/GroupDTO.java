package com.lorlatix.smoke.dto;

/**
 * A group in the list, also kept in the local database under its groupId.
 */
public class GroupDTO extends IDto {
	private long id;
	private String name;// 群名称
	private long groupId;

	public long getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public void setGroupId(long groupId) {
		this.groupId = groupId;
	}

}
