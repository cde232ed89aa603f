/*
 * Returns the metadata from MetaService on GET /meta as JSON. MetaService arrives through JSR-330
 * @Inject, which Spring resolves the same way as @Autowired.
 */
package com.rennero.web.controllers;

import com.fasterxml.jackson.annotation.JsonView;
import com.rennero.core.meta.repo.MetaBaseRepo;
import com.rennero.core.meta.service.MetaService;
import com.rennero.core.meta.views.MetaViews;

import javax.inject.Inject;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.http.ResponseEntity;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RestController;

@RestController
public class MetaController {

    @Inject
    MetaService metaService;

    @Autowired
    MetaBaseRepo metaBaseRepo;

    /**
     * Only fields included in the MetaViews.Meta Jackson view are written to the response.
     */
    @JsonView(MetaViews.Meta.class)
    @RequestMapping(value = "/meta", method = RequestMethod.GET, produces = "application/json")
    public ResponseEntity getMetaData() throws Exception {
        return ResponseEntity.ok().body(metaService.getMetaData());
    }



}
