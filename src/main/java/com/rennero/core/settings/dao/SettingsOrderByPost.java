/*
 * Rewrites one user's column sort settings for a report with bulk JPQL updates, filtered by the
 * report, outlet and login that the request-scoped CustomRequestScope holds. saveOrderBy calls
 * resetOrderBy first, so every column drops to order 0 and ASC before the submitted entries are
 * applied. JPA runs executeUpdate only inside an active transaction, and these bulk updates bypass
 * entities already loaded in the persistence context.
 */
package com.rennero.core.settings.dao;

import com.rennero.utils.CustomRequestScope;

import java.util.ArrayList;
import java.util.Map;
import java.util.logging.Logger;

import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;
import javax.persistence.Query;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class SettingsOrderByPost {

    private static final Logger LOGGER = Logger.getLogger("SettingsOrderByPost.class");

    @PersistenceContext
    private EntityManager entityManager;

    @Autowired
    CustomRequestScope scope;

    public void saveOrderBy(ArrayList<Map<String, Object>> orderList) {

        long start_time = System.nanoTime();
        // Resetting first means columns missing from orderList stay at 0 and ASC; with an empty
        // list this reset is the only change.
        resetOrderBy();

        String hql = "Update ReportDispConfigEntity dc SET dc.orderByEnabled = :orderBy , dc.orderByType = :orderByType "
                + " WHERE dc.id.colName = :colName and dc.id.reportId = " + scope.getReportId() + " "
                + "and dc.id.loginId = :loginId "
                + "and dc.id.retailOutletId=" + scope.getOutletId();


        // One update per entry: colDefault picks the row by COL_NAME, and colOrder and
        // colOrderType become its new values. A repeated colDefault ends with the later entry's
        // values, and a missing colDefault binds null, which no SQL equality comparison matches,
        // so nothing changes for that entry.
        for (Map<String, Object> list : orderList) {

            Query query = entityManager.createQuery(hql);
            query.setParameter("orderBy", list.get("colOrder"));
            query.setParameter("orderByType", list.get("colOrderType"));
            query.setParameter("colName", list.get("colDefault"));
            query.setParameter("loginId", scope.getUserName());
            query.executeUpdate();

        }

        long end_time = System.nanoTime();
        // Nanoseconds divided by 1e6 give milliseconds, so 2,500,000 ns logs as 2.5.
        double difference = (end_time - start_time) / 1e6;
        LOGGER.info("$$$$$$$$$$$$$$ saveOrderBy time taken in :::: " + difference);
    }

    public void resetOrderBy() {

        long start_time = System.nanoTime();
        String hql = "Update ReportDispConfigEntity dc SET dc.orderByEnabled = :orderBy , dc.orderByType = :orderByType "
                + " WHERE dc.id.reportId = " + scope.getReportId() + " "
                + "and dc.id.loginId = :loginId "
                + "and dc.id.retailOutletId=" + scope.getOutletId();

        Query query = entityManager.createQuery(hql);
        query.setParameter("orderBy", 0);
        query.setParameter("orderByType", "ASC");
        query.setParameter("loginId", scope.getUserName());
        int res = query.executeUpdate();

        LOGGER.info("Reset Update on rows - count ::" + res);
        long end_time = System.nanoTime();
        double difference = (end_time - start_time) / 1e6;
        LOGGER.info("$$$$$$$$$$$$$$ RESET time taken in :::: " + difference);
    }
}
