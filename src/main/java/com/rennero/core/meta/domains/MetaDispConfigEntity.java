/*
 * Maps each row of sr_report_disp_config to one report column's display settings: width, position,
 * visibility per screen size and a group-by setting, keyed by a composite id. Hibernate fills the
 * fields directly and converts the stored width on every read and write, while a one-to-one link
 * loads the matching column definition through three join columns. Jackson's Public view exposes
 * only the id, width, position and the three visibility flags. equals, hashCode and toString cover
 * every field, the linked column included, so two instances are equal only when all their settings
 * and that link match.
 */
package com.rennero.core.meta.domains;

import com.fasterxml.jackson.annotation.JsonBackReference;
import com.fasterxml.jackson.annotation.JsonView;
import com.rennero.core.settings.domain.ReportDispConfigEmbedded;
import com.rennero.core.view.Views;

import javax.persistence.Column;
import javax.persistence.EmbeddedId;
import javax.persistence.Entity;
import javax.persistence.JoinColumn;
import javax.persistence.JoinColumns;
import javax.persistence.OneToOne;
import javax.persistence.Table;

import org.hibernate.annotations.ColumnTransformer;

@Entity
@Table(name = "sr_report_disp_config")
public class MetaDispConfigEntity {
    /**
     * Composite primary key with no generator, so the caller must set it before persisting. It is
     * also in the Public JSON view, so clients receive the key along with the settings.
     */
    @EmbeddedId
    @JsonView(Views.Public.class)
    ReportDispConfigEmbedded id;

    /**
     * Has no JsonView annotation, so Jackson leaves it out when serializing with the Public view
     * active.
     */
    @Column(name = "COL_ADD")
    private int colAdd;

    /**
     * The Java value is always the scaled one: a stored 10 arrives here as 70, and setting 70
     * writes 10 back.
     */
    @JsonView(Views.Public.class)
    @Column(name = "COL_WIDTH")
    @ColumnTransformer(
            read = "col_width * 7", // stored width is scaled by 7 when read
            write = "? / 7" // and scaled back when written
    )
    private int colWidth;

    @JsonView(Views.Public.class)
    @Column(name = "COL_POSITION")
    private int colPosition;

    /**
     * Boxed, so a NULL column reads as null, and unboxing it to boolean would throw a
     * NullPointerException; the same holds for the tablet and mobile flags below.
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
     * An Integer rather than a Boolean and outside the Public view; a NULL column stays null here.
     */
    @Column(name = "COL_GROUPBY_ENABLED")
    private Integer colGroupByEnabled;

    /**
     * Read-only link: none of the three join columns is inserted or updated, so assigning a
     * different fieldEntity changes nothing in this row when it is saved. The join pairs COL_NAME
     * with the column entity's COL_DEFAULT_TITLE, and JsonBackReference makes Jackson skip this
     * property when serializing.
     */
    @OneToOne
    @JoinColumns({
            @JoinColumn(name = "REPORT_ID", referencedColumnName = "REPORT_ID", insertable = false, updatable = false),
            @JoinColumn(name = "RETAIL_OUTLET_ID", referencedColumnName = "RETAIL_OUTLET_ID", insertable = false, updatable = false),
            @JoinColumn(name = "COL_NAME", referencedColumnName = "COL_DEFAULT_TITLE", insertable = false, updatable = false) })
    @JsonBackReference
    private MetaColumnEntity fieldEntity;

    public ReportDispConfigEmbedded getId() {
        return this.id;
    }

    public int getColAdd() {
        return this.colAdd;
    }

    public int getColWidth() {
        return this.colWidth;
    }

    public int getColPosition() {
        return this.colPosition;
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

    public Integer getColGroupByEnabled() {
        return this.colGroupByEnabled;
    }

    public MetaColumnEntity getFieldEntity() {
        return this.fieldEntity;
    }

    public void setId(ReportDispConfigEmbedded id) {
        this.id = id;
    }

    public void setColAdd(int colAdd) {
        this.colAdd = colAdd;
    }

    public void setColWidth(int colWidth) {
        this.colWidth = colWidth;
    }

    public void setColPosition(int colPosition) {
        this.colPosition = colPosition;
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

    public void setColGroupByEnabled(Integer colGroupByEnabled) {
        this.colGroupByEnabled = colGroupByEnabled;
    }

    public void setFieldEntity(MetaColumnEntity fieldEntity) {
        this.fieldEntity = fieldEntity;
    }

    /**
     * Compares the id first, then each field in declaration order, and returns false at the first
     * difference; two boxed fields match when both are null or equals holds. The canEqual call
     * lets a subclass refuse equality so that the relation stays symmetric.
     */
    public boolean equals(final Object o) {
        if(o == this) return true;
        if(!(o instanceof MetaDispConfigEntity)) return false;
        final MetaDispConfigEntity other = (MetaDispConfigEntity) o;
        if(!other.canEqual((Object) this)) return false;
        final Object thisId = this.getId();
        final Object otherId = other.getId();
        if(thisId == null ? otherId != null : !thisId.equals(otherId)) return false;
        if(this.getColAdd() != other.getColAdd()) return false;
        if(this.getColWidth() != other.getColWidth()) return false;
        if(this.getColPosition() != other.getColPosition()) return false;
        final Object thisColScreenVisible = this.getColScreenVisible();
        final Object otherColScreenVisible = other.getColScreenVisible();
        if(thisColScreenVisible == null ? otherColScreenVisible != null : !thisColScreenVisible.equals(otherColScreenVisible))
            return false;
        final Object thisColTabVisible = this.getColTabVisible();
        final Object otherColTabVisible = other.getColTabVisible();
        if(thisColTabVisible == null ? otherColTabVisible != null : !thisColTabVisible.equals(otherColTabVisible))
            return false;
        final Object thisColMobileVisible = this.getColMobileVisible();
        final Object otherColMobileVisible = other.getColMobileVisible();
        if(thisColMobileVisible == null ? otherColMobileVisible != null : !thisColMobileVisible.equals(otherColMobileVisible))
            return false;
        final Object thisColGroupByEnabled = this.getColGroupByEnabled();
        final Object otherColGroupByEnabled = other.getColGroupByEnabled();
        if(thisColGroupByEnabled == null ? otherColGroupByEnabled != null : !thisColGroupByEnabled.equals(otherColGroupByEnabled))
            return false;
        final Object thisFieldEntity = this.getFieldEntity();
        final Object otherFieldEntity = other.getFieldEntity();
        if(thisFieldEntity == null ? otherFieldEntity != null : !thisFieldEntity.equals(otherFieldEntity)) return false;
        return true;
    }

    /**
     * A subclass that adds state can override this to reject instances of this class.
     */
    protected boolean canEqual(final Object other) {
        return other instanceof MetaDispConfigEntity;
    }

    /**
     * Mixes every field that equals compares, so equal objects hash alike: each step multiplies by
     * 59 and adds the field's hash, or 43 for null, and int overflow wraps. With a null id the
     * first step gives 1 * 59 + 43 = 102. Because the fields are mutable, an instance changed
     * after being put in a hash set or map is no longer found there.
     */
    public int hashCode() {
        final int PRIME = 59;
        int result = 1;
        final Object id = this.getId();
        result = result * PRIME + (id == null ? 43 : id.hashCode());
        result = result * PRIME + this.getColAdd();
        result = result * PRIME + this.getColWidth();
        result = result * PRIME + this.getColPosition();
        final Object colScreenVisible = this.getColScreenVisible();
        result = result * PRIME + (colScreenVisible == null ? 43 : colScreenVisible.hashCode());
        final Object colTabVisible = this.getColTabVisible();
        result = result * PRIME + (colTabVisible == null ? 43 : colTabVisible.hashCode());
        final Object colMobileVisible = this.getColMobileVisible();
        result = result * PRIME + (colMobileVisible == null ? 43 : colMobileVisible.hashCode());
        final Object colGroupByEnabled = this.getColGroupByEnabled();
        result = result * PRIME + (colGroupByEnabled == null ? 43 : colGroupByEnabled.hashCode());
        final Object fieldEntity = this.getFieldEntity();
        result = result * PRIME + (fieldEntity == null ? 43 : fieldEntity.hashCode());
        return result;
    }

    /**
     * Embeds the linked fieldEntity's own toString, so the output grows with that column's text.
     */
    public String toString() {
        return "MetaDispConfigEntity(id=" + this.getId() + ", colAdd=" + this.getColAdd() + ", colWidth=" + this.getColWidth() + ", colPosition=" + this.getColPosition() + ", colScreenVisible=" + this.getColScreenVisible() + ", colTabVisible=" + this.getColTabVisible() + ", colMobileVisible=" + this.getColMobileVisible() + ", colGroupByEnabled=" + this.getColGroupByEnabled() + ", fieldEntity=" + this.getFieldEntity() + ")";
    }
}
