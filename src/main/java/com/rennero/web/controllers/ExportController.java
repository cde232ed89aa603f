/*
 * Handles export requests. POST /export accepts only JSON bodies. It logs the requested type and
 * the request model's toString at INFO level through java.util.logging, then replies with the
 * string 200 in an HTTP 200 body.
 */
package com.rennero.web.controllers;

import com.rennero.core.export.dao.ExportType;
import com.rennero.core.export.service.ExportService;
import com.rennero.core.reportdata.model.ReportDataRequestModel;
import com.rennero.utils.CustomRequestScope;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.logging.Logger;

import javax.servlet.http.HttpServletResponse;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.http.ResponseEntity;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

@RestController
public class ExportController {

    /**
     * The logger is named by the literal string ExportController.class rather than the class's
     * qualified name. Logging configuration must target that exact name.
     */
    private static final Logger LOGGER = Logger.getLogger("ExportController.class");

    @Autowired
    ExportService exportService;

    @Autowired
    CustomRequestScope requestScope;

    @Autowired
    ExportType exportType;

    @RequestMapping(value = "/export", method = RequestMethod.POST, consumes = "application/json")
    public ResponseEntity export(@RequestParam String type, @RequestBody ReportDataRequestModel reportDataRequestModel, HttpServletResponse response) throws Exception {
        LOGGER.info("Export Type ::::: " + type);
        // The whole request model is logged through its toString. A missing body never gets this
        // far, because @RequestBody is required by default and binding fails first.
        LOGGER.info("Report Data request Model ::::: " + reportDataRequestModel.toString());
        return ResponseEntity.ok().body("200");
    }

    @RequestMapping(value = "/download", method = RequestMethod.GET)
    private void downloadAFile(@RequestParam String fileName, @RequestParam boolean inline, @RequestParam String type, HttpServletResponse response) throws IOException {
    }

    /**
     * Creating a File object does not touch the file system. Whether the path exists is left to
     * whoever uses the returned handle.
     */
    private File getFile(String filePath) throws FileNotFoundException {
        return new File(filePath);
    }
}
