/*
 * Maps each row of sr_filter_list to a filter definition keyed by SRF_NAME: caption, type, value,
 * options, ajax ids, parameter, mandatory flag and dependent filter, every one a String except the
 * flag. Instances come either from the JPA provider, through the no-argument constructor and field
 * access, or from the all-argument constructor, whose ConstructorProperties names let bean tooling
 * and Jackson match properties to parameters by position. No equals or hashCode is defined, so two
 * instances compare by identity.
 */
package com.rennero.core.meta.domains;

import java.beans.ConstructorProperties;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.Table;

@Entity
@Table(name = "sr_filter_list")
public class MetaFilterListEntity {
    /**
     * Assigned key with no generator: name must be set, non-null and unique in the table before
     * persisting.
     */
    @Id
    @Column(name = "SRF_NAME")
    private String name;

    @Column(name = "SRF_FILTER_ID")
    private String filterId;

    @Column(name = "SRF_CAPTION")
    private String caption;

    @Column(name = "SRF_TYPE")
    private String type;

    @Column(name = "SRF_VALUE")
    private String value;

    /**
     * Plural field name on the singular SRF_OPTION column; the whole column value is held as one
     * string.
     */
    @Column(name = "SRF_OPTION")
    private String options;

    @Column(name = "SRF_AJAX_ID")
    private String ajaxId;

    @Column(name = "SRF_STORED_AJAX_ID")
    private String storedAjaxId;

    @Column(name = "SRF_PARAM")
    private String param;

    /**
     * Boxed, so a NULL column yields null rather than false.
     */
    @Column(name = "SRF_ISMANDATORY")
    private Boolean mandatory;

    @Column(name = "SRF_DEPENDENT_FILTER")
    private String dependentFilter;

    public String getName() {
        return this.name;
    }

    public String getFilterId() {
        return this.filterId;
    }

    public String getCaption() {
        return this.caption;
    }

    public String getType() {
        return this.type;
    }

    public String getValue() {
        return this.value;
    }

    public String getOptions() {
        return this.options;
    }

    public String getAjaxId() {
        return this.ajaxId;
    }

    public String getStoredAjaxId() {
        return this.storedAjaxId;
    }

    public String getParam() {
        return this.param;
    }

    public Boolean getMandatory() {
        return this.mandatory;
    }

    public String getDependentFilter() {
        return this.dependentFilter;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setFilterId(String filterId) {
        this.filterId = filterId;
    }

    public void setCaption(String caption) {
        this.caption = caption;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public void setOptions(String options) {
        this.options = options;
    }

    public void setAjaxId(String ajaxId) {
        this.ajaxId = ajaxId;
    }

    public void setStoredAjaxId(String storedAjaxId) {
        this.storedAjaxId = storedAjaxId;
    }

    public void setParam(String param) {
        this.param = param;
    }

    public void setMandatory(Boolean mandatory) {
        this.mandatory = mandatory;
    }

    public void setDependentFilter(String dependentFilter) {
        this.dependentFilter = dependentFilter;
    }

    /**
     * The names here must stay in the same order as the parameters; reordering either side alone
     * silently binds values to the wrong properties, since all but one of them are Strings.
     */
    @ConstructorProperties({"name", "filterId", "caption", "type", "value", "options", "ajaxId", "storedAjaxId", "param", "mandatory", "dependentFilter"})
    public MetaFilterListEntity(String name, String filterId, String caption, String type, String value, String options, String ajaxId, String storedAjaxId, String param, Boolean mandatory, String dependentFilter) {
        this.name = name;
        this.filterId = filterId;
        this.caption = caption;
        this.type = type;
        this.value = value;
        this.options = options;
        this.ajaxId = ajaxId;
        this.storedAjaxId = storedAjaxId;
        this.param = param;
        this.mandatory = mandatory;
        this.dependentFilter = dependentFilter;
    }

    /**
     * Required by JPA, which instantiates the entity first and then fills its fields.
     */
    public MetaFilterListEntity() {
    }

}
