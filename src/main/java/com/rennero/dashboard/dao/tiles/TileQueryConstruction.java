/*
 * Builds the native SQL for one dashboard tile from its base row (sqlFrom, sqlWhere) and its field
 * rows, read through DashboardBaseRepo and DashboardFieldRepo. constructTileQuery joins the select
 * list, FROM text, WHERE, GROUP BY and ORDER BY built by the private helpers, then on MySQL adds a
 * LIMIT at the end. At least one field with colType D is required, and those fields are wrapped in
 * a month function when the request scope's chart filter option is monthly. The dialect from
 * AppDefaults decides between TOP and LIMIT and between MONTH and DatePart.
 */
package com.rennero.dashboard.dao.tiles;

import com.rennero.config.AppDefaults;
import com.rennero.core.graphs.dao.ChartFilterQueryConstruction;
import com.rennero.core.graphs.dao.ChartMetaData;
import com.rennero.core.graphs.repo.ChartBaseRepo;
import com.rennero.core.graphs.repo.ChartFieldRepo;
import com.rennero.core.procedurereports.dao.ProcedureReportDao;
import com.rennero.dashboard.repo.DashboardBaseRepo;
import com.rennero.dashboard.repo.DashboardFieldRepo;
import com.rennero.utils.CustomRequestScope;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.logging.Logger;
import java.util.stream.Collectors;

import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class TileQueryConstruction {

	@PersistenceContext
	EntityManager entityManager;
	
	@Autowired
	ChartFieldRepo chartFieldRepo;
	
	@Autowired
	ChartBaseRepo chartBaseRepo;
	
	@Autowired
	ChartFilterQueryConstruction filterQuery;
	
	@Autowired
	CustomRequestScope requestScope;
	
	@Autowired
	ProcedureReportDao procedureReportDao;
	
	@Autowired
	ChartMetaData chartMetaData;
	
	@Autowired
	private DashboardBaseRepo dashboardBaseRepo;

	@Autowired
	private DashboardFieldRepo dashboardFieldRepo;

	@Autowired
	AppDefaults appDefaults;
	
	private static Logger logger = Logger.getLogger("TileQueryConstruction.class");
	
	public String constructTileQuery(int reportId,int outletId, int chartId) throws Exception {

		Map<String, Object> chartBase = new HashMap<>();

		List<Map<String, String>> chartFields = new ArrayList<>();

		// getChartBaseQuery must return a non-null map; a null sqlWhere counts as none.
		chartBase.putAll(dashboardBaseRepo.getChartBaseQuery(reportId, outletId,chartId));
		
		logger.info("chart base ::: " + chartBase);
		chartFields.addAll(dashboardFieldRepo.getChartFieldDtl(reportId, outletId,chartId));
		logger.info(chartFields.toString());

		String groupBy = constructGroupBy(chartFields);
		String orderBy = constructOrderBy(chartFields);

		String whereCondition = constructWhereClause(chartBase, chartFields);

		StringBuilder finalQuery = new StringBuilder();

		finalQuery.append(" SELECT ");
		
		finalQuery.append(constructFieldDtls(chartFields));
		// sqlFrom is appended as stored, so it must carry its own FROM keyword.
		finalQuery.append(" ").append(chartBase.get("sqlFrom")).append(" ");

		finalQuery.append(
				(whereCondition.trim().length() > 0) ? " WHERE " + whereCondition : " ");

		// Empty pieces fall back to a single space so the clauses stay separated.
		finalQuery.append((groupBy.length() > 0) ? " GROUP BY " + groupBy : " ");

		finalQuery.append((orderBy.length() > 0) ? " ORDER BY " + orderBy : " ");
		// Only the first non-D field with a non-blank limit other than "0" adds a LIMIT, e.g.
		// limit " 5 " appends LIMIT 5; on SQL Server the same limit became a TOP in the select
		// list instead.
		if (appDefaults.isMysql()) {
			chartFields.stream().filter(chartField -> !chartField.get("colType").equalsIgnoreCase("D") && chartField.get("limit") != null
					&& chartField.get("limit").trim().length() > 0 && !"0".equals(chartField.get("limit"))).findFirst()
					.ifPresent(chartField -> finalQuery.append(" LIMIT ").append(Integer.parseInt(chartField.get("limit").trim())));
		}
		
		logger.info("FFFFF:::"+finalQuery.toString());
		return finalQuery.toString();
	}

	private String constructFieldDtls(List<Map<String, String>> chartFields) throws Exception {
		// Throws when no field has colType D; D fields go through applyFilterOptions, the others
		// through getLimitCondition, and each is aliased by its chartAxisName.
		if(!chartFields.stream().anyMatch(chartField -> chartField.get("colType").equalsIgnoreCase("D"))){
			throw new Exception(" Date column is mandatory for Tile card entries");
		}else {
			
			return chartFields.stream().map(chartField -> {
				
				if(chartField.get("colType").equalsIgnoreCase("D")) {
					return applyFilterOptions(chartField) + " AS " + chartField.get("chartAxisName");
				}
				return getLimitCondition(chartField) + " AS " + chartField.get("chartAxisName");
				// A TOP clause must lead the select list, so its field comes first.
				}).sorted((field1, field2) -> Boolean.compare(field2.startsWith(" TOP "), field1.startsWith(" TOP "))).collect(Collectors.joining(","));
		}
	}

	

	private String getLimitCondition(Map<String, String> chartField) {
		logger.info("getLIMIT CONDITION:::"+chartField.get("limit"));
		
		// A limit that is null, blank or "0" means no TOP. Otherwise it is prefixed to the column,
		// e.g. limit 5 gives " TOP 5 col". On MySQL the column stays bare and constructTileQuery
		// appends LIMIT 5 instead.
		return (chartField.get("limit") != null && chartField.get("limit").trim()
				.length() > 0 && !"0".equals(chartField.get("limit"))) ?
						(appDefaults.isMysql() ? "" : " TOP " +chartField.get("limit") +" ")+chartField.get("sqlColumn") : chartField.get("sqlColumn");
	}

	private String  constructGroupBy(List<Map<String, String>> chartFields) {
		
		// Only fields whose groupBy parses above 0 are grouped, and a null groupBy makes parseInt
		// throw. D fields group on the same month expression used in the select list, so the two
		// match.
		return  chartFields.stream().filter(chartField -> Integer.parseInt(chartField.get("groupBy")) > 0)
				.map(chartField -> {
			if (chartField.get("colType").equalsIgnoreCase("D")) {
				return applyFilterOptions(chartField);
			} else {
				return chartField.get("sqlColumn");
			}
		}).collect(Collectors.joining(","));
	}

	/**
	 * Orders by the alias, not the column expression, with orderByType appended as written, e.g.
	 * orderBy 1 and orderByType desc on alias total give "total desc".
	 */
	private String constructOrderBy(List<Map<String, String>> chartFields) {
		return chartFields.stream().filter
				(chartField -> Integer.parseInt(chartField.get("orderBy")) > 0).map(field -> field.get("chartAxisName") + " " + field.get("orderByType")).collect(Collectors.joining(","));
	}

	private String constructWhereClause(Map<String, Object> chartBase, List<Map<String, String>> chartFields) {

		// The date filter comes from ChartFilterQueryConstruction, using the same base row and
		// fields.
		String filterCondition = filterQuery.getDateFilterCondition(chartBase, chartFields);
		
		String whereCondition = chartBase.get("sqlWhere") == null ? "" : chartBase.get("sqlWhere").toString();
		
		// Joins the bracketed sqlWhere and the date filter with and. An empty sqlWhere leaves
		// only the filter, an empty filter only the sqlWhere.
		return (whereCondition.trim().length() > 0) ? (filterCondition.trim().length() > 0 ? "(" + whereCondition + ") and " + filterCondition : whereCondition)
				: filterCondition;

	}

	/**
	 * If Chart axis has any additional filter then based on filter this method update & return the sqlColumn
	 */
	private String applyFilterOptions(Map<String, String> chartField) {
		// getChartFilterOptions must be non-null, since equalsIgnoreCase is called on it; any
		// option other than monthly leaves the column bare.
		if (requestScope.getChartFilterOptions().equalsIgnoreCase("monthly")) {
			// Example: column bill_dt becomes MONTH(bill_dt) on MySQL and DatePart(MONTH,bill_dt)
			// on SQL Server.
			return (appDefaults.isMysql() ? "MONTH(" : "DatePart(MONTH,") + chartField.get("sqlColumn") + ")";
		} 
		else {
			return chartField.get("sqlColumn");
		}
	}
}
