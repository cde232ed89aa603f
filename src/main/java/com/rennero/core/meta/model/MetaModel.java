/*
 * Pairs one MetaReportBaseEntity with its list of MetaColumnEntity objects and can write both to
 * JSON through toJson. Both fields carry the Views.Public JSON view for Jackson 2 writers. toJson
 * uses a Jackson 1 ObjectMapper, which reads only org.codehaus annotations, so it applies no view.
 */
package com.rennero.core.meta.model;

import com.fasterxml.jackson.annotation.JsonView;
import com.rennero.core.meta.domains.MetaColumnEntity;
import com.rennero.core.meta.domains.MetaReportBaseEntity;
import com.rennero.core.view.Views;

import java.util.List;

import org.codehaus.jackson.map.ObjectMapper;

public class MetaModel {

    @JsonView(Views.Public.class)
    MetaReportBaseEntity metaReportBaseEntity;

    @JsonView(Views.Public.class)
    List<MetaColumnEntity> metaColumnEntities;

    public String toJson() throws Exception {
        return  new ObjectMapper().writeValueAsString(this);
    }

    public MetaReportBaseEntity getMetaReportBaseEntity() {
        return metaReportBaseEntity;
    }

    public List<MetaColumnEntity> getMetaColumnEntities() {
        return metaColumnEntities;
    }

    public void setMetaReportBaseEntity(MetaReportBaseEntity metaReportBaseEntity) {
        this.metaReportBaseEntity = metaReportBaseEntity;
    }

    public void setMetaColumnEntities(List<MetaColumnEntity> metaColumnEntities) {
        this.metaColumnEntities = metaColumnEntities;
    }
}
