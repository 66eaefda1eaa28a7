/*
 * Reads a property of an object by name through a public getter, or else through the declared
 * field itself. getField, shared with JavaUtil, searches the class and its superclasses below
 * Object.
 */
package com.talvelio.bproject.shop.util;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

/**
 * 反射工具类
 * 
 */
public class ReflectUtil {

	/**
	 * 按字段名取值：先找 getXxx()/isXxx() 方法，没有时直接读字段(含父类)。取不到时返回 null
	 */
	public static Object getFieldValueByName(String fieldName, Object obj) {
		if (obj == null || fieldName == null || fieldName.length() == 0) {
			return null;
		}
		// "name" becomes "getName" and then "isName"; getMethod finds only public methods,
		// inherited ones included.
		String suffix = fieldName.substring(0, 1).toUpperCase() + fieldName.substring(1);
		for (String prefix : new String[] { "get", "is" }) {
			try {
				Method method = obj.getClass().getMethod(prefix + suffix);
				return method.invoke(obj);
			} catch (NoSuchMethodException e) {
				// 试下一种
			} catch (Exception e) {
				// A getter that exists but throws gives null without falling back to the field.
				e.printStackTrace();
				return null;
			}
		}
		Field field = getField(obj.getClass(), fieldName);
		if (field == null) {
			return null;
		}
		try {
			field.setAccessible(true);
			return field.get(obj);
		} catch (IllegalAccessException e) {
			e.printStackTrace();
			return null;
		}
	}

	/**
	 * 在类及其父类中找声明的字段
	 */
	static Field getField(Class<?> cls, String fieldName) {
		// The most-derived declaration wins, and fields declared by Object itself are never
		// searched.
		for (Class<?> c = cls; c != null && c != Object.class; c = c.getSuperclass()) {
			try {
				return c.getDeclaredField(fieldName);
			} catch (NoSuchFieldException e) {
				// 继续找父类
			}
		}
		return null;
	}
}
