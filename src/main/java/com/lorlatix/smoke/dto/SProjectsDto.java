/*
 * Describes one project in a sender's list: id, whether it can be cancelled, name, and type and
 * status as both codes and display names.
 */
package com.lorlatix.smoke.dto;

public class SProjectsDto {
	private Long id;
	/**
	 * A primitive, so an unset value reads 0.
	 */
	private int iscancel;// 是否能取消 0：不能取消  1 :可以取消
	private String name;
	private Long projectType;// 项目类型
	private String projectTypeName;
	private Long projectStatus;// 项目状态
	private String projectStatusName;

	/**
	 * The fields are boxed Long but the accessors use long, so setters autobox and getters unbox.
	 * Each field must be set before its getter is read.
	 */
	public long getId() {
		return id;
	}

	public void setId(long id) {
		this.id = id;
	}

	public int getIscancel() {
		return iscancel;
	}

	public void setIscancel(int iscancel) {
		this.iscancel = iscancel;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public long getProjectType() {
		return projectType;
	}

	public void setProjectType(long projectType) {
		this.projectType = projectType;
	}

	public String getProjectTypeName() {
		return projectTypeName;
	}

	public void setProjectTypeName(String projectTypeName) {
		this.projectTypeName = projectTypeName;
	}

	public long getProjectStatus() {
		return projectStatus;
	}

	public void setProjectStatus(long projectStatus) {
		this.projectStatus = projectStatus;
	}

	public String getProjectStatusName() {
		return projectStatusName;
	}

	public void setProjectStatusName(String projectStatusName) {
		this.projectStatusName = projectStatusName;
	}

}
