/*
 * Contract for the enum table: look up rows by key, insert one or many, update one, and clear all.
 */
package com.talvelio.bproject.shop.db.common.enums;

import java.util.List;

public interface EnumsDao {

	public List<DbEnumData> getEnumDataByKey(String key);
	
	public void insert(DbEnumData enumData);

	public void insert(List<DbEnumData> enumData);

	public void update(DbEnumData enumData) ;
	
	public void delAll();

}
