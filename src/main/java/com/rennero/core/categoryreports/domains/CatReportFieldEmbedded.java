/*
 * Composite key of a report field row: REPORT_ID, RETAIL_OUTLET_ID and COL_DEFAULT_TITLE together
 * identify one column setting, and CatReportFieldEntity embeds it as its id.
 */
package com.rennero.core.categoryreports.domains;

import java.io.Serializable;

import javax.persistence.Column;
import javax.persistence.Embeddable;

@Embeddable
public class CatReportFieldEmbedded implements Serializable{

    @Column(name = "REPORT_ID")
    int reportId;

    @Column(name = "RETAIL_OUTLET_ID")
    int retailOutletId;

    /**
     * The default title is part of the key, so one report and outlet can hold several field rows
     * that differ only in this title.
     */
    @Column(name = "COL_DEFAULT_TITLE")
    String defaultTitle;

    public int getReportId() { return reportId; }

    public int getRetailOutletId() { return retailOutletId; }

    public String getDefaultTitle() { return defaultTitle; }

    public void setReportId(int reportId) { this.reportId = reportId; }

    public void setRetailOutletId(int retailOutletId) { this.retailOutletId = retailOutletId; }

    public void setDefaultTitle(String defaultTitle) { this.defaultTitle = defaultTitle; }
}
