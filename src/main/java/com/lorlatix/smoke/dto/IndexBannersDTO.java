package com.lorlatix.smoke.dto;

/**
 * A home page banner: its image and the page it opens.
 */
public class IndexBannersDTO extends IDto {
	private static final long serialVersionUID = 1L;
	private String img;
	private String url;

	public String getImg() {
		return img;
	}

	public String getUrl() {
		return url;
	}

}
