/*
 * JPA entity for one row of SR_REPORT_BASE that also carries @Transient fields, which are never
 * read from or written to the table and are filled in after loading. The mapped columns hold the
 * stored report definition, while the transient fields hold per-request data: columns, filters,
 * saved filters, user and device flags. setTransientMembers derives three of those transient
 * values from columns, timeFilter and filtersList, so columns must be assigned before it is
 * called. Only fields marked with MetaViews.Meta are written when the entity is serialized under
 * that Jackson view.
 */
package com.rennero.core.meta.domains;

import com.fasterxml.jackson.annotation.JsonView;
import com.rennero.core.meta.model.MetaFilterModel;
import com.rennero.core.meta.views.MetaViews;

import java.beans.ConstructorProperties;
import java.util.List;
import java.util.function.Function;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.Table;
import javax.persistence.Transient;

import lombok.AllArgsConstructor;
import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;
import lombok.ToString;

import org.hibernate.annotations.ColumnTransformer;

@Entity
@Table(name = "SR_REPORT_BASE")
@Getter
@Setter
@ToString
@AllArgsConstructor(onConstructor_ = @ConstructorProperties({"reportId", "outletId", "reportName", "javascriptCode",
        "filtersList", "dateFilter", "isCategoryReport", "paramCheckList", "baseReport", "parameterList",
        "procedureReport", "description", "ImageReport", "imgUrl", "imgHeader", "imgSubHeader", "baseDateFilterName",
        "timeFilter", "colCount", "isBothBooksEnabled", "needTotal", "isReportHavingHourlySchedule", "enableEmail",
        "maxReportCount", "user", "isScreen", "isMobile", "isTab", "isAdmin", "isFavouriteReport", "columns",
        "filters", "savedFilters", "isProcedureReport", "isReportGrouped", "groupCols", "groupCount", "customerId",
        "baseProduct"}))
@NoArgsConstructor
public class MetaReportBaseEntity {

    @Id
    @Column(name = "REPORT_ID")
    @JsonView(MetaViews.Meta.class)
    private int reportId;

    @Column(name = "RETAIL_OUTLET_ID")
    @JsonView(MetaViews.Meta.class)
    private int outletId;

    @Column(name = "REPORT_NAME")
    @JsonView(MetaViews.Meta.class)
    private String reportName;

    @Column(name = "JAVASCRIPT_CODE")
    @JsonView(MetaViews.Meta.class)
    @ColumnTransformer(read = "coalesce(JAVASCRIPT_CODE,'')")
    private String javascriptCode;

    @Column(name = "FILTER_LIST")
    private String filtersList;

    @Column(name = "DATE_FILTER")
    private String dateFilter;

    @Column(name = "IS_CATEGORY")
    private Boolean isCategoryReport;

    @Column(name = "PARAM_CHECK_LIST")
    private String paramCheckList;

    @Column(name = "IS_BASE")
    @ColumnTransformer(read = "coalesce(IS_BASE,0)")
    private Boolean baseReport;

    @Column(name = "PARAM_LIST")
    private String parameterList;

    @Column(name = "PROCEDURE_REPORT")
    private String procedureReport;

    @Column(name = "REPORT_DESC")
    @ColumnTransformer(read = "coalesce(REPORT_DESC,'')")
    @JsonView(MetaViews.Meta.class)
    private String description;

    @Column(name = "IS_IMAGE_REPORT")
    private String ImageReport;

    @Column(name = "IMAGE_URL")
    private String imgUrl;

    @Column(name = "IMAGE_HEADER")
    private String imgHeader;

    @Column(name = "IMAGE_SUB_HEADER")
    private String imgSubHeader;

    @Column(name = "DATE_FILTER_NAME")
    private String baseDateFilterName;

    // setTransientMembers unboxes this value, so it must be non-null before that call.
    @Column(name = "TIME_FILTER")
    private Boolean timeFilter;

    @JsonView(MetaViews.Meta.class)
    @Transient
    private int colCount;

    @JsonView(MetaViews.Meta.class)
    @Transient
    private int isBothBooksEnabled;

    @JsonView(MetaViews.Meta.class)
    @Transient
    private Boolean needTotal;

    @JsonView(MetaViews.Meta.class)
    @Transient
    private Boolean isReportHavingHourlySchedule;

    @JsonView(MetaViews.Meta.class)
    @Transient
    private boolean enableEmail;

    @JsonView(MetaViews.Meta.class)
    @Transient
    private Long maxReportCount;

    @JsonView(MetaViews.Meta.class)
    @Transient
    private String user;

    // These three flags start as false through the no-args constructor; the all-args constructor
    // replaces them with whatever values it is given.
    @JsonView(MetaViews.Meta.class)
    @Transient
    private Boolean isScreen = false;

    @JsonView(MetaViews.Meta.class)
    @Transient
    private Boolean isMobile = false;

    @JsonView(MetaViews.Meta.class)
    @Transient
    private Boolean isTab = false;

    @JsonView(MetaViews.Meta.class)
    @Transient
    private Boolean isAdmin;

    @JsonView(MetaViews.Meta.class)
    @Transient
    private Boolean isFavouriteReport;

    @JsonView(MetaViews.Meta.class)
    @Transient
    private List<MetaColumnEntity> columns;

    @JsonView(MetaViews.Meta.class)
    @Transient
    private List<MetaFilterModel> filters;

    @JsonView(MetaViews.Meta.class)
    @Transient
    private List<MetaSavedFilterEntity> savedFilters;

    @JsonView(MetaViews.Meta.class)
    @Transient
    private Boolean isProcedureReport;

    @JsonView(MetaViews.Meta.class)
    @Transient
    private Boolean isReportGrouped;

    @JsonView(MetaViews.Meta.class)
    @Transient
    private String groupCols;

    @JsonView(MetaViews.Meta.class)
    @Transient
    private int groupCount;

    @JsonView(MetaViews.Meta.class)
    @Transient
    private String customerId;

    @JsonView(MetaViews.Meta.class)
    @Transient
    private String baseProduct;

    // colCount is the size of columns, and needTotal is whatever the supplied function returns for
    // that list. The hourly flag is true only when timeFilter is true and filtersList, ignoring
    // case, contains "datetime". For example, timeFilter true with filtersList "DateTime,Outlet"
    // gives true. When timeFilter is false, filtersList is never read, so it may then be null;
    // columns must be non-null in every case.
    public void setTransientMembers(Function<List<MetaColumnEntity>, Boolean> isTotalColPresent){
        setColCount(columns.size());
        setNeedTotal(isTotalColPresent.apply(columns));
        setIsReportHavingHourlySchedule(timeFilter && filtersList.toLowerCase().contains("datetime"));
    }
}
