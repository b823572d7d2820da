/*
 * Carries one int code, aut, whose meanings the field comment lists.
 */
package com.lorlatix.smoke.dto;

public class AutEvent {
	private int aut;// 0：没认证1:认证中 2：认证失败 3：已认证

	public int getAut() {
		return aut;
	}

	public void setAut(int aut) {
		this.aut = aut;
	}

}
