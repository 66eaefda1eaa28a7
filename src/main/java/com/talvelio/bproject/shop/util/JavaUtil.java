/*
 * Copies same-named instance fields from one object to another by reflection. It walks the
 * source's class chain and finds each target field with ReflectUtil.getField. When the types
 * differ, it converts only to String.
 */
package com.talvelio.bproject.shop.util;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.HashMap;
import java.util.Map;

/**
 * Java 对象工具类
 * 
 */
public class JavaUtil {

	/**
	 * Field.get returns primitives boxed, and Class.isInstance is false for a primitive class, so
	 * a primitive target type is checked through its wrapper.
	 */
	private static final Map<Class<?>, Class<?>> WRAPPERS = new HashMap<Class<?>, Class<?>>();

	static {
		WRAPPERS.put(boolean.class, Boolean.class);
		WRAPPERS.put(byte.class, Byte.class);
		WRAPPERS.put(char.class, Character.class);
		WRAPPERS.put(short.class, Short.class);
		WRAPPERS.put(int.class, Integer.class);
		WRAPPERS.put(long.class, Long.class);
		WRAPPERS.put(float.class, Float.class);
		WRAPPERS.put(double.class, Double.class);
	}

	/**
	 * 把 source 中的字段值复制到 target 中同名的字段(含父类字段，静态和 final 字段除外)。
	 * 类型相同(或可赋值、基本类型与包装类)时直接复制，目标为 String 时复制 String.valueOf 的值，
	 * 其他类型不同的字段和 source 中为 null 的值不复制，target 保留原值。
	 */
	public static void copyProperties(Object source, Object target) throws IllegalAccessException {
		if (source == null || target == null) {
			return;
		}
		// Fields are visited subclass first. When a subclass and its parent both declare a name,
		// both values land in the target's most-derived field, so the parent's value is written
		// last.
		for (Class<?> c = source.getClass(); c != null && c != Object.class; c = c.getSuperclass()) {
			for (Field from : c.getDeclaredFields()) {
				if (!isCopyable(from)) {
					continue;
				}
				Field to = ReflectUtil.getField(target.getClass(), from.getName());
				if (to == null || !isCopyable(to)) {
					continue;
				}
				from.setAccessible(true);
				Object value = from.get(source);
				if (value == null) {
					continue;
				}
				to.setAccessible(true);
				Class<?> type = to.getType();
				Class<?> boxed = type.isPrimitive() ? WRAPPERS.get(type) : type;
				// Example: an Integer 5 is copied as is into an int or Integer field and becomes
				// "5" in a String field. It is skipped for a long field, because an Integer is not
				// a Long.
				if (boxed.isInstance(value)) {
					to.set(target, value);
				} else if (type == String.class) {
					to.set(target, String.valueOf(value));
				}
			}
		}
	}

	/**
	 * Static, final and synthetic fields are never read or written.
	 */
	private static boolean isCopyable(Field field) {
		int modifiers = field.getModifiers();
		return !Modifier.isStatic(modifiers) && !Modifier.isFinal(modifiers)
				&& !field.isSynthetic();
	}
}
