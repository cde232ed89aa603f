/*
 * Holds the embedded composite key of SR_CHART_BASE, mapping the report, retail outlet and chart
 * ids to their columns. It implements Serializable because JPA needs that for embedded ids. The
 * fields are package-private and are also reachable through plain getters and setters.
 */
package com.rennero.core.graphs.domains;

import java.io.Serializable;

import javax.persistence.Column;
import javax.persistence.Embeddable;

@Embeddable
public class ChartBaseEmbedded implements Serializable {
    @Column(name="REPORT_ID")
    Integer reportId;
    @Column(name="RETAIL_OUTLET_ID")
    Integer retailOutletId;
    @Column(name="CHART_ID")
    Integer chartId;

    public Integer getReportId() {
        return reportId;
    }

    public Integer getRetailOutletId() {
        return retailOutletId;
    }

    public Integer getChartId() {
        return chartId;
    }

    public void setReportId(Integer reportId) {
        this.reportId = reportId;
    }

    public void setRetailOutletId(Integer retailOutletId) {
        this.retailOutletId = retailOutletId;
    }

    public void setChartId(Integer chartId) {
        this.chartId = chartId;
    }
}
