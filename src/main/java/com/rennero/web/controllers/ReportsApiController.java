/*
 * Works under the /reportsApi prefix. It saves posted filter lists through MetaSavedFilterDao and
 * returns list-of-values options from ReportsApiService. Saving writes through the DAO directly
 * and replies with a fixed success map after the DAO returns. The list-of-values endpoint wraps
 * the service's list under a single data key.
 */
package com.rennero.web.controllers;

import com.rennero.core.meta.dao.MetaSavedFilterDao;
import com.rennero.core.meta.domains.MetaSavedFilterEntity;
import com.rennero.core.reportsapi.service.ReportsApiService;
import com.rennero.utils.CustomRequestScope;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.http.ResponseEntity;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RestController;

@RestController
@RequestMapping("/reportsApi")
public class ReportsApiController {

    @Autowired
    CustomRequestScope scope;

    @Autowired
    MetaSavedFilterDao savedFilterDao;

    @Autowired
    ReportsApiService reportsApiService;

    @RequestMapping(value = "/filters", method = RequestMethod.POST, consumes = "application/json", produces = "application/json")
    public ResponseEntity saveFilters(@RequestBody Map<String, List<MetaSavedFilterEntity>> payload) throws Exception {
        // The whole map, keyed by whatever names the client sends, is handed to the DAO in one
        // call. The success map below is reached only if that call does not throw.
        savedFilterDao.postSavedFilterList(payload);
        Map<String, String> status = new HashMap<>();
        status.put("status", "Success");
        status.put("message", "Filters Saved Successfully");
        return ResponseEntity.ok().body(status);
    }

    @RequestMapping(value = "/processAjaxLov", method = RequestMethod.GET, produces = "application/json")
    public ResponseEntity getLovValues() throws Exception {
        List<Map<String, String>> lovOptions = reportsApiService.getProcessAjaxLovValues();
        // Wrapping makes the JSON an object; two options give data holding a two-element array. A
        // null list from the service would be written as data: null.
        Map<String, List<Map<String, String>>> lovData = new HashMap<>();
        lovData.put("data", lovOptions);
        return ResponseEntity.ok().body(lovData);
    }

}
