/*
 * Serves a report's settings screen for the report, outlet and user held in the request scope.
 * getSettingsDetails gathers the report name and the DAO-provided column and value lists into one
 * response map. saveSettings routes each known payload key to its DAO. For display, position,
 * order, group and width changes it first calls insertForDispConfig. That method collects the
 * current user's existing config column names, and insertColumnList then persists a default-filled
 * row for every eligible field not yet covered. The whole save runs in one transaction.
 */
package com.rennero.core.settings.service;

import com.rennero.core.settings.dao.SettingsComputationPost;
import com.rennero.core.settings.dao.SettingsDisplayPost;
import com.rennero.core.settings.dao.SettingsFilterPost;
import com.rennero.core.settings.dao.SettingsGetData;
import com.rennero.core.settings.dao.SettingsGroupByPost;
import com.rennero.core.settings.dao.SettingsOrderByPost;
import com.rennero.core.settings.dao.SettingsPositionPost;
import com.rennero.core.settings.dao.SettingsWidthPost;
import com.rennero.core.settings.domain.ReportDispConfigEmbedded;
import com.rennero.core.settings.domain.ReportDispConfigEntity;
import com.rennero.core.settings.domain.ReportFieldEmbedded;
import com.rennero.core.settings.domain.ReportFieldEntity;
import com.rennero.core.settings.repo.ReportBaseRepo;
import com.rennero.core.settings.repo.SettingsRepo;
import com.rennero.utils.CustomRequestScope;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.logging.Logger;

import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;

import org.hibernate.Criteria;
import org.hibernate.Session;
import org.hibernate.criterion.Projections;
import org.hibernate.criterion.Restrictions;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

@Service
public class SettingsService
{
    private static final Logger LOGGER = Logger.getLogger("SettingsService.class");

    @PersistenceContext
    private EntityManager entityManager;

    @Autowired
    SettingsRepo settingsRepo;

    @Autowired
    ReportBaseRepo baseRepo;

    @Autowired
    SettingsGetData settingsGetDao;

    @Autowired
    SettingsDisplayPost settingsDisplayPost;

    @Autowired
    SettingsPositionPost settingsPosition;

    @Autowired
    SettingsOrderByPost settingsOrderBy;

    @Autowired
    SettingsGroupByPost settingsGroupBy;

    @Autowired
    SettingsFilterPost filter;

    @Autowired
    SettingsComputationPost computation;

    @Autowired
    SettingsWidthPost settingsWidth;

    /**
     * Source of the report id, outlet id and user name used by every query and insert here, so it
     * must hold the current request's values before any method runs.
     */
    @Autowired
    CustomRequestScope scope;

    /**
     * Keys in the returned map are reportId, reportName, userId, columns, lov and status. Status
     * is SUCCESS whenever the method returns, since any failure from the repository or DAOs
     * propagates as an exception.
     */
    public Map<String, Object> getSettingsDetails() throws Exception
    {
        LOGGER.info("GET Settings Detail ::::::::::::::: " + scope.getReportId());

        LOGGER.info("GET Settings Detail getUserName ::::::::::::::: " + scope.getUserName());

        Map<String, Object> userSettings = new HashMap<>();

        userSettings.put("reportId", scope.getReportId());
        userSettings.put("reportName", baseRepo.getReportNameById(scope.getReportId()));
        userSettings.put("userId", scope.getUserName());
        userSettings.put("columns", settingsGetDao.getColumnList());
        userSettings.put("lov", settingsGetDao.getLOVList());
        userSettings.put("status", "SUCCESS");

        return userSettings;
    }

    /**
     * One transaction for all branches: a runtime exception from any DAO rolls back every update,
     * including the config rows inserted before it. It also supplies the active transaction that
     * entityManager.persist in insertColumnList needs.
     */
    @Transactional
    public void saveSettings(Map<String, Object> payload)
    {
        // Keys are checked independently, so a payload may carry any mix. Within each branch the
        // config rows are created before the DAO call, so every eligible field already has a row
        // for this user.
        if (payload.containsKey("colDisplay"))
        {
            insertForDispConfig((ArrayList) payload.get("colDisplay"));
            settingsDisplayPost.saveDisplay((ArrayList) payload.get("colDisplay"), "colAdd");
        }

        if (payload.containsKey("colMobileDisplay"))
        {
            insertForDispConfig((ArrayList) payload.get("colMobileDisplay"));
            settingsDisplayPost.saveDisplay((ArrayList) payload.get("colMobileDisplay"), "colMobileVisible");
        }

        if (payload.containsKey("colScreenDisplay"))
        {
            insertForDispConfig((ArrayList) payload.get("colScreenDisplay"));
            settingsDisplayPost.saveDisplay((ArrayList) payload.get("colScreenDisplay"), "colScreenVisible");
        }

        if (payload.containsKey("colTabDisplay"))
        {
            insertForDispConfig((ArrayList) payload.get("colTabDisplay"));
            settingsDisplayPost.saveDisplay((ArrayList) payload.get("colTabDisplay"), "colTabVisible");
        }

        if (payload.containsKey("colExportDisplay"))
        {
            insertForDispConfig((ArrayList) payload.get("colExportDisplay"));
            settingsDisplayPost.saveDisplay((ArrayList) payload.get("colExportDisplay"), "exportEnabled");
        }
        if (payload.containsKey("colPositions"))
        {
            insertForDispConfig((ArrayList) payload.get("colPositions"));
            settingsPosition.savePosition((ArrayList) payload.get("colPositions"));
        }
        if (payload.containsKey("colOrder"))
        {
            // colOrder, colGroup and colWidth hold maps rather than names: getListOfColumn pulls
            // out each colDefault string for the config step, while the DAO receives the full
            // maps.
            ArrayList<Map<String, Object>> colList = (ArrayList<Map<String, Object>>) payload.get("colOrder");
            ArrayList<String> colDefaultList = getListOfColumn(colList);
            insertForDispConfig(colDefaultList);
            settingsOrderBy.saveOrderBy(colList);
        }

        if (payload.containsKey("colGroup"))
        {
            ArrayList<Map<String, Object>> colList = (ArrayList<Map<String, Object>>) payload.get("colGroup");
            ArrayList<String> colDefaultList = getListOfColumn(colList);
            insertForDispConfig(colDefaultList);
            settingsGroupBy.saveGroupBy(colList);
        }
        if (payload.containsKey("colWidth"))
        {
            ArrayList<Map<String, Object>> colList = (ArrayList<Map<String, Object>>) payload.get("colWidth");
            ArrayList<String> colDefaultList = getListOfColumn(colList);
            insertForDispConfig(colDefaultList);
            settingsWidth.saveWidth(colList);
        }

        // These four branches skip the config-row step and call their DAOs directly.
        if (payload.containsKey("colTotal"))
        {
            computation.saveTotal((ArrayList) payload.get("colTotal"));
        }

        if (payload.containsKey("colFilters"))
        {
            filter.saveFilter((ArrayList) payload.get("colFilters"));
        }

        if (payload.containsKey("colName"))
        {
            settingsDisplayPost.saveColName((ArrayList) payload.get("colName"));
        }

        if (payload.containsKey("resetColName"))
        {
            settingsDisplayPost.resetColName();
        }
    }

    /**
     * Keeps input order and one entry per map. A map without colDefault adds null, a non-String
     * value throws ClassCastException, and an empty input yields an empty list.
     */
    public ArrayList<String> getListOfColumn(ArrayList<Map<String, Object>> colList)
    {
        ArrayList<String> colDefaultList = new ArrayList<>();

        for (Map<String, Object> col : colList)
        {
            colDefaultList.add((String) col.get("colDefault"));
        }

        return colDefaultList;
    }

    // Looks up the columns the current user already has display config rows for, then creates the missing ones.
    public void insertForDispConfig(ArrayList<String> columnList)
    {
        // Elapsed nanoseconds divided by 1e6 give milliseconds, e.g. 2,500,000 ns logs 2.5.
        long start_time = System.nanoTime();
        // Unwraps the JPA EntityManager to a Hibernate Session to use the Criteria API; the
        // single-property projection makes list return the colName strings.
        Session session = entityManager.unwrap(Session.class);
        Criteria criteria = session.createCriteria(ReportDispConfigEntity.class, "dispEntity");
        criteria.setProjection(Projections.projectionList()
                .add(Projections.property("dispEntity.id.colName")));

        criteria.add(Restrictions.eq("dispEntity.id.reportId", scope.getReportId()));
        criteria.add(Restrictions.eq("dispEntity.id.retailOutletId", scope.getOutletId()));
        criteria.add(Restrictions.eq("dispEntity.id.loginId", scope.getUserName()));

        List<String> list = criteria.list();

        insertColumnList(list);
        long end_time = System.nanoTime();
        double difference = (end_time - start_time) / 1e6;
        LOGGER.info("$$$$$$$$$$$$$ Insert for disp config time taken in :::: " + difference);
    }

    // Persists a display config row for every visible report field not in the given list, in batches of 50.
    public void insertColumnList(List<String> columnList)
    {
        long start_time = System.nanoTime();

        Session session = entityManager.unwrap(Session.class);
        Criteria criteria = session.createCriteria(ReportFieldEntity.class, "fieldEntity");

        criteria.add(Restrictions.eq("fieldEntity.id.reportId", scope.getReportId()));
        criteria.add(Restrictions.eq("fieldEntity.id.retailOutletId", scope.getOutletId()));
        // These restrictions match the WHERE clause of SettingsDataRepo.getSettingsData, so rows
        // are created for exactly the columns that query lists.
        criteria.add(Restrictions.eq("fieldEntity.filter", false));
        criteria.add(Restrictions.eq("fieldEntity.hide", false));
        criteria.add(Restrictions.eq("fieldEntity.colSelected", true));
        criteria.add(Restrictions.not(Restrictions.like("fieldEntity.sqlColumn", "%MIH_CAT%")));
        criteria.add(Restrictions.not(Restrictions.like("fieldEntity.sqlColumn", "#VARIANT_DYNAMIC_COLUMN%")));
        criteria.add(Restrictions.not(Restrictions.like("fieldEntity.sqlColumn", "%MID_CAT%")));

        // Skipped when the user has no rows yet, because an empty IN list is not valid SQL on most
        // databases; every eligible field then gets a row.
        if (columnList.size() > 0)
        {
            criteria.add(Restrictions.not(Restrictions.in("fieldEntity.id.defaultTitle", columnList)));
        }

        // The eager columnProperty join repeats a field once per other user's display row.
        criteria.setResultTransformer(Criteria.DISTINCT_ROOT_ENTITY);
        List<ReportFieldEntity> fieldList = criteria.list();

        LOGGER.info("insert list size :::: " + fieldList.size());

        int i = 0;

        for (ReportFieldEntity field : fieldList)
        {
            ReportFieldEmbedded fieldId = field.getId();
            LOGGER.info("Entity Insert ::: for " + fieldId.getDefaultTitle());
            ReportDispConfigEntity config = getDispWithFieldValue(field);
            entityManager.persist(config);

            // i counts the rows persisted before this one, so flush and clear run after the 51st,
            // 101st and so on. With 120 fields they run twice, and the last 19 rows are written at
            // the next flush or at commit. Clearing detaches the persisted rows so the persistence
            // context stays small.
            if (i % 50 == 0 && i > 0)
            {
                entityManager.flush();
                entityManager.clear();
            }

            i++;
        }

        long end_time = System.nanoTime();
        double difference = (end_time - start_time) / 1e6;
        LOGGER.info("$$$$$$$$$$$ Insert time taken in :::: " + difference);
    }

    /**
     * Builds, without saving, a config row keyed by the field's report and outlet, the current
     * user and the field's default title. It copies position, width, grouping, ordering, screen,
     * mobile, tab, colAdd and export values; print and total are not copied.
     */
    public ReportDispConfigEntity getDispWithFieldValue(ReportFieldEntity field)
    {
        ReportFieldEmbedded fieldId = field.getId();
        ReportDispConfigEntity config = new ReportDispConfigEntity();
        ReportDispConfigEmbedded embeddedId = new ReportDispConfigEmbedded();
        embeddedId.setReportId(fieldId.getReportId());
        embeddedId.setRetailOutletId(fieldId.getRetailOutletId());
        embeddedId.setLoginId(scope.getUserName());
        // Using the default title as colName lets insertForDispConfig's projection and
        // insertColumnList's NOT IN check recognise this row, so a repeat call inserts nothing for
        // this field.
        embeddedId.setColName(fieldId.getDefaultTitle());
        config.setId(embeddedId);

        config.setColPosition(field.getColPosition());
        config.setColWidth(field.getColWidth());
        config.setGroupByEnabled(field.getGrouped());
        config.setOrderByEnabled(field.getOrderBy());
        config.setOrderByType(field.getOrderByType());
        config.setColScreenVisible(field.getScreen());
        config.setColMobileVisible(field.getMobile());
        config.setColTabVisible(field.getTab());
        config.setColAdd(field.getColAdd());
        config.setExportEnabled(field.getExport());

        return config;
    }
}
