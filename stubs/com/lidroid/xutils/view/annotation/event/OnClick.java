/*
 * Replacement for xUtils 2 (com.lidroid.xutils): own code written from its callers.
 * Marks a method that ViewUtils.inject sets as the View.OnClickListener of each view whose id
 * is listed. The method takes (View).
 */
package com.lidroid.xutils.view.annotation.event;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target(ElementType.METHOD)
@Retention(RetentionPolicy.RUNTIME)
public @interface OnClick {
	int[] value();
}
