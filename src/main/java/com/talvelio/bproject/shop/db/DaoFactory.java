/*
 * Hands out data access objects, so callers depend only on the interfaces.
 */
package com.talvelio.bproject.shop.db;

import android.content.Context;

import com.talvelio.bproject.shop.db.common.enums.EnumImpl;
import com.talvelio.bproject.shop.db.common.enums.EnumsDao;
import com.talvelio.bproject.shop.db.query.message.MessageDao;
import com.talvelio.bproject.shop.db.query.message.MessageImpl;
import com.talvelio.bproject.shop.db.query.order.OrderDao;
import com.talvelio.bproject.shop.db.query.order.OrderImpl;
import com.talvelio.bproject.shop.db.task.TaskDao;
import com.talvelio.bproject.shop.db.task.TaskDaoImpl;

public class DaoFactory {

	public static TaskDao getTaskDaoInstance(Context context){
		// Each call builds a new implementation bound to the given context; nothing is cached.
		return new TaskDaoImpl(context);
	}
	
	public static EnumsDao getEnumInstance(Context context){
		return new EnumImpl(context);
	}
	
	public static MessageDao getMessageInstance(Context context){
		return new MessageImpl(context);
	}
	
	public static OrderDao getOrderInstance(Context context){
		return new OrderImpl(context);
	}
}
