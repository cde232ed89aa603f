/*
 * Embeddable key value for report fields, compared by value.
 */
package com.rennero.core.settings.domain;

import com.fasterxml.jackson.annotation.JsonView;
import com.rennero.core.view.Views;

import java.io.Serializable;
import java.util.Objects;

import javax.persistence.Column;
import javax.persistence.Embeddable;

/**
 * Key of a report field: report, outlet and default title. Display-config rows reach it through
 * their COL_NAME. Equality and hash cover these three values.
 */
@Embeddable
public class ReportFieldEmbedded implements Serializable{

    @JsonView(Views.Public.class)
    @Column(name = "REPORT_ID")
    int reportId;

    @JsonView(Views.Public.class)
    @Column(name = "RETAIL_OUTLET_ID")
    int retailOutletId;

    @JsonView(Views.Public.class)
    @Column(name = "COL_DEFAULT_TITLE")
    String defaultTitle;

    public ReportFieldEmbedded() {
    }

    public int getReportId() {
        return this.reportId;
    }

    public int getRetailOutletId() {
        return this.retailOutletId;
    }

    public String getDefaultTitle() {
        return this.defaultTitle;
    }

    public void setReportId(int reportId) {
        this.reportId = reportId;
    }

    public void setRetailOutletId(int retailOutletId) {
        this.retailOutletId = retailOutletId;
    }

    public void setDefaultTitle(String defaultTitle) {
        this.defaultTitle = defaultTitle;
    }

    /**
     * There is no same-reference shortcut or canEqual check. Any instance of this type or a
     * subclass with the same two ints and an Objects.equals-equal title is equal, and null is
     * never equal because instanceof fails.
     */
    public boolean equals(Object o) {
        if (!(o instanceof ReportFieldEmbedded)) return false;
        ReportFieldEmbedded other = (ReportFieldEmbedded) o;
        return reportId == other.reportId && retailOutletId == other.retailOutletId && Objects.equals(defaultTitle, other.defaultTitle);
    }

    /**
     * Objects.hash applies the 31-based array hash to the boxed values; for 1, 2 and a null title
     * it gives ((1*31+1)*31+2)*31+0 = 30,814.
     */
    public int hashCode() {
        return Objects.hash(reportId, retailOutletId, defaultTitle);
    }
}
