/*
 * Maintains SR_REPORT_FIELD rows for the columns of procedure-based reports through native SQL and
 * JPA. Rows created by insertViewColumns are flagged IS_PROCEDURE_DELETE, and the other methods
 * act only on flagged rows of a given report and outlet: one hides them all by clearing
 * IS_COL_NEED, one checks whether a column title exists among them, and one makes a titled column
 * visible again with new SQL and position. The write methods are transactional; the check carries
 * no @Transactional of its own.
 */
package com.rennero.core.procedurereports.dao;

import com.rennero.core.settings.domain.ReportFieldEmbedded;
import com.rennero.core.settings.domain.ReportFieldEntity;

import java.util.List;
import java.util.Map;
import java.util.logging.Logger;

import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;
import javax.persistence.Query;

import org.springframework.stereotype.Component;
import org.springframework.transaction.annotation.Transactional;

/**
 * Database operations for the report field details of procedure based reports
 */
@Component
public class ProcedureBasedQueryList {

    private static final Logger LOGGER = Logger.getLogger("ProcedureBasedQueryList.class");

    @PersistenceContext
    private EntityManager entityManager;

    /**
     * update the report field having procedure based column to not need, used for updation in case of deletion
     */
    @Transactional
    public void updateExistingToDeleteRecords(int reportId, int outletId) {
        // Affects every flagged row of the report and outlet at once, not a single column; the
        // affected count is only logged.
        String nativeSql = "UPDATE SR_REPORT_FIELD SET IS_COL_NEED = 0  WHERE 1=1 AND RETAIL_OUTLET_ID = " + outletId
                + " AND REPORT_ID = " + reportId + " AND IS_PROCEDURE_DELETE = 1";
        Query query = entityManager.createNativeQuery(nativeSql);
        int result = query.executeUpdate();
        LOGGER.info("update isProcedureDelete columns of colNeed as 0. Rows Affected :: " + result);
    }

    /**
     * Check if the report field details exist in database for procedure deleted column
     * @return true if it exist else false
     */
    public Boolean checkExistingToDeleteRecordAvail(int reportId, int outletId, String colName) {
        String nativeSql = "SELECT COL_DEFAULT_TITLE FROM  SR_REPORT_FIELD WHERE 1=1 AND RETAIL_OUTLET_ID = " + outletId
                + " AND REPORT_ID = " + reportId + " AND IS_PROCEDURE_DELETE = 1 AND COL_DEFAULT_TITLE=?1";
        Query query = entityManager.createNativeQuery(nativeSql);
        query.setParameter(1, colName);
        List<String> result = query.getResultList();
        // True for one or more matching rows, so duplicate titles still count as existing.
        return result.size() > 0;
    }

    /**
     * updates the report field details in database for procedure based column to view visible with new details
     * @param sqlColumn sql query of a column
     * @param colPosition to update col position on change of procedure
     * @param colDefaultTitle column title
     */
    @Transactional
    public void updateViewColumns(String sqlColumn, String colPosition, int reportId, int outletId, String colDefaultTitle) {
        // Sets IS_COL_NEED back to 1, undoing updateExistingToDeleteRecords for the rows whose
        // title matches; colPosition is bound as given, as a String.
        String nativeSql = "UPDATE SR_REPORT_FIELD SET "
                + " SQL_COLUMN =?1 ,"
                + " COL_POSITION= ?2,"
                + " IS_COL_NEED = 1 "
                + " WHERE REPORT_ID =" + reportId + " " + " AND RETAIL_OUTLET_ID = " + outletId + ""
                + " AND IS_PROCEDURE_DELETE = 1 "
                + " AND COL_DEFAULT_TITLE=?3";
        Query query = entityManager.createNativeQuery(nativeSql);
        query.setParameter(1, sqlColumn);
        query.setParameter(2, colPosition);
        query.setParameter(3, colDefaultTitle);
        int result = query.executeUpdate();
        LOGGER.info("update View columns of Procedure. Rows Affected :: " + result);
    }

    /**
     * insert the procedure column details into database
     * @param saveIdx a count indicating the batch insert for every 50 records
     */
    @Transactional
    public ReportFieldEntity insertViewColumns(int reportId, int outletId, Map<String, String> column, int saveIdx) {
        LOGGER.info("Insert with column values :::::: " + column.toString());
        ReportFieldEntity fieldEntity = new ReportFieldEntity();
        ReportFieldEmbedded embeddedId = new ReportFieldEmbedded();
        embeddedId.setReportId(reportId);
        embeddedId.setRetailOutletId(outletId);
        // The title is both part of the composite key and the shown column title; the map must
        // hold titleName, sqlColumn, colPosition, groupBy, isTotal and colType.
        embeddedId.setDefaultTitle(column.get("titleName"));
        fieldEntity.setId(embeddedId);
        fieldEntity.setSqlColumn(column.get("sqlColumn"));
        fieldEntity.setColumnTitle(column.get("titleName"));
        // colPosition and groupBy must be integer text, else parseInt throws NumberFormatException
        // and nothing is persisted.
        fieldEntity.setColPosition(Integer.parseInt(column.get("colPosition")));
        fieldEntity.setGroupBy(Integer.parseInt(column.get("groupBy")));
        // parseBoolean yields true only for "true" in any letter case; a missing or other value
        // gives false.
        boolean tot = Boolean.parseBoolean(column.get("isTotal"));
        LOGGER.info("is total" + column.get("isTotal") + " parsed value :::: " + tot);
        fieldEntity.setTotal(Boolean.parseBoolean(column.get("isTotal")));
        fieldEntity.setColType(column.get("colType"));
        // Remaining fields get fixed defaults: not hidden, selected, formula, flagged for
        // procedure delete and needed, with empty LOV settings.
        fieldEntity.setOrderBy(0);
        fieldEntity.setColWidth(15);
        fieldEntity.setHide(false);
        fieldEntity.setExport(false);
        fieldEntity.setMobile(false);
        fieldEntity.setColSelected(true);
        fieldEntity.setIsFormula(true);
        fieldEntity.setFilter(false);
        fieldEntity.setGrouped(0);
        fieldEntity.setIsProcedureDelete(true);
        fieldEntity.setIsRemoved(false);
        fieldEntity.setColNeed(true);
        fieldEntity.setLovFldName("");
        fieldEntity.setLovKeyField("");
        fieldEntity.setLovTabName("");
        fieldEntity.setLovWhereField("");
        fieldEntity.setLov(false);
        entityManager.persist(fieldEntity);
        // Every 50th call, e.g. saveIdx 50 or 100 but not 0, writes pending inserts and empties
        // the persistence context to keep it small; after that clear the returned entity is
        // detached, so later changes to it are not saved.
        if (saveIdx % 50 == 0 && saveIdx > 0) {
            entityManager.flush();
            entityManager.clear();
        }
        return fieldEntity;
    }
}
