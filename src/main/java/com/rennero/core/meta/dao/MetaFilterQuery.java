/*
 * Reads the report's LOV filters from the report field table through an HQL query built on each
 * call. The visibility column is picked by the device type held in the request scope. Per-user
 * column and LOV settings, joined on the login id, override the field defaults, and rows map
 * straight into MetaFilterModel by alias. Each row's dependency string is then rewritten so that
 * SQL column names become default titles, which costs one lookup query per referenced column.
 */
package com.rennero.core.meta.dao;

import com.rennero.core.meta.model.MetaFilterModel;
import com.rennero.core.reportdata.util.StringFunctions;
import com.rennero.utils.CustomRequestScope;

import java.util.List;
import java.util.logging.Logger;

import javax.persistence.EntityManager;
import javax.persistence.NoResultException;
import javax.persistence.PersistenceContext;
import javax.persistence.Query;

import org.hibernate.transform.AliasToBeanResultTransformer;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class MetaFilterQuery {

	private static final Logger logger = Logger
			.getLogger("MetaFilterQuery.class");

	@PersistenceContext
	private EntityManager entityManager;

	@Autowired
	CustomRequestScope scope;
	
	@Autowired
	StringFunctions stringFunctions;


	public List<MetaFilterModel> getFilterFromField() {

		String deviceBasedVisible = ""; 
		
		int reportId = scope.getReportId();
		int outletId = scope.getOutletId();
		String userName = scope.getUserName();
		String deviceType = scope.getDeviceType();
		
		
		// deviceType must be non-null. Any value other than screen or tab, compared
		// case-insensitively, uses the mobile column.
		if (deviceType.equalsIgnoreCase("screen")) {
			deviceBasedVisible = "coalesce(config.colScreenVisible,field.screen) as visible";
		} else if (deviceType.equalsIgnoreCase("tab")) {
			deviceBasedVisible = "coalesce(config.colTabVisible,field.tab) as visible";
		} else {
			deviceBasedVisible = "coalesce(config.colMobileVisible,field.mobile) as visible";
		}

		StringBuilder lovHQL = new StringBuilder();

		// The aliases must match MetaFilterModel property names, because
		// AliasToBeanResultTransformer sets each value through the setter of the same name.
		lovHQL.append("SELECT ");
		lovHQL.append("field.lovMandatory as mandatory,");
		lovHQL.append("field.colName as title,");
		lovHQL.append("field.id.defaultTitle as zname,");
		lovHQL.append("field.id.defaultTitle as filtername,");
		lovHQL.append("field.lovRelKeyField as dependent,");
		lovHQL.append(deviceBasedVisible+",");
		lovHQL.append("field.ajaxFilterType as type ");
		lovHQL.append("FROM ReportFieldEntity field ");
		// The WITH conditions limit both joins to the current user's rows, so each coalesce falls
		// back to the field default when that user has no override.
		lovHQL.append("LEFT JOIN field.columnProperty config with config.id.loginId=:userName ");
		lovHQL.append("LEFT JOIN field.lovColumn lovConfig with lovConfig.id.loginId=:userName ");
		// Report and outlet ids are ints and are written into the query text, while the user name
		// is bound as a parameter.
		lovHQL.append("WHERE field.id.reportId="
				+ reportId + " AND ");
		lovHQL.append("field.id.retailOutletId="
				+ outletId + " AND ");
		lovHQL.append("coalesce(config.colAdd,field.colAdd) = 1 AND ");
		lovHQL.append("coalesce(lovConfig.slcLov,field.lov) = 1 AND ");
		// Only fields with a LOV table, key field and display field qualify. A lovTabName of "0"
		// or a single space counts as unset.
		lovHQL.append("field.lovTabName <> '0' AND field.lovTabName <> ' ' AND "
				+ "field.lovKeyField <> '' AND field.lovFldName <> '' ");
		lovHQL.append("ORDER BY coalesce(config.colPosition,field.colPosition), ");
		lovHQL.append("field.columnTitle desc");

		Query query = entityManager.createQuery(lovHQL.toString());
		query.setParameter("userName", userName);

		org.hibernate.Query hibernateQuery = query.unwrap(org.hibernate.Query.class);
		hibernateQuery.setResultTransformer(new AliasToBeanResultTransformer(
				MetaFilterModel.class));

		logger.info("Filter list from field :::::::::::::::::::::::: ");
		List<MetaFilterModel> list = query.getResultList();
		
		for(MetaFilterModel filter : list){
			String lovDep = replaceSqlColByDefaultTitle(filter.getDependent());
			filter.setDependent(lovDep);
			
			// A blank title falls back to zname, the field's default title.
			if(filter.getTitle().trim().length() == 0){
				filter.setTitle(filter.getZname());
			}
			
		}
		
		
		
		return list;
	}

	/**
	 * Segments are separated by '#'. A segment of the form key@sqlCol has sqlCol replaced by that
	 * column's default title, and other segments are copied unchanged. For example,
	 * "REG@reg_col#X" becomes "REG@Region#X" when reg_col's default title is Region. A key@col
	 * segment whose column is empty or has no default title is left out.
	 */
	private String replaceSqlColByDefaultTitle(final String lovDep) {
		StringBuilder lovConditions = new StringBuilder();
		String[] condition = lovDep.split("#");
		int len = condition.length;
		for (int i = 0; i < len; i++) {
			String tempRow = condition[i];
			if (lovConditions.length() > 0) {
				lovConditions.append('#');
			}
			// @ is splitter for key and value columns
			if (tempRow.indexOf('@') >= 0) {
				// Limit -1 keeps trailing empty parts, so "key@" splits to ["key", ""] and index 1
				// always exists.
				String[] tempArry = tempRow.split("@", -1);
				// pick the key column name and value column name
				if (!stringFunctions.isValueNullorEmpty(tempArry[1])) {

					String defaultTitle = getDefaultTitle(tempArry[1]);
					if (defaultTitle != null) {
						lovConditions.append(tempArry[0]);
						lovConditions.append('@');
						lovConditions.append(defaultTitle);
					}
				}

			} else {
				lovConditions.append(tempRow);
			}
		}
		return lovConditions.toString();
	}
	
	/**
	 * Get default title of sql Column name
	 */
	public String getDefaultTitle(String sqlCol) {
		String colName = null;
		int reportId = scope.getReportId();
		int outletId = scope.getOutletId();
		// The column is upper-cased to match UPPER(field.sqlColumn), and single quotes are doubled
		// because it is concatenated into the query as a quoted literal.
		sqlCol = sqlCol.toUpperCase().replaceAll("'", "''");
		StringBuilder qry = new StringBuilder();
		qry.append("SELECT field.id.defaultTitle as defaultTitle ");
		qry.append("FROM ");
		qry.append("ReportFieldEntity field ");
		qry.append("WHERE field.id.reportId=" + reportId);
		qry.append(" AND field.id.retailOutletId=" + outletId);

		qry.append(" AND field.lovTabName <> '0' AND field.lovTabName <> ' '");
		qry.append(" AND UPPER(field.sqlColumn) ='" + sqlCol + "'");
		Query query = entityManager.createQuery(qry.toString());
		// With no match null is returned.
		try {
			colName = (String) query.getSingleResult();
		} catch (NoResultException e) {
			logger.info("No resultset found for sql column :" + sqlCol);
		}
		return colName;
	}

}
