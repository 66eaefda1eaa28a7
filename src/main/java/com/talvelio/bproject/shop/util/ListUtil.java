/*
 * Removes duplicates from lists, either in place by equality or into a new list by comparing a
 * named String field read through ReflectUtil.
 */
package com.talvelio.bproject.shop.util;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

/**
 * List 操作工具类
 * 
 */
public class ListUtil {
	/**
	 * 删除重复元素(HashSet)
	 * 
	 * @param list
	 * @return
	 */
	public static List removeDuplicate(List list) {
		// 将list中的数据复制到set中，因为set中不允许放重复的项，重复项会被自动删除
		HashSet set = new HashSet(list);
		// 清除list中的所有项
		list.clear();
		// 将set中的项再放到list中，此时放到list中的都是不重复的项
		list.addAll(set);
		// The same list object is returned after being refilled, so its order now follows HashSet
		// iteration rather than the input order.
		return list;
	}

	/**
	 * 删除重复元素(保持原有顺序)
	 * 
	 * @param list
	 * @return
	 */
	public static <T> List<T> removeDuplicateWithOrder(List<T> list) {
		// 用HashSet判断是否已出现过，未出现过的项按原顺序放入newList
		Set<T> set = new HashSet<T>();
		List<T> newList = new ArrayList<T>();
		for (Iterator<T> iter = list.iterator(); iter.hasNext();) {
			T element = iter.next();
			// set.add returns false for a repeat, so only the first occurrence is kept; for
			// example, [b, a, b, c] becomes [b, a, c].
			if (set.add(element)){
				newList.add(element);
			}
		}
		// 清除list中的所有项
		list.clear();
		// 将newList中的项再放到list中，此时放到list中的都是不重复的项
		list.addAll(newList);
		return list;
	}

	/**
	 * 根据字段名称删除重复数据(List中的数据和T中的字段相比)
	 * 
	 * @param <T>
	 * @param list
	 * @param obj
	 *            要比较的数据对象
	 * @param fieldName
	 *            字段名称
	 * @return
	 */
	public static <T> List<T> removeDuplicateByFieldName(List<T> list, T obj,
			String fieldName) {
		List<T> newList = new ArrayList<T>();
		// Both obj's field and each element's field are cast to String, so the field must hold a
		// String, and each element's value must be non-null because equals is called on it. For
		// example, values "1", "2", "1" compared with obj's "1" leave only the second element.
		String value = (String) ReflectUtil.getFieldValueByName(fieldName, obj);
		for (T temp : list) {
			String tempValue = (String) ReflectUtil.getFieldValueByName(
					fieldName, temp);
			if (!tempValue.equals(value)) {
				newList.add(temp);
			}
		}
		return newList;
	}

	/**
	 * 根据字段名称删除重复数据(两个List相比，list中的数据在subList中不存在)
	 * 
	 * @param <T>
	 * @param list
	 * @param subList
	 * @param fieldName
	 * @return
	 */
	public static <T> List<T> removeDuplicateByFieldName(List<T> list,
			List<T> subList, String fieldName) {
		// Returns a new list and leaves both inputs unchanged. An element is dropped if any
		// subList element has an equal field value, which costs one reflective read per pair.
		List<T> newList = new ArrayList<T>();
		for (T temp : list) {
			String tempValue = (String) ReflectUtil.getFieldValueByName(
					fieldName, temp);
			boolean found = false;
			for (T tempSubObj : subList) {
				String value = (String) ReflectUtil.getFieldValueByName(
						fieldName, tempSubObj);
				if (tempValue.equals(value)) {
					found = true;
					break;
				}
			}
			if (!found) {
				newList.add(temp);
			}
		}
		return newList;
	}
}
