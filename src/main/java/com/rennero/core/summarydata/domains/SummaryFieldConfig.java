/*
 * JPA entity for sr_report_disp_config, holding one user's overrides for a report field: position,
 * whether it is added, and visibility per device. Each row is keyed by report, outlet, login and
 * column name. It is the owning side of the one-to-one with SummaryFieldEntity, joined on report,
 * outlet and COL_NAME against the field's COL_DEFAULT_TITLE. SummaryColumnListQuery reads these
 * values through coalesce, so a null here or a missing row falls back to the field's default.
 */
package com.rennero.core.summarydata.domains;

import com.fasterxml.jackson.annotation.JsonBackReference;
import com.fasterxml.jackson.annotation.JsonView;
import com.rennero.core.view.Views;

import java.beans.ConstructorProperties;
import java.io.Serializable;

import javax.persistence.Column;
import javax.persistence.EmbeddedId;
import javax.persistence.Entity;
import javax.persistence.JoinColumn;
import javax.persistence.JoinColumns;
import javax.persistence.ManyToOne;
import javax.persistence.Table;

@Entity
@Table(name = "sr_report_disp_config")
public class SummaryFieldConfig implements Serializable {

    /**
     * The login id is part of the key, so each user has a separate settings row for the same
     * field.
     */
    @EmbeddedId
    SummaryFieldConfigEmbedded id;

    @Column(name = "COL_POSITION")
    private int colPosition;

    /**
     * A Boolean wrapper, so a null means "no override" and the query falls back to the field's
     * inverted IS_REMOVED value.
     */
    @Column(name = "COL_ADD")
    private Boolean colAdd;

    /**
     * The three visibility flags are exposed in the Public JSON view. A null falls back to the
     * field's own screen, tablet or mobile visibility.
     */
    @JsonView(Views.Public.class)
    @Column(name = "COL_SCREEN_VISIBLE")
    private Boolean colScreenVisible;

    @JsonView(Views.Public.class)
    @Column(name = "COL_TABLET_VISIBLE")
    private Boolean colTabVisible;

    @JsonView(Views.Public.class)
    @Column(name = "COL_MOBILE_VISIBLE")
    private Boolean colMobileVisible;

    /**
     * The join columns are the same columns the embedded id maps, so they are marked
     * non-insertable and non-updatable. Pointing fieldEntity at another field does not move the
     * row; the id must be changed instead.
     */
    @ManyToOne
    @JoinColumns({
        @JoinColumn(name = "REPORT_ID", referencedColumnName = "REPORT_ID", insertable = false, updatable = false),
        @JoinColumn(name = "RETAIL_OUTLET_ID", referencedColumnName = "RETAIL_OUTLET_ID", insertable = false, updatable = false),
        @JoinColumn(name = "COL_NAME", referencedColumnName = "COL_DEFAULT_TITLE", insertable = false, updatable = false) })
    @JsonBackReference
    private SummaryFieldEntity fieldEntity;

    public SummaryFieldConfigEmbedded getId() {
        return id;
    }

    public int getColPosition() {
        return colPosition;
    }

    public Boolean getColAdd() {
        return colAdd;
    }

    public Boolean getColScreenVisible() {
        return colScreenVisible;
    }

    public Boolean getColTabVisible() {
        return colTabVisible;
    }

    public Boolean getColMobileVisible() {
        return colMobileVisible;
    }
    
    public SummaryFieldEntity getFieldEntity() {
		return fieldEntity;
	}

	public void setId(SummaryFieldConfigEmbedded id) {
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
    
    public void setFieldEntity(SummaryFieldEntity fieldEntity) {
		this.fieldEntity = fieldEntity;
	}

	@Override
    public String toString() {
        return "SummaryFieldConfig(id=" + getId() + ", colPosition=" + getColPosition() + ", colAdd=" + getColAdd() + ", colScreenVisible="
                + getColScreenVisible() + ", colTabVisible=" + getColTabVisible() + ", colMobileVisible=" + getColMobileVisible() + ", fieldEntity="
                + getFieldEntity() + ")";
    }

    public SummaryFieldConfig() {
    }

    /**
     * Lets bean-aware tools match the constructor arguments, in this order, to the named
     * properties.
     */
    @ConstructorProperties({ "id", "colPosition", "colAdd", "colScreenVisible", "colTabVisible", "colMobileVisible", "fieldEntity" })
    public SummaryFieldConfig(SummaryFieldConfigEmbedded id, int colPosition, Boolean colAdd, Boolean colScreenVisible, Boolean colTabVisible,
            Boolean colMobileVisible, SummaryFieldEntity fieldEntity) {
        this.id = id;
        this.colPosition = colPosition;
        this.colAdd = colAdd;
        this.colScreenVisible = colScreenVisible;
        this.colTabVisible = colTabVisible;
        this.colMobileVisible = colMobileVisible;
        this.fieldEntity = fieldEntity;
    }
}
