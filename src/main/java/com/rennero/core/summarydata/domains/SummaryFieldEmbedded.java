/*
 * Composite key of SummaryFieldEntity made of report, outlet and default title. equals and
 * hashCode use all three values and handle a null title. The HQL in SummaryColumnListQuery filters
 * on it as RF.id.reportId and RF.id.retailOutletId.
 */
package com.rennero.core.summarydata.domains;

import java.io.Serializable;

import javax.persistence.Column;
import javax.persistence.Embeddable;

@Embeddable
public class SummaryFieldEmbedded implements Serializable {

    @Column(name = "REPORT_ID")
    int reportId;

    @Column(name = "RETAIL_OUTLET_ID")
    int retailOutletId;

    /**
     * This is the column that SummaryFieldConfig's join refers to, linking a user's settings row
     * to its field.
     */
    @Column(name = "COL_DEFAULT_TITLE")
    String defaultTitle;

    public int getReportId() {
        return reportId;
    }

    public int getRetailOutletId() {
        return retailOutletId;
    }

    public String getDefaultTitle() {
        return defaultTitle;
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

    @Override
    public boolean equals(Object o) {
        if (o == this)
            return true;
        if (!(o instanceof SummaryFieldEmbedded))
            return false;
        SummaryFieldEmbedded other = (SummaryFieldEmbedded) o;
        // Asking the other object's canEqual keeps equality symmetric if a subclass narrows it.
        if (!other.canEqual(this))
            return false;
        if (this.getReportId() != other.getReportId())
            return false;
        if (this.getRetailOutletId() != other.getRetailOutletId())
            return false;
        Object thisDefaultTitle = this.getDefaultTitle();
        Object otherDefaultTitle = other.getDefaultTitle();
        if (thisDefaultTitle == null ? otherDefaultTitle != null : !thisDefaultTitle.equals(otherDefaultTitle))
            return false;
        return true;
    }

    protected boolean canEqual(Object other) {
        return other instanceof SummaryFieldEmbedded;
    }

    @Override
    public int hashCode() {
        // Each step multiplies by 59, and a null title counts as 43. For example, reportId 1,
        // outlet 2 and a null title give (1*59+1)*59+2 = 3542, then 3542*59+43 = 209021.
        int PRIME = 59;
        int result = 1;
        result = result * PRIME + this.getReportId();
        result = result * PRIME + this.getRetailOutletId();
        Object defaultTitle = this.getDefaultTitle();
        result = result * PRIME + (defaultTitle == null ? 43 : defaultTitle.hashCode());
        return result;
    }

    @Override
    public String toString() {
        return "SummaryFieldEmbedded(reportId=" + this.getReportId() + ", retailOutletId=" + this.getRetailOutletId() + ", defaultTitle=" + this.getDefaultTitle()
                + ")";
    }
}
