/*
 * Maps one row of sr_report_disp_config, which holds a user's display settings for one report
 * column at one outlet and is keyed by ReportDispConfigEmbedded. The settings DAOs write
 * COL_POSITION, COL_ORDERBY_ENABLED, COL_ORDERBY_TYPE and COL_WIDTH through bulk updates rather
 * than through these setters. A lazy link to ReportFieldEntity reuses the key's report, outlet and
 * column-name columns, so the row and its field share those values.
 */
package com.rennero.core.settings.domain;

import com.fasterxml.jackson.annotation.JsonBackReference;

import javax.persistence.Column;
import javax.persistence.EmbeddedId;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.JoinColumn;
import javax.persistence.JoinColumns;
import javax.persistence.OneToOne;
import javax.persistence.Table;

import org.hibernate.annotations.ColumnTransformer;

@Entity
@Table(name = "sr_report_disp_config")
public class ReportDispConfigEntity {

    /**
     * All four key columns live in the embedded id; the join below reads three of them again.
     */
    @EmbeddedId
    ReportDispConfigEmbedded id;

    /**
     * resetPosition writes 100 here, and savePosition writes each listed column's list index,
     * starting at 0.
     */
    @Column(name = "COL_POSITION")
    private int colPosition;

    /**
     * These are Boolean wrappers with no read transformer, so a NULL column loads as null rather
     * than false.
     */
    @Column(name = "COL_ADD")
    private Boolean colAdd;

    @Column(name = "COL_SCREEN_VISIBLE")
    private Boolean colScreenVisible;

    @Column(name = "COL_TABLET_VISIBLE")
    private Boolean colTabVisible;

    @Column(name = "COL_MOBILE_VISIBLE")
    private Boolean colMobileVisible;

    @Column(name = "COL_PRINT_ENABLED")
    private Boolean printEnabled;

    @Column(name = "COL_EXPORT_ENABLED")
    private Boolean exportEnabled;

    /**
     * coalesce turns a NULL into 0 on read, which lets the primitive int load rows that never set
     * grouping. A missing joined row stays NULL, so coalesce in queries falls back to the field.
     */
    @Column(name = "COL_GROUPBY_ENABLED")
    @ColumnTransformer(read = "CASE WHEN LOGIN_ID IS NULL THEN NULL ELSE coalesce(COL_GROUPBY_ENABLED,0) END")
    private int groupByEnabled;

    /**
     * NULL loads as 0, which is also the value resetOrderBy writes; a missing joined row stays
     * NULL. saveOrderBy stores each entry's colOrder here.
     */
    @Column(name = "COL_ORDERBY_ENABLED")
    @ColumnTransformer(read = "CASE WHEN LOGIN_ID IS NULL THEN NULL ELSE coalesce(COL_ORDERBY_ENABLED,0) END")
    private int orderByEnabled;

    /**
     * resetOrderBy writes ASC here, and saveOrderBy writes each entry's colOrderType as given.
     */
    @Column(name = "COL_ORDERBY_TYPE")
    private String orderByType;

    /**
     * saveWidth writes this from each entry's width value; as a primitive int it has no null state
     * in Java.
     */
    @Column(name = "COL_WIDTH")
    private int colWidth;

    @OneToOne(fetch = FetchType.LAZY, optional = false)
    @JoinColumns({
            // All three join columns are read-only because the embedded id already maps them.
            // COL_NAME is matched to the field's COL_DEFAULT_TITLE, so a config row links only
            // while its column name equals that default title.
            @JoinColumn(name = "REPORT_ID", referencedColumnName = "REPORT_ID", insertable = false, updatable = false),
            @JoinColumn(name = "RETAIL_OUTLET_ID", referencedColumnName = "RETAIL_OUTLET_ID", insertable = false, updatable = false),
            @JoinColumn(name = "COL_NAME", referencedColumnName = "COL_DEFAULT_TITLE", insertable = false, updatable = false)
    })
    @JsonBackReference
    private ReportFieldEntity fieldEntity;

    /**
     * JPA needs this no-argument constructor.
     */
    public ReportDispConfigEntity() {
    }

    public ReportDispConfigEmbedded getId() {
        return this.id;
    }

    public int getColPosition() {
        return this.colPosition;
    }

    public Boolean getColAdd() {
        return this.colAdd;
    }

    public Boolean getColScreenVisible() {
        return this.colScreenVisible;
    }

    public Boolean getColTabVisible() {
        return this.colTabVisible;
    }

    public Boolean getColMobileVisible() {
        return this.colMobileVisible;
    }

    public Boolean getPrintEnabled() {
        return this.printEnabled;
    }

    public Boolean getExportEnabled() {
        return this.exportEnabled;
    }

    public int getGroupByEnabled() {
        return this.groupByEnabled;
    }

    public int getOrderByEnabled() {
        return this.orderByEnabled;
    }

    public String getOrderByType() {
        return this.orderByType;
    }

    public int getColWidth() {
        return this.colWidth;
    }

    public ReportFieldEntity getFieldEntity() {
        return this.fieldEntity;
    }

    public void setId(ReportDispConfigEmbedded id) {
        this.id = id;
    }

    public void setColPosition(int colPosition) {
        this.colPosition = colPosition;
    }

    public void setColAdd(Boolean colAdd) {
        this.colAdd = colAdd;
    }

    public void setColScreenVisible(Boolean colScreenVisible) {
        this.colScreenVisible = colScreenVisible;
    }

    public void setColTabVisible(Boolean colTabVisible) {
        this.colTabVisible = colTabVisible;
    }

    public void setColMobileVisible(Boolean colMobileVisible) {
        this.colMobileVisible = colMobileVisible;
    }

    public void setPrintEnabled(Boolean printEnabled) {
        this.printEnabled = printEnabled;
    }

    public void setExportEnabled(Boolean exportEnabled) {
        this.exportEnabled = exportEnabled;
    }

    public void setGroupByEnabled(int groupByEnabled) {
        this.groupByEnabled = groupByEnabled;
    }

    public void setOrderByEnabled(int orderByEnabled) {
        this.orderByEnabled = orderByEnabled;
    }

    public void setOrderByType(String orderByType) {
        this.orderByType = orderByType;
    }

    public void setColWidth(int colWidth) {
        this.colWidth = colWidth;
    }

    public void setFieldEntity(ReportFieldEntity fieldEntity) {
        this.fieldEntity = fieldEntity;
    }
}
