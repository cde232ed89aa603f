/*
 * Describes one report filter: its title, names, type, mandatory flag, default values, dependency,
 * query id, server path and a free-form parameter map. Every field except visible carries the
 * MetaViews.Meta JSON view, so a Jackson 2 writer using that view selects those ten properties.
 * The class is a Spring component, so component scanning registers it as a bean. toString prints
 * all eleven fields through their getters.
 */
package com.rennero.core.meta.model;

import com.fasterxml.jackson.annotation.JsonView;
import com.rennero.core.meta.views.MetaViews;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.springframework.stereotype.Component;

@Component
public class MetaFilterModel {

    /**
     * This field starts as an empty list, so getDefaultValues returns an empty list rather than
     * null unless setDefaultValues(null) is called.
     */
    @JsonView(MetaViews.Meta.class)
    private List<String> defaultValues = new ArrayList<>();

    @JsonView(MetaViews.Meta.class)
    private Boolean mandatory;

    @JsonView(MetaViews.Meta.class)
    private String title;

    @JsonView(MetaViews.Meta.class)
    private String zname;

    @JsonView(MetaViews.Meta.class)
    private String filtername;

    @JsonView(MetaViews.Meta.class)
    private String type;

    @JsonView(MetaViews.Meta.class)
    private String dependent;

    @JsonView(MetaViews.Meta.class)
    private String qryId;

    @JsonView(MetaViews.Meta.class)
    private String serverpath;

    /**
     * The map's values are typed Object, so Jackson writes each one by its runtime type.
     */
    @JsonView(MetaViews.Meta.class)
    private Map<String, Object> param;

    /**
     * visible has no JsonView, so whether it appears under the Meta view depends on the mapper's
     * default-view-inclusion setting.
     */
    private Boolean visible;

    public List<String> getDefaultValues() {
        return defaultValues;
    }

    public Boolean getMandatory() {
        return mandatory;
    }

    public String getTitle() {
        return title;
    }

    public String getZname() {
        return zname;
    }

    public String getFiltername() {
        return filtername;
    }

    public String getType() {
        return type;
    }

    public String getDependent() {
        return dependent;
    }

    public String getQryId() {
        return qryId;
    }

    public String getServerpath() {
        return serverpath;
    }

    public Map<String, Object> getParam() {
        return param;
    }

    public Boolean getVisible() {
        return visible;
    }

    public void setDefaultValues(List<String> defaultValues) {
        this.defaultValues = defaultValues;
    }

    public void setMandatory(Boolean mandatory) {
        this.mandatory = mandatory;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setZname(String zname) {
        this.zname = zname;
    }

    public void setFiltername(String filtername) {
        this.filtername = filtername;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setDependent(String dependent) {
        this.dependent = dependent;
    }

    public void setQryId(String qryId) {
        this.qryId = qryId;
    }

    public void setServerpath(String serverpath) {
        this.serverpath = serverpath;
    }

    public void setParam(Map<String, Object> param) {
        this.param = param;
    }

    public void setVisible(Boolean visible) {
        this.visible = visible;
    }

    @Override
    public String toString() {
        return "MetaFilterModel(defaultValues=" + this.getDefaultValues() + ", mandatory=" + this.getMandatory() + ", title=" + this.getTitle() + ", zname=" + this.getZname() + ", filtername=" + this.getFiltername() + ", type=" + this.getType() + ", dependent=" + this.getDependent() + ", qryId=" + this.getQryId() + ", serverpath=" + this.getServerpath() + ", param=" + this.getParam() + ", visible=" + this.getVisible() + ")";
    }

}
