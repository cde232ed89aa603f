/*
 * Keeps the current user's filter selections as ReportLOVConfigEntity rows for the report and
 * outlet in the request scope. saveFilter reads the names of the user's existing config rows and,
 * when needed, creates rows for eligible report fields that have none. updateFilter then sets
 * slcLov to 0 on all of the user's rows and to 1 on the chosen columns. The class is
 * @Transactional, so each public call through the Spring proxy runs in a transaction, which
 * persist and bulk updates require.
 */
package com.rennero.core.settings.dao;

import com.rennero.core.settings.domain.ReportLOVConfigEmbedded;
import com.rennero.core.settings.domain.ReportLOVConfigEntity;
import com.rennero.utils.CustomRequestScope;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.logging.Logger;

import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;
import javax.persistence.Query;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;
import org.springframework.transaction.annotation.Transactional;

@Component
@Transactional
public class SettingsFilterPost {

    private static final Logger LOGGER = Logger.getLogger("SettingsFilterPost.class");

    @PersistenceContext
    private EntityManager entityManager;

    @Autowired
    CustomRequestScope scope;

    public void saveFilter(ArrayList<String> columnList) {

        String selecthql = new StringBuilder()
                .append("SELECT lov.id.colName as colName FROM ReportLOVConfigEntity lov ")
                .append("WHERE lov.id.reportId = " + scope.getReportId() + " ")
                .append("and lov.id.loginId=:loginId ")
                .append("and lov.id.retailOutletId=" + scope.getOutletId())
                .toString();
        Query selectQuery = entityManager.createQuery(selecthql);
        selectQuery.setParameter("loginId", scope.getUserName());
        // These are the column names of config rows that already exist for this user, report and
        // outlet.
        List<String> filtercolList = selectQuery.getResultList();
        // If the counts are equal and non-zero, only the flags are updated. If both are zero,
        // there are no rows yet and the request is empty, so rows are first inserted for every
        // eligible field. Any other pair of counts inserts rows for fields still lacking one
        // before updating; for example, 3 existing rows and 5 chosen columns take the else branch.
        if (filtercolList.size() == columnList.size()) {
            if (filtercolList.size() == 0) {
                insertFilter(filtercolList);
            }
            updateFilter(columnList);
        } else {
            insertFilter(filtercolList);
            updateFilter(columnList);
        }
    }

    public void insertFilter(List<String> columnList) {

        long start_time = System.nanoTime();
        StringBuilder lovHQL = new StringBuilder();
        lovHQL.append("SELECT ");
        lovHQL.append("field.id.defaultTitle as defaultTitle ");
        lovHQL.append("FROM ReportFieldEntity field ");
        lovHQL.append("WHERE field.id.reportId=" + scope.getReportId() + " AND ");
        lovHQL.append("field.id.retailOutletId=" + scope.getOutletId() + " AND ");
        // The list passed in holds names to skip: each eligible field whose defaultTitle is absent
        // from it gets a new row, so existing config rows are not duplicated.
        lovHQL.append("field.id.defaultTitle not in (:colNames) AND ");
        // An eligible field has an sqlColumn without MID_CAT or MCD_CAT, a lovTabName other than
        // '0' or a single space, and isProcedureDelete equal to 0; getLOVList in SettingsGetData
        // uses the same conditions.
        lovHQL.append("field.sqlColumn NOT LIKE '%MID_CAT%' AND field.sqlColumn NOT LIKE '%MCD_CAT%' AND ");
        lovHQL.append("field.lovTabName <> '0' AND field.lovTabName <> ' ' AND field.isProcedureDelete = 0 ");
        Query query = entityManager.createQuery(lovHQL.toString());
        // an empty list is bound as a single empty string to keep the IN clause valid
        query.setParameter("colNames", columnList == null || columnList.isEmpty() ? Collections.singletonList("") : columnList);
        List<String> insertRecord = query.getResultList();
        int i = 0;
        for (String colDefaultTitle : insertRecord) {
            ReportLOVConfigEntity lovEntity = new ReportLOVConfigEntity();
            ReportLOVConfigEmbedded embeddedId = new ReportLOVConfigEmbedded();
            embeddedId.setReportId(scope.getReportId());
            embeddedId.setRetailOutletId(scope.getOutletId());
            embeddedId.setLoginId(scope.getUserName());
            embeddedId.setColName(colDefaultTitle);
            lovEntity.setId(embeddedId);
            // New rows start selected; updateFilter then resets the flags and reapplies the
            // requested selection.
            lovEntity.setSlcLov(1);
            entityManager.persist(lovEntity);
            // The first flush and clear happen when i is 50, after the 51st persist, and then
            // after every further 50, which keeps the number of managed entities bounded. Rows
            // persisted after the last flush are written at the next flush or at commit.
            if (i % 50 == 0 && i > 0) {
                entityManager.flush();
                entityManager.clear();
            }
            i++;
        }
        long end_time = System.nanoTime();
        double difference = (end_time - start_time) / 1e6;
        LOGGER.info("$$$$$$$$$$$$$$ Insert Filter time taken in :::: "+ difference);
    }

    public void updateFilter(ArrayList<String> columnList) {
        long start_time = System.nanoTime();
        // Clearing every flag first means that any column left out of the list ends up at 0.
        resetFilter();
        String hql = new StringBuilder()
                .append("Update ReportLOVConfigEntity lov SET ")
                .append("lov.slcLov = 1 ")
                .append("WHERE lov.id.colName in (:colNames) ")
                .append("and lov.id.reportId = " + scope.getReportId() + " ")
                .append("and lov.id.loginId=:loginId ")
                .append("and lov.id.retailOutletId=" + scope.getOutletId())
                .toString();
        Query query = entityManager.createQuery(hql);
        // an empty list is bound as a single empty string to keep the IN clause valid
        query.setParameter("colNames", columnList == null || columnList.isEmpty() ? Collections.singletonList("") : columnList);
        query.setParameter("loginId", scope.getUserName());
        query.executeUpdate();
        long end_time = System.nanoTime();
        double difference = (end_time - start_time) / 1e6;
        LOGGER.info("$$$$$$$$$$$$$$ saveFilter time taken in :::: " + difference);
    }

    public void resetFilter() {
        long start_time = System.nanoTime();
        String hql = new StringBuilder()
                .append("Update ReportLOVConfigEntity lov SET ")
                .append("lov.slcLov = 0 ")
                .append("WHERE lov.id.reportId = " + scope.getReportId() + " ")
                .append("and lov.id.loginId=:loginId ")
                .append("and lov.id.retailOutletId=" + scope.getOutletId())
                .toString();
        Query query = entityManager.createQuery(hql);
        query.setParameter("loginId", scope.getUserName());
        int res = query.executeUpdate();
        LOGGER.info("Reset Update on rows - count ::"+ res);
        long end_time = System.nanoTime();
        double difference = (end_time - start_time) / 1e6;
        LOGGER.info("$$$$$$$$$$$$$$ Filter RESET time taken in :::: "+ difference);
    }


}
