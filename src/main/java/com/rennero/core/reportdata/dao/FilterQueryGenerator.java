/*
 * Looks up report field settings for the report and outlet held in the request scope: the SQL
 * column to use as a date filter, and a map of standard filter columns. Each lookup builds an HQL
 * string with the report and outlet ids written in, binds the user name as loginId for a left join
 * to per-user settings, and runs it through the injected EntityManager. Where a per-user value
 * exists, coalesce makes it win over the field's own value.
 */
package com.rennero.core.reportdata.dao;

import com.rennero.core.reportdata.util.StringFunctions;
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
@SuppressWarnings({"ALL", "Duplicates"})
public class FilterQueryGenerator {

    private final static Logger LOGGER = Logger.getLogger("FilterQueryGenerator.class");

    @PersistenceContext
    private EntityManager entityManager;

    @Autowired
    CustomRequestScope scope;

    @Autowired
    StringFunctions stringFunctions;

    //When Date Filter is nothing in Database,it gets Column From Field when Filter is '1'
    public String getColNameFromField() {
        String colName = null;
        Query query = entityManager.createQuery(getDateColumnFromField());
        query.setParameter("loginId", String.valueOf(scope.getUserName()));
        List<String> colNameList = query.getResultList();
        // Only the first match is used, and null is returned when none is found.
        if (colNameList.size() > 0)
            colName = colNameList.get(0);
        LOGGER.info("Date filter SQL Column name from Field :::::: " + colName);
        return colName;
    }

    //When more than one Date Column is possible in Database,it gets Column From Field By Filter List.
    public String getColNameFromFieldByFilterList(String filterList) {
        String colName = null;
        Query query = entityManager.createQuery(getDateColumnFromFieldByFilterList(filterList));
        query.setParameter("loginId", String.valueOf(scope.getUserName()));
        query.setParameter("filterList", toFilterValues(filterList));
        // The transformer makes each row a map keyed by the select aliases, so sqlColumn can be
        // read by name.
        query.unwrap(org.hibernate.Query.class).setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE);
        List<Map<String, String>> colNameList = query.getResultList();
        // Each pass overwrites colName, so when several fields match the last row returned wins,
        // and null means no match.
        for (Map<String, String> col : colNameList) {
            colName = col.get("sqlColumn");
        }
        LOGGER.info("Date filter SQL Column name from Field by FilterList :::::: " + colName);
        return colName;
    }

    // Matches selected, needed date (D) or date-time (M) fields whose filterCondition is one of
    // the bound filterList values and whose lovKeyField is empty or '0'.
    public String getDateColumnFromFieldByFilterList(String filterList) {
        StringBuilder colNameHql = new StringBuilder();
        colNameHql.append("SELECT RF.sqlColumn as sqlColumn, RF.columnTitle as columnTitle, RF.filterCondition as filterCondition ");
        colNameHql.append("FROM ReportFieldEntity RF ");
        colNameHql.append("LEFT JOIN RF.columnProperty DC with DC.id.loginId=:loginId ");
        colNameHql.append("WHERE RF.id.reportId=" + scope.getReportId() + " AND");
        colNameHql.append(" RF.id.retailOutletId=" + scope.getOutletId() + " AND");
        colNameHql.append(" RF.filterCondition in (:filterList) AND RF.colSelected=1 AND");
        colNameHql.append(" (RF.colType='D' or RF.colType='M') AND RF.colNeed=1 AND");
        colNameHql.append(" (RF.lovKeyField='' OR RF.lovKeyField='0') AND");
        // A per-user colAdd from the joined column property takes precedence, and the field's own
        // colAdd applies only when the user has none.
        colNameHql.append(" coalesce(DC.colAdd,RF.colAdd)=1");
        return colNameHql.toString();
    }

    // Uses the same field conditions as the filter-list query but picks fields flagged filter=1
    // and selects only sqlColumn, so results are plain strings.
    public String getDateColumnFromField() {
        StringBuilder colNameHql = new StringBuilder();
        colNameHql.append("SELECT RF.sqlColumn ");
        colNameHql.append("FROM ReportFieldEntity RF ");
        colNameHql.append("LEFT JOIN RF.columnProperty DC with DC.id.loginId=:loginId ");
        colNameHql.append("WHERE RF.id.reportId=" + scope.getReportId() + " AND");
        colNameHql.append(" RF.id.retailOutletId=" + scope.getOutletId() + " AND");
        colNameHql.append(" RF.filter=1 AND RF.colSelected=1 AND");
        colNameHql.append(" (RF.colType='D' or RF.colType='M') AND RF.colNeed=1 AND");
        colNameHql.append(" (RF.lovKeyField='' OR RF.lovKeyField='0') AND");
        colNameHql.append(" coalesce(DC.colAdd,RF.colAdd)=1");
        return colNameHql.toString();
    }

    // Builds a map from each field's defaultTitle to its sqlColumn for selected, needed fields
    // that are filters or have a lovKeyField other than '', 'null' or '0'; the per-user slcLov, or
    // else colAdd, must be 1.
    public Map<String, String> getStandardFiltersFromField() {
        Map<String, String> filColumnMap = new HashMap<>();
        StringBuilder colNameHql = new StringBuilder();
        colNameHql.append("SELECT RF.id.defaultTitle as defaultTitle, RF.sqlColumn as sqlColumn ");
        colNameHql.append("FROM ReportFieldEntity RF ");
        colNameHql.append("LEFT JOIN RF.lovColumn LC with LC.id.loginId=:loginId ");
        colNameHql.append("WHERE RF.id.reportId=" + scope.getReportId() + " AND");
        colNameHql.append(" RF.id.retailOutletId=" + scope.getOutletId() + " AND");
        colNameHql.append(" RF.colSelected=1 AND");
        colNameHql.append(" RF.colNeed=1 AND");
        colNameHql.append(" (RF.filter=1 OR (RF.lovKeyField <> '' AND RF.lovKeyField <> 'null' AND RF.lovKeyField <> '0')) AND");
        colNameHql.append(" coalesce(LC.slcLov,RF.colAdd)=1");
        Query query = entityManager.createQuery(colNameHql.toString());
        query.setParameter("loginId", String.valueOf(scope.getUserName()));
        query.unwrap(org.hibernate.Query.class).setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE);
        List<Map<String, String>> columnList = query.getResultList();
        for (Map<String, String> colList : columnList) {
            // A repeated defaultTitle keeps the sqlColumn of the last row.
            filColumnMap.put(colList.get("defaultTitle"), colList.get("sqlColumn"));
        }
        LOGGER.info("Standard filter Column Map from Field :::::: " + filColumnMap.toString());
        return filColumnMap;
    }

    // Splits on commas and trims each part, so 'D1, D2' gives [D1, D2]; an empty string gives one
    // empty value, and a null input throws.
    public List<String> toFilterValues(String filterList) {
        List<String> values = new ArrayList<>();
        for (String value : filterList.split(",")) {
            values.add(value.trim());
        }
        return values;
    }
}
