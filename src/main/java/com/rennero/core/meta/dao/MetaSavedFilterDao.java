/*
 * Loads and replaces the current user's saved filter values, keyed by the report id, outlet id and
 * user name from the request scope. Reading turns each stored value string either into value/label
 * maps or into the raw string. It also removes saved date filters when the report currently offers
 * no date filter. Saving first deletes every existing row for that key, then persists the new list
 * within the same transaction.
 */
package com.rennero.core.meta.dao;

import com.rennero.core.meta.domains.MetaSavedFilterEntity;
import com.rennero.core.meta.model.MetaFilterModel;
import com.rennero.core.meta.repo.MetaSavedFilterRepo;
import com.rennero.utils.CustomRequestScope;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.logging.Logger;
import java.util.stream.Collectors;
import java.util.stream.IntStream;

import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;
import javax.persistence.Query;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;
import org.springframework.transaction.annotation.Transactional;

@Component
public class MetaSavedFilterDao {

	private static final Logger logger = Logger.getLogger("MetaSavedFilterDao.class");
	
	@PersistenceContext
	private EntityManager entityManager;
	
	@Autowired
	CustomRequestScope scope;
	

	@Autowired
	MetaSavedFilterRepo savedFilterRepo;
	
	
	/**
	 * metaFilters is used only to check whether the report's current filters include any DATE
	 * type.
	 */
	public List<MetaSavedFilterEntity> getSavedfilterList(List<MetaFilterModel> metaFilters) {
		
		List<MetaSavedFilterEntity> filterList = savedFilterRepo.findByReportIdAndOutletIdAndUser(scope.getReportId() , scope.getOutletId(), scope.getUserName());
		
		for(MetaSavedFilterEntity filter :filterList) {
			Boolean isAreaFilter = filter.getType().contains("area");
			String values = (filter.getSrfValue() != null)? filter.getSrfValue() :"";
			logger.info("inside the getsaved filter list ::::"+filter.getColDefault());
			// Main filters containing ':' and area filters are stored as "value:label" pairs
			// joined by ';'. E.g. "1:North;2:South" gives two maps, {value=1,label=North} and
			// {value=2,label=South}. A pair without a label gets an empty one. Other filters keep
			// the raw string.
			if( ("main".equalsIgnoreCase(filter.getType()) && values.contains(":")) || (isAreaFilter)) {
				logger.info("filter valuie ::::: "+values);
				String[] filterValues = values.split(";");
				List<Map<String,String>> valueList = new ArrayList<Map<String, String>>();
				
				for (String filterValue: filterValues) {
					Map<String, String>	valueMap = new HashMap<String, String>();
					logger.info("filter valuie ::::: "+filterValue);
					// Only the first two ':' parts are used, so "1:a:b" gives value 1 and label a.
					String[] keyValue = filterValue.split(":");
					valueMap.put("value", keyValue[0]);
					valueMap.put("label", keyValue.length > 1 ? keyValue[1] : "");
					valueList.add(valueMap);
					filter.setValue(valueList);
				}
			}else {
				filter.setValue(filter.getSrfValue());
			}
			
			logger.info("called the getsaved filter list ::::"+filter.getColDefault());
		} 
		
		// Saved entries whose colDefault is DATE are dropped when none of the current filters is
		// of DATE type. For example, a saved date range is not returned for a report that has no
		// date filter.
		List<MetaFilterModel> dateAvail = metaFilters.stream().filter(x -> x.getType().equalsIgnoreCase("DATE"))
				 .collect(Collectors.toList());
		int indices[] = IntStream.range(0, filterList.size()).filter(i -> filterList.get(i).getColDefault().equalsIgnoreCase("DATE")).toArray();
	
		if(dateAvail.size() == 0 && indices.length > 0) {
			// remove from the end so the remaining indices stay valid
			for (int i = indices.length - 1; i >= 0; i-- ) {
				filterList.remove(indices[i]);
			}
		}
		
		
		return filterList;
	}

	/**
	 * Expects the list under the key "savefilters". The delete and all the inserts run in one
	 * transaction, and each entity is stamped with the scope's report, outlet and user before it
	 * is persisted.
	 */
	@Transactional
	public void postSavedFilterList(Map<String, List<MetaSavedFilterEntity>> filters) throws Exception {
		logger.info("SaveFilter list size "+ filters.get("savefilters").size());
		logger.info("SaveFilter list detail "+ filters.get("savefilters").toString());
		
		
		List<MetaSavedFilterEntity> filterList = filters.get("savefilters");
		deleteExistingFilterList();
		
		int i = 0;
		for(MetaSavedFilterEntity filter : filterList){
			
			filter.setReportId(scope.getReportId());
			filter.setOutletId(scope.getOutletId());
			filter.setUser(scope.getUserName());
			// getValue must hold a String here or the cast throws. It is stored as srfValue, the
			// field getSavedfilterList reads back.
			filter.setSrfValue((String) filter.getValue());
			entityManager.persist(filter);
			
			// The persistence context is flushed and cleared every 50 entities to keep it from
			// growing. Because i = 0 is skipped, the first flush comes right after the 51st
			// entity.
			if(i%50 == 0 && i > 0){
				entityManager.flush();
				entityManager.clear();
			}
			i++;
		}
	}

	/**
	 * A bulk HQL delete of the saved filters for the current report, outlet and user. It logs the
	 * row count and the elapsed time in milliseconds (nanoseconds divided by 1e6).
	 */
	public void deleteExistingFilterList(){

			long start_time = System.nanoTime();
			
			String hql = "delete from "
					+ MetaSavedFilterEntity.class.getSimpleName()
					+ " filter where filter.reportId = "+scope.getReportId() +" and filter.outletId = "+scope.getOutletId()+" and filter.user = :userName";
			
			Query query = entityManager.createQuery(hql);
			query.setParameter("userName", scope.getUserName());
			int res = query.executeUpdate();

			logger.info("Delete on rows - count ::" + res);
	
			long end_time = System.nanoTime();
			double difference = (end_time - start_time) / 1e6;
			logger.info("$$$$$$$$$$$$$$ Delete time taken in :::: "+difference);
	
	}

	
	

}
