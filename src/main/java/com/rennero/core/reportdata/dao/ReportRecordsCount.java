/*
 * Counts the rows a report query would return: it rewrites the query into a count query with
 * ReportQueryGenList and runs it through the result-set generator picked for the request.
 */
package com.rennero.core.reportdata.dao;

import com.rennero.core.reportdata.query.ReportQueryGenList;
import com.rennero.database.resultset.ResultSetGeneratorFactory;
import com.rennero.utils.SmartReportException;

import java.io.IOException;
import java.sql.SQLException;
import java.util.HashMap;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.http.HttpServletRequest;

public class ReportRecordsCount {

    private static Logger LOGGER = Logger.getLogger(ReportRecordsCount.class.getName());

    /**
     * Every failure, including a missing SELECT, an absent TOTALCOUNT entry or a non-numeric
     * count, is logged and rethrown as SmartReportException carrying only the original message.
     */
    public int getReportTotalCount(HttpServletRequest request, String query ,boolean isConnectplus)
            throws SQLException, IOException, SmartReportException {

        Map<String, Object> rsMap = new HashMap<>();
        int totalcount = 0;
        try {
            // The check is case-sensitive, so a query written with a lower-case "select" is
            // rejected.
            int i = query.indexOf("SELECT");
            if (i < 0) {
                throw new SmartReportException("SELECT statement not found.");
            }
            
            query = ReportQueryGenList.getTotalRowsCountQuery(query,isConnectplus);

            // Running the count query
            rsMap.putAll(ResultSetGeneratorFactory.getResultsetObject(request).getResultset(request, query, "rpos6"));
            // Fetching total count details
            totalcount = Integer.parseInt(rsMap.get("TOTALCOUNT").toString());

        } catch (Exception ex) {
            LOGGER.log(Level.SEVERE," Exception :: ", ex);
            throw new SmartReportException(ex.getMessage());
        }
        return totalcount;
    }
}
