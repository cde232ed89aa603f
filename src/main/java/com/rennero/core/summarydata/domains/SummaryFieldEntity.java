/*
 * JPA entity for sr_report_field, a report field definition keyed by report, outlet and default
 * title. It holds the field's SQL column, display title, type, position and a set of flags.
 * Hibernate column transformers reshape several columns on read: IS_COL_NEED and IS_FILTER read
 * null as 0, and the three *_HIDE columns are read inverted so the fields hold visibility, with
 * writes inverting them back. SummaryColumnListQuery uses these flags to pick summable columns and
 * coalesces them with per-user overrides reached through columnProperty. It is the inverse side of
 * the one-to-one with SummaryFieldConfig.
 */
package com.rennero.core.summarydata.domains;

import com.fasterxml.jackson.annotation.JsonView;
import com.rennero.core.meta.views.MetaViews;

import java.beans.ConstructorProperties;
import java.io.Serializable;

import javax.persistence.CascadeType;
import javax.persistence.Column;
import javax.persistence.EmbeddedId;
import javax.persistence.Entity;
import javax.persistence.OneToOne;
import javax.persistence.Table;

import org.codehaus.jackson.annotate.JsonManagedReference;
import org.hibernate.annotations.ColumnTransformer;

@Entity
@Table(name = "sr_report_field")
public class SummaryFieldEntity implements Serializable {

    @EmbeddedId
    SummaryFieldEmbedded id;

    /**
     * Read by the summary query as colTitle, which becomes the SUM alias after customizeTitle.
     */
    @Column(name = "COL_TITLE")
    private String title;

    /**
     * Only fields with colSelected = 1 are summed.
     */
    @Column(name = "COL_SELECTED")
    private Boolean colSelected;

    /**
     * The fallback ordering when the user has no stored position.
     */
    @Column(name = "COL_POSITION")
    private int colPosition;

    /**
     * A null stored value reads as 0, so such a field fails the colNeed = 1 condition.
     */
    @Column(name = "IS_COL_NEED")
    @ColumnTransformer(read = "coalesce(IS_COL_NEED,0)")
    private Boolean colNeed;

    /**
     * Only the types N, Q, R and C are summed.
     */
    @Column(name = "COL_TYPE")
    private String colType;

    /**
     * Only fields with isTotal = 1 are summed.
     */
    @Column(name = "IS_TOTAL")
    private Boolean isTotal;

    /**
     * Values starting with "#VARIANT_DYNAMIC_COLUMN" are excluded from the summary.
     */
    @Column(name = "SQL_COLUMN")
    private String sqlColumn;

    /**
     * Read inverted. A stored 1 reads as 0, and anything else, null included, reads as 1, so the
     * field means "present" while held. Writes invert it back.
     */
    @Column(name = "IS_REMOVED")
    @ColumnTransformer(read = "CASE WHEN IS_REMOVED = 1 THEN 0 ELSE 1 END", write = "CASE WHEN ? = 1 THEN 0 ELSE 1 END")
    private int isRemoved;

    /**
     * In the summary query, isHide = 1 drops the field whatever the user's visibility settings.
     */
    @JsonView(MetaViews.Meta.class)
    @Column(name = "IS_HIDE")
    private Boolean isHide;

    /**
     * A stored 1 reads as false; a stored 0 or NULL reads as true. For example, a NULL
     * IS_SCREEN_HIDE makes the field visible on screen unless the user overrides it.
     */
    @Column(name = "IS_SCREEN_HIDE")
    @ColumnTransformer(read = "CASE WHEN IS_SCREEN_HIDE = 1 THEN 0 ELSE 1 END", write = "CASE WHEN ? = 1 THEN 0 ELSE 1 END")
    private Boolean screenVisible;

    /**
     * Inverted like screenVisible. It is used for every device type other than "screen" and
     * "mobile".
     */
    @Column(name = "IS_TAB_HIDE")
    @ColumnTransformer(read = "CASE WHEN IS_TAB_HIDE = 1 THEN 0 ELSE 1 END", write = "CASE WHEN ? = 1 THEN 0 ELSE 1 END")
    private Boolean tabVisible;

    /**
     * Inverted like screenVisible. It is the fallback when the user has no mobile setting.
     */
    @Column(name = "IS_MOBILE_HIDE")
    @ColumnTransformer(read = "CASE WHEN IS_MOBILE_HIDE = 1 THEN 0 ELSE 1 END", write = "CASE WHEN ? = 1 THEN 0 ELSE 1 END")
    private Boolean mobileVisible;

    /**
     * A null stored value reads as 0, so only rows stored as 1 are excluded by the summary query's
     * isFilter <> 1 condition.
     */
    @Column(name = "IS_FILTER")
    @ColumnTransformer(read = "coalesce(IS_FILTER,0)")
    private Boolean isFilter;

    /**
     * The join columns live on SummaryFieldConfig.fieldEntity. The HQL "LEFT JOIN
     * RF.columnProperty" walks this link, and cascade ALL passes persist, merge and remove on a
     * field to its settings row.
     */
    @OneToOne(targetEntity = SummaryFieldConfig.class, mappedBy = "fieldEntity", cascade = CascadeType.ALL)
    @JsonManagedReference
    private SummaryFieldConfig columnProperty;

    public SummaryFieldEmbedded getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public Boolean getColSelected() {
        return colSelected;
    }

    public int getColPosition() {
        return colPosition;
    }

    public Boolean getColNeed() {
        return colNeed;
    }

    public String getColType() {
        return colType;
    }

    public Boolean getIsTotal() {
        return isTotal;
    }

    public String getSqlColumn() {
        return sqlColumn;
    }

    public int getIsRemoved() {
        return isRemoved;
    }

    public Boolean getIsHide() {
        return isHide;
    }

    public Boolean getScreenVisible() {
        return screenVisible;
    }

    public Boolean getTabVisible() {
        return tabVisible;
    }

    public Boolean getMobileVisible() {
        return mobileVisible;
    }

    public Boolean getIsFilter() {
        return isFilter;
    }

    public SummaryFieldConfig getColumnProperty() {
        return columnProperty;
    }

    public void setId(SummaryFieldEmbedded id) {
        this.id = id;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setColSelected(Boolean colSelected) {
        this.colSelected = colSelected;
    }

    public void setColPosition(int colPosition) {
        this.colPosition = colPosition;
    }

    public void setColNeed(Boolean colNeed) {
        this.colNeed = colNeed;
    }

    public void setColType(String colType) {
        this.colType = colType;
    }

    public void setIsTotal(Boolean isTotal) {
        this.isTotal = isTotal;
    }

    public void setSqlColumn(String sqlColumn) {
        this.sqlColumn = sqlColumn;
    }

    public void setIsRemoved(int isRemoved) {
        this.isRemoved = isRemoved;
    }

    public void setIsHide(Boolean isHide) {
        this.isHide = isHide;
    }

    public void setScreenVisible(Boolean screenVisible) {
        this.screenVisible = screenVisible;
    }

    public void setTabVisible(Boolean tabVisible) {
        this.tabVisible = tabVisible;
    }

    public void setMobileVisible(Boolean mobileVisible) {
        this.mobileVisible = mobileVisible;
    }

    public void setIsFilter(Boolean isFilter) {
        this.isFilter = isFilter;
    }

    public void setColumnProperty(SummaryFieldConfig columnProperty) {
        this.columnProperty = columnProperty;
    }

    @Override
    public String toString() {
        return "SummaryFieldEntity(id=" + getId() + ", title=" + getTitle() + ", colSelected=" + getColSelected() + ", colPosition=" + getColPosition()
                + ", colNeed=" + getColNeed() + ", colType=" + getColType() + ", isTotal=" + getIsTotal() + ", sqlColumn=" + getSqlColumn() + ", isRemoved="
                + getIsRemoved() + ", isHide=" + getIsHide() + ", screenVisible=" + getScreenVisible() + ", tabVisible=" + getTabVisible() + ", mobileVisible="
                + getMobileVisible() + ", isFilter=" + getIsFilter() + ", columnProperty=" + getColumnProperty() + ")";
    }

    public SummaryFieldEntity() {
    }

    /**
     * Lets bean-aware tools match the constructor arguments, in this order, to the named
     * properties.
     */
    @ConstructorProperties({ "id", "title", "colSelected", "colPosition", "colNeed", "colType", "isTotal", "sqlColumn", "isRemoved", "isHide", "screenVisible",
            "tabVisible", "mobileVisible", "isFilter", "columnProperty" })
    public SummaryFieldEntity(SummaryFieldEmbedded id, String title, Boolean colSelected, int colPosition, Boolean colNeed, String colType, Boolean isTotal,
            String sqlColumn, int isRemoved, Boolean isHide, Boolean screenVisible, Boolean tabVisible, Boolean mobileVisible, Boolean isFilter,
            SummaryFieldConfig columnProperty) {
        this.id = id;
        this.title = title;
        this.colSelected = colSelected;
        this.colPosition = colPosition;
        this.colNeed = colNeed;
        this.colType = colType;
        this.isTotal = isTotal;
        this.sqlColumn = sqlColumn;
        this.isRemoved = isRemoved;
        this.isHide = isHide;
        this.screenVisible = screenVisible;
        this.tabVisible = tabVisible;
        this.mobileVisible = mobileVisible;
        this.isFilter = isFilter;
        this.columnProperty = columnProperty;
    }

}
