/*
 * Composite key of a display-config row, made of the report, outlet, login and column name.
 * Lombok's equals and hashCode cover all four fields, so keys compare by value.
 */
package com.rennero.core.reportdata.domains;

import java.io.Serializable;

import javax.persistence.Column;
import javax.persistence.Embeddable;

import lombok.Data;
import lombok.EqualsAndHashCode;

@Embeddable
@Data
@EqualsAndHashCode
public class ReportDataDispConfigEmbedded implements Serializable {

    @Column(name = "REPORT_ID")
    int reportId;
    
    @Column(name = "RETAIL_OUTLET_ID")
    int retailOutletId;

    @Column(name = "LOGIN_ID")
    String loginId;

    @Column(name = "COL_NAME")
    String colName;


}
