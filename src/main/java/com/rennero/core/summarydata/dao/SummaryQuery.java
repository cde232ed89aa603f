/*
 * Assembles the summary query by summing the chosen columns over the report query, which is used
 * as a derived table named SUB, e.g. "SELECT SUM(QTY) AS qty FROM (<report query>) SUB".
 */
package com.rennero.core.summarydata.dao;

import java.util.logging.Logger;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class SummaryQuery {

    @Autowired
    SummaryColumnListQuery summaryColumnListQuery;

    @Autowired
    SubQuerySummary subQuerySummary;

    private static Logger logger = Logger.getLogger(SummaryQuery.class.getName());

    public String constructSummaryQuery() throws Exception {
        String columnQuery = summaryColumnListQuery.getSumColumnsQuery();

        StringBuilder summaryQuery = new StringBuilder();
        // With no summable columns the result is empty, and the report query is neither fetched
        // nor checked against the session.
        if (columnQuery.length() != 0) {
            summaryQuery.append("SELECT ");
            summaryQuery.append(columnQuery);
            summaryQuery.append(" FROM (");
            summaryQuery.append(subQuerySummary.getReportQuery());
            summaryQuery.append(") SUB");
        }
        logger.info(" Constructed summary Query :::: " + summaryQuery);
        return summaryQuery.toString();
    }
}
