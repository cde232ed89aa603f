/*
 * Composite key of a display-config row made of report id, outlet id, login id and column name, so
 * each user has one settings row per column of a report at an outlet. equals and hashCode cover
 * all four values, as JPA expects of an embedded id, and treat two null strings as equal. Only
 * loginId and colName carry the Public JSON view.
 */
package com.rennero.core.settings.domain;

import com.fasterxml.jackson.annotation.JsonView;
import com.rennero.core.view.Views;

import java.io.Serializable;

import javax.persistence.Column;
import javax.persistence.Embeddable;

@Embeddable
public class ReportDispConfigEmbedded implements Serializable {

    @Column(name = "REPORT_ID")
    int reportId;
    @Column(name = "RETAIL_OUTLET_ID")
    int retailOutletId;
    @JsonView(Views.Public.class)
    @Column(name = "LOGIN_ID")
    String loginId;
    @JsonView(Views.Public.class)
    @Column(name = "COL_NAME")
    String colName;

    /**
     * JPA uses this no-argument constructor to build the key when loading a row.
     */
    public ReportDispConfigEmbedded() {
    }

    public int getReportId() {
        return this.reportId;
    }

    public int getRetailOutletId() {
        return this.retailOutletId;
    }

    public String getLoginId() {
        return this.loginId;
    }

    public String getColName() {
        return this.colName;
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

    /**
     * The same reference is equal at once. Otherwise the other object must be this type, accept
     * this one through canEqual, and match on both ints and both strings, where null equals only
     * null.
     */
    public boolean equals(Object o) {
        if (o == this) {
            return true;
        } else if (!(o instanceof ReportDispConfigEmbedded)) {
            return false;
        } else {
            ReportDispConfigEmbedded other = (ReportDispConfigEmbedded)o;
            // canEqual lets a subclass that overrides it refuse equality with a plain instance,
            // which keeps equals symmetric.
            if (!other.canEqual(this)) {
                return false;
            } else if (this.getReportId() != other.getReportId()) {
                return false;
            } else if (this.getRetailOutletId() != other.getRetailOutletId()) {
                return false;
            } else {
                // The labelled block exits by break when the login ids match, either both null or
                // equal, and falls through to return false otherwise; for example "a" against "a"
                // passes and "a" against null fails.
                loginIdCheck: {
                    Object thisLoginId = this.getLoginId();
                    Object otherLoginId = other.getLoginId();
                    if (thisLoginId == null) {
                        if (otherLoginId == null) {
                            break loginIdCheck;
                        }
                    } else if (thisLoginId.equals(otherLoginId)) {
                        break loginIdCheck;
                    }

                    return false;
                }

                Object thisColName = this.getColName();
                Object otherColName = other.getColName();
                if (thisColName == null) {
                    if (otherColName != null) {
                        return false;
                    }
                } else if (!thisColName.equals(otherColName)) {
                    return false;
                }

                return true;
            }
        }
    }

    /**
     * Returns true for any instance of this type or a subclass; equals calls it on the other
     * object, not on this one.
     */
    protected boolean canEqual(Object other) {
        return other instanceof ReportDispConfigEmbedded;
    }

    public int hashCode() {
        // The multiplier is PRIME, and a null string adds 43. For reportId 1, outlet 2
        // and both strings null, the result is ((60*59+2)*59+43)*59+43 = 12,332,282. Large values
        // wrap silently in int arithmetic.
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

    public String toString() {
        return "ReportDispConfigEmbedded(reportId=" + this.getReportId() + ", retailOutletId=" + this.getRetailOutletId() + ", loginId=" + this.getLoginId() + ", colName=" + this.getColName() + ")";
    }
}
