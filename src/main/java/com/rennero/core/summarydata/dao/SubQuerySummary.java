/*
 * Supplies the inner report query that the summary query wraps, always with a trailing "OrDeR By"
 * clause removed. Inside a web request it reads the query cached in the session model as
 * "reportId::query", checks the stored report id against the current one, and returns the query
 * part. Outside a request it rebuilds the query through the report query generator, using the
 * report, outlet and user held in the request scope. Both paths end in removeOrderByFromQuery.
 */
package com.rennero.core.summarydata.dao;

import com.rennero.core.reportdata.dao.ReportQueryGenerator;
import com.rennero.core.reportdata.model.GeneratedReportQueryModel;
import com.rennero.utils.CustomRequestScope;
import com.rennero.utils.SmartReportException;

import javax.servlet.http.HttpServletRequest;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;
import org.springframework.web.context.request.RequestContextHolder;

@Component
public class SubQuerySummary {

    @Autowired
    GeneratedReportQueryModel generatedReportQueryModel;

    @Autowired
    HttpServletRequest request;

    @Autowired
    ReportQueryGenerator reportQueryGenerator;

    @Autowired
    CustomRequestScope requestScope;

    /**
     * The query comes from the session model inside a web request. Otherwise it is
     * regenerated from the report, outlet and user held in the request scope.
     */
    public String getReportQuery() throws Exception {
        if (RequestContextHolder.getRequestAttributes() != null) {
            return getReportQueryFromSession();
        }
        return getReportNativeQuery();
    }

    private String getReportNativeQuery() throws Exception {
        String reportDataNativeQuery = reportQueryGenerator.getReportDataNativeQuery(requestScope.getReportId(), requestScope.getOutletId(),
                requestScope.getUserName());
        return removeOrderByFromQuery(reportDataNativeQuery);
    }

    private String getReportQueryFromSession() throws Exception {
        String reportDataNativeQuery = generatedReportQueryModel.getReportQuery();
        // The cached text is split on "::"; more than two parts is rejected as unparseable, so the
        // query part itself must not contain "::".
        String[] reportDataNativeQueryArr = reportDataNativeQuery.split("::");
        if (reportDataNativeQueryArr.length > 2)
            throw new SmartReportException("Problem in parsing the reportdata query from session");
        // The check is textual and case-insensitive, e.g. "42::SELECT ..." passes only when the
        // current report id is 42.
        if (!reportDataNativeQueryArr[0].equalsIgnoreCase("" + requestScope.getReportId()))
            throw new SmartReportException("Mismatch in the reportId stored in session and current report -  sesionReportId : "
                    + reportDataNativeQueryArr[0] + "  current reportId : " + requestScope.getReportId());
        return removeOrderByFromQuery(reportDataNativeQueryArr[1]);
    }

    private String removeOrderByFromQuery(String reportDataNativeQuery) {
        // The search is case-sensitive and matches only the exact spelling "OrDeR By". The cut at
        // ordIdx - 1 also drops the character before it, e.g. "SELECT a FROM t OrDeR By a" becomes
        // "SELECT a FROM t". When there is no match, or the match is at index 0, the query is
        // returned unchanged.
        int ordIdx = reportDataNativeQuery.indexOf("OrDeR By");
        return ordIdx > 0 ? reportDataNativeQuery.substring(0, ordIdx - 1) : reportDataNativeQuery;
    }
}
