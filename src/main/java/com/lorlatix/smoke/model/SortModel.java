/*
 * Plain holder for one entry in a letter-grouped list, read by PinyinComparator. sortLetters must
 * be set before sorting, because the comparator calls equals on it and a null value throws
 * NullPointerException.
 */
package com.lorlatix.smoke.model;

/**
 * 通讯录中的一位好友，按拼音首字母分组；也存入本地数据库（按 userId 查找）
 */
public class SortModel {
	private long id;
	private String sortLetters;// 拼音首字母
	private String remarkName;// 备注名
	private long userId;
	private String nickname;
	private String headImg;// 头像

	/**
	 * Leaves every field at its default, so sortLetters stays null until setSortLetters is called.
	 */
	public SortModel() {
	}

	/**
	 * The argument order differs from the field order: sortLetters comes first, then id.
	 */
	public SortModel(String sortLetters, long id, String remarkName,
			long userId, String nickname, String headImg) {
		this.sortLetters = sortLetters;
		this.id = id;
		this.remarkName = remarkName;
		this.userId = userId;
		this.nickname = nickname;
		this.headImg = headImg;
	}

	public String getSortLetters() {
		return sortLetters;
	}

	public void setSortLetters(String sortLetters) {
		this.sortLetters = sortLetters;
	}

	public String getRemarkName() {
		return remarkName;
	}

	public void setRemarkName(String remarkName) {
		this.remarkName = remarkName;
	}

	public long getUserId() {
		return userId;
	}

	public String getNickname() {
		return nickname;
	}

	public String getHeadImg() {
		return headImg;
	}
}
