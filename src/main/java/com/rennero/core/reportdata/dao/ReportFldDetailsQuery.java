/*
 * Loads a report's column definitions for one outlet and one login as ReportDataFieldEntity
 * objects. The HQL left-joins each field to that login's column settings. Every coalesce prefers
 * the user's setting and falls back to the field's default. Rows are filtered to added columns,
 * and to export-enabled ones during export or scheduled runs. They are ordered with grouped
 * columns first, then by position, then by title. Each row comes back as an alias-keyed map that
 * Jackson converts into the entity.
 */
package com.rennero.core.reportdata.dao;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.rennero.core.reportdata.domains.ReportDataFieldEntity;
import com.rennero.utils.CustomRequestScope;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javax.persistence.EntityManager;
import javax.persistence.Query;

import org.hibernate.transform.AliasToEntityMapResultTransformer;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;
import org.springframework.web.context.request.RequestContextHolder;

@Component
public class ReportFldDetailsQuery {
	@Autowired
	CustomRequestScope requestScope;

	public List<ReportDataFieldEntity> getReportDataFieldDtls(EntityManager entityManager, String userId, int reportId, int outletId) {

		StringBuilder reportDataHQL = new StringBuilder();
		reportDataHQL.append("select ");
		reportDataHQL.append(reportDataSelect());
		reportDataHQL.append(" from ReportDataFieldEntity field");
		// Putting the login match in the join condition keeps fields with no user setting; their
		// disp values are null and the coalesces fall back to the field.
		reportDataHQL.append(" LEFT JOIN field.columnProperty disp with disp.id.loginId=:loginId");
		reportDataHQL.append(" WHERE field.id.reportId=");
		reportDataHQL.append(reportId);
		reportDataHQL.append(" and field.id.retailOutletId=");
		reportDataHQL.append(outletId);
		// A field with no user row is kept unless isRemoved is 1, for example coalesce(null, 0)=0
		// excludes it, while a user colAdd of 1 keeps even a removed field.
		reportDataHQL.append(" AND coalesce(disp.colAdd,CASE WHEN field.isRemoved=1 THEN 0 ELSE 1 END)=1 AND ");
		// The clause returned carries its own surrounding spaces, which separate it from the "AND
		// " before it and the "ORDER BY" appended after it.
		reportDataHQL.append(isExportEnable());
		reportDataHQL.append("ORDER BY coalesce(disp.groupByEnabled,field.isColGrouped) DESC,");
		reportDataHQL.append("coalesce(disp.colPosition,field.colPosition) ASC,field.title ASC");
		Query query = entityManager.createQuery(reportDataHQL.toString());
		query.setParameter("loginId", userId);

		org.hibernate.Query hibernateQuery = query.unwrap(org.hibernate.Query.class);
		// The map keys are the "as" aliases from reportDataSelect. With Jackson's default of
		// failing on unknown properties, an alias that does not match a ReportDataFieldEntity
		// property makes convertValue throw.
		hibernateQuery.setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE);

		List<Map<String, Object>> reportDataList = query.getResultList();
		List<ReportDataFieldEntity> reportDataFieldEntities = new ArrayList<>();
		ObjectMapper mapper = new ObjectMapper();
		reportDataList.forEach(reportDataEntity -> {
			ReportDataFieldEntity reportDataFieldEntity = mapper.convertValue(reportDataEntity, ReportDataFieldEntity.class);
			reportDataFieldEntities.add(reportDataFieldEntity);
		});

		return reportDataFieldEntities;

	}

	/**
	 * Outside an HTTP request there are no request attributes, as in a scheduled run, so the
	 * result defaults to true and export filtering applies.
	 */
	private Boolean isExportOrScheduler() {
		boolean isExportOrScheduler = true;
		if (RequestContextHolder.getRequestAttributes() != null) {
			isExportOrScheduler = requestScope.getIsExport();
		}
		return isExportOrScheduler;
	}

	public String isExportEnable() {
		if (isExportOrScheduler()) {
			return " coalesce(disp.exportEnabled,field.exportEnabled)=1 ";
		}
		return " 1=1 ";
	}

	public StringBuilder reportDataSelect() {
		StringBuilder selectFields = new StringBuilder();
		selectFields.append("field.id.defaultTitle as defaultTitle,coalesce(disp.colMobileVisible,field.mobileVisible) as mobileVisible,");
		selectFields.append("coalesce(disp.colTabVisible,field.tabVisible) as tabVisible,");
		selectFields.append("coalesce(disp.colScreenVisible,field.screenVisible) as screenVisible,");
		selectFields.append("coalesce(disp.colWidth,field.width) as width,coalesce(disp.colPosition,field.colPosition) as colPosition,");
		selectFields.append("coalesce(disp.orderByEnabled,field.colOrderBy) as colOrderBy,field.colGroupby as colGroupby,");
		// Hidden fields (isHide not 0) always report isColGrouped 0 here, and exportEnabled 0
		// below, whatever the user or field settings say.
		selectFields.append("(CASE WHEN field.isHide=0 THEN coalesce(disp.groupByEnabled,field.isColGrouped) else 0 end) as isColGrouped,");
		selectFields.append("coalesce(disp.orderByType,field.colOrderByType) as colOrderByType,");
		selectFields.append("field.isHide as isHide,field.xLink as xlink,field.link as link,field.isFilter as isFilter,");
		selectFields.append("field.title as title ,field.sqlColumn as sqlColumn ,field.colType as colType,field.isTotal as isTotal,");
		selectFields.append("(CASE WHEN field.isHide=0 THEN coalesce(disp.exportEnabled,field.exportEnabled) else 0 end) as exportEnabled ");

		return selectFields;
	}
}
