/*
 * Builds SQL text for report metadata: one report's base settings row, and its ordered list of
 * display columns. Each query is merged with the current login's per-user overrides through LEFT
 * JOINs. Both builders take a connectplus flag that picks one of two forms. One form qualifies
 * tables with srSchema and double-quotes its camelCase aliases; the other uses unqualified tables
 * and bare aliases. Integer ids are concatenated as they are, and login ids pass through escapeSql
 * before being placed inside quotes. Nothing is executed here; each method only returns a query
 * string for a caller to run.
 */
package com.rennero.core.meta.query;

import com.rennero.utils.SessionModel;

public class MetaRQuery {
	
	private static String schema = "medishopdb.";
	private static String srSchema = "srfw.";

	// Escapes a value placed inside a single-quoted SQL literal; null is kept as the text "null".
	private static String escapeSql(Object value) {
		// Backslashes are doubled and each quote is doubled, so O'Brien becomes O''Brien and
		// cannot end the literal early.
		return String.valueOf(value).replace("\\", "\\\\").replace("'", "''");
	}
	
	/**
	 * Selects the single base row for reportId at outlet productId. ifnull turns missing optional
	 * columns into ' ', '' or 0, so callers see defaults instead of nulls. The login filter sits
	 * in the ON clause rather than WHERE, so a user with no SR_REPORT_SETTINGS row still gets the
	 * base row, with the joined settings columns null.
	 */
	public static String getMetaReportBase(int reportId, int productId, boolean connectplus, String userId) {

		// Tables carry the srSchema prefix here, and aliases are double-quoted so that names such
		// as reportName keep their mixed case as result column labels.
		if (connectplus) {
			return "select "
			        + "REPORT_NAME \"reportName\","
			        + "ifnull(JAVASCRIPT_CODE,' ') \"javaScriptCode\", "
			        + "ifnull(COL_FREEZE,0) \"columnFreeze\","
			        + "SRB.RETAIL_OUTLET_ID \"outletId\","
			        + "FILTER_LIST \"filters\","
			        + "DATE_FILTER \"datefilter\","
			        + "ifnull(IS_CATEGORY,0) \"isCategoryReport\","
			        + "ifnull(PARAM_CHECK_LIST,' ') \"paramCheckList\","
			        + "ifnull(IS_BASE,0) \"isBaseReport\","
			        + "ifnull(PARAM_LIST,' ') \"parameterList\","
			        + "ifnull(PROCEDURE_REPORT,'') \"isProcedureReport\","
			        + "ifnull(REPORT_DESC,' ') \"description\", "
			        + "ifnull(IS_IMAGE_REPORT,0) \"isImageReport\","
			        + "ifnull(IMAGE_URL,'') \"imgUrl\","
			        + "ifnull(IMAGE_HEADER,'') \"imgHeader\", "
			        + "ifnull(IMAGE_SUB_HEADER,'') \"imgSubHeader\","
			        + "ifnull(SHOW_FILTER,0) \"showFilter\","
			        + "DATE_FILTER_NAME \"baseDateFilterName\", "
                    + "IS_EXPORT_VISIBLE \"isReportAvailableForExport\","
                    + "IS_PRINT_VISIBLE \"isReportAvailableForPrint\" "
			        + " from " + srSchema + "SR_REPORT_BASE SRB" + " LEFT JOIN " + srSchema +"SR_REPORT_SETTINGS SRS "
			        + "   ON "
			        + "   ( "
			        + "       SRB.REPORT_ID = SRS.REPORT_ID "
			        + "       AND "
			        + "       SRB.RETAIL_OUTLET_ID = SRS.RETAIL_OUTLET_ID "                               
			        + "       AND "
			        + "       SRS.LOGIN_ID = '" + escapeSql(userId) +"'"                            
			        + "   ) "                                           
			        + " where "
			        + "   SRB.REPORT_ID=" + reportId + " "
			        + "   and "
			        + "   SRB.RETAIL_OUTLET_ID =" + productId;
		}

		// Same columns and join as above, but tables resolve against the connection's default
		// schema and the aliases are unquoted.
		return "select "
		        + "REPORT_NAME reportName,"
		        + "ifnull(JAVASCRIPT_CODE,' ') javaScriptCode,"
		        + "ifnull(COL_FREEZE,0) columnFreeze,"
		        + "SRB.RETAIL_OUTLET_ID outletId,"
		        + "FILTER_LIST filters,"
		        + "DATE_FILTER datefilter,"
		        + "ifnull(IS_CATEGORY,0) isCategoryReport,"
		        + "ifnull(PARAM_CHECK_LIST,' ') paramCheckList," 
		        + "ifnull(IS_BASE,0) isBaseReport,"
		        + "ifnull(PARAM_LIST,' ') parameterList,"
		        + "ifnull(PROCEDURE_REPORT,'') isProcedureReport,"
		        + "ifnull(REPORT_DESC,' ') description," 
		        + "ifnull(IS_IMAGE_REPORT,0) isImageReport,"
		        + "ifnull(IMAGE_URL,'') imgUrl,"
		        + "ifnull(IMAGE_HEADER,'') imgHeader,"
		        + "ifnull(IMAGE_SUB_HEADER,'') imgSubHeader,"
		        + "ifnull(SHOW_FILTER,0) showFilter,"
		        + "DATE_FILTER_NAME baseDateFilterName,"
                + "IS_EXPORT_VISIBLE isReportAvailableForExport,"
                + "IS_PRINT_VISIBLE isReportAvailableForPrint "
		        + "from SR_REPORT_BASE SRB" + " LEFT JOIN SR_REPORT_SETTINGS SRS "
		        + "ON "
		        + "(    SRB.REPORT_ID = SRS.REPORT_ID"
		        + "    AND"
		        + "    SRB.RETAIL_OUTLET_ID = SRS.RETAIL_OUTLET_ID"		                        
		        + "    AND SRS.LOGIN_ID = '" + escapeSql(userId) + "'"
		        + ") "
		        + " where "
		        + "   SRB.REPORT_ID=" + reportId + " " 
		        + "   and "
		        + "   SRB.RETAIL_OUTLET_ID =" + productId;

	}

	/**
	 * Returns the visible column definitions of a report at one outlet, with per-user display
	 * settings from SR_REPORT_DISP_CONFIG layered over the field defaults in SR_REPORT_FIELD.
	 * sessionModel must be non-null, because both the device checks and the login id are read from
	 * it.
	 */
	public static String getColumnQuery(int reportId, int retailId, boolean connectplus, SessionModel sessionModel) {
		 
		String repHide;

                String visibleQry;

		// The raw hide flag is returned unchanged as isHide, next to the computed visible value.
		repHide = "IS_HIDE";
		
                // Tablet is checked before mobile, so a session reporting both gets the tablet
                // rule. IS_HIDE = 1 always yields 0. Otherwise a grouped column is forced visible:
                // with COL_GROUPBY_ENABLED null and IS_GROUPED = 1, visible is 1 even when
                // COL_TABLET_VISIBLE is 0. Only after that does the per-user tablet flag apply,
                // falling back to IS_TAB_HIDE.
                if (sessionModel.isTab()) {
                    visibleQry = " CASE WHEN IS_HIDE = 1 THEN 0"+
                                  " WHEN IFNULL(COL_GROUPBY_ENABLED,IFNULL(IS_GROUPED,0)) <> 0 THEN 1"+
				  " ELSE IFNULL(COL_TABLET_VISIBLE,CASE WHEN IS_TAB_HIDE = 1 THEN 0 ELSE 1 END) END visible ,";
                } else if(sessionModel.isMobile()) {
                    // The mobile rule has no grouping override, so a grouped column can still be
                    // hidden on mobile by COL_MOBILE_VISIBLE or IS_MOBILE_HIDE.
                    visibleQry = " CASE WHEN IS_HIDE = 1 THEN 0"+
				  " ELSE IFNULL(COL_MOBILE_VISIBLE,CASE WHEN IS_MOBILE_HIDE = 1 THEN 0 ELSE 1 END) END visible ,";
                } else {
                    // The desktop rule mirrors the tablet rule, using the screen flags.
                    visibleQry = " CASE WHEN IS_HIDE = 1 THEN 0"+
                                  " WHEN IFNULL(COL_GROUPBY_ENABLED,IFNULL(IS_GROUPED,0)) <> 0 THEN 1"+
				  " ELSE IFNULL(COL_SCREEN_VISIBLE,CASE WHEN IS_SCREEN_HIDE = 1 THEN 0 ELSE 1 END) END visible ,";
                }

		String query = null;
		if(connectplus) {
			// visibleQry ends with its own comma, so it slots between title and width. A column is
			// kept only if the per-user COL_ADD is nonzero; when COL_ADD is null, the column is
			// kept only if IS_REMOVED is null or 0. SQL columns starting with
			// #VARIANT_DYNAMIC_COLUMN are left out. As in the base query, LOGIN_ID is matched in
			// the ON clause, so fields without a user config row are kept.
			query  = " SELECT " +
                                " RF.COL_TITLE \"title\",  "+

				visibleQry+" "+

                                " IFNULL(DC.COL_WIDTH,IFNULL(RF.COL_WIDTH,0)) \"width\","+
                                " IFNULL(RF.COL_TYPE,'T') as \"type\"," +
                                " RF.IS_TOTAL \"total\"," +
                                " COL_TITLE \"zTitle\"," +
                                " IFNULL(COL_LINK,' ') \"link\"," +
                                " IFNULL(EDIT_LINK,' ') \"xlink\"," +
                                " SQL_COLUMN \"zColName\","+
                                " IFNULL(IS_FILTER,0) as \"isfilter\"," +
                                " IFNULL(FILTER_CONDITION,' ') \"filCont\","+
                                " "+ repHide+"  \"isHide\","+
                                " CASE WHEN IS_HIDE = 1 THEN 0 "+
                                "ELSE IFNULL(COL_GROUPBY_ENABLED,IFNULL(IS_GROUPED,0)) END \"isGrouped\","+
                                " COL_DEFAULT_TITLE \"defaultTitle\","+
                                " IFNULL(IS_PROCEDURE_DELETE,0) \"isdelete\","+
                                " IFNULL(COL_EXPORT_ENABLED,CASE WHEN IFNULL(IS_EXPORT_HIDE,0) = 1 THEN 0 ELSE 1 END) \"isPrint\""+
                                " FROM "+srSchema+"SR_REPORT_FIELD RF "+
                                " LEFT JOIN " +srSchema+"SR_REPORT_DISP_CONFIG DC "+
                                " ON "+
                                "   RF.REPORT_ID = DC.REPORT_ID  " +
                                "   AND "+
                                "   RF.RETAIL_OUTLET_ID = DC.RETAIL_OUTLET_ID  "+
                                "   AND "+
                                "   RF.COL_DEFAULT_TITLE = DC.COL_NAME "+
                                "   AND "+
                                "   LOGIN_ID='"+escapeSql(sessionModel.getUserId())+"' "+
                                " WHERE "+
                                "   RF.REPORT_ID="+reportId+" "+
                                "   AND "+
                                "   COL_SELECTED = 1  "+
                                "   AND "+
                                "   RF.IS_COL_NEED = 1 "+
                                "   AND "+
                                "   RF.RETAIL_OUTLET_ID = "+retailId+" "+
                                "   AND "+
                                "   IFNULL(COL_ADD,CASE WHEN IFNULL(IS_REMOVED,0)=0 THEN 1 ELSE 0 END)  <> 0 "+
                                "   AND "+
                                "   SQL_COLUMN NOT LIKE '#VARIANT_DYNAMIC_COLUMN%'";

			// Grouped columns come first (DESC on the group flag). The rest follow the user's
			// position, falling back to the field's own position and then 0, with COL_TITLE
			// breaking ties.
			query += " ORDER BY "+
                                " IFNULL(COL_GROUPBY_ENABLED,IFNULL(IS_GROUPED,0)) DESC, ";
                        query += " IFNULL(DC.COL_POSITION,IFNULL(RF.COL_POSITION,0)), COL_TITLE";


		} else {

			// Same selection, filters and joins as the connectplus form, but without schema
			// prefixes or quoted aliases.
			query  = " SELECT " +
                                " RF.COL_TITLE title,  "+

                                visibleQry +" "+
				
                                " IFNULL(DC.COL_WIDTH,IFNULL(RF.COL_WIDTH,0)) width,"+
                                " IFNULL(RF.COL_TYPE,'T') as type," +
                                " RF.IS_TOTAL total," +
                                " COL_TITLE zTitle," +
                                " IFNULL(COL_LINK,' ') link," +
                                " IFNULL(EDIT_LINK,' ') xlink," +
                                " SQL_COLUMN zColName,"+
                                " IFNULL(IS_FILTER,0) as isfilter," +
                                " IFNULL(FILTER_CONDITION,' ') filCont,"+
                                " "+ repHide+"  isHide,"+
                                " CASE WHEN IS_HIDE = 1 THEN 0 "+
                                "ELSE IFNULL(COL_GROUPBY_ENABLED,IFNULL(IS_GROUPED,0)) END isGrouped,"+
                                " COL_DEFAULT_TITLE defaultTitle,"+
                                " IFNULL(IS_PROCEDURE_DELETE,0) isdelete,"+
                                " IFNULL(COL_EXPORT_ENABLED,CASE WHEN IFNULL(IS_EXPORT_HIDE,0) = 1 THEN 0 ELSE 1 END) isPrint"+
                                " FROM SR_REPORT_FIELD RF "+
                                " LEFT JOIN SR_REPORT_DISP_CONFIG DC ON RF.REPORT_ID = DC.REPORT_ID "+
                                " AND RF.RETAIL_OUTLET_ID = DC.RETAIL_OUTLET_ID  "+
                                " AND RF.COL_DEFAULT_TITLE = DC.COL_NAME AND LOGIN_ID='"+escapeSql(sessionModel.getUserId())+"' "+
                                " WHERE RF.REPORT_ID="+reportId+" "+
                                " AND COL_SELECTED = 1  AND RF.IS_COL_NEED = 1 AND RF.RETAIL_OUTLET_ID = "+retailId+" "+
                                " AND IFNULL(COL_ADD,CASE WHEN IFNULL(IS_REMOVED,0)=0 THEN 1 ELSE 0 END)  <> 0 "+
                                " AND SQL_COLUMN NOT LIKE '#VARIANT_DYNAMIC_COLUMN%'";

                        // The ordering is identical to the connectplus branch, so both forms
                        // return columns in the same sequence.
                        query += " ORDER BY "+
                                " IFNULL(COL_GROUPBY_ENABLED,IFNULL(IS_GROUPED,0)) DESC, ";
                        query += " IFNULL(DC.COL_POSITION,IFNULL(RF.COL_POSITION,0)), COL_TITLE";
		}
		
		return query;
	}
	
}
