/*
 * Maps rows of SR_CHART_BASE, keyed by a composite of report, retail outlet and chart id. Fields
 * marked with the MetaData view are written to JSON that uses that view. Other columns hold the
 * FROM and WHERE fragments, the date filter and the procedure, dashboard and position flags.
 * Fields marked @Transient, including the underscore-prefixed ids and defaultChartView, are never
 * persisted and carry only values set in memory. Lombok generates the accessors, the builder and
 * both constructors.
 */
package com.rennero.core.graphs.domains;

import com.fasterxml.jackson.annotation.JsonView;
import com.rennero.core.graphs.views.ChartMetaDataViews;

import javax.persistence.CascadeType;
import javax.persistence.Column;
import javax.persistence.EmbeddedId;
import javax.persistence.Entity;
import javax.persistence.OneToOne;
import javax.persistence.Table;
import javax.persistence.Transient;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;
import lombok.ToString;

import org.codehaus.jackson.annotate.JsonManagedReference;

@Entity
@Table(name = "SR_CHART_BASE")
@AllArgsConstructor
@NoArgsConstructor
@Builder
@ToString(exclude = "chartUserConfig")
public class ChartBase {
    @EmbeddedId
    @Getter
    @Setter
    public ChartBaseEmbedded id;

    /**
     * ChartUserConfig owns this relation through its chartBase field, and CascadeType.ALL passes
     * persist, merge and remove from this base to that config.
     */
    @OneToOne(targetEntity = ChartUserConfig.class, mappedBy="chartBase",cascade = CascadeType.ALL)
    @Getter
    @Setter
    @JsonManagedReference
    private ChartUserConfig chartUserConfig;

    @Getter
    @Setter
    @JsonView(ChartMetaDataViews.MetaData.class)
    @Transient
    public Integer _chartId;

    @Getter
    @Setter
    @JsonView(ChartMetaDataViews.MetaData.class)
    @Transient
    private Integer _reportId;
    @JsonView(ChartMetaDataViews.MetaData.class)
    @Column(name="chart_name")
    @Getter
    @Setter
    private String chartName;
    @JsonView(ChartMetaDataViews.MetaData.class)
    @Column(name="chart_type")
    @Getter
    @Setter
    private String chartType;
    /**
     * The data_period column is exposed under the property name defaultDateOptions.
     */
    @JsonView(ChartMetaDataViews.MetaData.class)
    @Column(name="data_period")
    @Getter
    @Setter
    private String defaultDateOptions;
    @Column(name="date_filter")
    @Getter
    @Setter
    private String dateFilter;
    @Column(name="SQL_FROM")
    @Getter
    @Setter
    private String sqlFrom;
    @Column(name="SQL_WHERE")
    @Getter
    @Setter
    private String sqlWhere;
    @Column(name="IS_PROCEDURE_CHART")
    @Getter
    @Setter
    private Integer isProcedureChart;
    @Column(name="IS_DASHBOARD")
    @Getter
    @Setter
    private Integer isDashboard;
    @Column(name="CHART_POSITION")
    @Getter
    @Setter
    private Integer chartPosition;
    @JsonView(ChartMetaDataViews.MetaData.class)
    @Column(name="IS_REPORT")
    @Getter
    @Setter
    private Integer isReport;
    @Transient
    @Getter
    @Setter
    private Integer defaultChartView;

    @Transient
    @Getter
    @Setter
    private Integer _retailOutletId;
}
