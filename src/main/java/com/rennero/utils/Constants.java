/*
 * Shared string keys, labels and patterns for report payloads, responses and report data, gathered
 * as static constants so every class spells them the same way.
 */
package com.rennero.utils;

public class Constants {

    public static final String EXCEPTION =" Exception :: ";
    // Report Payload Constants
    public static final String LABEL_LIMIT = "limit";
    public static final String LABEL_WIDTH = "width";
    public static final String LABEL_DEFAULT_VALUE = "defaultValues";
    public static final String LABEL_TITLE = "title";
    public static final String LABEL_FILNAME = "filtername";

    // Response Constants
    public static final String LABEL_SUCCESS = "success";
    public static final String LABEL_REPORTID = "reportId";
    public static final String LABEL_REPORTNAME = "reportName";
    /**
     * The leading space lets this text be appended straight after other text in a log message.
     */
    public static final String LABEL_RS_EXCEPTION = " Unable to close ResultSet :: ";
    public static final String LABEL_COL_NAME = "colName";
    public static final String LABEL_INTERNAL_ERROR = "Internal Server Error";
    public static final String LABEL_STATUS = "status";
    public static final String LABEL_ERROR = "error";
    public static final String LABEL_COLCOUNT = "colCount";

    // Report Data Constants
    public static final String STR_DATE = "yyyy-MM-dd";
    /**
     * The leading space lets STR_DATE + STR_TIME form the single pattern "yyyy-MM-dd HH:mm".
     */
    public static final String STR_TIME = " HH:mm";
    public static final String LABEL_PRODUCT_ID = "productId";
}
