/*
 * Reads and writes DbEnumData rows through the inherited DbUtils: lookup by key, bulk save and
 * delete all.
 */
package com.talvelio.bproject.shop.db.common.enums;

import android.content.Context;

import com.talvelio.bproject.shop.db.BaseDao;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.exception.DbException;

import java.util.List;

public class EnumImpl extends BaseDao  implements EnumsDao{

	public EnumImpl(Context context) {
		super(context);
	}

	@Override
	public void insert(DbEnumData enumData) {}

	@Override
	public void update(DbEnumData enumData) {}

	@Override
	public List<DbEnumData> getEnumDataByKey(String key) {
		// Stays null if the query throws, since the DbException is only printed.
		List<DbEnumData> resultData = null;
		// Matches rows whose TB_ENUM_KEY column equals key exactly.
		Selector selector = Selector.from(DbEnumData.class).where(EnumsPo.TB_ENUM_KEY, "=", key);
		try {
			resultData = dbUtils.findAll(selector);
		} catch (DbException e) {
			e.printStackTrace();
		}
		return resultData;
	}

	@Override
	public void delAll() {
		try {
			// Failures are only printed, so the caller cannot tell whether the rows were removed.
			dbUtils.deleteAll(DbEnumData.class);
		} catch (DbException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void insert(List<DbEnumData> enums) {
		try {
			dbUtils.saveAll(enums);
		} catch (DbException e) {
			e.printStackTrace();
		}
	}

}
