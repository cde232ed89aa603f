/*
 * Returns the current user's details from UserService on GET /user. It logs entry and the result
 * at INFO level.
 */
package com.rennero.web.controllers;

import com.rennero.core.user.model.UserView;
import com.rennero.core.user.service.UserService;

import java.util.HashMap;
import java.util.logging.Logger;

import javax.inject.Inject;

import org.springframework.http.ResponseEntity;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RestController;

@RestController
public class UserController {

    @Inject
    UserService userService;

    /**
     * The logger is named by the literal string UserController.class, so logging configuration
     * must use that name.
     */
    private static final Logger LOGGER = Logger.getLogger("UserController.class");

    @RequestMapping(value = "/user", method = RequestMethod.GET, produces = "application/json")
    public ResponseEntity getUserInfo() throws Exception {
        LOGGER.info("Inside the user controller:::: ");
        UserView allSettings = userService.getUserDetails();
        LOGGER.info(" allSettings :::::::::: " + allSettings);
        // Both branches answer HTTP 200, so a missing user is not reported as an error status.
        if (allSettings != null) {
            return ResponseEntity.ok().body(allSettings);
        }
        // toString of an empty HashMap is the string {}. The body is therefore that two-character
        // string rather than a serialized map.
        return ResponseEntity.ok().body((new HashMap<String, Object>()).toString());
    }
}
