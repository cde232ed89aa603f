/*
 * Rewrites a report's FROM clause so that its current-date expressions become the fromdate and
 * todate placeholders, but only when the entity's date-replace flag is set.
 */
package com.rennero.core.reportdata.dao;

import com.rennero.core.reportdata.domains.ReportDataBaseEntity;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class DateFilterReplace {

    public static void replaceDateFilterInSqlColumn(ReportDataBaseEntity reportDataBaseEntity) {
        Pattern fromDatePattern = null;
        Pattern toDatePattern = null;
        String sqlFrom = reportDataBaseEntity.getSqlFrom();

        if (reportDataBaseEntity.getDateReplace()) {
            // The getdate() form is checked first, so a clause holding both forms only has
            // getdate() replaced, and sqlFrom must be non-null here.
            if (sqlFrom.toLowerCase().contains("getdate()")) {

                fromDatePattern = Pattern.compile("[gG][eE][tT][dD][aA][tT][eE]\\(\\)\\s*+-\\s*+1");
                toDatePattern = Pattern.compile("[gG][eE][tT][dD][aA][tT][eE]\\(\\)");
                replaceWithMacroEntity(reportDataBaseEntity, fromDatePattern, toDatePattern, sqlFrom);
            } else if (sqlFrom.toLowerCase().contains("now()")) {


                // Unlike the getdate() pattern, this one allows no spaces around the minus sign.
                fromDatePattern = Pattern.compile("[nN][oO][wW]\\(\\)-1");
                toDatePattern = Pattern.compile("[nN][oO][wW]\\(\\)");
                replaceWithMacroEntity(reportDataBaseEntity, fromDatePattern, toDatePattern, sqlFrom);

            }
        }


    }

    private static void replaceWithMacroEntity(ReportDataBaseEntity reportDataBaseEntity, Pattern fromDatePattern, Pattern toDatePattern, String sqlFrom) {
        // The minus-one pattern must run first, otherwise getdate()-1 would become '$todate'-1.
        // For example, between getdate()-1 and getdate() becomes between '$fromdate' and
        // '$todate', and the escaped dollar keeps it literal rather than a group reference.
        Matcher mtch = fromDatePattern.matcher(sqlFrom);
        reportDataBaseEntity.setSqlFrom(mtch.replaceAll("'\\$fromdate'"));
        mtch = toDatePattern.matcher(reportDataBaseEntity.getSqlFrom());
        reportDataBaseEntity.setSqlFrom(mtch.replaceAll("'\\$todate'"));
    }

}
