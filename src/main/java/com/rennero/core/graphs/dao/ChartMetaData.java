/*
 * Assembles the metadata a chart screen needs for one report and outlet. It reads the report name
 * with a native query and builds filter and saved-filter lists from the meta DAOs. It then loads
 * the user's chart rows from the chart repository and adds device-visibility flags from the
 * request scope. getSingleResultList is the helper that turns one native-query row into a map
 * keyed by column alias.
 */
package com.rennero.core.graphs.dao;

import com.rennero.core.graphs.model.ChartMetaDataModel;
import com.rennero.core.graphs.repo.ChartBaseRepo;
import com.rennero.core.meta.dao.MetaFilterDao;
import com.rennero.core.meta.dao.MetaSavedFilterDao;
import com.rennero.core.meta.domains.MetaReportBaseEntity;
import com.rennero.core.meta.domains.MetaSavedFilterEntity;
import com.rennero.core.meta.model.MetaFilterModel;
import com.rennero.core.meta.repo.MetaBaseRepo;
import com.rennero.core.procedurereports.dao.ProcedureReportDao;
import com.rennero.utils.CustomRequestScope;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.logging.Logger;

import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;
import javax.persistence.Query;

import org.hibernate.transform.AliasToEntityMapResultTransformer;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class ChartMetaData {
	
	@PersistenceContext
	EntityManager entityManager;
	
	@Autowired
	ChartBaseRepo chartBaseRepo;
	
	@Autowired
    CustomRequestScope scope;

	
	@Autowired
	MetaFilterDao filterDao;
	
	@Autowired
	MetaSavedFilterDao savedFilterDao;
	
	@Autowired
	private MetaBaseRepo metaBaseRepo;
	
	@Autowired
	private ProcedureReportDao procedureReportDao;
	
	private static Logger logger = Logger.getLogger("ChartMetaData.class");
	
	/**
	 * Fills a new ChartMetaDataModel with the report name, filter definitions, saved filters,
	 * chart rows and device flags, and returns it; the shared bean would mix concurrent requests.
	 */
	public ChartMetaDataModel getChartMetaData(int reportId, int outletId) throws Exception {
		ChartMetaDataModel chartMetaDataModel = new ChartMetaDataModel();
		
		
		
		// The int ids are concatenated into the native SQL, and the column aliases become the keys
		// of the map returned below.
		String navQuery=" select report_id as reportId, report_name as reportName,procedure_report as procedureReport from sr_Report_base where report_id="+reportId+" and retail_outlet_id = "+outletId+"";
		 
		// getSingleResult needs exactly one matching row; zero rows or several rows throw. A null
		// report name fails at toString.
		Map<String, Object> reportDtl = getSingleResultList(navQuery);
		chartMetaDataModel.setReportId(reportId);
		chartMetaDataModel.setReportName(reportDtl.get("reportName").toString());

		
		// Filter definitions follow the report and outlet held in the request scope, not the
		// method arguments, so callers pass the same pair.
		MetaReportBaseEntity metaReportBaseEntity = metaBaseRepo.findByReportIdAndOutletId(scope.getReportId(),scope.getOutletId());

		List<MetaFilterModel> metaFilters=filterDao.constructFilterObject(metaReportBaseEntity);
		
		List<MetaSavedFilterEntity> metaSavedFilter=savedFilterDao.getSavedfilterList(metaFilters);
		
		
		List<Map<String, Object>> filterlist = new ArrayList<>();
		// Copies four fields of each filter model into its own map, keeping the DAO's order.
		for(int i = 0; i < metaFilters.size(); i++) {
		 	
		Map<String, Object> filters = new HashMap<>();
			
			filters.put("zname", metaFilters.get(i).getZname());
			filters.put("type", metaFilters.get(i).getType());
			filters.put("filtername", metaFilters.get(i).getFiltername());
			filters.put("title", metaFilters.get(i).getTitle());
			filterlist.add(filters);
			
		}
		
		chartMetaDataModel.setFilters(filterlist);
		
		List<Map<String, Object>> savedFilterList = new ArrayList<>();
		// Saved filters take the same shape: five fields per entry, in list order.
		for(int i=0;i < metaSavedFilter.size();i++) {
			
			Map<String, Object> savedfilters = new HashMap<>();
			
			savedfilters.put("colDefault", metaSavedFilter.get(i).getColDefault());
			savedfilters.put("opr", metaSavedFilter.get(i).getOpr());
			savedfilters.put("value", metaSavedFilter.get(i).getValue());
			savedfilters.put("connector", metaSavedFilter.get(i).getConnector());
			savedfilters.put("type", metaSavedFilter.get(i).getType());

			savedFilterList.add(savedfilters);
		}
		
		chartMetaDataModel.setSavedFilters(savedFilterList);
		// Chart rows are limited to the user name held in the request scope.
		List<Map<String,String>> chartMetaDtl = chartBaseRepo.getChartList(reportId, outletId,scope.getUserName());

		// Both flags come from the first chart row only; with no rows both take their default 1.
		// Only the value "1" counts as true.
		boolean isdefaultViewChart = "1".equalsIgnoreCase(chartMetaDtl.stream().findFirst().map(chart -> String.valueOf(chart.get("defaultView"))).orElse("1"));
		boolean autoSaveEnable = "1".equalsIgnoreCase(chartMetaDtl.stream().findFirst().map(chart -> String.valueOf(chart.get("autoSaveEnable"))).orElse("1"));
		
		chartMetaDataModel.setMetaDtl(chartMetaDtl);
		chartMetaDataModel.setAutoSaveEnable(autoSaveEnable);
		chartMetaDataModel.setDefaultChartView(isdefaultViewChart);
		
		
		// The device flags are wrapped as one map inside a list. At most one flag is true, and
		// none is when the scope's device type is not screen, mobile or tab.
		List<Object> response = new ArrayList<>();
		Map<String, Object> deviceVisible = new HashMap<>();
		deviceVisible.put("isScreen", scope.getDeviceType().equalsIgnoreCase("screen"));
		deviceVisible.put("isMobile", scope.getDeviceType().equalsIgnoreCase("mobile"));
		deviceVisible.put("isTab", scope.getDeviceType().equalsIgnoreCase("tab"));

		response.add(deviceVisible);
		
		chartMetaDataModel.setDeviceVisible( response);

		return chartMetaDataModel;
	

	}

	
	/**
	 * Runs any native SQL and returns its single row as a map from column alias to value, using
	 * Hibernate's alias-to-map transformer set on the unwrapped query.
	 */
	public Map<String, Object> getSingleResultList(String navQuery) throws Exception {
		
		Query query = entityManager.createNativeQuery(navQuery);
		// The unwrap only works when Hibernate is the JPA provider.
		org.hibernate.Query hibernateQuery = query.unwrap(org.hibernate.Query.class);
		hibernateQuery.setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE);
		return (Map<String, Object>)query.getSingleResult();
	}

	
}
