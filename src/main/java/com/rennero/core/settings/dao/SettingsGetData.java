/*
 * Reads settings for the report, outlet and user in the request scope. getColumnList loads raw
 * rows through SettingsDataRepo, converts each map to a ReportFieldEntity with Jackson, and maps
 * the results through SettingsColumnPropsModel.fieldToProps. getLOVList runs an HQL query over
 * report fields, taking per-user overrides where they exist, and reshapes each row into a map for
 * filter selection.
 */
package com.rennero.core.settings.dao;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.rennero.core.settings.domain.ReportFieldEntity;
import com.rennero.core.settings.model.SettingsColumnPropsModel;
import com.rennero.core.settings.repo.ReportBaseRepo;
import com.rennero.core.settings.repo.SettingsDataRepo;
import com.rennero.core.settings.repo.SettingsRepo;
import com.rennero.utils.CustomRequestScope;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.logging.Logger;
import java.util.stream.Collectors;

import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;
import javax.persistence.Query;

import org.hibernate.transform.AliasToEntityMapResultTransformer;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class SettingsGetData {

    private static final Logger LOGGER = Logger.getLogger("SettingsGetData.class");

    @PersistenceContext
    private EntityManager entityManager;

    @Autowired
    SettingsRepo settingsRepo;

    @Autowired
    ReportBaseRepo baseRepo;

    @Autowired
    CustomRequestScope scope;

    @Autowired
    SettingsDataRepo settingsDataRepo;

    public List<SettingsColumnPropsModel> getColumnList() {

        List<Map<String,String>> settingsDataList = settingsDataRepo.getSettingsData(scope.getReportId(),scope.getOutletId(),scope.getUserName());
        List<ReportFieldEntity> allitems = new ArrayList<>();
        // convertValue binds map keys to ReportFieldEntity properties by name; with default
        // ObjectMapper settings, a key with no matching property makes the conversion throw.
        ObjectMapper mapper = new ObjectMapper();
        settingsDataList.forEach(settingsRow -> {
            ReportFieldEntity reportFieldEntity = mapper.convertValue(settingsRow,ReportFieldEntity.class);
            allitems.add(reportFieldEntity);
        });
        SettingsColumnPropsModel propsModel = new SettingsColumnPropsModel();
        // fieldToProps is read from an instance, so a new model is created only to supply the
        // mapping function.
        List<SettingsColumnPropsModel> colList = allitems.stream().map(propsModel.fieldToProps).collect(Collectors.toList());
        return colList;
    }

    public List<Map<String, Object>> getLOVList() {

        List<Map<String, Object>> lovList = new ArrayList<>();
        String deviceBasedVisible = "";
        // The device type is compared case-insensitively and selects a visibility expression; any
        // value other than screen or tab falls back to the mobile flag.
        if(scope.getDeviceType().equalsIgnoreCase("screen"))
            deviceBasedVisible = "coalesce(config.colScreenVisible,field.screen) = 1" ;
        else if (scope.getDeviceType().equalsIgnoreCase("tab"))
            deviceBasedVisible =  "coalesce(config.colTabVisible,field.tab) = 1";
        else
            deviceBasedVisible =  "coalesce(config.colMobileVisible,field.mobile) = 1";
        StringBuilder lovHQL = new StringBuilder();
        lovHQL.append("SELECT field.filterName as filterName,field.columnTitle as columnTitle,");
        lovHQL.append("field.id.defaultTitle as defaultTitle,field.lov as lov,lovConfig.slcLov as slcLov ");
        lovHQL.append("FROM ReportFieldEntity field ");
        // Both LEFT JOINs are limited to the current user's loginId, so fields without a user
        // override still appear, with null config and lovConfig values.
        lovHQL.append("LEFT JOIN field.columnProperty config with config.id.loginId=:loginId ");
        lovHQL.append("LEFT JOIN field.lovColumn lovConfig with lovConfig.id.loginId=:loginId ");
        lovHQL.append("WHERE field.id.reportId="+scope.getReportId()+" AND ");
        lovHQL.append("field.id.retailOutletId="+scope.getOutletId()+" AND ");
        // coalesce prefers the user's override and falls back to the field default; for example,
        // config.colAdd null with field.colAdd 1 keeps the field.
        lovHQL.append("coalesce(config.colAdd,field.colAdd) = 1 AND ");
        lovHQL.append("field.sqlColumn NOT LIKE '%MID_CAT%' AND field.sqlColumn NOT LIKE '%MCD_CAT%' AND " );
        lovHQL.append("field.lovTabName <> '0' AND field.lovTabName <> ' ' AND field.isProcedureDelete = 0 ");
        // Rows are ordered by effective position, then by title descending where positions are
        // equal.
        lovHQL.append("ORDER BY coalesce(config.colPosition,field.colPosition) asc, ");
        lovHQL.append("field.columnTitle desc");
        Query query = entityManager.createQuery(lovHQL.toString());
        query.setParameter("loginId", scope.getUserName());
        query.unwrap(org.hibernate.Query.class).setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE);
        List<Map<String, Object>> list = query.getResultList();
        for (Map row : list) {
            Map<String, Object> lov = new HashMap<>();
            // The user's saved slcLov takes precedence; when there is no config row, the field's
            // lov value is used instead.
            Object isSelected = row.get("slcLov") != null ? row.get("slcLov") : row.get("lov");
            lov.put("filterName",row.get("filterName"));
            // colName carries the display title and colDefault the default title, which the save
            // methods use as the column key.
            lov.put("colName", row.get("columnTitle"));
            lov.put("colDefault", row.get("defaultTitle"));
            lov.put("isSelected", isSelected);
            lovList.add(lov);
        }
        return lovList;
    }
}
