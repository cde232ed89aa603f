/*
 * Request-scoped Spring bean, proxied by class, carrying one report data request. It holds paging
 * values, report and product ids, formatting settings and four lists of filter entries, each typed
 * as the payload filter model.
 */
package com.rennero.core.reportdata.model;

import java.util.List;

import org.springframework.context.annotation.Scope;
import org.springframework.context.annotation.ScopedProxyMode;
import org.springframework.stereotype.Component;

import lombok.Getter;
import lombok.Setter;
import lombok.ToString;

@Scope(value = "request", proxyMode = ScopedProxyMode.TARGET_CLASS)
public @Getter @Setter @ToString @Component class ReportDataRequestModel {

  private int displayLength;
  private int displayStart;
  private int invtype;
  private int productId;
  private int reportId;
  /**
   * These four formatting settings are Strings here, while the format detail model holds the
   * decimal counts as ints.
   */
  private String currencyDecimal;
  private String currencyPattern;
  private String numericalDecimal;
  private String qtyDecimal;
  private String dateFormat;
  private boolean isProcedureReport;
  /**
   * These lists are null unless set, since no field has an initializer.
   */
  private List<ReportPayloadFilterModel> advFilters;
  private List<ReportPayloadFilterModel> advSumFilters;
  private List<ReportPayloadFilterModel> filters;
  private List<ReportPayloadFilterModel> sumFilters;
  private String groupBy;
  private String chartId;
}
