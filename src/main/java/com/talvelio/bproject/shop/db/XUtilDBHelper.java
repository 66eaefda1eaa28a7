/*
 * Opens the xUtils database with a fixed name and version, and keeps one helper whose DbUtils
 * BaseDao shares.
 */
package com.talvelio.bproject.shop.db;

import android.content.Context;

import com.lidroid.xutils.DbUtils;

import java.util.ArrayList;
import java.util.List;

public class XUtilDBHelper {

	private static final String DB_NAME = "bproject.db";
	private static final int VERSION = 1;

	private static XUtilDBHelper helper; 
	private  DbUtils dbUtils;
	private DbUtils.DaoConfig mDaoConfig;

	public XUtilDBHelper(Context context) {
		mDaoConfig = new DbUtils.DaoConfig(context);
		mDaoConfig.setDbName(DB_NAME);
		mDaoConfig.setDbVersion(VERSION);
		dbUtils = DbUtils.create(mDaoConfig);
	}
	public static XUtilDBHelper getInstance(Context context){
		// The first context passed builds the helper; later calls return that helper and ignore
		// their context.
		if(helper==null){
			helper = new XUtilDBHelper(context);
		}
		return helper;
	}

	public DbUtils getDbUtils() {
		return dbUtils;
	}

	public void setDbUtils(DbUtils dbUtils) {
		this.dbUtils = dbUtils;
	}
	
	
	public static List<String> setParameter(String...values){
		// Copies the varargs into a new list; null gives null, and no arguments give an empty
		// list.
		if(values == null) return null;
		List<String> temp = new ArrayList<String>();
		for(String v : values){
			temp.add(v);
		}
		return temp;
	}
}
