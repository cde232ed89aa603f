/*
 * Builds the summary SQL, runs it as a native query and returns its first row, formatted, as the
 * net total in a map that also carries a success status. On a request thread it first binds the
 * session report query's parameters. Outside a request no parameters are bound, so the built SQL
 * must then need none.
 */
package com.rennero.core.summarydata.service;

import com.rennero.common.util.CustomAliasToEntityMapResultTransformer;
import com.rennero.core.reportdata.dao.FormatReportData;
import com.rennero.core.reportdata.model.GeneratedReportQueryModel;
import com.rennero.core.summarydata.dao.SummaryQuery;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;
import javax.persistence.Query;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.web.context.request.RequestContextHolder;

@Service
public class ReportSummaryDataService {

    @Autowired
    SummaryQuery summaryQuery;

    @PersistenceContext
    EntityManager entityManager;

    @Autowired
    FormatReportData formatReportData;

    @Autowired
    GeneratedReportQueryModel generatedReportQueryModel;

    @SuppressWarnings("unchecked")
    public Map<String, Object> getSummaryData() throws Exception {

        String summaryQry = summaryQuery.constructSummaryQuery();
        Query query = entityManager.createNativeQuery(summaryQry);
        // Inside a request the summary wraps the session's report query, which holds its filter values as parameters
        if (RequestContextHolder.getRequestAttributes() != null) {
            generatedReportQueryModel.getQueryParams().forEach(query::setParameter);
        }
        org.hibernate.Query hibernateQuery = query.unwrap(org.hibernate.Query.class);
        // Sets the transformer on the underlying Hibernate query so each row comes back as a map
        // keyed by column alias, matching the LinkedHashMap cast below.
        hibernateQuery.setResultTransformer(CustomAliasToEntityMapResultTransformer.INSTANCE);
        List<LinkedHashMap<String, Object>> summaryData = query.getResultList();
        // The rows are formatted before the first one is picked, so the net total carries the
        // formatted values.
        formatReportData.formatReportDataList(summaryData);
        Map<String, Object> netTotal = new HashMap<String, Object>();
        // Only the first row is returned. With no rows, nettotal is an empty map and status is
        // still success.
        if (summaryData.size() > 0) {
            netTotal.put("nettotal", summaryData.get(0));
            netTotal.put("status", "success");
        } else {
            netTotal.put("nettotal", new LinkedHashMap<String, Object>());
            netTotal.put("status", "success");
        }

        return netTotal;
    }
}
