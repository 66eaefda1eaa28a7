/*
 * Holds the column names of five extra fields as constants for persistent classes that extend it.
 */
package com.talvelio.bproject.shop.db;

/***
 * 数据库PO父类，所有PO类要继承它，
 * 并规定了它子类的数据库部分字段
 *
 */
public class BasePo {
	public final static String TB_EXTRA_FIR = "TB_EXTRA_FIR";
	public final static String TB_EXTRA_SEC = "TB_EXTRA_SEC";
	public final static String TB_EXTRA_THR = "TB_EXTRA_THR";
	public final static String TB_EXTRA_FOR = "TB_EXTRA_FOR";
	public final static String TB_EXTRA_FIV = "TB_EXTRA_FIV";
	
}
