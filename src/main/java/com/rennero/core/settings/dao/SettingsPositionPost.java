/*
 * Stores one user's column order for a report as COL_POSITION values, filtered by the report,
 * outlet and login from CustomRequestScope. savePosition calls resetPosition, which sets every
 * such column to 100. It then writes each listed column's index in the list, so listed columns get
 * 0, 1, 2 and so on, and the rest keep 100. Each write is a bulk update, which JPA allows only in
 * an active transaction.
 */
package com.rennero.core.settings.dao;

import com.rennero.core.settings.domain.ReportDispConfigEntity;
import com.rennero.utils.CustomRequestScope;

import java.util.ArrayList;
import java.util.logging.Logger;

import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;
import javax.persistence.Query;
import javax.persistence.criteria.CriteriaBuilder;
import javax.persistence.criteria.CriteriaUpdate;
import javax.persistence.criteria.Root;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class SettingsPositionPost {

    private static final Logger LOGGER = Logger.getLogger("SettingsPositionPost.class");

    @PersistenceContext
    private EntityManager entityManager;

    @Autowired
    CustomRequestScope scope;

    public void savePosition(ArrayList<String> columnPositionList) {

        long start_time = System.nanoTime();

        // i is the position written for the current column and grows by one per entry, even when a
        // name matches no row.
        int i = 0;
        resetPosition();


        // For ["b", "a"] the loop sets b to 0 and a to 1; a name listed twice keeps its later
        // index and leaves its earlier one unused.
        for (String column : columnPositionList) {

            CriteriaBuilder builder = entityManager.getCriteriaBuilder();
            CriteriaUpdate criteriaUpdate = builder.createCriteriaUpdate(ReportDispConfigEntity.class);
            Root dispConfig = criteriaUpdate.from(ReportDispConfigEntity.class);
            criteriaUpdate.set("colPosition", i);
            criteriaUpdate.where(builder.equal(dispConfig.get("id").get("reportId"), scope.getReportId()),
                    builder.equal(dispConfig.get("id").get("retailOutletId"), scope.getOutletId()),
                    builder.equal(dispConfig.get("id").get("loginId"), scope.getUserName()),
                    builder.equal(dispConfig.get("id").get("colName"), column));


            Query query = entityManager.createQuery(criteriaUpdate);
            query.executeUpdate();
            LOGGER.info("ColPosition for " + column + " has been updated");
            i++;
        }
        long end_time = System.nanoTime();
        double difference = (end_time - start_time) / 1e6;
        LOGGER.info("$$$$$$$$$$$ col position update time taken in :::: " + difference);
    }


    public void resetPosition() {

        long start_time = System.nanoTime();
        // 100 is above every index savePosition assigns to a list of up to 100 names.
        String hql = "Update ReportDispConfigEntity dc SET dc.colPosition = 100 "
                + "WHERE dc.id.reportId = " + scope.getReportId() + " "
                + "and dc.id.loginId = :loginId "
                + "and dc.id.retailOutletId=" + scope.getOutletId();

        Query query = entityManager.createQuery(hql);
        query.setParameter("loginId", scope.getUserName());
        int res = query.executeUpdate();

        LOGGER.info("Reset Update on rows - count ::" + res);
        long end_time = System.nanoTime();
        double difference = (end_time - start_time) / 1e6;
        LOGGER.info("$$$$$$$$$$$$$$ GroupBy RESET time taken in :::: " + difference);
    }
}
