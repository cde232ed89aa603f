/*
 * Builds ORDER BY, GROUP BY and FROM clause text for report queries from field metadata. orderBy
 * sorts by quoted customized titles, so it relies on the select list aliasing each column with
 * that title. groupBy uses raw SQL columns and, for category reports, reshapes them through
 * MatrixReports. The injected collaborators are used only by groupBy and from, which is why
 * ReportQuery.Builder can call orderBy on an instance created with new.
 */
package com.rennero.core.reportdata.querybuilder;

import com.rennero.core.categoryreports.dao.CategoryJoinQuery;
import com.rennero.core.categoryreports.dao.MatrixReports;
import com.rennero.core.reportdata.dao.ReportQueryGenerator;
import com.rennero.core.reportdata.domains.ReportDataFieldEntity;

import java.util.List;
import java.util.logging.Logger;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class QueryClauseConstruction {

    @Autowired
    CategoryJoinQuery categoryJoinQuery;
    @Autowired
    MatrixReports matrixReports;
    
    private static final Logger logger = Logger.getLogger(QueryClauseConstruction.class.getName());

    public String orderBy(List<ReportDataFieldEntity> selectFieldList) throws Exception {
        StringBuilder orderByStr = new StringBuilder();
        boolean isReportHavingLinkCols = ReportQueryGenerator.isReportHavingLinkCols(selectFieldList);
        // Keeps fields with a non-null, nonzero COL_ORDERBY that are not filters and are visible,
        // unless the report has link columns; ascending order makes COL_ORDERBY a priority, so
        // values 2 and 1 put the field with 1 first.
        selectFieldList.stream()
                .filter(reportDataFieldEntity -> reportDataFieldEntity.getColOrderBy() != null
                        && reportDataFieldEntity.getColOrderBy() != 0 && !reportDataFieldEntity.getIsFilter() && (reportDataFieldEntity.getVisible() || isReportHavingLinkCols))
                .sorted((field1, field2) -> Integer.compare(field1.getColOrderBy(), field2.getColOrderBy()))
                .forEach(reportDataFieldEntity -> {
                    // The first entry gets a leading space and later ones get " , ", so the result
                    // needs no trailing separator to be trimmed.
                    if (orderByStr.toString().trim().length() > 0) {
                        orderByStr.append(" , ");
                    } else {
                        orderByStr.append(" ");
                    }
                    orderByStr.append("\"" + reportDataFieldEntity.getCustomizedTitleName() + "\"");
                    // no order by type appended when none is configured
                    orderByStr.append(" "); 
                    String defaultOrderBy = reportDataFieldEntity.getColOrderByType();
                    orderByStr.append((defaultOrderBy==null?"":defaultOrderBy));
                });
        return orderByStr.toString();
    }

    public String groupBy(List<ReportDataFieldEntity> selectFieldList, boolean categoryFlg) throws Exception {
        StringBuilder groupByStr = new StringBuilder();
        ReportQueryGenerator.isReportHavingLinkCols(selectFieldList);
        // Groups on the raw SQL column expression, not the alias, and applies none of the
        // visibility or filter checks used by orderBy.
        selectFieldList.stream()
                .filter(reportDataFieldEntity -> reportDataFieldEntity.getColGroupby() != 0 )
                .forEach(reportDataFieldEntity -> {
                    if (groupByStr.toString().trim().length() > 0) {
                        groupByStr.append(" , ");
                    } else {
                        groupByStr.append(" ");
                    }
                    groupByStr.append(reportDataFieldEntity.getSqlColumn());
                });
        String groupBy = groupByStr.toString();
        if(categoryFlg) {
        	groupBy = matrixReports.formQueryForMatrixData(groupBy, true);
        	// mih_prodtype is appended only when grouping text remains, because the category CASE
        	// in the select list reads MIH_PRODTYPE; empty text stays empty so no GROUP BY is
        	// emitted.
        	groupBy = groupBy.trim().length()>0?groupBy+" , mih_prodtype":"";
        }
        return groupBy;
    }

    public String from(String fromStatement) throws Exception {
        return fromStatement + categoryJoinQuery.getCategoryQueryString();
    }

}
