/*
 * Wraps a finished report query in an outer query that groups by the columns the user picked and
 * sums the total columns. The group-by columns are resolved from the request scope against the
 * report's fields. When none resolve, the query is returned unchanged.
 */
package com.rennero.core.reportdata.dao;

import com.rennero.core.reportdata.domains.ReportDataFieldEntity;
import com.rennero.utils.CustomRequestScope;

import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;
import org.springframework.web.context.request.RequestContextHolder;

@Component
public class GroupedReportDao {
	
	@Autowired
	CustomRequestScope requestScope;
	
	public String constructGroupedReportQuery(String reportQuery,List<ReportDataFieldEntity> dataFieldEntities){
		String groupByCol = getCustomizedTitleOfGroupByCol(dataFieldEntities);
		System.out.println(" GRoup by col ::::: "+groupByCol);
		if(groupByCol != null && !groupByCol.trim().isEmpty()) {
			// The marker is matched with this exact case. The last ordering is dropped because it
			// would otherwise sit inside the derived table. The outer query writes the same
			// spelling, so its ordering can be found again the same way.
			int orderbyLastIndex = reportQuery.lastIndexOf("OrDeR By");
			if(orderbyLastIndex > -1){
				reportQuery = reportQuery.substring(0, orderbyLastIndex);
			}
			
			StringBuffer groupedReportQuery = new StringBuffer();
			String sumColsList = getSumColumnList(dataFieldEntities);
			
			groupedReportQuery.append("SELECT ");
			groupedReportQuery.append(groupByCol);
			groupedReportQuery.append(sumColsList.length() > 0 ? ","+sumColsList : "");
			groupedReportQuery.append(" FROM (");
			groupedReportQuery.append(reportQuery);
			groupedReportQuery.append(")groupReportQuery ");
			groupedReportQuery.append(" GROUP BY ");
			groupedReportQuery.append(groupByCol);
			groupedReportQuery.append(" OrDeR By ");
			groupedReportQuery.append(groupByCol);
			groupedReportQuery.append(" ASC ");
			
			return groupedReportQuery.toString();
		}
		return reportQuery;
	}
	
	/**
	 * Sums each total column that is not itself grouped (isGrouped <= 0) and is visible; when the
	 * report has link columns, visibility is not required. Example: total columns Qty and Amt give
	 * SUM(Qty) AS Qty , SUM(Amt) AS Amt. No such column gives an empty string and no comma in the
	 * select list.
	 */
	private String getSumColumnList(List<ReportDataFieldEntity> reportDataFieldEntities) {
		boolean isReportHavingLinkCols = ReportQueryGenerator.isReportHavingLinkCols(reportDataFieldEntities);
		return reportDataFieldEntities.stream()
				.filter(reportDataFieldEntity -> (reportDataFieldEntity.getVisible() || isReportHavingLinkCols)
						&& reportDataFieldEntity.getIsTotal() 
						&& reportDataFieldEntity.getIsGrouped() <= 0)
				.map(reportDataFieldEntity -> "SUM("+reportDataFieldEntity.getCustomizedTitleName()+") AS "+reportDataFieldEntity.getCustomizedTitleName())
				.collect(Collectors.joining(" , "));
	}

	private String getCustomizedTitleOfGroupByCol(List<ReportDataFieldEntity> reportDataFieldEntities) {
		// Outside a request the fixed column CompanyName is used. Otherwise a field is picked when
		// its title equals, ignoring case, an entry of the comma-separated colGroupBy; entries are
		// not trimmed, and results follow field order. A null colGroupBy gives null and no match
		// gives an empty string, and both leave the query ungrouped.
		if (RequestContextHolder.getRequestAttributes() == null) 
			return "CompanyName";
		else{
			return requestScope.getColGroupBy() != null ? reportDataFieldEntities.stream().filter(reportDataFieldEntity ->
				   reportDataFieldEntity.getTitle().equalsIgnoreCase(Arrays.stream(requestScope.getColGroupBy().split(",")).filter(str -> str.equalsIgnoreCase(reportDataFieldEntity.getTitle())).collect(Collectors.joining()))
				).map(ReportDataFieldEntity::getCustomizedTitleName).collect(Collectors.joining(" , ")) : null;
		}
	}
	
	
}
