/*
 * Builds SQL text for report metadata lookups: the stored FROM/WHERE fragments of a report, its
 * displayable columns with titles, the columns it sorts by, and a row-count wrapper around any
 * query. Methods taking a connectplus flag prefix tables with the srfw schema and double-quote the
 * column aliases in that mode. Integer ids are concatenated directly, while the login id goes
 * through escapeSqlLiteral before being placed between quotes. All methods are static and keep no
 * state between calls.
 */
package com.rennero.core.reportdata.query;

import com.rennero.database.util.QueryOptimization;

public class ReportQueryGenList {
	
	private static String schema = "medishopdb.";
	private static String srSchema = "srfw.";

	/**
	 * Returns the stored from and where fragments for one report; productId is matched against
	 * RETAIL_OUTLET_ID.
	 */
	public static String getReportBaseQuery(int reportId, int productId, boolean connectplus) {
		if(connectplus) {
			return "select sql_from, sql_where from " + srSchema+ "SR_REPORT_BASE where REPORT_ID =" + reportId
			+ " and RETAIL_OUTLET_ID = " + productId;
		}
		return "select sql_from, sql_where from SR_REPORT_BASE where REPORT_ID =" + reportId
				+ " and RETAIL_OUTLET_ID = " + productId;
	}
	
	/**
	 * The per-user display config is LEFT JOINed with the login match inside the ON clause, so a
	 * field with no RD row for this login still appears with its RF defaults; moving that match
	 * into WHERE would drop such fields.
	 */
	public static String getReportFieldSelectQuery(int reportId, int retailOutletId, String loginId, boolean fromWhatsNow, boolean connectplus) {
		if(connectplus) {
			StringBuilder query = new StringBuilder()
					.append(" SELECT  SQL_COLUMN \"sqlColumn\", COL_TITLE \"title\", COL_TYPE as \"type\" FROM ")
					.append(srSchema+"SR_REPORT_FIELD RF ")
					.append(" LEFT JOIN ").append(srSchema+"SR_REPORT_DISP_CONFIG RD ")
					.append(" ON RF.REPORT_ID = RD.REPORT_ID AND ")
					.append(" RF.RETAIL_OUTLET_ID = RD.RETAIL_OUTLET_ID AND ")
					.append(" RF.COL_DEFAULT_TITLE = RD.COL_NAME AND ")
					.append(" LOGIN_ID='").append(escapeSqlLiteral(loginId)).append("' ")
					.append(" WHERE 1=1 ")
					.append(" AND RF.IS_COL_NEED = 1 ")
					.append(" AND RF.RETAIL_OUTLET_ID = ").append(retailOutletId).append(" AND ")
					.append(" RF.REPORT_ID = ").append(reportId).append(" AND ")
					.append(" COL_SELECTED = 1 AND IS_HIDE <> 1 AND");
			// When fromWhatsNow is false a field must also have COL_ADD = 1, or, when COL_ADD is
			// null, must not be flagged removed; for example COL_ADD null with IS_REMOVED 1
			// evaluates to 0 and excludes the field.
			if (fromWhatsNow == false) {
				query.append(" IFNULL(COL_ADD,CASE WHEN IS_REMOVED = 1 THEN 0 ELSE 1 END) = 1 AND ");
			}
			// Each earlier fragment ends in AND, so this condition must stay last to close the
			// chain.
			query.append(" IS_FILTER <> 1 AND  SQL_COLUMN NOT LIKE '#VARIANT_DYNAMIC_COLUMN%' ");
			query.append(" ORDER BY ");
			// Position comes from the user's config, else the field default, else 0, with ties
			// broken by title.
			query.append(" IFNULL(RD.COL_POSITION,IFNULL(RF.COL_POSITION,0)),  COL_TITLE ");
			// Only the connectplus text passes through QueryOptimization; the other branch is
			// returned as built.
			return QueryOptimization.getQueryOptimisation(query.toString());
		}
		StringBuilder query = new StringBuilder()
			.append(" SELECT  SQL_COLUMN sqlColumn, COL_TITLE title, COL_TYPE as type FROM SR_REPORT_FIELD RF ")
			.append(" LEFT JOIN SR_REPORT_DISP_CONFIG RD ")
			.append(" ON RF.REPORT_ID = RD.REPORT_ID AND ")
			.append(" RF.RETAIL_OUTLET_ID = RD.RETAIL_OUTLET_ID AND ")
			.append(" RF.COL_DEFAULT_TITLE = RD.COL_NAME AND ")
			.append(" LOGIN_ID='").append(escapeSqlLiteral(loginId)).append("' ")
			.append(" WHERE 1=1 ")
			.append(" AND RF.IS_COL_NEED = 1 ")
			.append(" AND RF.RETAIL_OUTLET_ID = ").append(retailOutletId).append(" AND ")
			.append(" RF.REPORT_ID = ").append(reportId).append(" AND ")
			.append(" COL_SELECTED = 1 AND IS_HIDE <> 1 AND");
		if (fromWhatsNow == false) {
			query.append(" IFNULL(COL_ADD,CASE WHEN IS_REMOVED = 1 THEN 0 ELSE 1 END) = 1 AND ");
		}
		query.append(" IS_FILTER <> 1 AND  SQL_COLUMN NOT LIKE '#VARIANT_DYNAMIC_COLUMN%' ");
		query.append(" ORDER BY ");
		query.append(" IFNULL(RD.COL_POSITION,IFNULL(RF.COL_POSITION,0)),  COL_TITLE ");
		return query.toString();
	}
	
	/**
	 * Wraps a complete SELECT as subquery CVTOT and counts its rows; connectplus quotes the alias
	 * so the column is read back as TOTALCOUNT.
	 */
	public static String getTotalRowsCountQuery(String query, boolean connectplus) {
		if(connectplus) {
			return "SELECT count('x') as \"TOTALCOUNT\" FROM(" + query + ") CVTOT";
		}
		return "SELECT count('x') as TOTALCOUNT FROM(" + query + ") CVTOT";
	}
	
	/**
	 * Has no connectplus branch, so tables are always unqualified; unlike the field query,
	 * IS_COL_NEED sits in the ON clause and only decides whether a display-config row is joined.
	 */
	public static String getOrderByStringQuery(int reportId, String loginId, int productId, boolean fromWhatsNow) {
		StringBuilder orderByQuery = new StringBuilder()
			.append("SELECT RF.SQL_COLUMN,RF.COL_TYPE,RF.COL_TITLE ,IFNULL(RD.COL_ORDERBY_TYPE,ORDERBY_TYPE) orderby from SR_REPORT_FIELD RF ")
			.append(" LEFT JOIN SR_REPORT_DISP_CONFIG RD ")
			.append(" ON RF.REPORT_ID = RD.REPORT_ID   ")
			.append(" AND RF.RETAIL_OUTLET_ID = RD.RETAIL_OUTLET_ID   ")
			.append(" AND RF.IS_COL_NEED = 1   ")
			.append(" AND RF.COL_DEFAULT_TITLE = RD.COL_NAME   ")
			.append(" AND LOGIN_ID='").append(escapeSqlLiteral(loginId)).append("' ")
			.append(" where ")
			.append("   1=1 ")
			.append("   and RF.RETAIL_OUTLET_ID = ").append(productId).append(" ")
			.append("   and RF.REPORT_ID =  ").append(reportId).append(" ");
		// A field qualifies when its effective ordering value, the user's COL_ORDERBY_ENABLED or
		// else RF.COL_ORDERBY, is nonzero; the same value then sets the sort priority.
		orderByQuery.append(" and IFNULL(COL_ORDERBY_ENABLED,RF.COL_ORDERBY) <> 0 "
										+ " and RF.IS_FILTER <> 1 and RF.COL_SELECTED = 1 ");
		if (fromWhatsNow == false) {
			orderByQuery.append(" and IFNULL(COL_ADD,CASE WHEN IS_REMOVED = 1 THEN 0 ELSE 1 END) = 1 ");
		}
		orderByQuery.append(" order by IFNULL(COL_ORDERBY_ENABLED,RF.COL_ORDERBY) ");
		return orderByQuery.toString();
	}

	// Escapes a value placed inside a single-quoted SQL literal; null is passed through unchanged.
	private static String escapeSqlLiteral(String value) {
		// A null result appended to the StringBuilder becomes the text null, giving
		// LOGIN_ID='null'.
		if (value == null) {
			return null;
		}
		// For example a'b\c becomes a''b\\c, so the value cannot end the surrounding quoted
		// literal.
		return value.replace("\\", "\\\\").replace("'", "''");
	}
}
