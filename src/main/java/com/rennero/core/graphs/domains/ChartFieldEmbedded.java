/*
 * Composite primary key of SR_CHART_FIELD, combining report, retail outlet, chart and default axis
 * name; it implements Serializable as JPA requires of embedded ids.
 */
package com.rennero.core.graphs.domains;

import java.io.Serializable;

import javax.persistence.Column;
import javax.persistence.Embeddable;

/**
 * Embedded Domain Class for ChartField.
 * Holds the composite key data of ChartField table.
 *
 */


@Embeddable
public class ChartFieldEmbedded implements Serializable {

	/**
	 * The key parts are primitive ints, so an unset part is 0 rather than null.
	 */
	@Column(name = "REPORT_ID")
	int reportId;

	@Column(name = "RETAIL_OUTLET_ID")
	int retailOutletId;

	@Column(name = "CHART_ID")
	int chartId;

	/**
	 * Because the axis name is part of the key, one chart can hold several field rows, one per
	 * default axis name.
	 */
	@Column(name = "CHART_DEFAULT_AXIS_NAME")
	String chartDefaultAxisName;

	public int getReportId() {
		return reportId;
	}

	public int getRetailOutletId() {
		return retailOutletId;
	}

	public int getChartId() {
		return chartId;
	}

	public String getChartDefaultAxisName() {
		return chartDefaultAxisName;
	}

	public void setReportId(int reportId) {
		this.reportId = reportId;
	}

	public void setRetailOutletId(int retailOutletId) {
		this.retailOutletId = retailOutletId;
	}

	public void setChartId(int chartId) {
		this.chartId = chartId;
	}

	public void setChartDefaultAxisName(String chartDefaultAxisName) {
		this.chartDefaultAxisName = chartDefaultAxisName;
	}


}
