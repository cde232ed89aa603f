/*
 * JPA entity for one report column row in sr_report_field. The read transformers turn null flags
 * into defaults and invert the stored hide flags into visibility flags. After loading, callers run
 * setTransientMembers and setVisible to fill the transient link, title, grouping and visibility
 * fields. An optional display config reached through columnProperty can override grouping, and
 * setTransientMembers depends on this for its grouped value.
 */
package com.rennero.core.reportdata.domains;

import com.fasterxml.jackson.annotation.JsonManagedReference;
import com.fasterxml.jackson.annotation.JsonView;
import com.rennero.core.meta.views.MetaViews;
import com.rennero.core.reportdata.model.ReportFieldQueryModel;
import com.rennero.utils.CustomizeTitleName;

import java.io.Serializable;

import javax.persistence.CascadeType;
import javax.persistence.Column;
import javax.persistence.EmbeddedId;
import javax.persistence.Entity;
import javax.persistence.OneToOne;
import javax.persistence.Table;
import javax.persistence.Transient;

import lombok.AllArgsConstructor;
import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;
import lombok.ToString;

import org.hibernate.annotations.ColumnTransformer;
import org.hibernate.annotations.Where;

/**
 * Entity queries return only rows that are selected and needed and whose SQL column does not start
 * with the dynamic-variant marker.
 */
@Entity
@Where(clause = "COL_SELECTED = 1 AND IS_COL_NEED = 1 AND SQL_COLUMN NOT LIKE '#VARIANT_DYNAMIC_COLUMN%'")
@Getter
@Setter
@ToString(exclude = "columnProperty")
@NoArgsConstructor
@AllArgsConstructor
@Table(name = "sr_report_field")
public class ReportDataFieldEntity implements Serializable, ReportFieldQueryModel {

    @EmbeddedId
    ReportDataFieldEmbedded id;

    @Column(name = "COL_TITLE")
    private String title;

    @Transient
    private String defaultTitle;

    /**
     * The value is scaled when read, so a stored width of 20 loads as 140.
     */
    @Column(name = "COL_WIDTH")
    @ColumnTransformer(read = "col_width * 7")
    private int width;

    @Column(name = "COL_POSITION")
    private int colPosition;

    @Column(name = "COL_GROUPBY")
    @ColumnTransformer(read = "coalesce(COL_GROUPBY,0)")
    private Integer colGroupby;

    @Column(name = "COL_TYPE")
    private String colType;

    @Column(name = "IS_TOTAL")
    @ColumnTransformer(read = "coalesce(IS_TOTAL,0)")
    private Boolean isTotal;

    @Column(name = "IS_GROUPED")
    @ColumnTransformer(read = "coalesce(IS_GROUPED,0)")
    private Integer isColGrouped;

    @Column(name = "COL_LINK")
    @ColumnTransformer(read = "coalesce(COL_LINK,'')")
    private String link;

    @Column(name = "EDIT_LINK")
    @ColumnTransformer(read = "coalesce(EDIT_LINK,'')")
    private String xLink;

    @Column(name = "COL_ORDERBY")
    @ColumnTransformer(read = "coalesce(COL_ORDERBY,0)")
    private Integer colOrderBy;

    /**
     * A null sort direction reads as " ASC ", padded with spaces.
     */
    @Column(name = "ORDERBY_TYPE")
    @ColumnTransformer(read = "coalesce(ORDERBY_TYPE,' ASC ')")
    private String colOrderByType;

    @Transient
    private String zColName;

    @Column(name = "SQL_COLUMN")
    private String sqlColumn;

    @Column(name = "IS_HIDE")
    @ColumnTransformer(read = "coalesce(IS_HIDE,0)")
    private Boolean isHide;

    @Column(name = "IS_REMOVED")
    private int isRemoved;

    @Column(name = "IS_PROCEDURE_DELETE")
    private Boolean isdelete;

    /**
     * The stored hide flag is inverted when read. A stored 1 loads as false, and 0 or null loads
     * as true, because CASE treats a null comparison as not matching.
     */
    @Column(name = "IS_SCREEN_HIDE")
    @ColumnTransformer(read = "CASE WHEN IS_SCREEN_HIDE = 1 THEN 0 ELSE 1 END")
    private Boolean screenVisible;

    @Column(name = "IS_TAB_HIDE")
    @ColumnTransformer(read = "CASE WHEN IS_TAB_HIDE = 1 THEN 0 ELSE 1 END")
    private Boolean tabVisible;

    @Column(name = "IS_MOBILE_HIDE")
    @ColumnTransformer(read = "CASE WHEN IS_MOBILE_HIDE = 1 THEN 0 ELSE 1 END")
    private Boolean mobileVisible;

    @Column(name = "IS_EXPORT_HIDE")
    @ColumnTransformer(read = "CASE WHEN IS_EXPORT_HIDE = 1 THEN 0 ELSE 1 END")
    private Boolean exportEnabled;

    @Column(name = "IS_FILTER")
    @ColumnTransformer(read = "coalesce(IS_FILTER,0)")
    private Boolean isFilter;

    @Column(name = "FILTER_CONDITION")
    private String filterCondition;

    @Transient
    private Boolean visible;

    /**
     * The config side owns this relation through its fieldEntity field, and cascading covers all
     * operations. The value may be null, and colGroupBy checks for that before using it.
     */
    @OneToOne(targetEntity = ReportDataDispConfigEntity.class, mappedBy = "fieldEntity", cascade = CascadeType.ALL)
    @JsonManagedReference
    private ReportDataDispConfigEntity columnProperty;

    @Transient
    private Boolean isLink;

    @Transient
    private String zTitle;

    @Transient
    private String parsedSqlColumn;

    @Transient
    private String customizedTitleName;

    /**
     * Serialized under the MetaViews.Meta JSON view and filled by setTransientMembers.
     */
    @JsonView(MetaViews.Meta.class)
    @Transient
    private Integer isGrouped;

	public void setTransientMembers() {
		// Relies on both link columns being non-null, which the coalesce read transformers ensure
		// for loaded rows. Link "  " with xLink "" gives false, because whitespace-only text is
		// not a link.
		setIsLink(getXLink().trim().length() > 0 || getLink().trim().length() > 0);
		setCustomizedTitleName(CustomizeTitleName
				.customizeTitle(getTitle()));
        // Worked cases: with isHide false and a config group-by value of 1, the result is 1; with
        // no config, it is isColGrouped; with isHide true, it is 0.
        setIsGrouped(colGroupBy());

    }

    // Visibility depends on the requesting device type; hidden columns are never visible
    public void setVisible(String deviceType) {
        // Unboxing requires isHide, the chosen flag and deviceType to be non-null. Matching
        // ignores case, so "MOBILE" picks mobileVisible, and any other value, such as "desktop",
        // falls back to screenVisible.
        visible =
                !isHide && (deviceType.equalsIgnoreCase("mobile") ? mobileVisible
                        : (deviceType.equalsIgnoreCase("tab") ? tabVisible : screenVisible));
    }

    private boolean getModifiedMobileVisible() {
        // Prefers the display config's flag when a config exists, and otherwise uses the stored
        // flag. A null Boolean on either path would fail when unboxed.
        return columnProperty == null ? mobileVisible : columnProperty.getColMobileVisible();
    }

    private boolean getModifiedScreenVisible() {
        return columnProperty == null ? screenVisible : columnProperty.getColScreenVisible();
    }

    private boolean getModifiedTabVisible() {
        return columnProperty == null ? tabVisible : columnProperty.getColTabVisible();
    }

    public Integer findOrderByEnabled() {
        // Applies the same default as the read transformer, which covers instances that were not
        // loaded from the database.
        return colOrderBy != null ? colOrderBy : 0;
    }

    public String findColOrderByType() {
        return colOrderByType != null ? colOrderByType : " ASC ";
    }

    // Hidden columns are never grouped; otherwise the display config overrides the stored flag
    private Integer colGroupBy() {
        // When a display config has a group-by value, it replaces the stored IS_GROUPED flag;
        // isHide must be non-null.
        return isHide == false
                ? columnProperty != null && columnProperty.getGroupByEnabled() != null ? columnProperty.getGroupByEnabled() : getIsColGrouped()
                : 0;
    }

}
