/*
 * Assembles one report SELECT from parts collected by the nested Builder and renders it in
 * toString. The select list is fixed at build time: either the literal * or the field list aliased
 * by ConcatFieldsWithAlias, which throws when no field remains. toString trims fromStatement,
 * whereCond, groupBy and having, so each must be set on the builder before rendering. where()
 * replaces blank input with 1=1, so the WHERE keyword always has a condition.
 */
package com.rennero.core.reportdata.querybuilder;

import com.rennero.core.reportdata.domains.ReportDataFieldEntity;

import java.util.List;
import java.util.Optional;
import java.util.logging.Logger;

public class ReportQuery {

    private List<ReportDataFieldEntity> selectFieldList;
    private String selectAll;
    private String selectField;
    private String fromStatement;
    private String whereCond;
    private String groupBy;
    private String orderBy;
    private String having;
    private Boolean categoryFlg;
    private static Logger logger = Logger.getLogger("ReportQuery.class");

    private ReportQuery(Builder builder) throws Exception {
        selectFieldList = builder.selectFieldList;
        selectAll = builder.selectAll;
        fromStatement = builder.fromStatement;
        whereCond = builder.whereCond;
        groupBy = builder.groupBy;
        orderBy = builder.orderBy;
        having = builder.having;
        categoryFlg = builder.categoryFlg;
        // selectAll takes precedence over any field list; otherwise select must have been called,
        // because the Boolean categoryFlg is unboxed for concatWith.
        if (builder.selectAll != null && builder.selectAll.length() > 0) {
            this.selectField = builder.selectAll;
        } else {
            this.selectField = new ConcatFieldsWithAlias(this.selectFieldList).concatWith(" AS ", categoryFlg);
        }
    }

    public static class Builder {

        List<ReportDataFieldEntity> selectFieldList;
        String selectAll;
        String fromStatement;
        String whereCond;
        String groupBy;
        String orderBy;
        String having;
        Boolean categoryFlg;


        public Builder select(List<ReportDataFieldEntity> selectFieldList, Boolean categoryFlg) {
            this.selectFieldList = selectFieldList;
            this.categoryFlg = categoryFlg;
            return this;
        }

        public Builder selectAll() {
            this.selectAll = " * ";
            return this;
        }

        public Builder from(String fromStmt) throws Exception {
            fromStatement = fromStmt;
            return this;
        }

        public Builder where(String whereCond) {
            this.whereCond = whereCond != null && whereCond.trim().length() > 0 ? whereCond : " 1=1 ";
            return this;
        }

        public Builder groupBy(String groupBy) throws Exception {
            this.groupBy = groupBy;
            return this;
        }

        /**
         * QueryClauseConstruction.orderBy supplies the sort text; when no field qualifies, the
         * first visible non-filter field's quoted alias is used so the clause is not empty.
         */
        public Builder orderBy(List<ReportDataFieldEntity> selectFieldList) throws Exception {
            this.orderBy = new QueryClauseConstruction().orderBy(selectFieldList);
            Optional<ReportDataFieldEntity> firstVisibleColumn = selectFieldList.stream()
                    .filter(field -> !field.getIsFilter() && field.getVisible()).findFirst();
            this.orderBy = this.orderBy.trim().length() == 0
                    ? "\"" + firstVisibleColumn.map(ReportDataFieldEntity::getCustomizedTitleName).orElse("") + "\""
                    : this.orderBy;
            return this;
        }

        public Builder having(String having) {
            this.having = having;
            return this;
        }
        
        public ReportQuery build() throws Exception {
            return new ReportQuery(this);
        }
    }

    @Override
    public String toString() {
        StringBuilder queryStr = new StringBuilder();
        queryStr.append(" SELECT ");
        queryStr.append(this.selectField.trim());
        queryStr.append(" ");
        queryStr.append(this.fromStatement.trim());
        queryStr.append(" WHERE ");
        queryStr.append(this.whereCond.trim());
        // Group by and having text is appended untrimmed, after their keywords; an empty group by
        // leaves a single space.
        queryStr.append(this.groupBy.trim().length() > 0 ? " GROUP BY " + this.groupBy : " ");
        queryStr.append(!having.trim().isEmpty() ? " HAVING " + this.having : "");
        // ORDER BY is always emitted, so orderBy must hold text for the query to be valid.
        queryStr.append(" OrDeR By ");
        queryStr.append(this.orderBy);
        return queryStr.toString();
    }
}
