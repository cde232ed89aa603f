/*
 * Composite key of SummaryFieldConfig made of report, outlet, login and column name. equals and
 * hashCode use all four values and handle null strings, as JPA requires of an embedded id used to
 * look up rows. The HQL in SummaryColumnListQuery filters on it as DC.id.loginId.
 */
package com.rennero.core.summarydata.domains;

import java.io.Serializable;

import javax.persistence.Column;
import javax.persistence.Embeddable;

@Embeddable
public class SummaryFieldConfigEmbedded implements Serializable {

    @Column(name = "REPORT_ID")
    int reportId;

    @Column(name = "RETAIL_OUTLET_ID")
    int retailOutletId;

    /**
     * Makes settings per user; the summary query binds the current user name here.
     */
    @Column(name = "LOGIN_ID")
    String loginId;

    /**
     * Holds the field's default title; the join in SummaryFieldConfig matches it against
     * COL_DEFAULT_TITLE.
     */
    @Column(name = "COL_NAME")
    String colName;

    public int getReportId() {
        return reportId;
    }

    public int getRetailOutletId() {
        return retailOutletId;
    }

    public String getLoginId() {
        return loginId;
    }

    public String getColName() {
        return colName;
    }

    public void setReportId(int reportId) {
        this.reportId = reportId;
    }

    public void setRetailOutletId(int retailOutletId) {
        this.retailOutletId = retailOutletId;
    }

    public void setLoginId(String loginId) {
        this.loginId = loginId;
    }

    public void setColName(String colName) {
        this.colName = colName;
    }

    @Override
    public boolean equals(Object o) {
        if (o == this)
            return true;
        if (!(o instanceof SummaryFieldConfigEmbedded))
            return false;
        SummaryFieldConfigEmbedded other = (SummaryFieldConfigEmbedded) o;
        // Asking the other object's canEqual keeps equality symmetric if a subclass narrows it.
        if (!other.canEqual(this))
            return false;
        if (this.getReportId() != other.getReportId())
            return false;
        if (this.getRetailOutletId() != other.getRetailOutletId())
            return false;
        Object thisLoginId = this.getLoginId();
        Object otherLoginId = other.getLoginId();
        if (thisLoginId == null ? otherLoginId != null : !thisLoginId.equals(otherLoginId))
            return false;
        Object thisColName = this.getColName();
        Object otherColName = other.getColName();
        if (thisColName == null ? otherColName != null : !thisColName.equals(otherColName))
            return false;
        return true;
    }

    protected boolean canEqual(Object other) {
        return other instanceof SummaryFieldConfigEmbedded;
    }

    @Override
    public int hashCode() {
        // Each step multiplies by 59 and adds the next value, and a null string counts as 43. For
        // example, reportId 1, outlet 2 and both strings null give 3542, then 209021, then
        // 12332282. The fields are mutable, so changing them after the key is placed in a
        // hash-based collection breaks lookups.
        int PRIME = 59;
        int result = 1;
        result = result * PRIME + this.getReportId();
        result = result * PRIME + this.getRetailOutletId();
        Object loginId = this.getLoginId();
        result = result * PRIME + (loginId == null ? 43 : loginId.hashCode());
        Object colName = this.getColName();
        result = result * PRIME + (colName == null ? 43 : colName.hashCode());
        return result;
    }

    @Override
    public String toString() {
        return "SummaryFieldConfigEmbedded(reportId=" + this.getReportId() + ", retailOutletId=" + this.getRetailOutletId() + ", loginId=" + this.getLoginId()
                + ", colName=" + this.getColName() + ")";
    }
}
