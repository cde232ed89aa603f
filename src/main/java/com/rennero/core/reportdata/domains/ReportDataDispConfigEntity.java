/*
 * Maps one row of sr_report_disp_config, which holds the display settings of one report column for
 * a given report, outlet and login. The row is keyed by the embedded four-column id and links
 * many-to-one to the field definition with the same report, outlet and column name.
 */
package com.rennero.core.reportdata.domains;

import com.fasterxml.jackson.annotation.JsonBackReference;

import java.io.Serializable;

import javax.persistence.Column;
import javax.persistence.EmbeddedId;
import javax.persistence.Entity;
import javax.persistence.JoinColumn;
import javax.persistence.JoinColumns;
import javax.persistence.ManyToOne;
import javax.persistence.Table;

import lombok.Getter;
import lombok.Setter;
import lombok.ToString;

import org.hibernate.annotations.ColumnTransformer;

@Entity
@Getter
@Setter
@ToString
@Table(name = "sr_report_disp_config")
public class ReportDataDispConfigEntity implements Serializable {

    @EmbeddedId
    ReportDataDispConfigEmbedded id;

    @Column(name = "COL_POSITION")
    private int colPosition;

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

    @Column(name = "COL_GROUPBY_ENABLED")
    private Integer groupByEnabled;

    @Column(name = "COL_ORDERBY_ENABLED")
    private Integer orderByEnabled;

    @Column(name = "COL_ORDERBY_TYPE")
    private String orderByType;

    /**
     * The column is read as col_width * 7, so a stored 10 loads as 70. There is no write
     * expression, so the Java value is stored as is, and saving a loaded entity unchanged writes
     * 70.
     */
    @Column(name = "COL_WIDTH")
    @ColumnTransformer(read =  "col_width * 7")
    private int colWidth;

    @ManyToOne
    @JoinColumns({
            // Insertable and updatable are false because these columns are already written through
            // the embedded id. COL_NAME matches the field's COL_DEFAULT_TITLE, and the back
            // reference leaves this link out of JSON output.
            @JoinColumn(name = "REPORT_ID", referencedColumnName = "REPORT_ID", insertable = false, updatable = false),
            @JoinColumn(name = "RETAIL_OUTLET_ID", referencedColumnName = "RETAIL_OUTLET_ID", insertable = false, updatable = false),
            @JoinColumn(name = "COL_NAME", referencedColumnName = "COL_DEFAULT_TITLE", insertable = false, updatable = false)
    })
    @JsonBackReference
    public ReportDataFieldEntity fieldEntity;


}
