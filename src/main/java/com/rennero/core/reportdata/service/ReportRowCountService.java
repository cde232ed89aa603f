/*
 * Counts the rows a report query would return, using the native SQL kept in
 * GeneratedReportQueryModel. It picks the plain or grouped query and checks that the query belongs
 * to the current report. It then strips trailing ordering, wraps the query in a count, and binds
 * the same parameters that were stored with the query.
 */
package com.rennero.core.reportdata.service;

import com.rennero.core.reportdata.model.GeneratedReportQueryModel;
import com.rennero.utils.CustomRequestScope;
import com.rennero.utils.SmartReportException;

import java.util.logging.Logger;

import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;
import javax.persistence.Query;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class ReportRowCountService {

	@Autowired
	GeneratedReportQueryModel reportQueryModel;
	
	@PersistenceContext
	EntityManager entityManager;
	
	@Autowired
	CustomRequestScope requestScope;
	
	private static final Logger logger = Logger.getLogger(ReportRowCountService.class.getName());
	
	public String getRowCount(Boolean isFromSubGroup, Boolean isGrouped) throws Exception {
		String reportDataNativeQuery = reportQueryModel.getReportQuery();
		
		// isFromSubGroup may be null, but isGrouped is unboxed directly and so must not be null.
		if((isFromSubGroup != null && isFromSubGroup) || isGrouped) {
			
			reportDataNativeQuery = reportQueryModel.getGroupedReportQuery();
			
		}
		System.out.println(reportDataNativeQuery);
		
		// The stored text has the form reportId::sql; for example "12::SELECT ..." splits into
		// "12" and the SQL.
		String[] reportDataNativeQueryArr = reportDataNativeQuery.split("::");

		if (reportDataNativeQueryArr.length > 2) {
			throw new SmartReportException("Problem in parsing the reportdata query from session");
		}

		// Stops a query built for a different report from being counted for this one.
		if(!reportDataNativeQueryArr[0].equalsIgnoreCase(""+requestScope.getReportId())) {
			throw new SmartReportException("Mismatch in the reportId stored in session and current report - "
					+ " sesionReportId : " + reportDataNativeQueryArr[0]
					+ "  current reportId : " + requestScope.getReportId());
		}


		Long startTime = System.currentTimeMillis();

		// modify query to get total row count

		if (!reportDataNativeQueryArr[1].toLowerCase().contains("select")) {
			throw new SmartReportException(" SELECT statement not found in the report data native query");
		}

		// remove order by closure (if any) from native query
		if (reportDataNativeQueryArr[1].contains("OrDeR By")) {
			// Only the exact spelling OrDeR By is matched. The text is cut from one character
			// before it, which also drops the preceding space, so "SELECT a FROM t OrDeR By a"
			// becomes "SELECT a FROM t".
			reportDataNativeQueryArr[1] = reportDataNativeQueryArr[1].substring(0, reportDataNativeQueryArr[1].indexOf("OrDeR By") - 1);
		}

		// wrap the query to get the count
		String countQuery = "SELECT count('x') as \"TOTALCOUNT\" " + "FROM(" + reportDataNativeQueryArr[1] + ") CVTOT ";

		// fire query
		Query countNativeQuery = entityManager.createNativeQuery(countQuery);
		// Each stored name and value pair is bound by name onto the count query.
		reportQueryModel.getQueryParams().forEach(countNativeQuery::setParameter);

		Object count = countNativeQuery.getSingleResult();

		Long totalTime = System.currentTimeMillis() - startTime;
		logger.info(" ************* Total time taken for total row count : " + totalTime + " ms");
		
		// Returned as JSON text, for example {"rowCount":42}.
		return "{\"rowCount\":" + count + "}";

	}
}
