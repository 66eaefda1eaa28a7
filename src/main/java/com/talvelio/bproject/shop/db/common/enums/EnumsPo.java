/*
 * Column names of the enum table; EnumImpl filters on TB_ENUM_KEY.
 */
package com.talvelio.bproject.shop.db.common.enums;

/***
 * 枚举表字段名
 *
 */
public class EnumsPo {

	public final static String TB_ENUM_NAME = "TB_ENUM_NAME";
	
	public final static String TB_ENUM_KEY = "TB_ENUM_KEY";
	
	public final static String TB_ENUM_TEXT = "TB_ENUM_TEXT";
	
	public final static String TB_ENUM_VALUE = "TB_ENUM_VALUE";
	
	public final static String TB_DESCRIPTION = "TB_DESCRIPTION";
}
