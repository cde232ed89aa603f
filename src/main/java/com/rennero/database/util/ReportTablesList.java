/*
 * Holds report-related table names as public static strings; four carry a trailing alias, so they
 * can be spliced into SQL as written.
 */
package com.rennero.database.util;

public class ReportTablesList {
	public static String srBase = "SR_REPORT_BASE SRB";
	public static String srField = "SR_REPORT_FIELD SRF";
	public static String dispConfig = "SR_REPORT_DISP_CONFIG SRDC";
	public static String applResourceMast = "APPL_RESOURCE_MASTER";
	public static String lovConfig = "SR_LOV_CONFIG SRLC";
}
