package com.lorlatix.smoke.dto;

import java.util.ArrayList;

/**
 * A project type group for the type picker: its name and its child types.
 */
public class ProTypeDtos {
	private String name;// 父类型名称
	private ArrayList<ProTypeDto> listChild;// 子类型

	public String getName() {
		return name;
	}

	public ArrayList<ProTypeDto> getListChild() {
		return listChild;
	}

}
