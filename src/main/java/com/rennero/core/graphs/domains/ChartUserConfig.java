/*
 * Maps one user's settings for a chart in SR_CHART_USER_CONFIG, keyed by report, retail outlet,
 * chart and login id, with Lombok @Data supplying accessors, equals, hashCode and toString. The
 * owning ChartBase is reached through the three key columns the two tables share.
 */
package com.rennero.core.graphs.domains;

import com.fasterxml.jackson.annotation.JsonBackReference;

import javax.persistence.Column;
import javax.persistence.EmbeddedId;
import javax.persistence.Entity;
import javax.persistence.JoinColumn;
import javax.persistence.JoinColumns;
import javax.persistence.OneToOne;
import javax.persistence.Table;
import javax.persistence.Transient;

import org.hibernate.annotations.ColumnTransformer;

import lombok.Data;

/**
 * Domain Class for ChartUserConfig.
 * Holds the transaction data of ChartUserConfig table.
 *
 */


@Data @Entity @Table(name = "SR_CHART_USER_CONFIG")
public class ChartUserConfig {

    @EmbeddedId
    public ChartUserConfigEmbedded id;

    @Column(name = "CHART_TYPE")
    private String chartType;

    @Column(name = "IS_DASHBOARD")
    private Integer isDashboard;

    @Column(name = "FILTER_OPTIONS")
    private String filterOptions;

    @Column(name = "IS_HIDE")
    private Integer isHide;

    /**
     * A null stored value loads as 1, and the next column works the same way; the coalesce affects
     * only reads.
     */
    @Column(name = "IS_DEFAULT_CHART_VIEW")
    @ColumnTransformer(read="coalesce(IS_DEFAULT_CHART_VIEW,1)")
    private Integer defaultView;

    @Column(name = "is_auto_save_enable")
    @ColumnTransformer(read="coalesce(is_auto_save_enable,1)")
    private Integer autoSaveEnable;

    /**
     * None of the underscore-prefixed fields is persisted, so loading never fills them.
     */
    @Transient
    private Integer _reportId;

    @Transient
    private Integer _retailOutletId;

    @Transient
    private Integer _chartId;

    /**
     * The back-reference marker makes Jackson leave chartBase out when serializing this entity.
     */
    @OneToOne
    @JoinColumns(
            {
                    // These join columns overlap the embedded id, so they are read-only here and
                    // only the id writes them; LOGIN_ID is not part of the join.
                    @JoinColumn(
                            name = "REPORT_ID",
                            referencedColumnName = "REPORT_ID",
                            insertable = false,
                            updatable = false),
                    @JoinColumn(
                            name = "RETAIL_OUTLET_ID",
                            referencedColumnName = "RETAIL_OUTLET_ID",
                            insertable = false,
                            updatable = false),
                    @JoinColumn(
                            name = "CHART_ID",
                            referencedColumnName = "CHART_ID",
                            insertable = false,
                            updatable = false)
            })
    @JsonBackReference private ChartBase chartBase;

}
