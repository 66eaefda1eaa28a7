/*
 * Stand-in for xUtils 2 @Table (DbUtils mapping): the table name (default: the class name with
 * "." replaced by "_"), written from the app's beans.
 */
package com.lidroid.xutils.db.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target(ElementType.TYPE)
@Retention(RetentionPolicy.RUNTIME)
public @interface Table {
	String name() default "";
}
