/*
 * Updates the stored column widths of one user's report view with one bulk Criteria update per
 * submitted entry, filtered by the report, outlet and login from CustomRequestScope. Unlike the
 * order and position writers, it does no reset first, so columns absent from the list keep their
 * widths.
 */
package com.rennero.core.settings.dao;

import com.rennero.core.settings.domain.ReportDispConfigEntity;
import com.rennero.utils.CustomRequestScope;

import java.util.List;
import java.util.Map;
import java.util.logging.Logger;

import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;
import javax.persistence.criteria.CriteriaBuilder;
import javax.persistence.criteria.CriteriaUpdate;
import javax.persistence.criteria.Root;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class SettingsWidthPost {

    private static final Logger LOGGER = Logger.getLogger("SettingsWidthPost.class");

    @PersistenceContext
    private EntityManager entityManager;

    @Autowired
    CustomRequestScope scope;

    public void saveWidth(List<Map<String,Object>> columnWidthList){

        long start_time = System.nanoTime();

        // Each map's width goes to COL_WIDTH of the row whose COL_NAME equals its colDefault. A
        // colDefault that is missing or names no row updates nothing, and a repeated name keeps
        // the later width.
        for (Map<String,Object> column : columnWidthList){

            CriteriaBuilder builder = entityManager.getCriteriaBuilder();
            // query itself
            CriteriaUpdate<ReportDispConfigEntity> criteriaUpdate = builder.createCriteriaUpdate(ReportDispConfigEntity.class);
            // set the root class
            Root dispConfig = criteriaUpdate.from(ReportDispConfigEntity.class);
            // set update and where clause
            criteriaUpdate.set("colWidth",column.get("width"));

            criteriaUpdate.where(builder.equal(dispConfig.get("id").get("reportId"), scope.getReportId()),
                    builder.equal(dispConfig.get("id").get("retailOutletId"),scope.getOutletId()),
                    builder.equal(dispConfig.get("id").get("loginId"),scope.getUserName()),
                    builder.equal(dispConfig.get("id").get("colName"),column.get("colDefault")));

            // perform update
            this.entityManager.createQuery(criteriaUpdate).executeUpdate();
            // The log shows the whole entry map, not just the column name.
            LOGGER.info("ColWidth for " + column + " has been updated");
        }
        // Elapsed time covers all entries together, logged in milliseconds.
        long end_time = System.nanoTime();
        double difference = (end_time - start_time)/1e6;
        LOGGER.info("$$$$$$$$$$$ col width update time taken in :::: " + difference );
    }
}
