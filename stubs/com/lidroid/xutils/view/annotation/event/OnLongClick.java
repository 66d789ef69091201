/*
 * Replacement for xUtils 2 (com.lidroid.xutils): own code written from its callers.
 * Marks a method that ViewUtils.inject sets as the View.OnLongClickListener of each view whose
 * id is listed. The method takes (View) and returns boolean (a method returning nothing counts
 * as false).
 */
package com.lidroid.xutils.view.annotation.event;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target(ElementType.METHOD)
@Retention(RetentionPolicy.RUNTIME)
public @interface OnLongClick {
	int[] value();
}
