/*
 * Builds SQL strings that cap or page a report query's rows, with one syntax for MySQL (trailing
 * limit) and another for other databases (TOP, or a ROW_NUMBER() wrapper when paging from an
 * offset). Each method takes the database choice as a flag from its caller and returns the
 * rewritten SQL without running it.
 */
package com.rennero.core.reportdata.dao;

import com.rennero.utils.SmartReportException;

import java.util.logging.Level;
import java.util.logging.Logger;

public class LimitQuery {
	private static final Logger LOGGER = Logger.getLogger(LimitQuery.class.getName());

	/**
	 * Keeps only the text after the first case-insensitive "SELECT" and re-adds it with the cap,
	 * so "select a from t" with limit 10 becomes "SELECT  a from t limit 10" on MySQL and "SELECT
	 * TOP 10  a from t" otherwise; any text before that SELECT is dropped.
	 */
	public static String getLimitQuery(String query, int limit, boolean isMysql) {
		int i = query.toUpperCase().indexOf("SELECT");
		int selectLength = 6;
		String limitQuery = "";
		System.out.println(" appDefaults.setMysql inside the getlimitquery ::::: " + isMysql);
		if (isMysql) {
			limitQuery = "SELECT " + query.substring(i + selectLength) + " limit " + limit;
		} else {
			limitQuery = "SELECT TOP " + limit + " " + query.substring(i + selectLength);
		}
		
		LOGGER.info("LimitQuery :::: " + limitQuery);
		return limitQuery;
	}
	
	/**
	 * Like getLimitQuery, with DISTINCT: MySQL gets a trailing limit, anything else TOP.
	 */
	public static String getLimitQueryWithDistinct(String query, int limit, boolean isMysql) {
		int i = query.toUpperCase().indexOf("SELECT");
		int selectLength = 6;
		String limitQuery = isMysql ? "SELECT DISTINCT " + query.substring(i + selectLength) + " limit " + limit
				: "SELECT DISTINCT TOP " + limit + " " + query.substring(i + selectLength);
		LOGGER.info("LimitQuery :::: " + limitQuery);
		return limitQuery;
	}

	/**
	 * MySQL returns rows start+1 onward through "limit start, limit". For other databases, the
	 * last ORDER BY is moved into the OVER clause so the numbering keeps the query's order, and
	 * the result is wrapped in an outer query.
	 */
	public static String getLimitQuery(String tempQry, int start, int limit, boolean isMysql) throws Exception {
		if (isMysql) {
			return tempQry + " limit " + start + ", " + limit;
		}
		// Wrap the query with a ROW_NUMBER() column so rows can be paged by position
		if (tempQry.indexOf("ROW_NUMBER() OVER") < 0) {
			int selectLength = 6;
			int i = tempQry.toUpperCase().indexOf("SELECT");
			if (i < 0) {
				LOGGER.log(Level.INFO, "invalid query='" + tempQry + "'");
				throw new SmartReportException("SELECT statement not found.");
			}
			// Only the exact spellings "OrDeR" and the "By" after it are changed.
			tempQry = tempQry.replaceAll("[O][r][D][e][R]", "ORDER");
			tempQry = tempQry.replaceAll("ORDER [B][y]", "ORDER BY");
			String queryOrd = "";
			// The check uses "> 0", so an ORDER BY must come after position 0 to be moved; the
			// query keeps only the text before it.
			if (tempQry.lastIndexOf("ORDER BY") > 0) {
				queryOrd = tempQry.substring(tempQry.lastIndexOf("ORDER BY"));
				tempQry = tempQry.substring(0, tempQry.indexOf(queryOrd));
			}
			tempQry = tempQry.substring(0, i + selectLength) + tempQry.substring(i + selectLength);
			tempQry = "Select ROW_NUMBER() OVER (" + queryOrd + ") as rowtype, * from (" + tempQry + ") SUBQ";

		}
		
		// rowtype is 1-based, so start 20 with limit 10 selects rows 21 to 30.
		String limitQuery = "SELECT *  FROM (" + tempQry + " ) as foo where rowtype between " + (start + 1) + " and "
				+ (start + limit);
		LOGGER.info("LimitQuery :::: " + limitQuery);
		return limitQuery;
	}
}
