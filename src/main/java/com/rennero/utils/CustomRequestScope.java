/*
 * Holds the report settings of one HTTP request as a Spring request-scoped bean, so each request
 * sees its own copy. setPayloadScopeDetail copies the formatting, filter, invoice type and
 * grouping values from a ReportDataRequestModel and rewrites the date pattern for Java. The
 * remaining fields, such as user, report and export flags, are set one at a time through their
 * setters. Other components read the values back through the getters during the same request. The
 * maps and lists the getters return are the stored instances, so entries added through them are
 * seen by every later reader in that request.
 */
package com.rennero.utils;

import com.rennero.core.reportdata.model.ReportDataRequestModel;
import com.rennero.core.reportdata.model.ReportPayloadFilterModel;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.springframework.context.annotation.Scope;
import org.springframework.context.annotation.ScopedProxyMode;
import org.springframework.stereotype.Component;

/**
 * The class-based proxy lets singleton beans inject this class; each call on the proxy goes to the
 * instance bound to the current request.
 */
@Scope(value = "request", proxyMode = ScopedProxyMode.TARGET_CLASS)
@Component
public class CustomRequestScope {

        private String userName;
        private int reportId;
        private String reportName;
        private String companyName;
        private int outletId;
        private String deviceType;
        private String currencyDecimal;
        private String currencyPattern;
        private String numericalDecimal;
        private String qtyDecimal;
        private String dateFormat;
        /**
         * Starts empty rather than null, so callers can read or add entries before any setter
         * runs.
         */
        private Map<String, String> filterMap = new HashMap<>();
        /**
         * Boxed Boolean fields stay null until set, so unboxing them in a condition throws
         * NullPointerException; isExport is the only one given a default.
         */
        private Boolean isUTCEnabled;
        private String timeZone;
        private Boolean isSubReport;
        private int invoiceType;
        private Boolean isExport = false;
        private boolean printPreview;
        private String colGroupBy;
        private String chartFilterOptions;
        private String isFilterChanged;
        /**
         * Starts empty, but setPayloadScopeDetail replaces it with whatever the request model
         * returns, which may be null.
         */
        private List<ReportPayloadFilterModel> advFilterList = new ArrayList<ReportPayloadFilterModel>();
        private List<ReportPayloadFilterModel> advSumFilterList = new ArrayList<ReportPayloadFilterModel>();
        /**
         * Values of the payload filters, by the placeholder names that the report query holds.
         */
        private Map<String, Object> queryParams = new HashMap<>();

 /**
  * Copies only the formatting, filter, invoice type and group-by values; user, report, outlet and
  * flag fields keep their earlier values. The request model's date format must not be null, or
  * toLowerCase throws NullPointerException.
  */
 public void setPayloadScopeDetail(ReportDataRequestModel requestModel) {
        this.setCurrencyDecimal(requestModel.getCurrencyDecimal());
        this.setCurrencyPattern(requestModel.getCurrencyPattern());
        this.setNumericalDecimal(requestModel.getNumericalDecimal());
        // Lower-cases the pattern, then upper-cases each "m" that is not minutes after a ':',
        // because Java patterns use "MM" for month and "mm" for minutes. "DD-MM-YYYY" becomes
        // "dd-MM-yyyy", "dd-mmm-yyyy" becomes "dd-MMM-yyyy" and "dd/mm/yyyy hh:mm" becomes
        // "dd/MM/yyyy hh:mm".
        String dateFormat = Arrays.stream(requestModel.getDateFormat().toLowerCase().split("-")).map(str -> str.replace('m', 'M').replace(":MM", ":mm")).collect(Collectors.joining("-"));
        this.setDateFormat(dateFormat);
        this.setQtyDecimal(requestModel.getQtyDecimal());
        this.setAdvFilterList(requestModel.getAdvFilters());
        this.setAdvSumFilterList(requestModel.getAdvSumFilters());
        // The request model's invtype value is stored as invoiceType.
        this.setInvoiceType(requestModel.getInvtype());
        this.setColGroupBy(requestModel.getGroupBy());
 }

public String getUserName() {
        return userName;
 }

public int getReportId() {
        return reportId;
 }

public String getReportName() {
        return reportName;
 }

public String getCompanyName() {
        return companyName;
 }

public int getOutletId() {
        return outletId;
 }

public String getDeviceType() {
        return deviceType;
 }

public String getCurrencyDecimal() {
        return currencyDecimal;
 }

public String getCurrencyPattern() {
        return currencyPattern;
 }

public String getNumericalDecimal() {
        return numericalDecimal;
 }

public String getQtyDecimal() {
        return qtyDecimal;
 }

public String getDateFormat() {
        return dateFormat;
 }

/**
 * Returns the stored map, not a copy, so puts through it change this request's state.
 */
public Map<String, String> getFilterMap() {
        return filterMap;
 }

public Boolean getIsUTCEnabled() {
        return isUTCEnabled;
 }

public String getTimeZone() {
        return timeZone;
 }

public Boolean getIsSubReport() {
        return isSubReport;
 }

public int getInvoiceType() {
        return invoiceType;
 }

public Boolean getIsExport() {
        return isExport;
 }

public boolean isPrintPreview() {
        return printPreview;
 }

public String getColGroupBy() {
        return colGroupBy;
 }

public String getChartFilterOptions() {
        return chartFilterOptions;
 }

public String getIsFilterChanged() {
        return isFilterChanged;
 }

/**
 * Returns the stored list itself; a caller that changes it changes what later readers of this
 * scope see.
 */
public List<ReportPayloadFilterModel> getAdvFilterList() {
        return advFilterList;
 }

public List<ReportPayloadFilterModel> getAdvSumFilterList() {
        return advSumFilterList;
 }

/**
 * There is no setter for this map, so callers fill it through the reference returned here.
 */
public Map<String, Object> getQueryParams() {
        return queryParams;
 }

public void setUserName(String userName) {
        this.userName = userName;
        
        }

public void setReportId(int reportId) {
        this.reportId = reportId;
        
        }

public void setReportName(String reportName) {
        this.reportName = reportName;
        
        }

public void setCompanyName(String companyName) {
        this.companyName = companyName;
        
        }

public void setOutletId(int outletId) {
        this.outletId = outletId;
        
        }

public void setDeviceType(String deviceType) {
        this.deviceType = deviceType;
        
        }

public void setCurrencyDecimal(String currencyDecimal) {
        this.currencyDecimal = currencyDecimal;
        
        }

public void setCurrencyPattern(String currencyPattern) {
        this.currencyPattern = currencyPattern;
        
        }

public void setNumericalDecimal(String numericalDecimal) {
        this.numericalDecimal = numericalDecimal;
        
        }

public void setQtyDecimal(String qtyDecimal) {
        this.qtyDecimal = qtyDecimal;
        
        }

public void setDateFormat(String dateFormat) {
        this.dateFormat = dateFormat;
        
        }

/**
 * Replaces the map with the caller's instance; later changes by either side are shared.
 */
public void setFilterMap(Map<String, String> filterMap) {
        this.filterMap = filterMap;
        
        }

public void setIsUTCEnabled(Boolean isUTCEnabled) {
        this.isUTCEnabled = isUTCEnabled;
        
        }

public void setTimeZone(String timeZone) {
        this.timeZone = timeZone;
        
        }

public void setIsSubReport(Boolean isSubReport) {
        this.isSubReport = isSubReport;
        
        }

public void setInvoiceType(int invoiceType) {
        this.invoiceType = invoiceType;
        
        }

public void setIsExport(Boolean isExport) {
        this.isExport = isExport;
        
        }

public void setPrintPreview(boolean printPreview) {
        this.printPreview = printPreview;
        
        }

public void setColGroupBy(String colGroupBy) {
        this.colGroupBy = colGroupBy;
        
        }

public void setChartFilterOptions(String chartFilterOptions) {
        this.chartFilterOptions = chartFilterOptions;
        
        }

public void setIsFilterChanged(String isFilterChanged) {
        this.isFilterChanged = isFilterChanged;
        
        }

public void setAdvFilterList(List<ReportPayloadFilterModel> advFilterList) {
        this.advFilterList = advFilterList;
        
        }

public void setAdvSumFilterList(List<ReportPayloadFilterModel> advSumFilterList) {
        this.advSumFilterList = advSumFilterList;
        
        }

/**
 * Lists every field except queryParams; each filter list prints through its elements' own
 * toString.
 */
@Override
public String toString() {
        return "CustomRequestScope(userName=" + this.getUserName() + ", reportId=" + this.getReportId() + ", reportName=" + this.getReportName() + ", companyName=" + this.getCompanyName() + ", outletId=" + this.getOutletId() + ", deviceType=" + this.getDeviceType() + ", currencyDecimal=" + this.getCurrencyDecimal() + ", currencyPattern=" + this.getCurrencyPattern() + ", numericalDecimal=" + this.getNumericalDecimal() + ", qtyDecimal=" + this.getQtyDecimal() + ", dateFormat=" + this.getDateFormat() + ", filterMap=" + this.getFilterMap() + ", isUTCEnabled=" + this.getIsUTCEnabled() + ", timeZone=" + this.getTimeZone() + ", isSubReport=" + this.getIsSubReport() + ", invoiceType=" + this.getInvoiceType() + ", isExport=" + this.getIsExport() + ", printPreview=" + this.isPrintPreview() + ", colGroupBy=" + this.getColGroupBy() + ", chartFilterOptions=" + this.getChartFilterOptions() + ", isFilterChanged=" + this.getIsFilterChanged() + ", advFilterList=" + this.getAdvFilterList() + ", advSumFilterList=" + this.getAdvSumFilterList() + ")";
        }
}
