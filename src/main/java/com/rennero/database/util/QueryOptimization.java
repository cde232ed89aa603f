/*
 * Rewrites SQL text for the target dialect with regex replacements: IFNULL, ISNULL and NVL become
 * COALESCE, SYSDATE becomes current_date, and WITH (NOLOCK) table hints are removed.
 */
package com.rennero.database.util;

import java.util.regex.Pattern;

public class QueryOptimization {
	
	public static String getQueryOptimisation(String query){

		Pattern p_nvl = Pattern.compile("[nN][vV][lL]");
		Pattern p_sysdate = Pattern.compile("[sS][yY][sS][dD][aA][tT][eE]");
		
		// The patterns spell each letter as a case class and have no word boundaries, so every
		// match in the raw text is rewritten, including any inside identifiers or literals.
		query = query.replaceAll("[iI][fF][nN][uU][lL][lL]","COALESCE");
		query = query.replaceAll("[iI][sS][nN][uU][lL][lL]","COALESCE");
	    query = p_nvl.matcher(query).replaceAll("COALESCE");
		query = p_sysdate.matcher(query).replaceAll("current_date");
		// Any run of spaces may sit between WITH and the parenthesis, so both "with (nolock)" and
		// "WITH(NOLOCK)" are removed entirely.
		query = query.replaceAll("[wW][iI][tT][hH][ ]*\\([nN][oO][lL][oO][cC][kK]\\)","");
		return query;

	 }
}
