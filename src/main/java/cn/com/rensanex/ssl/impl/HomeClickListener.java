/*
 * Single-method callback, taking no arguments and returning nothing, for click handling.
 */
package cn.com.rensanex.ssl.impl;

public interface HomeClickListener {

	public void onclick();
}
