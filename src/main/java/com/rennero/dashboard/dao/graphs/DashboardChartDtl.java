/*
 * Serves dashboard charts in two calls. getDashboardChartMetaData asks DashboardBaseRepo for the
 * tiles of an outlet and the request user, and turns each row into a small JSON object.
 * getDashboardChartData then hands one chart to ReportGraphData to build its data. The metadata
 * call logs every row and prints its total time.
 */
package com.rennero.dashboard.dao.graphs;

import com.rennero.core.graphs.dao.ReportGraphData;
import com.rennero.dashboard.repo.DashboardBaseRepo;
import com.rennero.utils.CustomRequestScope;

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
public class DashboardChartDtl {

	@PersistenceContext
	EntityManager entityManager;

	@Autowired
	ReportGraphData reportGraphData;

	@Autowired
	DashboardBaseRepo dashboardBaseRepo;
	
	@Autowired
	CustomRequestScope requestScope;

	private Logger logger = Logger.getLogger("DashboardChartDtl.class");

	/**
	 * Returns only the metadata of each chart tile for the outlet and current user. Chart data is
	 * fetched separately through getDashboardChartData.
	 */
	public JSONArray getDashboardChartMetaData(int outletId) throws Exception {
		// An empty tile list gives an empty array, not null.
		JSONArray graphData = new JSONArray();
		// Start time for the elapsed time printed after the loop.
		Long start = System.currentTimeMillis();
		List<Map<String, Object>> dashboardTilesList = dashboardBaseRepo
				.getDashboardChartEntityList(outletId,requestScope.getUserName());
		// Declared outside the loop; each pass overwrites both values.
		int reportId = 0, chartId = 0;

		for (Map<String, Object> dashboardTile : dashboardTilesList) {

			// A missing reportId or chartId key throws NullPointerException. A non-numeric value
			// throws NumberFormatException and aborts the whole list.
			reportId = Integer.parseInt(dashboardTile.get("reportId").toString());
			chartId = Integer.parseInt(dashboardTile.get("chartId").toString());
			logger.info(" report Id :::: " + reportId + " chartid :: " + chartId);

			JSONObject graphDetail = new JSONObject();
			graphDetail.put("reportId", reportId);
			graphDetail.put("chartName", dashboardTile.get("chartName"));
			// chartId is copied from the row as is, while reportId is put as the parsed int.
			graphDetail.put("chartId", dashboardTile.get("chartId"));
			graphDetail.put("chartType", dashboardTile.get("chartType"));
			graphDetail.put("defaultDateOption", dashboardTile.get("defaultDateOption"));
			graphDetail.put("isProcedureChart", dashboardTile.get("isProcedureChart"));
			// Tiles keep the order in which the repository returned them.
			graphData.put(graphDetail);
			// Logs the whole array built so far, so each pass logs one tile more than the last.
			logger.info(" GRaph result list ::: " + graphData);

		}
		// Elapsed time in milliseconds.
		Long stop = System.currentTimeMillis() - start;
		// Printed to standard output rather than through the logger.
		System.out.println(" Total time taken for graph generation for dashboard:::::::: " + stop);

		return graphData;
	}


	/**
	 * Note the argument order: constructGraphData takes reportId before outletId.
	 */
	public JSONObject getDashboardChartData(int outletId, int reportId, int chartId) throws Exception {
		JSONObject graphDetail = reportGraphData.constructGraphData(reportId,outletId,chartId);

		return graphDetail;
	}	 
}
