/*
 * Maintains the total flag on report field rows for the report and outlet held in the request
 * scope. saveTotal first clears the flag on every eligible field through resetTotal. It then sets
 * the flag on each named column with its own update, so the listed columns end up as the flagged
 * ones. Eligible fields are needed, not hidden, and have column type N, C, Q or R. Both methods
 * log their run time in milliseconds.
 */
package com.rennero.core.settings.dao;

import com.rennero.utils.CustomRequestScope;

import java.util.ArrayList;
import java.util.logging.Logger;

import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;
import javax.persistence.Query;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class SettingsComputationPost {

    private static final Logger LOGGER = Logger.getLogger("SettingsComputationPost.class");

    @PersistenceContext
    private EntityManager entityManager;

    @Autowired
    CustomRequestScope scope;

    public void saveTotal(ArrayList<String> columnList) {

        long start_time = System.nanoTime();
        resetTotal();
        String hql = new StringBuilder()
                .append("Update ReportFieldEntity srf SET ")
                .append("srf.total = :total ")
                .append("WHERE srf.id.defaultTitle = :colName and ")
                .append("srf.id.reportId = "+scope.getReportId()+" ")
                .append("and srf.id.retailOutletId="+scope.getOutletId())
                .append("and srf.colNeed=1 ")
                .append("and srf.colType in ('N','C','Q','R') ")
                .append("and srf.hide = 0")
                .toString();
        // A fresh query is built from the same HQL for each column, and each executeUpdate runs as
        // a separate bulk statement, so n columns mean n statements after the reset.
        for (String column : columnList) {
            Query query = entityManager.createQuery(hql);
            query.setParameter("total", true);
            query.setParameter("colName", column);
            query.executeUpdate();
        }
        long end_time = System.nanoTime();
        // Dividing the nanoTime difference by 1e6 gives milliseconds; for example, 2,500,000 ns is
        // logged as 2.5.
        double difference = (end_time - start_time) / 1e6;
        LOGGER.info("$$$$$$$$$$$$$$ saveTotal time taken in :::: "+ difference);
    }

    public void resetTotal() {

        long start_time = System.nanoTime();
        String hql = new StringBuilder()
                .append("Update ReportFieldEntity srf SET ")
                .append("srf.total = 0")
                .append("WHERE srf.id.reportId = "+scope.getReportId()+" ")
                .append("and srf.id.retailOutletId="+scope.getOutletId())
                .append("and srf.colNeed=1 ")
                .append("and srf.colType in ('N','C','Q','R') ")
                .append("and srf.hide = 0")
                .toString();
        Query query = entityManager.createQuery(hql);
        int res = query.executeUpdate();
        LOGGER.info("Reset Update on rows - count ::" + res);
        long end_time = System.nanoTime();
        double difference = (end_time - start_time) / 1e6;
        LOGGER.info("$$$$$$$$$$$$$$ Total RESET time taken in :::: "+ difference);
    }

}
