/*
 * Stores group-by choices on the current user's ReportDispConfigEntity rows for the report and
 * outlet in the request scope. saveGroupBy first calls resetGroupBy, which sets groupByEnabled to
 * 0 on all those rows. It then writes each listed column's value with its own update statement.
 * Both methods log elapsed time in milliseconds.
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
public class SettingsGroupByPost {

    private static final Logger LOGGER = Logger.getLogger("SettingsGroupByPost.class");

    @PersistenceContext
    private EntityManager entityManager;

    @Autowired
    CustomRequestScope scope;

    public void saveGroupBy(ArrayList<Map<String, Object>> orderList) {

        long start_time = System.nanoTime();
        resetGroupBy();
        String hql = new StringBuilder()
                .append("Update ReportDispConfigEntity dc SET ")
                .append("dc.groupByEnabled = :groupBy ")
                .append("WHERE dc.id.colName = :colName and ")
                .append("dc.id.reportId = " + scope.getReportId() + " ")
                .append("and dc.id.loginId=:loginId ")
                .append("and dc.id.retailOutletId=" + scope.getOutletId())
                .toString();
        // Each map needs colDefault, matched against the row's colName key, and colOrder, which is
        // stored as groupByEnabled exactly as given. For example, {colDefault: "X", colOrder: 2}
        // sets X's groupByEnabled to 2.
        for (Map<String, Object> list : orderList) {
            Query query = entityManager.createQuery(hql);
            query.setParameter("groupBy", list.get("colOrder"));
            query.setParameter("colName", list.get("colDefault"));
            query.setParameter("loginId", scope.getUserName());
            query.executeUpdate();
        }
        long end_time = System.nanoTime();
        double difference = (end_time - start_time) / 1e6;
        LOGGER.info("$$$$$$$$$$$$$$ saveGroupBy time taken in :::: "+ difference);
    }

    public void resetGroupBy() {
        long start_time = System.nanoTime();
        String hql = new StringBuilder()
                .append("Update ReportDispConfigEntity dc SET ")
                .append("dc.groupByEnabled = :orderBy ")
                .append("WHERE dc.id.reportId = " + scope.getReportId() + " ")
                .append("and dc.id.loginId=:loginId ")
                .append("and dc.id.retailOutletId=" + scope.getOutletId())
                .toString();
        Query query = entityManager.createQuery(hql);
        // Binds 0 so that every row for this user, report and outlet starts at 0 before
        // saveGroupBy applies its list.
        query.setParameter("orderBy", 0);
        query.setParameter("loginId", scope.getUserName());
        int res = query.executeUpdate();
        LOGGER.info("Reset Update on rows - count ::"+res);
        long end_time = System.nanoTime();
        double difference = (end_time - start_time) / 1e6;
        LOGGER.info("$$$$$$$$$$$$$$ GroupBy RESET time taken in :::: "+ difference);
    }
}
