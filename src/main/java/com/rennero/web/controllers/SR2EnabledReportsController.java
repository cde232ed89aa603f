/*
 * Exposes GET /sr2EnabledReports, which returns SR2EnabledReportsService's list of enabled reports
 * as JSON with HTTP 200.
 */
package com.rennero.web.controllers;

import com.rennero.dashboard.service.SR2EnabledReportsService;
import com.rennero.utils.CustomRequestScope;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.http.ResponseEntity;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RestController;

@RestController
public class SR2EnabledReportsController {

    @Autowired
    SR2EnabledReportsService sr2EnabledReportsService;

    @Autowired
    CustomRequestScope requestScope;

    @RequestMapping(value = "/sr2EnabledReports", method = RequestMethod.GET, produces = "application/json")
    public ResponseEntity getEnabledReportsList() throws Exception {
        // There is no body or parameter, so nothing is stored in CustomRequestScope before the
        // service call. Exceptions propagate to Spring's error handling.
        return ResponseEntity.ok().body(sr2EnabledReportsService.getEnabledReportsList());
    }
}
