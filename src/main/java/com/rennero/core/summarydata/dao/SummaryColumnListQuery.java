/*
 * Builds the list of SUM aggregates used as the select list of the summary query. getColumnList
 * runs an HQL query over report fields, left-joined to the current user's per-column settings and
 * filtered by report, outlet and a set of field flags. Each row comes back as a map keyed by the
 * HQL aliases, and getSumColumnsQuery turns each row's colTitle into one "SUM(...) AS ..." term.
 * Rows are ordered by the user's column position, falling back to the field's own position. Inside
 * a web request, when the report has no link columns, a device-specific visibility condition
 * narrows the columns further.
 */
package com.rennero.core.summarydata.dao;

import com.rennero.core.reportdata.model.GeneratedReportQueryModel;
import com.rennero.utils.CustomRequestScope;
import com.rennero.utils.CustomizeTitleName;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;
import javax.persistence.Query;

import org.hibernate.transform.AliasToEntityMapResultTransformer;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;
import org.springframework.web.context.request.RequestContextHolder;

@Component
public class SummaryColumnListQuery {

    @Autowired
    CustomRequestScope requestScope;

    @PersistenceContext
    EntityManager entityManager;

    @Autowired
    GeneratedReportQueryModel reportQueryModel;

    public String getSumColumnsQuery() {
        StringBuilder queryColumns = new StringBuilder();
        // Terms are comma-separated after the first. An empty result gives an empty string, which
        // SummaryQuery treats as "no summary".
        getColumnList().stream().forEach(map -> {
            if (queryColumns.length() != 0)
                queryColumns.append(", ");
            String columnOrTitle = CustomizeTitleName.customizeTitle(map.get("colTitle").toString());
            // Only the summed column is upper-cased; the alias keeps the case returned by
            // customizeTitle. For example, a customized title "qty" gives "SUM(QTY) AS qty".
            queryColumns.append("SUM(").append(columnOrTitle.toUpperCase()).append(") ");
            queryColumns.append("AS ").append(columnOrTitle);
        });
        return queryColumns.toString();
    }

    private List<Map<String, Object>> getColumnList() {
        Query query = entityManager.createQuery(getSummaryColumnQuery());
        // The login restricts the joined user settings to the current user, so fields without a
        // row for that user still appear with those values null.
        query.setParameter("loginId", requestScope.getUserName());

        List<Map<String, Object>> summaryQueryList = new ArrayList<Map<String, Object>>();
        // The transformer is set on the underlying Hibernate query before getResultList runs. This
        // makes each row a map from alias ("sqlColumn", "colTitle") to value instead of an Object
        // array, which getSumColumnsQuery depends on.
        org.hibernate.Query hibernateQuery = query.unwrap(org.hibernate.Query.class);
        hibernateQuery.setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE);
        summaryQueryList.addAll(query.getResultList());

        return summaryQueryList;
    }

    private String getSummaryColumnQuery() {

        // the column visible condition is added only when the report is requested within a web request
        String visibleQuery = "";
        // "screen" uses screen flags, "mobile" uses mobile flags, and any other device type uses
        // tablet flags. A field with isHide = 1 is always dropped. Otherwise the user's visibility
        // setting wins and the field default applies when it is null.
        if (RequestContextHolder.getRequestAttributes() != null && !reportQueryModel.isReportHavingLinkColumns()) {
            if (requestScope.getDeviceType().equalsIgnoreCase("screen"))
                visibleQuery = " AND CASE WHEN RF.isHide = 1 THEN 0 else coalesce(DC.colScreenVisible,RF.screenVisible) END = 1 ";
            else if (requestScope.getDeviceType().equalsIgnoreCase("mobile"))
                visibleQuery = " AND  CASE WHEN RF.isHide = 1 THEN 0 else coalesce(DC.colMobileVisible,RF.mobileVisible) END  = 1 ";
            else
                visibleQuery = "  AND CASE WHEN RF.isHide = 1 THEN 0 else coalesce(DC.colTabVisible,RF.tabVisible) END = 1 ";
        }

        StringBuilder colTitleHql = new StringBuilder();
        colTitleHql.append(" SELECT RF.sqlColumn as sqlColumn ,RF.title as colTitle");
        colTitleHql.append(" FROM SummaryFieldEntity RF ");
        // The login filter sits in the join's with-clause rather than in WHERE, so the left join
        // keeps fields the user never customised.
        colTitleHql.append(" LEFT JOIN RF.columnProperty DC with DC.id.loginId=:loginId");
        colTitleHql.append(" WHERE RF.id.reportId=" + requestScope.getReportId() + "" + " AND ");
        colTitleHql.append(" RF.id.retailOutletId=" + requestScope.getOutletId() + " AND ");
        colTitleHql.append(" RF.isFilter <> 1 AND RF.colSelected=1 AND ");
        colTitleHql.append(" RF.colNeed=1 AND ");
        // Only total-flagged fields of type N, Q, R or C are summed.
        colTitleHql.append(" RF.isTotal =1 and  (RF.colType= 'N' or RF.colType= 'Q' or RF.colType= 'R' or RF.colType= 'C') AND ");
        // The user's colAdd wins. Without it, the inverted IS_REMOVED read yields 1 for a field
        // not marked removed.
        colTitleHql.append(" coalesce(DC.colAdd,RF.isRemoved)=1 AND ");
        // Fields whose SQL column starts with "#VARIANT_DYNAMIC_COLUMN" are left out of the
        // aggregate.
        colTitleHql.append(" RF.sqlColumn not like '#VARIANT_DYNAMIC_COLUMN%' ");
        colTitleHql.append(visibleQuery);
        colTitleHql.append(" order by coalesce(DC.colPosition,RF.colPosition) ");
        return colTitleHql.toString();
    }
}
