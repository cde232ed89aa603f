/*
 * Maps one row of SR_REPORT_BASE, which holds a report's SQL fragments, filters, parameters and
 * procedure settings under REPORT_ID. Several columns are read through coalesce, so NULL values
 * load as empty strings or false. The three parsed fields exist only in memory.
 */
package com.rennero.core.reportdata.domains;

import java.io.Serializable;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.Table;
import javax.persistence.Transient;

import lombok.Getter;
import lombok.Setter;
import lombok.ToString;

import org.hibernate.annotations.ColumnTransformer;

@Entity
@Table(name = "SR_REPORT_BASE")
@Getter
@Setter
@ToString
public class ReportDataBaseEntity implements Serializable{

    /**
     * Only REPORT_ID forms the identity. RETAIL_OUTLET_ID below is an ordinary column and is not
     * part of the key.
     */
    @Id
    @Column(name = "REPORT_ID")
    private int reportId;

    @Column(name = "RETAIL_OUTLET_ID")
    private int outletId;

    @Column(name = "SQL_FROM")
    private String sqlFrom;

    /**
     * The coalesce applies only on reads. A NULL in the table loads as an empty string, and a
     * value set in Java is written unchanged.
     */
    @Column(name = "SQL_WHERE")
    @ColumnTransformer(read = "coalesce(SQL_WHERE,'')")
    private String sqlWhere;

    @Column(name = "SQL_HAVING")
    @ColumnTransformer(read = "coalesce(SQL_HAVING,'')")
    private String sqlHaving;

    @Column(name = "JAVASCRIPT_CODE")
    @ColumnTransformer(read = "coalesce(JAVASCRIPT_CODE,'')")
    private String javascriptCode;

    @Column(name = "FILTER_LIST")
    private String filtersList;

    @Column(name = "DATE_FILTER")
    private String dateFilter;

    @Column(name = "INVOICE_TYPE")
    private String invoiceType;

    @Column(name = "DATE_REPLACE")
    @ColumnTransformer(read = "coalesce(DATE_REPLACE,0)")
    private Boolean dateReplace;

    /**
     * Lombok drops the is prefix for a primitive boolean field, so the accessors are
     * isCategoryReport() and setCategoryReport().
     */
    @Column(name = "IS_CATEGORY")
    private boolean isCategoryReport;

    @Column(name = "IS_BASE")
    @ColumnTransformer(read = "coalesce(IS_BASE,0)")
    private Boolean baseReport;

    @Column(name = "PARAM_LIST")
    private String parameterList;

    @Column(name = "PARAM_CHECK_LIST")
    private String paramCheckList;

    @Column(name = "PARAM_CONDITION")
    private String paramCondition;

    @Column(name = "PROCEDURE_REPORT")
    private String procedureReport;

    @Column(name = "PROCEDURE_FIXED_COLUMN")
    @ColumnTransformer(read = "coalesce(PROCEDURE_FIXED_COLUMN,'')")
    private String procedureFixedColumn;

    @Column(name = "PROCEDURE_VIEW_NAME")
    @ColumnTransformer(read = "coalesce(PROCEDURE_VIEW_NAME,'')")
    private String procedureViewName;

    @Column(name = "REPORT_DESC")
    private String description;

    @Column(name = "DATE_FILTER_NAME")
    private String baseDateFilterName;

     /**
      * This field is transient, so nothing set here is stored or survives reloading the entity.
      */
     @Transient
    private String parsedSqlFrom;

     @Transient
    private String parsedSqlWhere;

     @Transient
    private String parsedSqlHaving;

}
