/*
 * Maps one row of SR_REPORT_BASE as a JPA entity holding a report's name, description, filter and
 * parameter strings, stored script, image display texts and flags. Three columns are read through
 * Hibernate column transformers that replace NULL, so a loaded row shows an empty script and false
 * flags instead of null. The transformers act only on reads, and writes store whatever the setters
 * hold.
 */
package com.rennero.core.settings.domain;

import java.io.Serializable;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.Table;

import org.hibernate.annotations.ColumnTransformer;

@Entity
@Table(name = "SR_REPORT_BASE")
public class ReportBaseEntity implements Serializable{

    /**
     * Only REPORT_ID forms the identity; RETAIL_OUTLET_ID below is an ordinary column and plays no
     * part in a lookup by id.
     */
    @Id
    @Column(name = "REPORT_ID")
    private int reportId;

    @Column(name = "RETAIL_OUTLET_ID")
    private int outletId;

    @Column(name = "REPORT_NAME")
    private String reportName;

    /**
     * A NULL script reads back as an empty string, so getJavascriptCode returns null only for a
     * value set in memory and not yet reloaded.
     */
    @Column(name = "JAVASCRIPT_CODE")
    @ColumnTransformer(read = "coalesce(JAVASCRIPT_CODE,'')")
    private String javascriptCode;

    @Column(name = "FILTER_LIST")
    private String filters;

    @Column(name = "DATE_FILTER")
    private String dateFilter;

    /**
     * This is a primitive boolean, so unlike the two coalesced Boolean flags it has no null state
     * in Java and no read transformer.
     */
    @Column(name = "IS_CATEGORY")
    private boolean isCategoryReport;

    @Column(name = "PARAM_CHECK_LIST")
    private String paramCheckList;

    /**
     * coalesce(IS_BASE,0) turns NULL into 0, which loads as false.
     */
    @Column(name = "IS_BASE")
    @ColumnTransformer(read = "coalesce(IS_BASE,0)")
    private Boolean baseReport;

    @Column(name = "PARAM_LIST")
    private String parameterList;

    @Column(name = "PROCEDURE_REPORT")
    private String procedureReport;

    @Column(name = "REPORT_DESC")
    private String description;

    /**
     * The same NULL-to-false read rule applies as for IS_BASE.
     */
    @Column(name = "IS_IMAGE_REPORT")
    @ColumnTransformer(read = "coalesce(IS_IMAGE_REPORT,0)")
    private Boolean imageReport;

    @Column(name = "IMAGE_URL")
    private String imgUrl;

    @Column(name = "IMAGE_HEADER")
    private String imgHeader;

    @Column(name = "IMAGE_SUB_HEADER")
    private String imgSubHeader;

    @Column(name = "DATE_FILTER_NAME")
    private String baseDateFilterName;

    /**
     * JPA needs this no-argument constructor to create instances when loading rows.
     */
    public ReportBaseEntity() {
    }

    @Override
    public String toString() {
        // Goes through every getter, so the text includes the full stored script and filter
        // strings and shows the coalesced values of a loaded row.
        return "ReportBaseEntity(reportId=" + this.getReportId() + ", outletId=" + this.getOutletId() + ", reportName=" + this.getReportName() + ", javascriptCode=" + this.getJavascriptCode() + ", filters=" + this.getFilters() + ", dateFilter=" + this.getDateFilter() + ", isCategoryReport=" + this.isCategoryReport() + ", paramCheckList=" + this.getParamCheckList() + ", baseReport=" + this.getBaseReport() + ", parameterList=" + this.getParameterList() + ", procedureReport=" + this.getProcedureReport() + ", description=" + this.getDescription() + ", imageReport=" + this.getImageReport() + ", imgUrl=" + this.getImgUrl() + ", imgHeader=" + this.getImgHeader() + ", imgSubHeader=" + this.getImgSubHeader() + ", baseDateFilterName=" + this.getBaseDateFilterName() + ")";
    }

    public int getReportId() {
        return this.reportId;
    }

    public int getOutletId() {
        return this.outletId;
    }

    public String getReportName() {
        return this.reportName;
    }

    public String getJavascriptCode() {
        return this.javascriptCode;
    }

    public String getFilters() {
        return this.filters;
    }

    public String getDateFilter() {
        return this.dateFilter;
    }

    public boolean isCategoryReport() {
        return this.isCategoryReport;
    }

    public String getParamCheckList() {
        return this.paramCheckList;
    }

    public Boolean getBaseReport() {
        return this.baseReport;
    }

    public String getParameterList() {
        return this.parameterList;
    }

    public String getProcedureReport() {
        return this.procedureReport;
    }

    public String getDescription() {
        return this.description;
    }

    public Boolean getImageReport() {
        return this.imageReport;
    }

    public String getImgUrl() {
        return this.imgUrl;
    }

    public String getImgHeader() {
        return this.imgHeader;
    }

    public String getImgSubHeader() {
        return this.imgSubHeader;
    }

    public String getBaseDateFilterName() {
        return this.baseDateFilterName;
    }

    public void setReportId(int reportId) {
        this.reportId = reportId;
    }

    public void setOutletId(int outletId) {
        this.outletId = outletId;
    }

    public void setReportName(String reportName) {
        this.reportName = reportName;
    }

    public void setJavascriptCode(String javascriptCode) {
        this.javascriptCode = javascriptCode;
    }

    public void setFilters(String filters) {
        this.filters = filters;
    }

    public void setDateFilter(String dateFilter) {
        this.dateFilter = dateFilter;
    }

    /**
     * Pairs with isCategoryReport() as the bean property categoryReport, whose name differs from
     * the field isCategoryReport.
     */
    public void setCategoryReport(boolean isCategoryReport) {
        this.isCategoryReport = isCategoryReport;
    }

    public void setParamCheckList(String paramCheckList) {
        this.paramCheckList = paramCheckList;
    }

    /**
     * A null set here is written as NULL and becomes false on the next load; until then
     * getBaseReport returns null.
     */
    public void setBaseReport(Boolean baseReport) {
        this.baseReport = baseReport;
    }

    public void setParameterList(String parameterList) {
        this.parameterList = parameterList;
    }

    public void setProcedureReport(String procedureReport) {
        this.procedureReport = procedureReport;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setImageReport(Boolean imageReport) {
        this.imageReport = imageReport;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public void setImgHeader(String imgHeader) {
        this.imgHeader = imgHeader;
    }

    public void setImgSubHeader(String imgSubHeader) {
        this.imgSubHeader = imgSubHeader;
    }

    public void setBaseDateFilterName(String baseDateFilterName) {
        this.baseDateFilterName = baseDateFilterName;
    }
}
