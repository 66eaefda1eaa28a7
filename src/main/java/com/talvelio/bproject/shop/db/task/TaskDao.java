package com.talvelio.bproject.shop.db.task;

/**
 * 任务表的数据访问接口，由DaoFactory.getTaskDaoInstance提供
 */
public interface TaskDao {

}
