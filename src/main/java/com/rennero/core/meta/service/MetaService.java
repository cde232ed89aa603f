/*
 * Service layer for report meta data: getMetaData passes straight through to the injected
 * MetaBaseDao and returns its report base details.
 */
package com.rennero.core.meta.service;

import com.rennero.core.meta.dao.MetaBaseDao;
import com.rennero.core.meta.domains.MetaReportBaseEntity;

import java.util.logging.Logger;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class MetaService {

    @Autowired
    MetaBaseDao metaBaseDao;

    private static final Logger LOGGER = Logger.getLogger("MetaService.class");

    /**
     * Exceptions from the DAO propagate unchanged.
     */
    public MetaReportBaseEntity getMetaData() throws Exception {
        return metaBaseDao.getReportBaseDetails();
    }
}
