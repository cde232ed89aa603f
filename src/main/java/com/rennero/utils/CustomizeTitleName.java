/*
 * Turns a free-text title into an identifier-style name. It trims the title, changes spaces and
 * any other non-alphanumeric characters to underscores, prefixes an underscore when the result
 * starts with a digit, and adds an underscore after reserved words.
 */
package com.rennero.utils;

public class CustomizeTitleName {
	
	/**
	 * Example: " 1st Qty% " becomes "1st_Qty%", then "1st_Qty_", then "_1st_Qty_". A null title
	 * throws NullPointerException at trim.
	 */
	public static String customizeTitle(String title){
		
		String customizedTitle = title;
		
		customizedTitle = customizedTitle.trim();
		customizedTitle = customizedTitle.replaceAll(" ", "_");
		customizedTitle = customizedTitle.replaceAll("[^_a-zA-Z0-9]", "_");
		customizedTitle = customizedTitle.matches("[0-9](.*)") ? "_" + customizedTitle : customizedTitle;
		customizedTitle=keyWordCheck(customizedTitle);
		
		return customizedTitle;
	}
	
	/**
	 * Comparison ignores case, so "order" becomes "order_"; a word that only contains a keyword,
	 * such as "orders", is left as it is.
	 */
	private static String keyWordCheck(String title) {
		
		String orgTitle=title;
		String[] keywords= {"GROUP","ORDER","SIZE","USER","ADD","FROM","CHECK","AUTHORIZATION","TABLE","TRANSACTION"};
	
		for(String tempTitle: keywords) {
		
			if(tempTitle.equalsIgnoreCase(title)) {
			orgTitle = title + "_";
			}
			
		}
		
		return orgTitle;
	}
}
