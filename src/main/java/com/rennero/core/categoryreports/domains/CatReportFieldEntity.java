/*
 * Maps one row of sr_report_field, which holds the settings of a single report column for one
 * report and outlet: its SQL column and titles, its position, order and grouping, its display and
 * export flags, and its lookup list settings. The key comes from CatReportFieldEmbedded. Lombok
 * generates the accessors, toString and both constructors. Width is the only value changed between
 * the table and the field.
 */
package com.rennero.core.categoryreports.domains;

import java.beans.ConstructorProperties;
import java.io.Serializable;

import javax.persistence.Column;
import javax.persistence.EmbeddedId;
import javax.persistence.Entity;
import javax.persistence.Table;

import org.hibernate.annotations.ColumnTransformer;

import lombok.AllArgsConstructor;
import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;
import lombok.ToString;

@Entity
@Table(name = "sr_report_field")
@Getter
@Setter
@ToString
@NoArgsConstructor
@AllArgsConstructor(onConstructor = @__(@ConstructorProperties({"id","sqlColumn","title","isGrouped","colPosition","isTotal","isHide","colType","colSelected","isFormula","isFilter","lovFldName","lovTabName","lovKeyField","colGroupby","lovwhereField","isExportHide","width","isRemoved","mobileHide","isColNeed","colOrderBy","colOrderByType","lovRelKeyField","isLov","lovCaption","isDelete"})))
public class CatReportFieldEntity  implements Serializable{

    @EmbeddedId
    CatReportFieldEmbedded id;

    @Column(name = "SQL_COLUMN")
    private String sqlColumn;

    @Column(name = "COL_TITLE")
    private String title;

    // Flags held in primitive int fields need a non-null column value, since a NULL cannot be set
    // on an int when a row is read.
    @Column(name = "IS_GROUPED")
    private int isGrouped;

    @Column(name = "COL_POSITION")
    private int colPosition;

    @Column(name = "IS_TOTAL")
    private int isTotal;

    @Column(name = "IS_HIDE")
    private int isHide;

    @Column(name = "COL_TYPE")
    private String colType;

    @Column(name = "COL_SELECTED")
    private int colSelected;

    @Column(name = "IS_FORMULA")
    private int isFormula;

    // Integer, like the other boxed columns, so a NULL loads as null and must be checked before
    // unboxing.
    @Column(name = "IS_FILTER")
    private Integer isFilter;

    @Column(name = "LOV_FLDNAME")
    private String lovFldName;

    @Column(name = "LOV_TABNAME")
    private String lovTabName;

    @Column(name = "LOV_KEYFIELD")
    private String lovKeyField;

    @Column(name = "COL_GROUPBY")
    private Integer colGroupby;

    @Column(name = "LOV_WHEREFIELD")
    private String lovwhereField;

    @Column(name = "IS_EXPORT_HIDE")
    private int isExportHide;

    // Only reads are scaled: the stored col_width is multiplied by 7 in SQL, so a stored 20 is
    // held here as 140. A new row's width is written as held; an update leaves the stored width.
    @Column(name = "COL_WIDTH", updatable = false)
    @ColumnTransformer(read = "col_width * 7")
    private int width;

    @Column(name = "IS_REMOVED")
    private int isRemoved;

    @Column(name = "IS_MOBILE_HIDE")
    private Integer mobileHide;

    @Column(name = "IS_COL_NEED")
    private Integer isColNeed;

    @Column(name = "COL_ORDERBY")
    private Integer colOrderBy;

    @Column(name = "ORDERBY_TYPE")
    private String colOrderByType;

    @Column(name = "LOV_REL_KEYFIELD")
    private String lovRelKeyField;

    @Column(name = "IS_LOV")
    private int isLov;

    @Column(name = "LOV_CAPTION")
    private String lovCaption;

    @Column(name = "IS_PROCEDURE_DELETE")
    private Integer isDelete;
}
