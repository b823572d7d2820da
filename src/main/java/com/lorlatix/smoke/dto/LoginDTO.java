/*
 * Serializable session record built at login through IDto. It holds the user id, session token,
 * certification flag, registered and current roles, ryToken and avatar image, all set through the
 * single constructor.
 */
package com.lorlatix.smoke.dto;

public class LoginDTO extends IDto {

	private long userId;
	private String token;
	private Integer isAuth;
	private Integer registRole;
	private Integer currentRole;
	private String ryToken;// 融云Token
	private String headImg;// 头像

	/**
	 * The int arguments are autoboxed into the Integer fields, so a newly built object has no null
	 * role or auth values. Only the Integer setters can introduce null.
	 */
	public LoginDTO(long userId, String token, int isAuth, int registRole,
			int currentRole, String ryToken, String headImg) {
		this.userId = userId;
		this.token = token;
		this.isAuth = isAuth;
		this.registRole = registRole;
		this.currentRole = currentRole;
		this.ryToken = ryToken;
		this.headImg = headImg;
	}

	public long getUserId() {
		return userId;
	}

	public void setUserId(long userId) {
		this.userId = userId;
	}

	public String getToken() {
		return token;
	}

	public void setToken(String token) {
		this.token = token;
	}

	public int getIsAuth() {
		return isAuth;
	}

	public void setIsAuth(Integer isAuth) {
		this.isAuth = isAuth;
	}

	public Integer getRegistRole() {
		return registRole;
	}

	public void setRegistRole(Integer registRole) {
		this.registRole = registRole;
	}

	public Integer getCurrentRole() {
		return currentRole;
	}

	public void setCurrentRole(Integer currentRole) {
		this.currentRole = currentRole;
	}

	public String getRyToken() {
		return ryToken;
	}

	public void setRyToken(String ryToken) {
		this.ryToken = ryToken;
	}

	public String getHeadImg() {
		return headImg;
	}

	public void setHeadImg(String headImg) {
		this.headImg = headImg;
	}

}
