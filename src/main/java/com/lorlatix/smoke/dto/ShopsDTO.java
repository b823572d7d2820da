/*
 * Serializable description of a shop through IDto: id, name, cover photo, title, a set of service
 * flags and the brands it carries. Every flag and brand collection is held as a String, so its
 * encoding comes from whoever fills the object, and nothing here parses or checks it.
 */
package com.lorlatix.smoke.dto;

public class ShopsDTO extends IDto {
	private static final long serialVersionUID = 1L;
	/**
	 * A primitive long, so an unset id reads 0.
	 */
	private long id;
	private String name;
	private String titlePhoto;// 封面
	private String title;// 张数
	/**
	 * The service flags are plain strings rather than booleans, so comparing them requires knowing
	 * the exact values the source sends.
	 */
	private String isDelibery;// 是否支持自提
	private String isPay;// 是否支持在线支付
	private String isOrder;// 是否支持现场订位
	private String isAllwork;// 全天候客服支持
	private String isExpress;// 快递配送支持
	private String isActivity;// 营销活动支持
	/**
	 * Each brand set is kept as one String, and splitting it into ids is left to the caller.
	 */
	private String smokeIds;// 入驻烟品牌集合
	private String wineIds;// 入驻酒品牌集合

	public long getId() {
		return id;
	}

	public void setId(long id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getTitlePhoto() {
		return titlePhoto;
	}

	public void setTitlePhoto(String titlePhoto) {
		this.titlePhoto = titlePhoto;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getIsDelibery() {
		return isDelibery;
	}

	public void setIsDelibery(String isDelibery) {
		this.isDelibery = isDelibery;
	}

	public String getIsPay() {
		return isPay;
	}

	public void setIsPay(String isPay) {
		this.isPay = isPay;
	}

	public String getIsOrder() {
		return isOrder;
	}

	public void setIsOrder(String isOrder) {
		this.isOrder = isOrder;
	}

	public String getIsAllwork() {
		return isAllwork;
	}

	public void setIsAllwork(String isAllwork) {
		this.isAllwork = isAllwork;
	}

	public String getIsExpress() {
		return isExpress;
	}

	public void setIsExpress(String isExpress) {
		this.isExpress = isExpress;
	}

	public String getIsActivity() {
		return isActivity;
	}

	public void setIsActivity(String isActivity) {
		this.isActivity = isActivity;
	}

	public String getSmokeIds() {
		return smokeIds;
	}

	public void setSmokeIds(String smokeIds) {
		this.smokeIds = smokeIds;
	}

	public String getWineIds() {
		return wineIds;
	}

	public void setWineIds(String wineIds) {
		this.wineIds = wineIds;
	}

}
