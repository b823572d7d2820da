package com.lorlatix.smoke.dto;

/**
 * A followed BBS post. No member is read yet.
 */
public class BbsDTO extends IDto {
	private static final long serialVersionUID = 1L;
}
