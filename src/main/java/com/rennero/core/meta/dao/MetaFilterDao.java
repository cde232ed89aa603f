/*
 * Builds the filter descriptions for the current report from three sources, in this order: named
 * filters from the filter-list repository, LOV filters from the report field table, and date
 * filters. constructFilterObject drives the other public methods. Report id, outlet id and user
 * name come from the shared request scope, so every call needs that scope filled for the current
 * request. Date filters come first from the report base's date column. Only when that gives
 * nothing and a filter list was passed does a second query, keyed on the filter list, supply them.
 */
package com.rennero.core.meta.dao;

import com.rennero.core.meta.domains.MetaFilterListEntity;
import com.rennero.core.meta.domains.MetaReportBaseEntity;
import com.rennero.core.meta.model.MetaFilterModel;
import com.rennero.core.meta.repo.MetaFilterListRepo;
import com.rennero.core.reportdata.dao.FilterQueryGenerator;
import com.rennero.core.reportdata.repo.ReportDataBaseRepo;
import com.rennero.core.reportdata.repo.ReportDataFieldRepo;
import com.rennero.core.reportdata.util.StringFunctions;
import com.rennero.utils.CustomRequestScope;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.logging.Logger;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;
import javax.persistence.Query;

import org.hibernate.transform.AliasToEntityMapResultTransformer;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class MetaFilterDao {

	private static final Logger logger = Logger.getLogger("MetaFilterDao.class");
	
	@PersistenceContext
	private EntityManager entityManager;
	
	@Autowired
	CustomRequestScope scope;
	
	@Autowired
	MetaFilterListRepo filterListRepo;
	
	@Autowired
	MetaFilterQuery filterQuery;

	@Autowired
	ReportDataBaseRepo baseRepo;
	
	@Autowired
	ReportDataFieldRepo fieldRepo;
	
	@Autowired
	FilterQueryGenerator datafilterQuery;
	
	@Autowired
	StringFunctions stringFunctions;
	
	
	public List<MetaFilterModel> constructFilterObject(MetaReportBaseEntity metaReportBaseEntity) {
		
		String filterList = metaReportBaseEntity.getFiltersList();
		
		// Filters from the filter list followed by the LOV filters of the field table
		List<MetaFilterModel> metaFilter = Stream
                .concat
                (	
                		(filterFromList(filterList)).stream(), 
                		filterFromField().stream())
                        .collect(Collectors.toList());
		
		// Date filters are appended last, so in the result they follow both the list filters and
		// the field LOV filters.
		metaFilter = Stream
                .concat
                (	
                		metaFilter.stream(), 
                		filterFromDate(filterList).stream())
                        .collect(Collectors.toList());
		
		return metaFilter;
	}

	/**
	 * The base-table lookup adds at most one filter. The condition-based lookup runs only when
	 * that lookup added nothing and filterList is non-empty, so only one of the two sources ever
	 * contributes.
	 */
	public List<MetaFilterModel> filterFromDate(String filterList) {
		List<MetaFilterModel>  dateFilterList = new ArrayList<MetaFilterModel>();		
		getDateFilterFromBase(dateFilterList, filterList);		
		if(dateFilterList.size() == 0 && !stringFunctions.isValueNullorEmpty(filterList)){
			getDateFilterFromCondition(filterList, dateFilterList);
		}
		return dateFilterList;
	}

	public List<MetaFilterModel> filterFromField() {
		//get filter from reportField table
		List<MetaFilterModel> filterFromField = filterQuery.getFilterFromField();
		
		for(MetaFilterModel filter : filterFromField){
			
			// Each LOV filter is pointed at the report's ajax LOV endpoint. For example, report 12
			// at outlet 3 gives /reportsApi/12/processajaxlov with repid 12, column_name set to
			// the filter's zname, and productId 3.
			filter.setServerpath("/reportsApi/"+scope.getReportId()+"/processajaxlov");
			Map<String, Object> param = new HashMap<String, Object>();
			param.put("repid",scope.getReportId());
			param.put("column_name",filter.getZname());
			param.put("productId",scope.getOutletId());
			
			filter.setParam(param);
			
		}
				
		return filterFromField;
	}

	public List<MetaFilterModel> filterFromList(String filters){
		//get filter from the filter list repository
		List<MetaFilterModel> filterFromList = new ArrayList<MetaFilterModel>();
		
		if(!stringFunctions.isValueNullorEmpty(filters)){
					// Names are split on commas without trimming, so "a, b" looks up "a" and " b".
					List<String> list = new ArrayList<String>(Arrays.asList(filters.split(",")));
					List <MetaFilterListEntity> filterList = filterListRepo.findByNameIn(list);
					
					for (MetaFilterListEntity filterEntity : filterList) {
						MetaFilterModel filterModel = new MetaFilterModel();
						filterModel.setMandatory(filterEntity.getMandatory());
						filterModel.setDependent(filterEntity.getDependentFilter());
						filterModel.setTitle(filterEntity.getCaption());
						filterModel.setZname(filterEntity.getFilterId());
						filterModel.setFiltername(filterEntity.getName());
						filterModel.setType(filterEntity.getType());
						filterModel.setQryId(filterEntity.getAjaxId());
						String options = filterEntity.getOptions();
						
						// An options string such as "A,B" becomes the default values [A, B].
						List<String> defaultValues = new ArrayList<String>(Arrays.asList(options.split(",")));
						filterModel.setDefaultValues(defaultValues);
						
						filterFromList.add(filterModel);		
		  }
		}
		logger.info("Filter from List ::::::::: "+filterFromList.size());
		return filterFromList;
	}
	

	/**
	 * Builds one mandatory DATE filter from the report base's date column for the current report
	 * and outlet. Its title and condition are read from the field row whose SQL column matches
	 * that date column.
	 */
	public  void getDateFilterFromBase(List<MetaFilterModel> dateFilterList, String filterName) {
		int report_id = scope.getReportId();
		int outletId =  scope.getOutletId();
		
		String dateFilter = baseRepo.getDateFilterByReportIdAndOutletId(report_id, outletId);
		Map<String, String> dateFilterCaption = fieldRepo.getTitleAndConditionByReportIdAndOutletIdAndSqlCol(report_id, outletId, dateFilter);
		
		
		logger.info("dateFilterCaption from :::::::" + dateFilterCaption.toString());
		
		// When a filter list was passed, the field's filterCondition replaces it if that condition
		// is present, and otherwise the list is kept. With no list the name is always
		// "dateFilter". For example, ("a,b", condition "c1") gives "c1"; ("a,b", no condition)
		// gives "a,b"; (null, anything) gives "dateFilter".
		filterName =  (!stringFunctions.isValueNullorEmpty(filterName)) ? (!stringFunctions.isValueNullorEmpty(dateFilterCaption.get("filterCondition"))) ?  dateFilterCaption.get("filterCondition") : filterName : "dateFilter";
		String title =   !stringFunctions.isValueNullorEmpty(dateFilterCaption.get("title")) ?  dateFilterCaption.get("title") : "Date Range";
		
		// Nothing is added when the report has no date column, which is what lets filterFromDate
		// fall back to the condition query.
		if(!stringFunctions.isValueNullorEmpty(dateFilter)){
			 MetaFilterModel filterModel = new  MetaFilterModel();
			 filterModel.setZname(dateFilter);
			 filterModel.setMandatory(true);
			 filterModel.setFiltername(filterName);
			 filterModel.setType("DATE");
			 filterModel.setTitle(title);
			 dateFilterList.add(filterModel);
		}		
	}
	
	
	
	/**
	 * The query text is generated from the filter list and is bound to the user's login id and the
	 * parsed filter values. Each result row becomes a mandatory DATE filter, so this may add
	 * several.
	 */
	public void getDateFilterFromCondition(String filterList, List<MetaFilterModel> dateFilterList) {
			
			Query query = entityManager.createQuery(datafilterQuery.getDateColumnFromFieldByFilterList(filterList));
			query.setParameter("loginId", String.valueOf(scope.getUserName()));
			query.setParameter("filterList", datafilterQuery.toFilterValues(filterList));
			org.hibernate.Query hibernateQuery = query.unwrap(org.hibernate.Query.class);
			// The map transformer turns each row into a map keyed by query alias, so the generated
			// query must alias its columns as sqlColumn, filterCondition and columnTitle.
			hibernateQuery.setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE);		
			
			List<Map<String, String>> colNameList = query.getResultList();
			
			for(Map<String, String> col : colNameList){
				
				 MetaFilterModel filterModel = new  MetaFilterModel();
				 filterModel.setZname(col.get("sqlColumn"));
				 filterModel.setMandatory(true);
				 filterModel.setFiltername(col.get("filterCondition"));
				 filterModel.setType("DATE");
				 filterModel.setTitle(col.get("columnTitle"));
				 dateFilterList.add(filterModel);	
			}
	}
	
}
