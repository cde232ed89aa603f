/*
 * Names of products, kept as lower-case string constants.
 */
package com.rennero.utils;

public class ProductNameConstants {
	
	//Product Names
	public final static String SMARTREPORTS = "smartreports";
	public final static String RPOS6 = "rpos6";
}
