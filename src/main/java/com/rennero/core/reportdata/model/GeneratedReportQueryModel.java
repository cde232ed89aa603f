/*
 * Session-scoped holder for a generated report query, its grouped variant, per-column field
 * details, bound parameters and a flag for link columns. Because of the class-based scoped proxy,
 * the injected reference resolves to the current HTTP session's instance. Values set in one
 * request therefore stay visible to later requests in the same session until they are overwritten.
 * The class has no logic: callers fill it through setters and read it back through getters.
 */
package com.rennero.core.reportdata.model;

import java.util.Map;

import org.springframework.context.annotation.Scope;
import org.springframework.context.annotation.ScopedProxyMode;
import org.springframework.stereotype.Component;

@Component
@Scope(value = "session", proxyMode = ScopedProxyMode.TARGET_CLASS)
public class GeneratedReportQueryModel {
  String reportQuery;
  String groupedReportQuery;
  /**
   * Outer keys index columns, and each inner map holds that column's detail entries as string
   * pairs.
   */
  Map<String, Map<String, String>> reportFieldDtlColWise;
  Map<String, Object> queryParams;
  /**
   * Defaults to false until set; its accessors are isReportHavingLinkColumns and
   * setReportHavingLinkColumns.
   */
  boolean isReportHavingLinkColumns;

  public String getReportQuery() {
    return reportQuery;
  }

  public String getGroupedReportQuery() {
    return groupedReportQuery;
  }

  public Map<String, Map<String, String>> getReportFieldDtlColWise() {
    return reportFieldDtlColWise;
  }

  public boolean isReportHavingLinkColumns() {
    return isReportHavingLinkColumns;
  }

  public Map<String, Object> getQueryParams() {
    return queryParams;
  }

  public void setReportQuery(String reportQuery) {
    this.reportQuery = reportQuery;
  }

  public void setGroupedReportQuery(String groupedReportQuery) {
    this.groupedReportQuery = groupedReportQuery;
  }

  public void setReportFieldDtlColWise(Map<String, Map<String, String>> reportFieldDtlColWise) {
    this.reportFieldDtlColWise = reportFieldDtlColWise;
  }

  public void setReportHavingLinkColumns(boolean isReportHavingLinkColumns) {
    this.isReportHavingLinkColumns = isReportHavingLinkColumns;
  }

  public void setQueryParams(Map<String, Object> queryParams) {
    this.queryParams = queryParams;
  }

  /**
   * Prints the query strings, the field details and the flag, but not queryParams.
   */
  public String toString() {
    return "GeneratedReportQueryModel(reportQuery=" + this.getReportQuery() + ", groupedReportQuery=" + this.getGroupedReportQuery() + ", reportFieldDtlColWise=" + this.getReportFieldDtlColWise() + ", isReportHavingLinkColumns=" + this.isReportHavingLinkColumns() + ")";
  }


}
