package com.lorlatix.smoke.dto;

/**
 * A project type that can be chosen for a project.
 */
public class ProTypeDto {
	private long id;
	private String name;

	public long getId() {
		return id;
	}

	public String getName() {
		return name;
	}

}
