/*
 * Serializable holder for an app edition record: id, edition number and download URL. The values
 * are set together through the only constructor or one by one through setters.
 */
package com.lorlatix.smoke.dto;

import java.io.Serializable;

public class AppEditionDTO implements Serializable {
	/**
	 * Deserialization requires this value to match the one the stream was written with.
	 */
	private static final long serialVersionUID = 1L;

	public AppEditionDTO(Long id, Integer editionNo, String downladUrl) {
		super();
		this.id = id;
		this.editionNo = editionNo;
		this.downladUrl = downladUrl;
	}

	private Long id;
	private Integer editionNo;
	private String downladUrl;

	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public Integer getEditionNo() {
		return editionNo;
	}

	public void setEditionNo(Integer editionNo) {
		this.editionNo = editionNo;
	}

	public String getDownladUrl() {
		return downladUrl;
	}

	public void setDownladUrl(String downladUrl) {
		this.downladUrl = downladUrl;
	}

}
