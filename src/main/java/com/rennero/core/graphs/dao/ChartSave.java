/*
 * Stores one user's chart display settings as ChartUserConfig rows keyed by login, report, outlet
 * and chart id, with the first three taken from CustomRequestScope. saveChartData first calls
 * insertChartUser, which finds the charts that already have a row and has insertColumnList create
 * rows, seeded by getDispWithFieldValue, for every other ChartBase chart of the scope's report and
 * outlet. Only then does it apply each payload section through the bulk HQL updates in
 * updateUserConfig and resetChartDisplaySettings, so those updates find a row for every chart.
 * Each step logs its elapsed time in milliseconds.
 */
package com.rennero.core.graphs.dao;

import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.rennero.core.graphs.domains.ChartBase;
import com.rennero.core.graphs.domains.ChartUserConfig;
import com.rennero.core.graphs.domains.ChartUserConfigEmbedded;
import com.rennero.core.graphs.model.ChartMetaDataModel;
import com.rennero.utils.CustomRequestScope;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.logging.Logger;

import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;
import javax.persistence.Query;

import org.hibernate.transform.AliasToEntityMapResultTransformer;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;
import org.springframework.transaction.annotation.Transactional;

@Component
public class ChartSave {

	@PersistenceContext
	EntityManager entityManager;

	@Autowired
	CustomRequestScope scope;

	@Autowired
	ChartMetaDataModel chartMetaDataModel;

	private static Logger logger = Logger.getLogger("ChartSave.class");

	@Transactional
	public void saveChartData(int reportId, int outletId, Map<String, Object> payload) {
		logger.info("Payload::::::;;" + payload.toString());
		// Missing config rows are created first, because an update on a chart without a row
		// matches zero rows and the setting would be lost.
		insertChartUser();

		if (payload.containsKey("chartType")) {
			ArrayList<Map<String, Object>> chartTypeList = (ArrayList<Map<String, Object>>) payload.get("chartType");
			logger.info(chartTypeList.toString());

			for (int i = 0; i < chartTypeList.size(); i++) {
				updateUserConfig((Integer) chartTypeList.get(i).get("chartId"), "chartType",
						chartTypeList.get(i).get("chartType").toString());
			}
		}
		if (payload.containsKey("filterOptions")) {
			ArrayList<Map<String, Object>> filterOptionList = (ArrayList<Map<String, Object>>) payload.get("filterOptions");
			logger.info(filterOptionList.toString());

			for (int i = 0; i < filterOptionList.size(); i++) {
				updateUserConfig((Integer) filterOptionList.get(i).get("chartId"), "filterOptions",
						filterOptionList.get(i).get("filterValue").toString());
			}
		}
		if (payload.containsKey("chartHide")) {
			ArrayList<Map<String, Object>> hiddenChartList = (ArrayList<Map<String, Object>>) payload.get("chartHide");
			logger.info(hiddenChartList.toString());
			// Every chart of the scope is set to isHide 1, then only the listed charts are set to
			// 0, so any chart left out of the list ends with 1.
			resetChartDisplaySettings("isHide");
			for (int i = 0; i < hiddenChartList.size(); i++) {
				updateUserConfig((Integer) hiddenChartList.get(i).get("chartId"), "isHide", "0");
			}
		}

		if (payload.containsKey("defaultChartView")) {
			ArrayList<Map<String, Object>> chartViewList = (ArrayList<Map<String, Object>>) payload
					.get("defaultChartView");
			logger.info(chartViewList.toString());
			// Only the first list entry is read. The chart id 0 has no effect, because
			// updateUserConfig applies defaultView to all charts and never binds chartId for it.
			updateUserConfig(0, "defaultView", chartViewList.get(0).get("chartView").toString());
		}
		// auto save Enable
		if (payload.containsKey("autoSaveEnable")) {
			ArrayList<Map<String, Object>> autoSaveList = (ArrayList<Map<String, Object>>) payload
					.get("autoSaveEnable");
			logger.info(autoSaveList.toString());
			// As with defaultView, only the first entry counts and the value is written to every
			// chart of the user, report and outlet.
			updateUserConfig(0, "autoSaveEnable", autoSaveList.get(0).get("isAutosave").toString());
		}
	}

	public void insertChartUser() {
		long start_time = System.nanoTime();
		StringBuilder chartUserQuery = new StringBuilder();

		chartUserQuery.append("select userConfig.id.chartId as _chartId from ChartUserConfig userConfig"
				+ " where userConfig.id.loginId=:loginId and userConfig.id.reportId=:reportId"
				+ " and userConfig.id.retailOutletId=:outletId");

		Query query = entityManager.createQuery(chartUserQuery.toString());
		query.setParameter("loginId", scope.getUserName());
		query.setParameter("reportId", scope.getReportId());
		query.setParameter("outletId", scope.getOutletId());
		// The alias transformer returns each row as a map keyed by alias, which is why the id is
		// read back under _chartId.
		query.unwrap(org.hibernate.Query.class).setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE);
		List<Map<String, Object>> list = query.getResultList();

		List<String> chartIdList = new ArrayList<String>();

		for (int i = 0; i < list.size(); i++) {
			// String.valueOf turns each id into text for the literal NOT IN list that
			// insertColumnList builds.
			chartIdList.add(String.valueOf(list.get(i).get("_chartId")));
		}
		insertColumnList(chartIdList);

		long end_time = System.nanoTime();
		double difference = (end_time - start_time) / 1e6;
		logger.info("$$$$$$$$$$$$$ Insert for disp config time taken in :::: " + difference);
	}

	public void insertColumnList(List<String> chartIdList) {
		// Strips the brackets from List.toString. For example, [3, 7] becomes "3, 7", which is
		// spliced as literal text into the NOT IN clause.
		String chartList = chartIdList.toString().replace("[", "").replace("]", "");
		long start_time = System.nanoTime();
		StringBuilder chartUserQuery = new StringBuilder();

		// Base charts and the joined default view are read for the scope outlet, which new rows
		// also take from getDispWithFieldValue.
		chartUserQuery.append("select base.id.reportId as _reportId,base.id.retailOutletId as _retailOutletId,base.id.chartId as _chartId,base.chartType as chartType,"
				+ "base.defaultDateOptions as defaultDateOptions,base.isReport as isReport,base.chartName as chartName,userConfig.defaultView as defaultChartView "
				+ "from ChartBase base LEFT JOIN base.chartUserConfig userConfig with userConfig.id.loginId=:loginId"
				+ " and userConfig.id.reportId=:reportId"
				+ " and userConfig.id.retailOutletId=:outletId" + " where base.id.reportId=:reportId"
				+ " and base.id.retailOutletId=:outletId ");
		// With an empty list the clause is left out, so when no rows exist yet, every base chart
		// of the report and outlet gets a new row.
		if (chartIdList.size() > 0) {
			chartUserQuery.append("and base.id.chartId not in (" + chartList + ")");
		}
		Query query = entityManager.createQuery(chartUserQuery.toString());
		query.setParameter("loginId", scope.getUserName());
		query.setParameter("reportId", scope.getReportId());
		query.setParameter("outletId", scope.getOutletId());
		query.unwrap(org.hibernate.Query.class).setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE);
		List<Map<String, String>> list = query.getResultList();

		List<ChartBase> chartBase = new ArrayList<ChartBase>();
		ObjectMapper mapper = new ObjectMapper();
		// Each row map is bound to ChartBase by property name. Turning off the unknown-property
		// check drops aliases ChartBase does not declare instead of failing the conversion.
		mapper.configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);
		list.forEach(baseRow -> {
			ChartBase chart = mapper.convertValue(baseRow, ChartBase.class);
			chartBase.add(chart);

		});
		int i = 0;
		for (ChartBase field : chartBase) {
			logger.info("fidl in base" + field.toString());
			ChartUserConfig config = getDispWithFieldValue(field);
			entityManager.persist(config);
			// After every 50 persists past the first (i = 50, 100, ...), pending inserts are
			// flushed and the persistence context is cleared. This keeps the number of managed
			// entities bounded for reports with many charts.
			if (i % 50 == 0 && i > 0) {
				entityManager.flush();
				entityManager.clear();
			}
			i++;
		}
		long end_time = System.nanoTime();
		double difference = (end_time - start_time) / 1e6;
		logger.info("$$$$$$$$$$$ Insert time taken in :::: " + difference);
	}

	/**
	 * Builds an unsaved config row for one base chart. The key takes report, outlet and login from
	 * the scope and the chart id from the base row, the default date options seed filterOptions,
	 * and defaultView and autoSaveEnable both start at 1.
	 */
	public ChartUserConfig getDispWithFieldValue(ChartBase base) {
		logger.info("IDDDD::" + base.toString());
		ChartUserConfig config = new ChartUserConfig();
		ChartUserConfigEmbedded embeddedId = new ChartUserConfigEmbedded();
		embeddedId.setReportId(scope.getReportId());
		embeddedId.setRetailOutletId(scope.getOutletId());
		embeddedId.setLoginId(scope.getUserName());
		embeddedId.setChartId(base.get_chartId());
		config.setId(embeddedId);
		config.setChartType(base.getChartType());
		config.setFilterOptions(base.getDefaultDateOptions());
		config.setIsHide(base.getIsReport()); // isHIde same as is report
		config.setDefaultView(1);
		config.setAutoSaveEnable(1);
		logger.info("Chart user config:" + config.toString());
		return config;
	}

	/**
	 * fieldName is concatenated into the HQL, so it must be a ChartUserConfig property name, while
	 * the value is bound as a parameter. defaultView and autoSaveEnable update every chart of the
	 * user, report and outlet, so chartId is bound only for the other fields.
	 */
	public void updateUserConfig(int chartId, String fieldName, String fieldValue) {
		long start_time = System.nanoTime();
		logger.info("parameters :" + fieldName + " " + fieldValue);
		logger.info("Outlet id:::" + scope.getUserName());
		boolean allCharts = "defaultView".equalsIgnoreCase(fieldName) || "autoSaveEnable".equalsIgnoreCase(fieldName);
		String hql;
		if (allCharts) {
			hql = "Update ChartUserConfig chartUser SET chartUser." + fieldName + "=:fieldValue"
					+ " WHERE chartUser.id.reportId = :reportId and chartUser.id.loginId=:loginId"
					+ " and chartUser.id.retailOutletId=:outletId";
		} else {
			hql = "Update ChartUserConfig chartUser SET chartUser." + fieldName + "=:fieldValue"
					+ " WHERE chartUser.id.reportId = :reportId and chartUser.id.loginId=:loginId"
					+ " and chartUser.id.retailOutletId=:outletId"
					+ " and chartUser.id.chartId =:chartId";
		}
		// The fieldValue bind below calls Integer.valueOf for the integer fields, which throws
		// NumberFormatException for a non-numeric value such as "true".
		Query query = entityManager.createQuery(hql);
		// isHide, defaultView and autoSaveEnable are Integer properties; the others are Strings.
		query.setParameter("fieldValue", allCharts || "isHide".equals(fieldName) ? (Object) Integer.valueOf(fieldValue) : fieldValue);
		query.setParameter("reportId", scope.getReportId());
		query.setParameter("loginId", scope.getUserName());
		query.setParameter("outletId", scope.getOutletId());
		if (!allCharts) {
			query.setParameter("chartId", chartId);
		}
		// The bulk update goes straight to the database and returns the matched row count.
		// ChartUserConfig instances already managed in this persistence context are not refreshed
		// by it.
		int res = query.executeUpdate();
		logger.info("Update on " + fieldName + " with " + fieldValue + " rows - count ::" + res);
		long end_time = System.nanoTime();
		double difference = (end_time - start_time) / 1e6;
		logger.info("$$$$$$$$$$$$$$$$$ UPDATE time taken in :::: " + difference);
	}

	/**
	 * Sets the named property to 1 on every config row of the scope's user, report and outlet.
	 * Like updateUserConfig, it splices fieldName directly into the HQL.
	 */
	public void resetChartDisplaySettings(String fieldName) {
		long start_time = System.nanoTime();
		String hql = "Update ChartUserConfig chartUser SET chartUser." + fieldName + "=1"
				+ " WHERE chartUser.id.reportId = :reportId and chartUser.id.loginId=:loginId"
				+ " and chartUser.id.retailOutletId=:outletId";

		Query query = entityManager.createQuery(hql);
		query.setParameter("reportId", scope.getReportId());
		query.setParameter("loginId", scope.getUserName());
		query.setParameter("outletId", scope.getOutletId());
		int res = query.executeUpdate();

		logger.info("Reset Update on rows - count ::" + res);

		long end_time = System.nanoTime();
		double difference = (end_time - start_time) / 1e6;
		logger.info("$$$$$$$$$$$$$$ RESET time taken in :::: " + difference);
	}

}
