/*
 * Serves report data by passing the request, together with the user name held in
 * CustomRequestScope, to ProcessReportDataQuery, and returns its response unchanged.
 */
package com.rennero.core.reportdata.service;

import com.rennero.core.reportdata.dao.ProcessReportDataQuery;
import com.rennero.core.reportdata.model.ReportDataRequestModel;
import com.rennero.core.reportdata.model.ReportDataResponseModel;
import com.rennero.utils.CustomRequestScope;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class DataGenerationService {
	
	@Autowired
	ProcessReportDataQuery processReportDataQuery;

	@Autowired
	CustomRequestScope requestScope;
	
	/**
	 * Any exception from the query processor reaches the caller.
	 */
	public ReportDataResponseModel getReportData(ReportDataRequestModel reportDataRequestModel) throws Exception {
	
		return processReportDataQuery.processReportData(reportDataRequestModel, requestScope.getUserName());
	}
	
}
