/*
 * Builds the SQL that fills a lookup option list for one report filter field. getAjaxLovQuery
 * reads the column name from the request filter map and forms a JPQL query for that field's lookup
 * settings. generateLovQueryForOptions runs that query and, for each settings row, joins the
 * select list from getSelectField, the table, the conditions from getWhereField and the ordering.
 * The conditions come from the stored where text, related filter values on the same request, ids
 * already chosen, and a typed search prefix.
 */
package com.rennero.core.reportsapi.dao;

import com.rennero.core.meta.dao.MetaFilterQuery;
import com.rennero.core.reportdata.util.StringFunctions;
import com.rennero.utils.CustomRequestScope;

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
public class ProcessAjaxLovDao {

	private static final Logger logger = Logger.getLogger("ProcessAjaxLovDao.class");
	
	@PersistenceContext
	private EntityManager entityManager;
	@Autowired
	CustomRequestScope scope;
	
	@Autowired
	StringFunctions stringFunctions;
	
	@Autowired
	MetaFilterQuery filterQuery;
	
	public String getAjaxLovQuery(){
		Map<String, String> filterMap = scope.getFilterMap();
		
		String colName = filterMap.get("column_name");

		StringBuilder hql = new StringBuilder();
		hql.append("SELECT ");
		hql.append("field.lovFldName as fldName,");
		hql.append("field.lovKeyField as keyField,");
		hql.append("field.lovTabName as tabName,");
		hql.append("field.lovWhereField as whereField,");
		hql.append("field.lovRelKeyField as relKeyField,");
		hql.append("field.lovOrderBy as orderBy ");
		hql.append("FROM ");
		hql.append("ReportFieldEntity field ");
		hql.append("WHERE ");
		// Rows whose lookup field is blank or '0' have no lookup list and are left out.
		hql.append("field.lovFldName <> '' AND field.lovFldName <> '0' AND ");
		hql.append("RTRIM(LTRIM(field.lovFldName)) is not null AND ");
		hql.append("field.id.reportId="+scope.getReportId()+" AND ");
		hql.append("field.id.retailOutletId="+scope.getOutletId()+" AND ");
		// The column is matched against the default title with LIKE, after its single quotes are
		// doubled.
		hql.append("field.id.defaultTitle like '"+(colName != null ? colName.replace("'", "''") : colName)+"'");

		return hql.toString();
	}
	
	@SuppressWarnings("unchecked")
	public String generateLovQueryForOptions(String ajaxLovQuery) {
		
	Query query = entityManager.createQuery(ajaxLovQuery);

   // The Hibernate transformer turns each row into a map keyed by the aliases above, and the
   // helper methods read those keys by name.
   query.unwrap(org.hibernate.Query.class)
                     .setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE);
   
   List<Map<String, String>> filterDetail = query.getResultList();
   
   StringBuilder queryForOptions = new StringBuilder("");
    	
    	// One SELECT is appended per returned settings row, all into the same builder.
    	for(Map<String, String> filter : filterDetail) {
    		String selectField = getSelectField(filter);
    		String whereField = getWhereField(filter);
    		
    		queryForOptions.append("SELECT ");
    		queryForOptions.append(selectField);
    		queryForOptions.append("FROM ");
    		queryForOptions.append(filter.get("tabName") + " ");
    		queryForOptions.append(whereField + " ");
    		
    		if(!stringFunctions.isValueNullorEmpty(filter.get("orderBy"))) {
    			queryForOptions.append("ORDER BY ");
        		queryForOptions.append(filter.get("orderBy"));
    		}
    		
    	}
    	return queryForOptions.toString();
	}
	
	public String getSelectField(Map<String, String> filter) {
		String selectField = filter.get("fldName");
		String keyField = filter.get("keyField");
		
		// DISTINCT is removed and the select and key texts are lower-cased. For example, fldName
		// "DISTINCT NAME,CODE" with keyField "ID" ends as " name AS label0,code AS label1,id AS
		// value ".
		if(selectField.toUpperCase().contains("DISTINCT")){
			selectField = selectField.toUpperCase().replace("DISTINCT", "").toLowerCase();
			keyField=keyField.toLowerCase();
		}
		
		// Removes the literal sequence ()' wherever it appears.
		if(selectField.contains("(")){
			selectField = selectField.replaceAll("\\(\\)'", "");
		}
		
		if(selectField.contains(keyField)){
		selectField.replaceAll(keyField, "");
		}
		
		// Several display columns get the aliases label0, label1 and so on, and a single column
		// gets label. The key is always aliased value, and its trailing space keeps the following
		// FROM apart.
		if(selectField.contains(",")) {
			String[] cols = selectField.split(",");
			String colsWithAlias = "";
			for(int i=0;i<cols.length;i++) {
				colsWithAlias += cols[i] + " AS label"+i;
				if(i != cols.length -1)
					colsWithAlias += ",";
			}
			selectField = colsWithAlias + "," + keyField +" AS value ";
		}else {
			selectField = selectField +" AS label,"+ keyField +" AS value ";}
		
		return selectField;
	}
	
	public String getWhereField(Map<String, String> filter) {
		Map<String, String> filterMap = scope.getFilterMap();
		// A non-empty stored where text must carry its own WHERE keyword, because later conditions
		// are joined to it with AND.
		String whereField = (filter.get("whereField")!= null) ? filter.get("whereField") : "";
		
		String relKeyField =  filter.get("relKeyField");
		
		String relCondition = "";
		
		if(!stringFunctions.isValueNullorEmpty(relKeyField)) {
			if(relKeyField.contains("#")) {
				// Several relations are separated by #. The text is upper-cased, each part is
				// resolved on its own, and the non-empty results are joined with AND; the
				// single-relation path below is not upper-cased.
				String[] conditionArray = relKeyField.toUpperCase().trim().split("#");
				for(int i=0;i<conditionArray.length;i++) {
					String temp = getRelCondition(conditionArray[i]);
					if(!stringFunctions.isValueNullorEmpty(temp)) {
						if(!stringFunctions.isValueNullorEmpty(relCondition)) {
							relCondition += " AND ";
						}
						relCondition += temp;
					}
				}
				logger.info("relcondition ifff :::::: "+relCondition);
			}else {
				relCondition = getRelCondition(relKeyField);
				logger.info("relcondition elseee :::::: "+relCondition);
			}
		}
		logger.info("relcondition :::::: "+relCondition);
		
		if(!stringFunctions.isValueNullorEmpty(relCondition)){
			whereField += (whereField.trim().length() > 0 ? " AND " : " WHERE ");
			whereField += relCondition;
		}
		logger.info("relcondition Aft :::::: "+relCondition);
		// Keys already chosen are left out; for example, ids "3,4" adds keyField NOT IN ('3','4').
		if(filterMap.containsKey("ids") && !stringFunctions.isValueNullorEmpty(filterMap.get("ids"))){
			whereField += (whereField.trim().length() > 0 ? " AND " : " WHERE ");
			whereField += filter.get("keyField") + " NOT IN ("+ stringFunctions.getValueAsSQLString(filterMap.get("ids")) +") ";
		}

		// The typed text becomes a prefix match on the display field, with distinct removed in any
		// letter case; for example, srcStr "ab" gives name like 'ab%'.
		if(filterMap.containsKey("srcStr") && !stringFunctions.isValueNullorEmpty(filterMap.get("srcStr"))){			
			whereField += (whereField.trim().length() > 0 ? " AND " : " WHERE ");	
			whereField +=  filter.get("fldName").replaceAll("(?i)distinct", "")+ " like '"+  filterMap.get("srcStr").replace("'", "''") 					
					+ "%'" ;		
		}
		return whereField;
	}
	
	/**
	 * Turns one relation COL@FIELD into COL in (...). The value comes from the request filter
	 * entry named by the default title that MetaFilterQuery returns for FIELD. The result is empty
	 * text when there is no @, no field, no title or no value.
	 */
	public String getRelCondition(String relKeyField) {
		Map<String, String> filterMap = scope.getFilterMap();
		
		StringBuilder relCondition = new StringBuilder("");
		
		if (relKeyField.contains("@")) {
		String conVal = "";
		String[] conField = relKeyField.trim().split("@");
		if(conField.length > 1 && conField[1].trim().length() > 0) {
		String temp = filterQuery.getDefaultTitle(conField[1]);
		if(temp != null) {
		conVal = (filterMap.containsKey(temp)) ? filterMap.get(temp) : "";
		// When the column text is contained in MIH_COMPID or MIH_DIVIID, a 0 is added to the list,
		// so "5,7" yields MIH_COMPID in ('5','7','0').
		if(!stringFunctions.isValueNullorEmpty(conVal) && ("MIH_COMPID".contains(conField[0]) || "MIH_DIVIID".contains(conField[0])))
		conVal = conVal + ",0";
		}
		}
				
		if (!stringFunctions.isValueNullorEmpty(conVal)) {
		relCondition.append(conField[0]);
		relCondition.append(" in ");
		relCondition.append("(" + stringFunctions.getValueAsSQLString(conVal) + ")");
		
		}
		}
		
		return relCondition.toString();
	}
}
