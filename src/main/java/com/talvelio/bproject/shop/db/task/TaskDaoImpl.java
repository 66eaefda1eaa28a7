/*
 * Adds nothing to BaseDao but the TaskDao type; the context goes straight to the BaseDao
 * constructor.
 */
package com.talvelio.bproject.shop.db.task;

import android.content.Context;

import com.talvelio.bproject.shop.db.BaseDao;

public class TaskDaoImpl extends BaseDao implements TaskDao {

	public TaskDaoImpl(Context context) {
		super(context);
	}

}
