/*
 * Groups report data endpoints under the /rfwDataProcess.view prefix, so the paths become, for
 * example, /rfwDataProcess.view/reportdata. The two POST endpoints put the request body into
 * CustomRequestScope before calling their service. The report data call also receives the model
 * directly, while the summary call takes no arguments. Row count is a GET whose two flags come
 * from query parameters.
 */
package com.rennero.web.controllers;

import com.rennero.core.reportdata.model.ReportDataRequestModel;
import com.rennero.core.reportdata.service.DataGenerationService;
import com.rennero.core.reportdata.service.ReportRowCountService;
import com.rennero.core.summarydata.service.ReportSummaryDataService;
import com.rennero.utils.CustomRequestScope;

import javax.inject.Inject;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.http.ResponseEntity;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

@RestController
@RequestMapping("/rfwDataProcess.view")
public class ReportDataController {

    @Inject
    private DataGenerationService reportDataService;

    @Inject
    private ReportSummaryDataService reportSummaryDataService;

    @Inject
    private ReportRowCountService rowCountService;

    @Autowired
    CustomRequestScope requestScope;

    @RequestMapping(value = "/reportdata", method = RequestMethod.POST, consumes = "application/json", produces = "application/json")
    public ResponseEntity getReportData(@RequestBody ReportDataRequestModel reportDataRequestModel) throws Exception {
        requestScope.setPayloadScopeDetail(reportDataRequestModel);
        // The model reaches the service twice: through the scope set above and as a direct
        // argument.
        return ResponseEntity.ok().body(reportDataService.getReportData(reportDataRequestModel));

    }

    @RequestMapping(value = "/summarydata", method = RequestMethod.POST, consumes = "application/json", produces = "application/json")
    public ResponseEntity getReportSummaryData(@RequestBody ReportDataRequestModel reportDataRequestModel) throws Exception {
        requestScope.setPayloadScopeDetail(reportDataRequestModel);
        // The summary service takes no arguments, so the scope set above is the only way the body
        // reaches it.
        return ResponseEntity.ok().body(reportSummaryDataService.getSummaryData());

    }

    @RequestMapping(value = "/rowcount", method = RequestMethod.GET, produces = "application/json")
    public ResponseEntity getReportCount(@RequestParam Boolean isFromSubGroup, @RequestParam Boolean isGrouped) throws Exception {
        return ResponseEntity.ok().body(rowCountService.getRowCount(isFromSubGroup, isGrouped));
    }


}
