/*
 * Composite key for scheduler property rows: a report ID, a retail outlet ID and a property name,
 * mapped to the REPORT_ID, RETAIL_OUTLET_ID and PROP_NAME columns. It implements Serializable
 * because JPA requires that of composite key classes.
 */
package com.rennero.core.schedular.domain;

import java.io.Serializable;

import javax.persistence.Column;
import javax.persistence.Embeddable;

@Embeddable
public class ScheduleEmbedded implements Serializable {

    @Column(name = "REPORT_ID")
    private int reportId;

    @Column(name = "RETAIL_OUTLET_ID")
    private int outletId;

    @Column(name = "PROP_NAME")
    private String propName;

    public int getReportId() {
        return reportId;
    }

    public int getOutletId() {
        return outletId;
    }

    public String getPropName() {
        return propName;
    }

    public void setReportId(int reportId) {
        this.reportId = reportId;
    }

    public void setOutletId(int outletId) {
        this.outletId = outletId;
    }

    public void setPropName(String propName) {
        this.propName = propName;
    }
}
