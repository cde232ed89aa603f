/*
 * Maps a row of sr_lov_config, a list-of-values setting for one report column, keyed by
 * ReportLOVConfigEmbedded and linked back to its ReportFieldEntity.
 */
package com.rennero.core.settings.domain;

import com.fasterxml.jackson.annotation.JsonBackReference;
import com.fasterxml.jackson.annotation.JsonView;
import com.rennero.core.view.Views;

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

@Getter
@Setter
@Entity
@Table(name = "sr_lov_config")
public class ReportLOVConfigEntity implements Serializable {

    @EmbeddedId
    private ReportLOVConfigEmbedded id;

    @Column(name = "SLC_LOV")
    @JsonView(Views.Public.class)
    private int slcLov;

    /**
     * The join reuses key columns that the embedded id already writes, so this side is read-only.
     * SLC_COLUMN is matched against the field's COL_DEFAULT_TITLE. JsonBackReference leaves this
     * link out of JSON, so a field and its lovColumn set do not recurse into each other.
     */
    @ManyToOne
    @JoinColumns(value = {
        @JoinColumn(name = "SLC_REPORT_ID", referencedColumnName = "REPORT_ID", insertable = false, updatable = false),
        @JoinColumn(name = "RETAIL_OUTLET_ID", referencedColumnName = "RETAIL_OUTLET_ID", insertable = false, updatable = false),
        @JoinColumn(name = "SLC_COLUMN", referencedColumnName = "COL_DEFAULT_TITLE", insertable = false, updatable = false)})
    @JsonBackReference
    private ReportFieldEntity fieldLov;

}
