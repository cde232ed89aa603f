/*
 * Builds a description of each column of a procedure-filled view for the report field tables.
 * getProcViewResultSetMetaData runs a select over the view, filtered by outlet unless the app is
 * the web reporter, and turns the result-set metadata into maps of name, title, type, total flag,
 * SQL expression, position and group-by value. The helpers derive those values from the JDBC
 * column type, whether the report already has a sum column, and whether the view name marks a
 * percentage view or the column name is the outlet id.
 */
package com.rennero.core.procedurereports.dao;

import com.rennero.config.AppDefaults;
import com.rennero.core.procedurereports.repo.ReportFieldRepo;

import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Types;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.logging.Logger;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.dao.DataAccessException;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.jdbc.core.ResultSetExtractor;
import org.springframework.stereotype.Component;

@Component
public class ProcedureViewColumnDtl {

    private static final Logger LOGGER = Logger.getLogger("ProcedureViewColumnDtl.class");

    @Autowired
    JdbcTemplate template;

    @Autowired
    AppDefaults appDefaults;

    @Autowired
    ReportFieldRepo reportFieldRepo;

    /**
     * Only the metadata is read, not the rows; the list is filled inside the extractor and its
     * return value is ignored. colDtl supplies maxGroupby and maxColPosition, and either may be
     * absent.
     */
    public List<Map<String, String>> getProcViewResultSetMetaData(String viewName, int reportId, int outletId) {

        Long sumColumnExistCount = reportFieldRepo.checkSumColumnExist(reportId, outletId);
        final Boolean sumcolumnExist = sumColumnExistCount > 0;
        Map<String, Integer> colDtl = reportFieldRepo.getFieldPositionAndGroupByValue(reportId, outletId);
        LOGGER.info("getFieldPositionAndGroupByValue :::: " + colDtl.toString());

        String whereCondt = (!appDefaults.isWebReporter()) ? " Where retail_outlet_id=" + outletId : "";
        String nativeSql = "select * from " + viewName + whereCondt;
        List<Map<String, String>> columns = new ArrayList<>();

        template.query(nativeSql, new ResultSetExtractor<Integer>() {

            public Integer extractData(ResultSet rs) throws SQLException, DataAccessException {
                ResultSetMetaData rsmd = rs.getMetaData();
                int columnCount = rsmd.getColumnCount();
                for (int i = 1; i <= columnCount; i++) {
                    String fieldType = getColtype(rsmd.getColumnType(i));
                    // In a view whose name contains PERC the title gets a " %" suffix, while name
                    // and the SQL expression keep the plain column name.
                    String fieldName = (isPercentageView(viewName) ? rsmd.getColumnName(i) + " %" : rsmd.getColumnName(i));
                    LOGGER.info("Field Name :::::: " + fieldName);
                    // Group-by numbers continue past the current maximum by column number: with
                    // maxGroupby 4 the third column gets 7; with no maximum every column gets 0.
                    String groupByValue = (colDtl.get("maxGroupby") != null) ? Integer.toString(colDtl.get("maxGroupby") + i) : "0";
                    Map<String, String> column = new HashMap<>();
                    column.put("name", rsmd.getColumnName(i));
                    column.put("titleName", fieldName);
                    column.put("colType", fieldType);
                    column.put("isTotal", getIsTotal(viewName, fieldType));
                    column.put("sqlColumn", getColumnNameFromView(viewName, rsmd.getColumnName(i), sumcolumnExist, fieldType));
                    column.put("colPosition", getColPosition(colDtl)); // Max column position + 1
                    column.put("groupBy", getGroupby(sumcolumnExist, fieldType, groupByValue, viewName, fieldName));
                    columns.add(column);
                }
                return columnCount;
            }
        });
        return columns;
    }

    /**
     * Every column of one view gets the same position, one past the current max, or 1 when the
     * report has no fields yet.
     */
    private String getColPosition(Map<String, Integer> colDtl) {

        String colPosition = Integer.toString((colDtl.get("maxColPosition") != null ? colDtl.get("maxColPosition") : 0) + 1);

        return colPosition;
    }

    /**
     * Without a sum column every group-by is 0. With one, text, date, outlet-id and
     * percentage-view columns keep the computed number, and other numeric columns get 0 since they
     * are summed.
     */
    private String getGroupby(Boolean sumcolumnExist, String fieldType, String groupBy, String viewName, String fieldName) {
        LOGGER.info("Procedure col_groupby insertion ::::: ");
        LOGGER.info("groupBY " + groupBy);
        String groupByValue = (sumcolumnExist) ? (("T".equals(fieldType) || "D".equals(fieldType) || isOutletColumn(fieldName) || isPercentageView(viewName)) ? groupBy : "0") : "0";
        return groupByValue;
    }

    /**
     * Totals apply only to numeric columns outside percentage views.
     */
    private String getIsTotal(String viewName, String fieldType) {
        String fieldTotal = "true";
        if (isPercentageView(viewName) || "T".equals(fieldType) || "D".equals(fieldType)) {
            fieldTotal = "false";
        }
        LOGGER.info("isTotal ::*************" + fieldTotal);
        return fieldTotal;
    }

    /**
     * Only VARCHAR maps to text and TIMESTAMP to date; every other JDBC type, including CHAR,
     * NVARCHAR and DATE, counts as numeric (N).
     */
    private String getColtype(int columnTypeValue) {
        String fieldType = null;
        if (columnTypeValue == Types.VARCHAR) {
            fieldType = "T";
        } else if (columnTypeValue == Types.TIMESTAMP) {
            fieldType = "D";
        } else {
            fieldType = "N";
        }
        return fieldType;
    }

    /**
     * Quoting follows the database setting: brackets for the web reporter, none for MySQL, double
     * quotes otherwise. Example with a sum column present: numeric column AMT of view SALES_V on
     * the double-quote path gives sum(SALES_V."AMT").
     */
    private String getColumnNameFromView(String viewName, String fieldName, boolean sumColumnExist, String fieldType) {
        String sqOpen;
        String sqClose;
        if (appDefaults.isWebReporter()) {
            sqOpen = "[";
            sqClose = "]";
        } else if (appDefaults.isMysql()) {
            sqOpen = "";
            sqClose = "";
        } else {
            sqOpen = "\"";
            sqClose = "\"";
        }
        String columnName = viewName + "." + sqOpen + fieldName + sqClose;
        if (sumColumnExist && !isPercentageView(viewName) && !isOutletColumn(fieldName) && "N".equals(fieldType)) {
            columnName = "sum(" + viewName + "." + sqOpen + fieldName + sqClose + ")";
        }
        LOGGER.info("getColumnNameFromView :::: " + columnName);
        return columnName;
    }

    /**
     * Case-insensitive substring test, so any name containing RETAIL_OUTLET_ID counts.
     */
    private static boolean isOutletColumn(String fieldName) {
        boolean isOutletColumn = false;
        if (fieldName.toUpperCase().contains("RETAIL_OUTLET_ID")) {
            isOutletColumn = true;
        }
        return isOutletColumn;
    }

    /**
     * Case-insensitive substring test, so a name such as X_PERCENT_V also counts as a percentage
     * view.
     */
    private static boolean isPercentageView(String viewName) {
        boolean isPercentageView = false;
        if (viewName.toUpperCase().contains("PERC")) {
            isPercentageView = true;
        }
        return isPercentageView;
    }
}
