/*
 * Removes the category-derived report field rows of one report and outlet inside one transaction.
 * It loads the rows through the repository query, then removes each through the entity manager. It
 * logs the row count and the elapsed milliseconds. The deletes reach the database when the
 * transaction flushes or commits.
 */
package com.rennero.core.categoryreports.dao;

import com.rennero.core.categoryreports.domains.CatReportFieldEntity;
import com.rennero.core.categoryreports.repo.CatReportFieldEntityRepo;

import java.util.List;
import java.util.logging.Logger;

import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;
import javax.transaction.Transactional;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class DeleteCatCols {

    @Autowired
    CatReportFieldEntityRepo reportFieldEntityRepo;

    @PersistenceContext
    EntityManager entityManager;

    private static final Logger logger = Logger.getLogger("DeleteCatCols");

    @Transactional
    public void deleteCategoryEntriesFromReportField(int reportId, int productId) {
        //Get the category based columns entry from SRF

        List<CatReportFieldEntity> categoryFieldlist = reportFieldEntityRepo.findCategoryColumns(reportId, productId);

        // The timer covers only the removal loop, not the repository lookup above.
        Long starttime = System.currentTimeMillis();

        logger.info(" category Report field entity ::::: " + categoryFieldlist);

        //Delete the category columns
        categoryFieldlist.stream().forEach(catReportFieldEntity -> {
            logger.info("Deleting the category columns ::::: " + catReportFieldEntity.getTitle());
            // An empty list makes the loop do nothing, and only the log lines run.
            entityManager.remove(catReportFieldEntity);
        });

        Long total = System.currentTimeMillis() - starttime;

        logger.info(" Total time Taken for deleting catCols " + total + "ms");

        logger.info(" Length of the cat list :: " + categoryFieldlist.size());
    }


}
