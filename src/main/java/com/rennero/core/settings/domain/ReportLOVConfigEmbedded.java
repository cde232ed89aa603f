/*
 * Composite key of sr_lov_config, made of report, outlet, login and column name. Only loginId and
 * colName appear in the Public JSON view. JPA requires an embedded id class like this to be
 * Serializable.
 */
package com.rennero.core.settings.domain;

import com.fasterxml.jackson.annotation.JsonView;
import com.rennero.core.view.Views;

import java.io.Serializable;

import javax.persistence.Column;
import javax.persistence.Embeddable;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
@Embeddable
public class ReportLOVConfigEmbedded implements Serializable {

    @Column(name = "SLC_REPORT_ID")
    int reportId;

    @Column(name = "RETAIL_OUTLET_ID")
    int retailOutletId;

    @Column(name = "SLC_LOGIN_ID")
    @JsonView(Views.Public.class)
    String loginId;

    @Column(name = "SLC_COLUMN")
    @JsonView(Views.Public.class)
    String colName;
}
