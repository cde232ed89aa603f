/*
 * Runs a report's generated native SQL for one page of rows and packages the result.
 * processReportData gets the SQL from ReportQueryGenerator and the columns from MetaColumnDao. It
 * passes the SQL through LimitQuery, using the MySQL flag from AppDefaults, then runs it with the
 * named parameters held in CustomRequestScope. It formats the rows and returns them with the
 * columns, the run time and the final SQL. getReportTotalRowCount wraps the same SQL in a count
 * and binds the same request parameters, so both queries must use identical placeholder names.
 */
package com.rennero.core.reportdata.dao;

import com.rennero.common.util.CustomAliasToEntityMapResultTransformer;
import com.rennero.config.AppDefaults;
import com.rennero.core.meta.dao.MetaColumnDao;
import com.rennero.core.meta.domains.MetaColumnEntity;
import com.rennero.core.reportdata.model.ReportDataRequestModel;
import com.rennero.core.reportdata.model.ReportDataResponseModel;
import com.rennero.utils.CustomRequestScope;
import com.rennero.utils.SmartReportException;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.logging.Logger;

import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;
import javax.persistence.Query;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class ProcessReportDataQuery {
    private static Logger logger = Logger.getLogger(ProcessReportDataQuery.class.getName());

    @Autowired
    ReportQueryGenerator reportQueryGenerator;

    @PersistenceContext
    EntityManager entityManager;

    @Autowired
    FormatReportData formatReportData;

    @Autowired
    private MetaColumnDao metaColumnDao;

    @Autowired
    private CustomRequestScope requestScope;
    
    @Autowired
    private AppDefaults appDefaults;
    
    /**
     * The timing covers only the paged query's execution, not query generation, column lookup or
     * formatting. On any failure the status is set from the exception message and the exception is
     * printed, then rethrown unchanged.
     */
    public ReportDataResponseModel processReportData(ReportDataRequestModel reportDataRequestModel, String userId)
            throws Exception {
        ReportDataResponseModel reportDataResponseModel = new ReportDataResponseModel();
        String reportDataNativeQuery = null;

        try {
            List<LinkedHashMap<String, Object>> reportData = new ArrayList<>();
            reportDataNativeQuery = reportQueryGenerator.getReportDataNativeQuery(reportDataRequestModel.getReportId(),
                    reportDataRequestModel.getProductId(), userId);
            List<MetaColumnEntity> metaColumns = metaColumnDao.constructMetaColumns(requestScope.getDeviceType());
            Long startTime = System.currentTimeMillis();
            reportData.addAll(executeReportDataQuery(reportDataNativeQuery, reportDataRequestModel.getDisplayStart(),
                    reportDataRequestModel.getDisplayLength()));
            Long endTime = System.currentTimeMillis();
            Long totalTime = endTime - startTime;
            logger.info(" ********** Total Time taken for query execution : " + totalTime + "ms");
            String total = totalTime + " ms";
            reportDataResponseModel.setQueryExeTime(total);
            // Formatting runs on the full list before it is attached to the response, so the
            // response carries the formatted rows.
            formatReportData.formatReportDataList(reportData);
            reportDataResponseModel.setData(reportData);
            reportDataResponseModel.setColumns(metaColumns);
            reportDataResponseModel.setStatus("success");
            reportDataResponseModel.setQuery(reportDataNativeQuery);
            logger.info(" Response :::: " + reportDataResponseModel.toString());
            return reportDataResponseModel;
        } catch (Exception e) {
            reportDataResponseModel.setStatus("Error : " + e.getMessage());
            reportDataResponseModel.setQuery(reportDataNativeQuery);
            e.printStackTrace();
            throw e;
        }

    }

    /**
     * An offset of 0 uses the plain TOP/limit form. Any other offset uses limit with an offset on
     * MySQL and the ROW_NUMBER wrapper otherwise.
     */
    public List<LinkedHashMap<String, Object>> executeReportDataQuery(String reportDataNativeQuery, int startLimit, int limitLength) throws Exception {
    	System.out.println(" appDefaults.setMysql ::::: get limitquery "+appDefaults.isMysql());
        // With displayStart 0 and displayLength 25 this yields the first 25 rows; displayStart 50
        // with the same length pages to rows 51 to 75.
        if(startLimit==0) {
        reportDataNativeQuery = LimitQuery.getLimitQuery(reportDataNativeQuery, limitLength,appDefaults.isMysql());
        }else {
        reportDataNativeQuery = LimitQuery.getLimitQuery(reportDataNativeQuery, startLimit, limitLength,appDefaults.isMysql());
        }
        Query query = entityManager.createNativeQuery(reportDataNativeQuery);
        // Every entry in the request-scoped parameter map is bound by name; under JPA, a key with
        // no matching placeholder in the SQL makes setParameter throw.
        requestScope.getQueryParams().forEach(query::setParameter);
        // The result transformer can only be set on the underlying Hibernate query, so the JPA
        // query is unwrapped, and the transformer then shapes each row of the results.
        org.hibernate.Query hibernateQuery = query.unwrap(org.hibernate.Query.class);
        hibernateQuery.setResultTransformer(CustomAliasToEntityMapResultTransformer.INSTANCE);
        List<LinkedHashMap<String, Object>> resultList = new ArrayList<LinkedHashMap<String, Object>>();
        // The raw result list is added without a type check, so the transformer must produce
        // LinkedHashMap rows for callers that read them as such.
        resultList.addAll(query.getResultList());
        return resultList;
    }

    /**
     * Counts all rows of the unpaged query, binding the same request parameters as the data query,
     * and logs how long the count took.
     */
    protected int getReportTotalRowCount(String reportDataNativeQuery) throws Exception {
        Long startTime = System.currentTimeMillis();
        if (!reportDataNativeQuery.toLowerCase().contains("select")) {
            throw new SmartReportException(" SELECT statement not found in the report data native query");
        }
        // Only the exact spelling "OrDeR By" is stripped, together with the character before it,
        // so "select a from t OrDeR By a" becomes "select a from t". Ordering does not change a
        // count, and some databases reject ORDER BY inside a derived table.
        if (reportDataNativeQuery.contains("OrDeR By")) {
            reportDataNativeQuery = reportDataNativeQuery.substring(0, (reportDataNativeQuery.indexOf("OrDeR By")) - 1);
        }
        String countQuery = "SELECT count('x') as \"TOTALCOUNT\" FROM(" + reportDataNativeQuery + ") CVTOT ";
        Query countNativeQuery = entityManager.createNativeQuery(countQuery);
        requestScope.getQueryParams().forEach(countNativeQuery::setParameter);
        // The cast requires the driver to return the count as an Integer.
        int count = (Integer) countNativeQuery.getSingleResult();
        Long totalTime = System.currentTimeMillis() - startTime;
        logger.info(" ************* Total time  **** for total row count : " + totalTime + " ms");
        return count;
    }

}
