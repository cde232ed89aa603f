/*
 * Carries chart metadata for a report through JSON serialization. Jackson's @JsonView picks which
 * fields are written, and Lombok's @Data generates accessors, equals, hashCode and toString.
 */
package com.rennero.core.graphs.model;

import com.fasterxml.jackson.annotation.JsonView;
import com.rennero.core.graphs.views.ChartMetaDataViews;
import com.rennero.core.meta.domains.MetaColumnEntity;
import com.rennero.core.view.Views;

import java.util.List;
import java.util.Map;

import lombok.Data;

import org.springframework.stereotype.Repository;

@Repository
@Data
public class ChartMetaDataModel {

    @JsonView(ChartMetaDataViews.MetaData.class)
    int reportId;
    @JsonView(ChartMetaDataViews.MetaData.class)
    String reportName;
    @JsonView(ChartMetaDataViews.MetaData.class)
    Boolean defaultChartView;
    @JsonView(ChartMetaDataViews.MetaData.class)
    Boolean autoSaveEnable;
    @JsonView(ChartMetaDataViews.MetaData.class)
    List<Map<String, Object>> filters;
    /**
     * Unlike the other fields, this one is tagged with the shared public view, so it is written
     * only when that view, or one extending it, is active.
     */
    @JsonView(Views.Public.class)
    List<MetaColumnEntity> metaColumnEntities;
    @JsonView(ChartMetaDataViews.MetaData.class)
    List<Map<String, Object>> savedFilters;
    @JsonView(ChartMetaDataViews.MetaData.class)
    List<Map<String, String>> metaDtl;
    @JsonView(ChartMetaDataViews.MetaData.class)
    List<Object> deviceVisible;


}
