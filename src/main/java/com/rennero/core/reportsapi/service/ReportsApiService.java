/*
 * Builds and runs a list-of-values options query for the current request. ProcessAjaxLovDao
 * supplies a base query and derives the options query from it. LimitQuery then rewrites that text
 * with a count of 10 and the database flag from AppDefaults. The result runs as a native query,
 * and each row comes back as a map keyed by column alias.
 */
package com.rennero.core.reportsapi.service;

import com.rennero.config.AppDefaults;
import com.rennero.core.meta.dao.MetaFilterQuery;
import com.rennero.core.reportdata.dao.LimitQuery;
import com.rennero.core.reportdata.util.StringFunctions;
import com.rennero.core.reportsapi.dao.ProcessAjaxLovDao;
import com.rennero.utils.CustomRequestScope;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.logging.Logger;

import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;
import javax.persistence.Query;

import org.hibernate.transform.AliasToEntityMapResultTransformer;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class ReportsApiService {

    private static final Logger logger = Logger.getLogger("ReportsApiService.class");

    @PersistenceContext
    private EntityManager entityManager;

    @Autowired
    CustomRequestScope scope;

    @Autowired
    StringFunctions stringFunctions;

    @Autowired
    MetaFilterQuery filterQuery;

    @Autowired
    ProcessAjaxLovDao ajaxLovDao;

    @Autowired
    AppDefaults appDefaults;

    public List<Map<String,String>> getProcessAjaxLovValues() throws Exception {

        String queryForAjaxLov = ajaxLovDao.getAjaxLovQuery();

        String queryForOptions = ajaxLovDao.generateLovQueryForOptions(queryForAjaxLov);
        // The rewritten text replaces the options query, so the text that is logged and executed
        // is always the limited form; appDefaults.isMysql() is passed so LimitQuery can vary the
        // text by database.
        queryForOptions = LimitQuery.getLimitQueryWithDistinct(queryForOptions,10,appDefaults.isMysql());

        logger.info("Generated Query for Lov fetch list ::: "+queryForOptions);

        /**
         * Executing Lov Query
         */
        List<Map<String,String>> lovOptions = new ArrayList<Map<String,String>>();
        // A null or empty options query skips execution, and the method returns the empty list
        // created above rather than null.
        if(!stringFunctions.isValueNullorEmpty(queryForOptions)) {
            Query lovQuery = entityManager.createNativeQuery(queryForOptions);
            // The unwrap needs Hibernate as the JPA provider.
            org.hibernate.Query hibernateQuery = lovQuery.unwrap(org.hibernate.Query.class);
            // The transformer set on the unwrapped query governs the rows read through lovQuery,
            // so each row arrives as an alias-to-value map instead of an Object array.
            hibernateQuery.setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE);
            lovOptions = lovQuery.getResultList();
        }

        return lovOptions;
    }
}
