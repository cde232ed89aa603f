package com.rennero.core.meta.views;

/**
 * Contains all the Views for Meta package
 * to match views with the type of meta details required 
 *
 */
public class MetaViews {

	/**
	 * 
	 * Meta - all meta details required except the column fields of a report 
	 */
	public static class Meta{}
	
}
