/*
 * Carries the settings of one report as a flat mutable bean: identifiers, display and device
 * flags, image header text, filter and parameter strings, and its list of ColumnsModel columns.
 * Callers fill it through the setters and read it back through the getters, which store and return
 * values unchanged. toJson turns the whole bean, nested columns included, into a JSON string with
 * a Jackson 1 ObjectMapper that finds properties through the public getters. Integer flags default
 * to 0, while Boolean and object fields default to null until set.
 */
package com.rennero.core.meta.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.util.List;

import org.codehaus.jackson.map.ObjectMapper;

/**
 * This is a Jackson 2 annotation: a Jackson 2 reader that binds JSON to this class skips
 * properties with no matching setter instead of failing. The Jackson 1 mapper in toJson reads only
 * org.codehaus annotations and only writes output, so this setting does not affect it.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class BaseModel {

    private int reportId;

    private String reportName;

    private String javaScriptCode;

    private int columnFreeze;

    private int outletId;

    /**
     * isWebreporter, isCategoryReport and isBaseReport are int, not Boolean, so they are never
     * null: an unset one reads as 0 and is written to JSON as 0.
     */
    private int isWebreporter;

    private int isCategoryReport;

    /**
     * The Boolean fields from here on are wrappers that stay null until set. Unboxing one into a
     * primitive boolean, for example in an if condition, throws NullPointerException when it is
     * null.
     */
    private Boolean hasParamCheckListOrParamList;

    private int isBaseReport;

    private Boolean isProcedureReport;

    private String baseProduct;

    private String description;

    private Boolean isImageReport;

    private Boolean isFavouriteReport;

    private String imgUrl;

    private String imgHeader;

    private String imgSubHeader;

    private Boolean showFilter;

    private Boolean isAdmin;

    private Boolean isReportAvailableForPrint;

    private Boolean isReportAvailableForExport;

    private Boolean isScreen;

    private Boolean isMobile;

    private Boolean isTab;

    /**
     * toJson writes each ColumnsModel in this list as a nested object built from that class's
     * getters, and writes a null list as null.
     */
    private List<ColumnsModel> columns;

    private String status;

    private int colCount;

    private String needTotal;

    /**
     * This is a raw List with no element type, so any objects can be stored in it and toJson
     * writes each one by its runtime type.
     */
    private List filters;

    private int retailOutletId;

    private String datefilter;

    private String paramCheckList;

    private String parameterList;

    private String baseDateFilterName;

    /**
     * Builds a fresh ObjectMapper on every call and serializes this bean through its public
     * getters, so each getX maps to a property named x with a lower-cased first letter:
     * getIsWebreporter becomes "isWebreporter". With default settings, null fields are written as
     * null rather than left out. Serialization errors surface as the checked exceptions declared
     * by writeValueAsString and are passed on as Exception.
     */
    public String toJson() throws Exception {
        return new ObjectMapper().writeValueAsString(this);
    }

    public int getReportId() {
        return reportId;
    }

    public void setReportId(int reportId) {
        this.reportId = reportId;
    }

    public String getReportName() {
        return reportName;
    }

    public void setReportName(String reportName) {
        this.reportName = reportName;
    }

    public String getJavaScriptCode() {
        return javaScriptCode;
    }

    public void setJavaScriptCode(String javaScriptCode) {
        this.javaScriptCode = javaScriptCode;
    }

    public int getColumnFreeze() {
        return columnFreeze;
    }

    public void setColumnFreeze(int columnFreeze) {
        this.columnFreeze = columnFreeze;
    }

    public int getOutletId() {
        return outletId;
    }

    public void setOutletId(int outletId) {
        this.outletId = outletId;
    }

    public int getIsWebreporter() {
        return isWebreporter;
    }

    public void setIsWebreporter(int isWebreporter) {
        this.isWebreporter = isWebreporter;
    }

    public int getIsCategoryReport() {
        return isCategoryReport;
    }

    public void setIsCategoryReport(int isCategoryReport) {
        this.isCategoryReport = isCategoryReport;
    }

    /**
     * Returns only the value last given to the setter. It is not computed from paramCheckList or
     * parameterList, so the caller must keep it consistent with them.
     */
    public Boolean getHasParamCheckListOrParamList() {
        return hasParamCheckListOrParamList;
    }

    public void setHasParamCheckListOrParamList(Boolean hasParamCheckListOrParamList) {
        this.hasParamCheckListOrParamList = hasParamCheckListOrParamList;
    }

    public int getIsBaseReport() {
        return isBaseReport;
    }

    public void setIsBaseReport(int isBaseReport) {
        this.isBaseReport = isBaseReport;
    }

    public Boolean getIsProcedureReport() {
        return isProcedureReport;
    }

    public void setIsProcedureReport(Boolean isProcedureReport) {
        this.isProcedureReport = isProcedureReport;
    }

    public String getBaseProduct() {
        return baseProduct;
    }

    public void setBaseProduct(String baseProduct) {
        this.baseProduct = baseProduct;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public Boolean getIsImageReport() {
        return isImageReport;
    }

    public void setIsImageReport(Boolean isImageReport) {
        this.isImageReport = isImageReport;
    }

    public Boolean getIsFavouriteReport() {
        return isFavouriteReport;
    }

    public void setIsFavouriteReport(Boolean isFavouriteReport) {
        this.isFavouriteReport = isFavouriteReport;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public String getImgHeader() {
        return imgHeader;
    }

    public void setImgHeader(String imgHeader) {
        this.imgHeader = imgHeader;
    }

    public String getImgSubHeader() {
        return imgSubHeader;
    }

    public void setImgSubHeader(String imgSubHeader) {
        this.imgSubHeader = imgSubHeader;
    }

    public Boolean getShowFilter() {
        return showFilter;
    }

    public void setShowFilter(Boolean showFilter) {
        this.showFilter = showFilter;
    }

    public Boolean getIsAdmin() {
        return isAdmin;
    }

    public void setIsAdmin(Boolean isAdmin) {
        this.isAdmin = isAdmin;
    }

    public Boolean getIsReportAvailableForPrint() {
        return isReportAvailableForPrint;
    }

    public void setIsReportAvailableForPrint(Boolean isReportAvailableForPrint) {
        this.isReportAvailableForPrint = isReportAvailableForPrint;
    }

    public Boolean getIsReportAvailableForExport() {
        return isReportAvailableForExport;
    }

    public void setIsReportAvailableForExport(Boolean isReportAvailableForExport) {
        this.isReportAvailableForExport = isReportAvailableForExport;
    }

    public Boolean getIsScreen() {
        return isScreen;
    }

    public void setIsScreen(Boolean isScreen) {
        this.isScreen = isScreen;
    }

    public Boolean getIsMobile() {
        return isMobile;
    }

    public void setIsMobile(Boolean isMobile) {
        this.isMobile = isMobile;
    }

    public Boolean getIsTab() {
        return isTab;
    }

    public void setIsTab(Boolean isTab) {
        this.isTab = isTab;
    }

    /**
     * Returns the stored list itself, not a copy, so changes made through it alter this model.
     */
    public List<ColumnsModel> getColumns() {
        return columns;
    }

    /**
     * Keeps the caller's list reference, so later changes the caller makes to that list show up
     * here and in toJson output.
     */
    public void setColumns(List<ColumnsModel> columns) {
        this.columns = columns;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public int getColCount() {
        return colCount;
    }

    public void setColCount(int colCount) {
        this.colCount = colCount;
    }

    public String getNeedTotal() {
        return needTotal;
    }

    public void setNeedTotal(String needTotal) {
        this.needTotal = needTotal;
    }

    public List getFilters() {
        return filters;
    }

    public void setFilters(List filters) {
        this.filters = filters;
    }

    public int getRetailOutletId() {
        return retailOutletId;
    }

    public void setRetailOutletId(int retailOutletId) {
        this.retailOutletId = retailOutletId;
    }

    public String getDatefilter() {
        return datefilter;
    }

    public void setDatefilter(String datefilter) {
        this.datefilter = datefilter;
    }

    public String getParamCheckList() {
        return paramCheckList;
    }

    public void setParamCheckList(String paramCheckList) {
        this.paramCheckList = paramCheckList;
    }

    public String getParameterList() {
        return parameterList;
    }

    public void setParameterList(String parameterList) {
        this.parameterList = parameterList;
    }

    public String getBaseDateFilterName() {
        return baseDateFilterName;
    }

    public void setBaseDateFilterName(String baseDateFilterName) {
        this.baseDateFilterName = baseDateFilterName;
    }

}
