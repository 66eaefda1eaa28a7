/*
 * Base for data access objects: each instance takes the DbUtils of the XUtilDBHelper singleton. It
 * also offers helpers that copy bean properties into new instances of another class.
 */
package com.talvelio.bproject.shop.db;

import android.content.Context;

import com.talvelio.bproject.shop.util.JavaUtil;
import com.lidroid.xutils.DbUtils;

import java.lang.reflect.Constructor;
import java.util.ArrayList;
import java.util.List;

/***
 * 所有与数据库相关操作
 *
 */
public class BaseDao {

	private Context mContext;

	protected DbUtils dbUtils;

	private XUtilDBHelper helper;

	public BaseDao(Context context) {
		mContext = context;
		helper = XUtilDBHelper.getInstance(mContext);
		dbUtils = helper.getDbUtils();
	}

	/**
	 * java Bean class level copy properties
	 * 
	 * @param source
	 * @param target
	 * @return
	 */
	public <T> T vo2po(Class<T> target, Object source) {
		// Returns null for a null source.
		if (source == null) {
			return null;
		}
		T outer = null;
		@SuppressWarnings("unchecked")
		Constructor<T>[] constructors = (Constructor<T>[]) target.getConstructors();
		try {
			// Uses the first public constructor, which must take no arguments. On any exception
			// the trace is printed and null, or a partly filled object if copying failed, is
			// returned.
			outer = constructors[0].newInstance();
			JavaUtil.copyProperties(source, outer);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return outer;
	}
	
	/**
	 * java Bean class level copy properties
	 * 
	 * @param source
	 * @param target
	 * @return
	 */
	public <T,U> List<T> voList2poList(Class<T> target, List<U> source) {
		List<T> tarList ;
		if (source == null) {
			// A null source gives an empty list, not null.
			tarList = new ArrayList<T>();
		}else{
			tarList = new ArrayList<T>();
			@SuppressWarnings("unchecked")
			Constructor<T>[] constructors = (Constructor<T>[]) target.getConstructors();
			T outer ;
			// The try wraps the whole loop, so one failure stops copying and returns the items
			// converted so far.
			try {
				for(U item : source){
					outer = constructors[0].newInstance();
					JavaUtil.copyProperties(item, outer);
					tarList.add(outer);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return tarList;
	}
}
