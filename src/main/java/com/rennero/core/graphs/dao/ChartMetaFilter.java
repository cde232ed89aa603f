/*
 * Spring component whose transactional postSavedFilterList passes a map of named saved-filter
 * lists straight to MetaSavedFilterDao.postSavedFilterList, so the DAO's writes run inside the
 * transaction opened here.
 */
package com.rennero.core.graphs.dao;

import com.rennero.core.meta.dao.MetaSavedFilterDao;
import com.rennero.core.meta.domains.MetaSavedFilterEntity;
import com.rennero.core.meta.repo.MetaSavedFilterRepo;
import com.rennero.utils.CustomRequestScope;

import java.util.List;
import java.util.Map;
import java.util.logging.Logger;

import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;
import org.springframework.transaction.annotation.Transactional;

@Component
public class ChartMetaFilter {

    private static final Logger logger = Logger.getLogger("ChartMetaFilter.class");

    @PersistenceContext
    private EntityManager entityManager;

    @Autowired
    CustomRequestScope scope;

    @Autowired
    MetaSavedFilterRepo savedFilterRepo;

    @Autowired
    MetaSavedFilterDao metaSavedFilterDao;

    /**
     * The delegated save commits or rolls back as one unit. Under Spring's default rules an
     * unchecked exception rolls it back, while a checked Exception thrown through this signature
     * still lets it commit.
     */
    @Transactional
    public void postSavedFilterList(Map<String, List<MetaSavedFilterEntity>> filters) throws Exception {
        metaSavedFilterDao.postSavedFilterList(filters);
    }

}
