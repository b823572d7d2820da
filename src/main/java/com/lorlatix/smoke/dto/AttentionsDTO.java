/*
 * Serializable pair of followed lists, one of BbsDTO entries and one of ShopsDTO entries, made
 * Serializable through IDto. Both lists stay null until their setters run.
 */
package com.lorlatix.smoke.dto;

import java.util.List;

public class AttentionsDTO extends IDto {

	private static final long serialVersionUID = 1L;
	private List<BbsDTO> bbs;// 关注旅游BBS
	private List<ShopsDTO> shops;// 关注旅游商铺
	public List<BbsDTO> getBbs() {
		return bbs;
	}
	public void setBbs(List<BbsDTO> bbs) {
		this.bbs = bbs;
	}
	public List<ShopsDTO> getShops() {
		return shops;
	}
	public void setShops(List<ShopsDTO> shops) {
		this.shops = shops;
	}	
}
