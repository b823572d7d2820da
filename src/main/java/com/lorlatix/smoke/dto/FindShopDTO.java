package com.lorlatix.smoke.dto;

/**
 * One row of the shop list. distance is in kilometres.
 */
public class FindShopDTO extends IDto {
	private static final long serialVersionUID = 1L;
	private String name;
	private String titlePhoto;// 封面
	private long star;// 星级
	private double distance;// 距离
	private long praised;// 点赞数
	private long attentions;// 关注数

	public String getName() {
		return name;
	}

	public String getTitlePhoto() {
		return titlePhoto;
	}

	public long getStar() {
		return star;
	}

	public double getDistance() {
		return distance;
	}

	public long getPraised() {
		return praised;
	}

	public long getAttentions() {
		return attentions;
	}

}
