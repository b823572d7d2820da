package com.lorlatix.smoke.dto;

import java.io.Serializable;

/**
 * 做SharePreference,DataBase存储时使用
 */
public class IDto implements Serializable{

}
