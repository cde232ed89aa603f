/*
 * Collects the report ids switched on for three features by running three native SQL queries,
 * mapping each row to a column-alias map, and reducing each result to a list of distinct reportId
 * values. The response map holds the three lists under fixed keys.
 */
package com.rennero.dashboard.service;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import javax.persistence.EntityManager;
import javax.persistence.Query;

import org.hibernate.transform.AliasToEntityMapResultTransformer;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class SR2EnabledReportsService {

	@Autowired
	EntityManager entityManager;

	/**
	 * Gathers report ids from three tables. These are plain SQL on table names, so executeNativeQuery
	 * runs them as native queries.
	 */
	public Map<String, Object> getEnabledReportsList() throws Exception {
		String reportEnabledQuery = "Select report_id as reportId from sr_report_base where sr2_enabled=1";
		String chartEnabledQuery = "select report_id as reportId from sr_chart_base where is_report=1";
		String defaultSr2ViewQuery = "select report_id as reportId from sr_chart_user_config where is_default_chart_view=1";
		List<Map<String, Object>> reportList = executeNativeQuery(reportEnabledQuery);
		List<Map<String, Object>> chartList = executeNativeQuery(chartEnabledQuery);
		List<Map<String, Object>> defaultViewList = executeNativeQuery(defaultSr2ViewQuery);
		// The queries take no parameters, so each result covers every outlet in those tables.
		return constructResponse(reportList, chartList, defaultViewList);
	}

	private Map<String, Object> constructResponse(List<Map<String, Object>> reportList,
			List<Map<String, Object>> chartList, List<Map<String, Object>> defaultViewList) {

		// distinct keeps the first occurrence in query order; for example, ids [5, 3, 5] become
		// [5, 3].
		List<Object> reportEnabledList = reportList.stream().map(map -> map.get("reportId")).distinct()
				.collect(Collectors.toList());

		List<Object> chartEnabledList = chartList.stream().map(map -> map.get("reportId")).distinct()
				.collect(Collectors.toList());

		List<Object> chartDefaultViewList = defaultViewList.stream().map(map -> map.get("reportId")).distinct()
				.collect(Collectors.toList());

		// Each key is always present, holding an empty list when its query returns no rows.
		Map<String, Object> response = new HashMap<String, Object>();
		response.put("ReportEnabledList", reportEnabledList);
		response.put("ChartEnabledList", chartEnabledList);
		response.put("SR2DefaultChartViewList", chartDefaultViewList);

		return response;

	}

	/**
	 * Rows come back as maps keyed by column alias. The unwrap requires Hibernate as the JPA
	 * provider; any other provider gives a PersistenceException.
	 */
	public List<Map<String, Object>> executeNativeQuery(String sql) {

		Query query = entityManager.createNativeQuery(sql);
		// The transformer is set on the unwrapped Hibernate query, which is the same underlying
		// query, so getResultList below returns maps.
		org.hibernate.Query hibernateQuery = query.unwrap(org.hibernate.Query.class);
		hibernateQuery.setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE);

		return query.getResultList();
	}
}
