/*
 * Reads and saves settings on the same /settings path, told apart by HTTP method. GET returns the
 * map from SettingsService. POST hands the posted JSON map to the service and replies with a fixed
 * success map.
 */
package com.rennero.web.controllers;

import com.fasterxml.jackson.annotation.JsonView;
import com.rennero.core.settings.service.SettingsService;
import com.rennero.core.view.Views;
import com.rennero.utils.CustomRequestScope;

import java.util.HashMap;
import java.util.Map;

import javax.inject.Inject;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.http.ResponseEntity;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RestController;

@RestController
public class SettingsController {

    @Autowired
    CustomRequestScope scope;

    @Inject
    SettingsService settingsService;

    /**
     * The Views.Public Jackson view applies to the values in the returned map. Fields of nested
     * objects that are not included in that view are left out.
     */
    @JsonView(Views.Public.class)
    @RequestMapping(value = "/settings", method = RequestMethod.GET, produces = "application/json")
    public ResponseEntity getSettingsDetail() throws Exception {
        Map<String, Object> allSettings = settingsService.getSettingsDetails();
        return ResponseEntity.ok().body(allSettings);
    }

    @RequestMapping(value = "/settings", method = RequestMethod.POST, consumes = "application/json", produces = "application/json")
    public ResponseEntity saveSettings(@RequestBody Map<String, Object> payload) throws Exception {
        // The payload arrives as Jackson parsed it: nested objects are maps and arrays are lists,
        // and no keys are checked here. The success map is returned only if saveSettings does not
        // throw.
        settingsService.saveSettings(payload);
        Map<String, String> status = new HashMap<>();
        status.put("status", "Success");
        status.put("message", "Settings Saved Successfully");
        return ResponseEntity.ok().body(status);
    }


}
