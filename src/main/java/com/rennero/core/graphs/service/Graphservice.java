/*
 * Service layer for report charts. It forwards chart listing, graph building, chart saving and
 * saved-filter saving to four injected chart components, adding nothing beyond turning graph data
 * into a string.
 */
package com.rennero.core.graphs.service;

import com.rennero.core.graphs.dao.ChartMetaData;
import com.rennero.core.graphs.dao.ChartMetaFilter;
import com.rennero.core.graphs.dao.ChartSave;
import com.rennero.core.graphs.dao.ReportGraphData;
import com.rennero.core.graphs.model.ChartMetaDataModel;
import com.rennero.core.meta.domains.MetaSavedFilterEntity;

import java.util.List;
import java.util.Map;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class Graphservice {

    @Autowired
    ReportGraphData reportGraphData;

    @Autowired
    ChartMetaData chartMetaData;

    @Autowired
    ChartSave chartSave;

    @Autowired
    ChartMetaFilter chartMetaFilter;

    public ChartMetaDataModel getChartList(int reportId, int outletId) throws Exception {
        return chartMetaData.getChartMetaData(reportId, outletId);
    }

    /**
     * Builds the graph for one chart and returns it through toString, so the caller receives the
     * string form of whatever object the builder returns.
     */
    public String getGraphData(int reportId, int outletId, int chartId, boolean isFilterChanged) throws Exception {
        return reportGraphData.constructGraphData(reportId, outletId, chartId).toString();
    }

    /**
     * The payload map goes unchanged to the chart saver, together with the report and outlet ids.
     */
    public void saveChartList(int reportId, int outletId, Map<String, Object> payload) throws Exception {
        chartSave.saveChartData(reportId, outletId, payload);
    }

    public void saveChartFilter(int reportId, int outletId, Map<String, List<MetaSavedFilterEntity>> payload) throws Exception {
        chartMetaFilter.postSavedFilterList(payload);
    }

    public void setDeviceVisibility() {

    }

}
