/*
 * Stand-in for xUtils 2 @Id (DbUtils mapping): the primary key column (a String id is written,
 * an int id is AUTOINCREMENT), written from the app's beans.
 */
package com.lidroid.xutils.db.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target(ElementType.FIELD)
@Retention(RetentionPolicy.RUNTIME)
public @interface Id {
	String column() default "";
}
