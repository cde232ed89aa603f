/*
 * Assembles dashboard table graphs for an outlet. DashboardBaseRepo lists the tiles and
 * ReportGraphData supplies each one's rows. Every result is wrapped with its report id and chart
 * name into one JSON array, in list order.
 */
package com.rennero.dashboard.dao.table;

import com.rennero.core.graphs.dao.ReportGraphData;
import com.rennero.dashboard.repo.DashboardBaseRepo;
import com.rennero.utils.CustomRequestScope;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.logging.Logger;

import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;

import org.json.JSONArray;
import org.json.JSONObject;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class DashboardTableDtls {

	@PersistenceContext
	EntityManager entityManager;
	@Autowired
	DashboardBaseRepo dashboardBaseRepo;

	@Autowired
	ReportGraphData reportGraphData;

	@Autowired
	CustomRequestScope requestScope;


	private Logger logger = Logger.getLogger(" DashboardTableDtls.class ");

	public JSONArray getDashboardTableData(int outletId) throws Exception {
		JSONArray graphData = new JSONArray();
		Long start = System.currentTimeMillis();
		List<Map<String, Object>> dashboardTilesList = dashboardBaseRepo.getDashboardTableEntityList(outletId);
		int reportId = 0, chartId = 0;

		for (Map<String, Object> dashboardTile : dashboardTilesList) {

			// When this row has the same report id as the row before it, the request-scope flag
			// isFilterChanged is set to "false" before fetching; nothing here sets it back, so it
			// stays false for later rows. reportId starts at 0, so the first row sets the flag
			// only if its own id is 0.
			if(reportId ==Integer.parseInt(dashboardTile.get("reportId").toString())){
				requestScope.setIsFilterChanged("false");
			}
			reportId = Integer.parseInt(dashboardTile.get("reportId").toString());
			chartId = Integer.parseInt(dashboardTile.get("chartId").toString());

			List<LinkedHashMap<String, Object>> graphResultList = reportGraphData.getGraphData(reportId,outletId,chartId);
			JSONObject graphDetail = new JSONObject();
			graphDetail.put("reportId", reportId);
			graphDetail.put("chartName", dashboardTile.get("chartName"));
			graphDetail.put("data", graphResultList);
			graphData.put(graphDetail);
			logger.info(" GRaph result list ::: " + graphData);

		}
		// Elapsed wall-clock milliseconds for the whole loop.
		Long stop = System.currentTimeMillis() - start;
		System.out.println(" Total time taken for graph generation for dashboard:::::::: " + stop);

		return graphData;
	}
}
