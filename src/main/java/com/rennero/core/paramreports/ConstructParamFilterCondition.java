/*
 * Static helpers for parameterized report filters: one picks the condition that belongs to the
 * matched param list, and the other tells whether a column query uses an aggregate function, which
 * decides row versus aggregate filtering. They share no state.
 */
package com.rennero.core.paramreports;

import com.rennero.utils.SmartReportException;

import java.util.logging.Level;
import java.util.logging.Logger;

public class ConstructParamFilterCondition {

    private static final Logger logger = Logger.getLogger(ConstructParamFilterCondition.class.getName());

    /**
     * For parameterized reports, fetches actual param condition from multiple param conditions corresponding current param list
     * @param paramCondition multiple param conditions separated by #
     * @param currentParamList current param list, starting with the index of the matched param list
     * @return  actual param condition corresponding current param list
     * @throws Exception
     */
    public static String getParamFilterCondition(String paramCondition, String currentParamList) throws Exception {
        String tempCondition = paramCondition;
        // A condition without '#', or a null one, is returned untouched; only multi-condition
        // strings need the current param list.
        if (tempCondition != null && tempCondition.indexOf('#') > -1) {
            if (currentParamList == null) throw new SmartReportException("Current Report param list is Null");
            // The index comes from the first character of a value such as "1@region", so only
            // single-digit positions work; with "a=1#b=2" and "1@region" the result is "b=2".
            int paramIndex = Integer.parseInt(currentParamList.substring(0, 1));
            tempCondition = tempCondition.split("#")[paramIndex];
            logger.log(Level.INFO, "new paramCondition={0} [index returns ={1}]", new Object[]{tempCondition, paramIndex});
        }
        return tempCondition;
    }

    /**
     * fetches boolean to indicate row/aggregate
     */
    public static boolean filterTypeIdentification(String query) {
        // Upper-cases each function name whatever its mixed case, so "Sum(qty)" becomes "SUM(qty)"
        // and the plain uppercase checks in containsAggregate match it.
        String tempQuery = query.replaceAll("[sS][uU][mM]", "SUM");
        tempQuery = tempQuery.replaceAll("[mM][aA][xX]", "MAX");
        tempQuery = tempQuery.replaceAll("[mM][iI][nN]", "MIN");
        tempQuery = tempQuery.replaceAll("[aA][vV][gG]", "AVG");
        tempQuery = tempQuery.replaceAll("[gG][rR][oO][uU][pP][_][cC][oO][nN][cC][aA][tT]", "GROUP_CONCAT");
        boolean aggregateColumnExist = false;
        if (containsAggregate(tempQuery)) aggregateColumnExist = true;
        return aggregateColumnExist;
    }

    /**
     *  Checks whether the sql_column query contains aggregate functions
     */
    private static boolean containsAggregate(String tempQuery) {
        // A function name counts only when it is followed by '(' directly or after exactly one
        // space.
        return tempQuery.contains("SUM(") || tempQuery.contains("SUM (") || tempQuery.contains("MAX(") || tempQuery.contains("MAX (")
                || tempQuery.contains("MIN(") || tempQuery.contains("MIN (") || tempQuery.contains("AVG(") || tempQuery.contains("AVG (")
                || tempQuery.contains("GROUP_CONCAT(") || tempQuery.contains("GROUP_CONCAT (");
    }
}
