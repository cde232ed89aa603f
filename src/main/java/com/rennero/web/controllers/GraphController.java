/*
 * Serves graph endpoints backed by Graphservice: listing charts for a report and product, fetching
 * one chart's data, and saving chart configuration and chart filters. Only the data endpoint
 * stores its body in CustomRequestScope before calling the service; the service then receives only
 * ids and a flag. The two save endpoints reply with a fixed status and message map once the
 * service returns. A failure in the service therefore surfaces as an exception rather than as a
 * different status map.
 */
package com.rennero.web.controllers;

import com.fasterxml.jackson.annotation.JsonView;
import com.rennero.core.graphs.service.Graphservice;
import com.rennero.core.graphs.views.ChartMetaDataViews;
import com.rennero.core.meta.domains.MetaSavedFilterEntity;
import com.rennero.core.reportdata.model.ReportDataRequestModel;
import com.rennero.utils.CustomRequestScope;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.http.ResponseEntity;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

@RestController
public class GraphController {

    @Autowired
    Graphservice graphservice;

    @Autowired
    CustomRequestScope requestScope;

    @RequestMapping(value = "/graphs/list", method = RequestMethod.GET, produces = "application/json")
    @JsonView(ChartMetaDataViews.MetaData.class)
    public ResponseEntity getGraphsList(@RequestParam int reportId, @RequestParam int productId) throws Exception {
        return ResponseEntity.ok().body(graphservice.getChartList(reportId, productId));
    }

    @RequestMapping(value = "/graphs/data", method = RequestMethod.POST, produces = "application/json")
    public ResponseEntity getGraphData(@RequestBody ReportDataRequestModel reportDataRequestModel,
                                       @RequestParam int reportId,
                                       @RequestParam int outletId,
                                       @RequestParam int chartId,
                                       @RequestParam boolean isFilterChanged) throws Exception {
        // The payload goes into the scope first. The service then gets the four query values, for
        // example /graphs/data?reportId=3&outletId=7&chartId=12&isFilterChanged=true.
        requestScope.setPayloadScopeDetail(reportDataRequestModel);
        return ResponseEntity.ok().body(graphservice.getGraphData(reportId, outletId, chartId, isFilterChanged));
    }

    @RequestMapping(value = "/graphs/save", method = RequestMethod.POST, consumes = "application/json", produces = "application/json")
    public ResponseEntity saveChartData(@RequestBody Map<String, Object> payload, @RequestParam int reportId, @RequestParam int productId) throws Exception {
        // The body is bound to a generic map and passed unchanged to the service. Its keys are not
        // checked here.
        graphservice.saveChartList(reportId, productId, payload);
        // A new map is built for each response, and only after saveChartList returns without
        // throwing.
        Map<String, String> status = new HashMap<>();
        status.put("status", "Success");
        status.put("message", "Chart data Saved Successfully");
        return ResponseEntity.ok().body(status);
    }

    @RequestMapping(value = "/graphs/filter", method = RequestMethod.POST, consumes = "application/json", produces = "application/json")
    public ResponseEntity saveChartFilter(@RequestBody Map<String, List<MetaSavedFilterEntity>> payload,
                                          @RequestParam int reportId, @RequestParam int productId) throws Exception {
        graphservice.saveChartFilter(reportId, productId, payload);
        Map<String, String> status = new HashMap<>();
        status.put("status", "Success");
        status.put("message", "Filter Saved Successfully");
        return ResponseEntity.ok().body(status);
    }

}
