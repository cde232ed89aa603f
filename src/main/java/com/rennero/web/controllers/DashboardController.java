/*
 * Exposes dashboard endpoints for tiles, charts, chart metadata, a table and a tile explanation.
 * Each delegates to DashboardTilesService and returns the service's result with HTTP 200. The POST
 * endpoints store the request body in CustomRequestScope first and only then call the service. The
 * service receives at most an id, so the body reaches it only through that scope. Exceptions from
 * the service propagate to Spring's error handling.
 */
package com.rennero.web.controllers;

import com.rennero.core.reportdata.model.ReportDataRequestModel;
import com.rennero.dashboard.service.DashboardTilesService;
import com.rennero.utils.CustomRequestScope;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.http.ResponseEntity;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

@RestController
public class DashboardController {

    @Autowired
    DashboardTilesService dashboardTilesService;

    @Autowired
    CustomRequestScope requestScope;

    @RequestMapping(value = "/dashboardTiles", method = RequestMethod.POST)
    public ResponseEntity getDashboardTilesDtl(@RequestBody ReportDataRequestModel reportDataRequestModel,
                                               @RequestParam int productId) throws Exception {
        // This must run before the service call. productId arrives separately as a query
        // parameter, for example POST /dashboardTiles?productId=5.
        requestScope.setPayloadScopeDetail(reportDataRequestModel);
        return ResponseEntity.ok().body(dashboardTilesService.getDashboardTilesDtl(productId));
    }

    @RequestMapping(value = "/dashboardChart", method = RequestMethod.POST)
    public ResponseEntity getDashboardChartDtl(@RequestBody ReportDataRequestModel reportDataRequestModel,
                                               @RequestParam int chartId) throws Exception {
        requestScope.setPayloadScopeDetail(reportDataRequestModel);
        return ResponseEntity.ok().body(dashboardTilesService.getDashboardChartDtl(chartId));

    }

    @RequestMapping(value = "/dashboardChartMetaData", method = RequestMethod.GET)
    public ResponseEntity getDashboardChartMetaDtl() throws Exception {
        // This is a GET with no body, so nothing is placed in the scope before the call.
        return ResponseEntity.ok().body(dashboardTilesService.getDashboardChartMetaDtl());
    }

    @RequestMapping(value = "/dashboardTable", method = RequestMethod.POST)
    public ResponseEntity getDashboardTableDtl(@RequestBody ReportDataRequestModel reportDataRequestModel) throws Exception {
        requestScope.setPayloadScopeDetail(reportDataRequestModel);
        // Only the scope carries the request body; the service call itself takes no arguments.
        return ResponseEntity.ok().body(dashboardTilesService.getDashboardTable());
    }

    /**
     * entity is a required query parameter, so Spring rejects a request that lacks it before this
     * method runs.
     */
    @RequestMapping(value = "/dashboardTiles/seeWhy", method = RequestMethod.GET)
    public ResponseEntity getDashboardTilesReason(@RequestParam String entity) throws Exception {
        return ResponseEntity.ok().body(dashboardTilesService.getReasonForDiffInEntity());
    }
}
