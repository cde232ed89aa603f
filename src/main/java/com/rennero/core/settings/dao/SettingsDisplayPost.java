/*
 * Updates the current user's display settings and column titles for the report and outlet in the
 * request scope. Display flags live on ReportDispConfigEntity. saveDisplay resolves a flag
 * attribute name, sets that flag to 0 on all of the user's rows, then sets it to 1 for the listed
 * column names. The attribute name is checked against the JPA metamodel before it is spliced into
 * HQL, so only an existing attribute of that entity reaches the query text. Column titles live on
 * ReportFieldEntity: saveColName renames columns one by one, and resetColName restores their
 * default titles.
 */
package com.rennero.core.settings.dao;

import com.rennero.utils.CustomRequestScope;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.logging.Logger;

import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;
import javax.persistence.Query;
import javax.persistence.metamodel.Attribute;
import javax.persistence.metamodel.EntityType;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class SettingsDisplayPost {

    private static final Logger LOGGER = Logger.getLogger("SettingsDisplayPost.class");

    @PersistenceContext
    private EntityManager entityManager;

    @Autowired
    CustomRequestScope scope;

    /**
     * Walks every metamodel entity, matches ReportDispConfigEntity by entity name, and returns the
     * attribute whose name equals fieldName exactly, case-sensitively. An unknown name throws
     * IllegalArgumentException before any query is built.
     */
    private String displayConfigAttribute(String fieldName) {
        for (EntityType<?> type : entityManager.getMetamodel().getEntities()) {
            if ("ReportDispConfigEntity".equals(type.getName())) {
                for (Attribute<?, ?> attribute : type.getAttributes()) {
                    if (attribute.getName().equals(fieldName)) {
                        return attribute.getName();
                    }
                }
            }
        }
        throw new IllegalArgumentException("Unknown display field: " + fieldName);
    }

    public void resetTheDisplaySettings(String fieldName) {

        long start_time = System.nanoTime();
        // A rejected name stops the reset here, so no update runs.
        String attributeName = displayConfigAttribute(fieldName);
        String hql = new StringBuilder()
                .append("Update ReportDispConfigEntity dc SET ")
                .append("dc." + attributeName + "=0 ")
                .append("WHERE dc.id.reportId = " + scope.getReportId() + " ")
                .append("and dc.id.loginId=:loginId ")
                .append("and dc.id.retailOutletId=" + scope.getOutletId())
                .toString();
        Query query = entityManager.createQuery(hql);
        // The login ID is bound as a parameter, while the report and outlet IDs are concatenated
        // into the query text.
        query.setParameter("loginId", scope.getUserName());
        int res = query.executeUpdate();
        LOGGER.info("Reset Update on rows - count ::" + res);
        long end_time = System.nanoTime();
        double difference = (end_time - start_time) / 1e6;
        LOGGER.info("$$$$$$$$$$$$$$ RESET time taken in :::: "+ difference);
    }

    public void saveDisplay(ArrayList columnList, String fieldName) {

        long start_time = System.nanoTime();
        // Resetting first leaves the listed columns as the only ones with the flag at 1. For
        // example, if A and B are set and the call passes [B, C], the result is B and C at 1 and A
        // at 0.
        resetTheDisplaySettings(fieldName);
        // The name is looked up again because resetTheDisplaySettings keeps its result local; the
        // same input gives the same name both times.
        String attributeName = displayConfigAttribute(fieldName);
        String hql = new StringBuilder()
                .append("Update ReportDispConfigEntity dc SET ")
                .append("dc."+attributeName+"=1 ")
                .append("WHERE dc.id.reportId = " + scope.getReportId() + " ")
                .append("and dc.id.loginId=:loginId ")
                .append("and dc.id.retailOutletId=" + scope.getOutletId() + " ")
                .append("and dc.id.colName in (:colNames)")
                .toString();
        Query query = entityManager.createQuery(hql);
        query.setParameter("loginId", scope.getUserName());
        // an empty list is bound as a single empty string to keep the IN clause valid
        query.setParameter("colNames", columnList == null || columnList.isEmpty() ? Collections.singletonList("") : columnList);
        int res = query.executeUpdate();
        LOGGER.info("Update on "+fieldName+" rows - count ::" + res);
        long end_time = System.nanoTime();
        double difference = (end_time - start_time) / 1e6;
        LOGGER.info("$$$$$$$$$$$$$$$$$ UPDATE time taken in :::: "+ difference);
    }

    public void saveColName(List<Map<String, String>> colNameList) {

        long start_time = System.nanoTime();
        String hql = new StringBuilder()
                .append("Update ReportFieldEntity srf SET ")
                .append("srf.columnTitle=:colName ")
                .append("WHERE srf.id.reportId = " + scope.getReportId() + " ")
                .append("and srf.id.retailOutletId=" + scope.getOutletId())
                .append(" and srf.id.defaultTitle=:colDefault")
                .toString();
        // Each map must provide colName as the new title and colDefault to match the field's
        // defaultTitle key; each entry runs its own update.
        for (Map<String, String> colList : colNameList) {
            Query query = entityManager.createQuery(hql);
            query.setParameter("colName", colList.get("colName"));
            query.setParameter("colDefault", colList.get("colDefault"));
            query.executeUpdate();
        }
        long end_time = System.nanoTime();
        double difference = (end_time - start_time) / 1e6;
        LOGGER.info("$$$$$$$$$$$$$$ Save column Name - time taken in :::: "+ difference);
    }

    public void resetColName() {

        long start_time = System.nanoTime();
        // Copies each field's defaultTitle back into columnTitle, but only for needed fields whose
        // current title does not contain DYNAMIC_COLUMN; titles that contain it are left
        // unchanged.
        String hql = new StringBuilder()
                .append("Update ReportFieldEntity srf SET ")
                .append("srf.columnTitle=srf.id.defaultTitle ")
                .append("WHERE srf.id.reportId = " + scope.getReportId() + " ")
                .append("and srf.id.retailOutletId=" + scope.getOutletId())
                .append("  AND srf.colNeed = 1 ")
                .append("and srf.columnTitle not like '%DYNAMIC_COLUMN%' ")
                .toString();
        Query query = entityManager.createQuery(hql);
        query.executeUpdate();
        long end_time = System.nanoTime();
        double difference = (end_time - start_time) / 1e6;
        LOGGER.info("$$$$$$$$$$$$$$ Reset column Name - time taken in :::: "+ difference);
    }
}
