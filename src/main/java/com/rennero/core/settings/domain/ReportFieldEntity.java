/*
 * Maps one row of sr_report_field, which holds the settings for one report column, to a Hibernate
 * entity that is serialised to JSON through Views.Public. SQL column transformers shape many
 * values as they are read: nullable columns are coalesced to defaults, and *_HIDE columns are
 * inverted into visibility flags. Several fields are transient and exist only to carry values in
 * JSON. Two relations cascade to display-config rows and list-of-values rows, and each of those
 * rows points back at this entity.
 */
package com.rennero.core.settings.domain;

import com.fasterxml.jackson.annotation.JsonManagedReference;
import com.fasterxml.jackson.annotation.JsonView;
import com.rennero.core.view.Views;

import java.io.Serializable;
import java.util.Set;
import java.util.logging.Logger;

import javax.persistence.CascadeType;
import javax.persistence.Column;
import javax.persistence.EmbeddedId;
import javax.persistence.Entity;
import javax.persistence.OneToMany;
import javax.persistence.OneToOne;
import javax.persistence.Table;
import javax.persistence.Transient;

import lombok.AllArgsConstructor;
import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;
import lombok.ToString;

import org.hibernate.annotations.ColumnTransformer;
import org.hibernate.annotations.FilterDef;
import org.hibernate.annotations.ParamDef;
import org.hibernate.annotations.Where;

@Entity
@Table(name = "sr_report_field")
@FilterDef(name="filterByLoginId", parameters= @ParamDef( name="loginId", type="string" ))
@Where(clause = "IS_COL_NEED = 1")
@Getter
@Setter
@ToString
@NoArgsConstructor
@AllArgsConstructor
public class ReportFieldEntity implements Serializable {

    @Transient
    private static final Logger LOGGER = Logger.getLogger("ReportFieldEntity.class");

    /**
     * ReportLOVConfigEntity joins to this table on REPORT_ID, RETAIL_OUTLET_ID and
     * COL_DEFAULT_TITLE.
     */
    @EmbeddedId
    private ReportFieldEmbedded id;

    /**
     * This field is not stored, like the other transient fields here. These fields travel only in
     * the Public JSON view and stay null after a load until code sets them.
     */
    @JsonView(Views.Public.class)
    @Transient
    private String defaultTitle;

    @JsonView(Views.Public.class)
    @Transient
    private String titleToReset;

    @JsonView(Views.Public.class)
    @Column(name = "COL_TITLE")
    private String columnTitle;

    @Column(name = "SQL_COLUMN")
    private String sqlColumn;

    /**
     * The coalesce lets a NULL column read as 0, which a primitive int could not hold. The value
     * is written back as the field holds it.
     */
    @JsonView(Views.Public.class)
    @Column(name = "COL_ORDERBY")
    @ColumnTransformer(read = "coalesce(COL_ORDERBY,0)")
    private int orderBy;

    @JsonView(Views.Public.class)
    @Column(name = "COL_GROUPBY")
    @ColumnTransformer(read = "coalesce(COL_GROUPBY,0)")
    private int groupBy;

    /**
     * A NULL column reads as 'ASC'.
     */
    @JsonView(Views.Public.class)
    @Column(name = "ORDERBY_TYPE")
    @ColumnTransformer(read="coalesce(ORDERBY_TYPE,'ASC')")
    private String orderByType;

    @JsonView(Views.Public.class)
    @ColumnTransformer(read = "coalesce(COL_POSITION,0)")
    @Column(name = "COL_POSITION")
    private int colPosition;

    @JsonView(Views.Public.class)
    @Column(name = "COL_WIDTH")
    private int colWidth;

    /**
     * A NULL column reads as 'T'.
     */
    @JsonView(Views.Public.class)
    @ColumnTransformer(read="coalesce(COL_TYPE,'T')")
    @Column(name = "COL_TYPE")
    private String colType;

    @Column(name = "COL_SELECTED")
    private Boolean colSelected;

    @JsonView(Views.Public.class)
    @Column(name = "IS_GROUPED")
    @ColumnTransformer(read="coalesce(IS_GROUPED,0)")
    private int grouped;

    @JsonView(Views.Public.class)
    @Column(name = "IS_TOTAL")
    private Boolean total;

    @Column(name = "IS_HIDE")
    @ColumnTransformer(read = "coalesce(IS_HIDE,0)")
    private Boolean hide;

    @Column(name = "IS_FILTER")
    @ColumnTransformer(read = "coalesce(IS_FILTER,0)")
    private Boolean filter;

    @Column(name = "IS_FORMULA")
    @ColumnTransformer(read = "coalesce(IS_FORMULA,0)")
    private Boolean isFormula;

    @Column(name = "IS_COL_NEED")
    @ColumnTransformer(read = "coalesce(IS_COL_NEED,0)")
    private Boolean colNeed;

    // Read-only view of IS_REMOVED, inverted so that true means the column is added
    @Column(name = "IS_REMOVED", insertable=false, updatable=false)
    @ColumnTransformer(read = "CASE WHEN IS_REMOVED = 1 THEN 0 ELSE 1 END")
    @JsonView(Views.Public.class)
    private Boolean colAdd;

    /**
     * Writable mapping of IS_REMOVED. colAdd maps the same column as read-only, so Hibernate
     * accepts the duplicate, and changes reach the database only through this field.
     */
    @Column(name = "IS_REMOVED")
    private Boolean isRemoved;

    // The following flags are read inverted from the *_HIDE columns: true means visible
    @JsonView(Views.Public.class)
    @Column(name = "IS_SCREEN_HIDE")
    @ColumnTransformer(read = "CASE WHEN IS_SCREEN_HIDE = 1 THEN 0 ELSE 1 END")
    private Boolean screen;

    @JsonView(Views.Public.class)
    @Column(name = "IS_TAB_HIDE")
    @ColumnTransformer(read = "CASE WHEN IS_TAB_HIDE = 1 THEN 0 ELSE 1 END")
    private Boolean tab;

    /**
     * Example: an IS_MOBILE_HIDE of 1 reads as false. A value of 0 reads as true, and so does
     * NULL, because NULL = 1 is not true and the ELSE branch is taken.
     */
    @JsonView(Views.Public.class)
    @Column(name = "IS_MOBILE_HIDE")
    @ColumnTransformer(read = "CASE WHEN IS_MOBILE_HIDE = 1 THEN 0 ELSE 1 END")
    private Boolean mobile;

    @JsonView(Views.Public.class)
    @Column(name = "IS_EXPORT_HIDE")
    @ColumnTransformer(read = "CASE WHEN IS_EXPORT_HIDE = 1 THEN 0 ELSE 1 END")
    private Boolean export;

    @JsonView(Views.Public.class)
    @Column(name = "IS_PRINT_HIDE")
    @ColumnTransformer(read = "CASE WHEN IS_PRINT_HIDE = 1 THEN 0 ELSE 1 END")
    private Boolean print;

    /**
     * Second read-only view of IS_MOBILE_HIDE with the same inversion, so it always loads with the
     * same value as mobile. Only mobile writes the column.
     */
    @JsonView(Views.Public.class)
    @Column(name = "IS_MOBILE_HIDE", insertable=false, updatable=false)
    @ColumnTransformer(read = "(CASE WHEN IS_MOBILE_HIDE = 1 THEN 0 ELSE 1 END)")
    private Boolean mobileAccessPermission;

    @JsonView(Views.Public.class)
    @Column(name = "IS_AVERAGE")
    @ColumnTransformer(read = "coalesce(IS_AVERAGE,0)")
    private Boolean average;

    @JsonView(Views.Public.class)
    @Column(name = "IS_CONTRIBUTION")
    @ColumnTransformer(read = "coalesce(IS_CONTRIBUTION,0)")
    private Boolean contribution;

    @JsonView(Views.Public.class)
    @Transient
    private Boolean nameEditable;

    @JsonView(Views.Public.class)
    @Transient
    private Boolean printEditable;

    /**
     * ReportDispConfigEntity owns this link through its fieldEntity side, so the foreign key lives
     * there. CascadeType.ALL carries persist, merge and remove from this field to that row.
     * JsonManagedReference serialises the child while leaving out its back reference.
     */
    @OneToOne(mappedBy = "fieldEntity", targetEntity = ReportDispConfigEntity.class, cascade = CascadeType.ALL)
    @JsonManagedReference
    private ReportDispConfigEntity columnProperty;

    /**
     * Rows of sr_lov_config that join back through fieldLov. They use the same cascade and JSON
     * pairing as columnProperty.
     */
    @OneToMany(mappedBy = "fieldLov", targetEntity = ReportLOVConfigEntity.class, cascade = CascadeType.ALL)
    @JsonManagedReference
    private Set<ReportLOVConfigEntity> lovColumn;

    @Column(name = "LOV_CAPTION")
    @ColumnTransformer(read = "coalesce(LOV_CAPTION,'')")
    private String colName;

    /**
     * A NULL column reads as the string '0', not as empty like the other LOV text columns.
     */
    @Column(name = "LOV_TABNAME")
    @ColumnTransformer(read = "coalesce(LOV_TABNAME,'0')")
    private String lovTabName;

    @Column(name = "LOV_KEYFIELD")
    @ColumnTransformer(read = "coalesce(LOV_KEYFIELD,'')")
    private String lovKeyField;

    @Column(name = "IS_PROCEDURE_DELETE")
    @ColumnTransformer(read = "coalesce(IS_PROCEDURE_DELETE,0)")
    private Boolean isProcedureDelete;

    /**
     * Read-only second mapping of SQL_COLUMN, so filterName always loads with the same value as
     * sqlColumn, and only sqlColumn writes the column.
     */
    @Column(name = "SQL_COLUMN", insertable=false, updatable=false)
    private String filterName;

    @Column(name = "IS_LOV")
    @ColumnTransformer(read = "coalesce(IS_LOV,0)")
    private Boolean lov;

    @Column(name = "IS_LOV_MANDATORY")
    @ColumnTransformer(read = "coalesce(IS_LOV_MANDATORY,0)")
    private Boolean lovMandatory;

    /**
     * A NULL column reads as 'MULTIAJAX'.
     */
    @Column(name = "AJAX_FILTER_TYPE")
    @ColumnTransformer(read = "coalesce(AJAX_FILTER_TYPE,'MULTIAJAX')")
    private String ajaxFilterType;

    @Column(name = "LOV_REL_KEYFIELD")
    @ColumnTransformer(read = "coalesce(LOV_REL_KEYFIELD,'')")
    private String lovRelKeyField;

    @Column(name = "LOV_FLDNAME")
    @ColumnTransformer(read = "coalesce(LOV_FLDNAME,'')")
    private String lovFldName;

    @Column(name = "LOV_ORDERBY")
    private String lovOrderBy;

    @Column(name = "LOV_WHEREFIELD")
    private String lovWhereField;

    @Column(name = "FILTER_CONDITION")
    private String filterCondition;

    /**
     * A NULL column reads as '0'.
     */
    @Column(name = "PROCEDURE_ARG")
    @ColumnTransformer(read = "coalesce(PROCEDURE_ARG,'0')")
    private String procedureArg;
}
