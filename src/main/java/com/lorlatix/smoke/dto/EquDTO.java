package com.lorlatix.smoke.dto;

import java.util.List;

/**
 * A contractor's own equipment or rewards: remark and image URLs. canEdit is "1" for the owner.
 */
public class EquDTO extends IDto {
	private static final long serialVersionUID = 1L;
	private long id;
	private String remark;// 说明
	private List<String> imgs;// 图片地址
	private String canEdit;// 是否可编辑

	public long getId() {
		return id;
	}

	public String getRemark() {
		return remark;
	}

	public List<String> getImgs() {
		return imgs;
	}

	public String getCanEdit() {
		return canEdit;
	}

}
