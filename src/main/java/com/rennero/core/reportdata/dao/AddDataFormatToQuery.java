/*
 * Wraps a column expression in SQL that formats it by a one-letter type code. It chooses MySQL or
 * dbo function syntax from AppDefaults and takes the decimal places from the request scope.
 */
package com.rennero.core.reportdata.dao;

import com.rennero.config.AppDefaults;
import com.rennero.utils.CustomRequestScope;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class AddDataFormatToQuery {


    @Autowired
    CustomRequestScope requestScope;

    @Autowired
    AppDefaults appDefaults;

    /**
     * Codes are matched case-insensitively, and a null or unlisted code returns the column
     * untouched; for example code q, column amt and a quantity setting of 2 give
     * round(coalesce(amt,0),2) padded with spaces.
     */
    public String addDataFormatToCols(String columnName, String colType) {
        String tempCol = columnName;

        // On the non-MySQL path the date and time parts are formatted separately and joined with a
        // space by string concatenation.
        if ("M".equalsIgnoreCase(colType)) {
            //Date Time Add format Query
            tempCol = appDefaults.isMysql() ? "date_format(" + columnName + ", '%Y-%m-%d %H:%i:%s')" : ("dbo.formatdatetime(" + columnName +
                    ", 'YYYY-MM-DD')+' '+dbo.formatdatetime(" + columnName + ", 'HH:MM:SS 24')");

        } else if ("D".equalsIgnoreCase(colType)) {
            //Date Add format Query
            tempCol = appDefaults.isMysql() ? "date_format(" + columnName + ", '%Y-%m-%d')" : ("dbo.formatdate(" + columnName + ",'YYY-MM-DD')");

        } else if ("Q".equalsIgnoreCase(colType)) {
            //Qty Decimal Query
            tempCol = (" round(coalesce(" + columnName + ",0)," + requestScope.getQtyDecimal() + ") ");

            //Currency Decimal Query
        } else if ("C".equalsIgnoreCase(colType)) {
            tempCol = (" round(coalesce(" + columnName + ",0)," + requestScope.getCurrencyDecimal() + ") ");

        } else if ("N".equalsIgnoreCase(colType)) {
            //Numerical Decimal Query
            tempCol = (" round(coalesce(" + columnName + ",0)," + requestScope.getNumericalDecimal() + ") ");

        } else if ("R".equalsIgnoreCase(colType)) {
            //Rate Decimal Query
            tempCol = (" round(coalesce(" + columnName + ",0)," + requestScope.getNumericalDecimal() + ") ");

        } else if ("I".equalsIgnoreCase(colType) || "R".equalsIgnoreCase(colType)) {
            // Integer columns only have nulls turned to zero, with no rounding.
            tempCol = (" coalesce(" + columnName + ",0) ");

        }
        return tempCol;
    }


}
