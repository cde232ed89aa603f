/*
 * Composite key of a report field, made of the report, outlet and default column title: the three
 * columns a display-config row joins on.
 */
package com.rennero.core.reportdata.domains;

import java.io.Serializable;

import javax.persistence.Column;
import javax.persistence.Embeddable;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
@Embeddable
public class ReportDataFieldEmbedded implements Serializable {

    @Column(name = "REPORT_ID")
    int reportId;

    @Column(name = "RETAIL_OUTLET_ID")
    int retailOutletId;


    @Column(name = "COL_DEFAULT_TITLE")
    String defaultTitle;

}
