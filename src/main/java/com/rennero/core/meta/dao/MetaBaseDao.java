/*
 * Assembles the full metadata for the report, outlet and user held in the request scope. It loads
 * the base entity and the user's favourite record, refreshes category entries for category
 * reports, then builds columns, filters and saved filters. The saved filters are derived from the
 * filters just built. It then fills in derived flags from those results and from project
 * properties, device type and grouping, and logs step timings along the way.
 */
package com.rennero.core.meta.dao;

import com.rennero.common.domain.ProjectPropsEntity;
import com.rennero.common.repo.ProjectPropRepo;
import com.rennero.common.util.CustomAliasToEntityMapResultTransformer;
import com.rennero.config.AppDefaults;
import com.rennero.core.categoryreports.dao.DeleteCatCols;
import com.rennero.core.categoryreports.dao.InsertingCatCols;
import com.rennero.core.favourite.domain.UserFavReports;
import com.rennero.core.favourite.repo.UserFavReportsRepo;
import com.rennero.core.meta.domains.MetaColumnEntity;
import com.rennero.core.meta.domains.MetaReportBaseEntity;
import com.rennero.core.meta.domains.MetaSavedFilterEntity;
import com.rennero.core.meta.model.MetaFilterModel;
import com.rennero.core.meta.repo.MetaBaseRepo;
import com.rennero.core.reportdata.util.StringFunctions;
import com.rennero.utils.CustomRequestScope;

import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.logging.Logger;
import java.util.stream.Collectors;

import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;
import javax.persistence.Query;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class MetaBaseDao {

    @Autowired
    private MetaBaseRepo metaBaseRepo;

    @Autowired
    private MetaColumnDao metaColumnDao;

    @Autowired
    private ProjectPropRepo projectPropRepo;

    @Autowired
    private CustomRequestScope requestScope;

    @Autowired
    private DeleteCatCols deleteCatCols;

    @Autowired
    private InsertingCatCols insertingCatCols;

    @Autowired
    MetaFilterDao filterDao;

    @Autowired
    MetaSavedFilterDao savedFilterDao;

    @Autowired
    UserFavReportsRepo userFavReportsRepo;

    @Autowired
    StringFunctions stringFunctions;

    @PersistenceContext
    private EntityManager entityManager;

    @Autowired
    private AppDefaults appDefaults;

    private static final Logger logger = Logger.getLogger("MetaBaseDao.class");

    /**
     * Requires a base row for the request's report and outlet, since the entity is used without a
     * null check. Filters must be built before saved filters, because the saved-filter lookup
     * takes them as input.
     */
    public MetaReportBaseEntity getReportBaseDetails() throws Exception {
        logger.info(" Getting the meta details");
        Long startTime = System.currentTimeMillis();
        MetaReportBaseEntity metaReportBaseEntity = metaBaseRepo.findByReportIdAndOutletId(requestScope.getReportId(), requestScope.getOutletId());
        Long totalBaseTime = System.currentTimeMillis() - startTime;
        logger.info(" ******************* Total time taken for getting meta base  data : " + totalBaseTime + " *************** ");
        Long favStartTime = System.currentTimeMillis();
        UserFavReports favReports = userFavReportsRepo.findByReportIdAndOutletIdAndLoginId(requestScope.getReportId(), requestScope.getOutletId(),
            requestScope.getUserName());
        Long totalFavTime = System.currentTimeMillis() - favStartTime;
        logger.info(" ******************* Total time taken for getting favourite report data : " + totalFavTime + " *************** ");

        insertDeleteCatColsForCategoryReport(metaReportBaseEntity);
        List<MetaColumnEntity> metaColumns = metaColumnDao.constructMetaColumns(requestScope.getDeviceType());
        List<MetaFilterModel> metaFilters = filterDao.constructFilterObject(metaReportBaseEntity);
        List<MetaSavedFilterEntity> metaSavedFilter = savedFilterDao.getSavedfilterList(metaFilters);
        metaReportBaseEntity.setColumns(metaColumns);
        metaReportBaseEntity.setFilters(metaFilters);
        metaReportBaseEntity.setIsFavouriteReport(favReports != null);
        metaReportBaseEntity.setIsProcedureReport(!stringFunctions.isValueNullorEmpty(metaReportBaseEntity.getProcedureReport()));
        metaReportBaseEntity.setSavedFilters(metaSavedFilter);
        metaReportBaseEntity.setEnableEmail(checkMailProperty());
        metaReportBaseEntity.setMaxReportCount(checkExportProperty());
        // Passes the total-column check to the entity as a method reference rather than as a
        // precomputed value.
        metaReportBaseEntity.setTransientMembers(this::isTotalColPresent);
        setDeviceVisibility(metaReportBaseEntity);
        // Grouped titles are joined with the highest group level first. For example, columns A
        // (level 1) and B (level 2) give "B,A", so isReportGrouped is true and groupCount is 2.
        // With no grouped column the string is empty, the flag is false and the count is 0.
        String groupedCols = getGroupedCols(metaColumns);
        metaReportBaseEntity.setGroupCols(groupedCols);
        metaReportBaseEntity.setIsReportGrouped(!groupedCols.isEmpty());
        metaReportBaseEntity.setGroupCount(groupedCols.trim().length() > 0 ? groupedCols.split(",").length : 0);
        // Measured from the first start time, so it covers every step above.
        Long totalTime = System.currentTimeMillis() - startTime;
        metaReportBaseEntity.setUser(requestScope.getUserName());
        metaReportBaseEntity.setBaseProduct(appDefaults.getProduct());
        metaReportBaseEntity.setCustomerId(getCustomerId());
        logger.info(" Total time taken for getting meta data : " + totalTime);
        return metaReportBaseEntity;
    }

    private String getGroupedCols(List<MetaColumnEntity> metaColumns) {
        // Keeps only columns with a positive grouping level and sorts them descending by that
        // level. Equal levels keep their input order, because sorting an ordered stream is stable.
        return metaColumns.stream().filter(metaColumn -> metaColumn.getIsGrouped() > 0).sorted((field1, field2) -> Integer.compare(field2.getIsGrouped(),
            field1.getIsGrouped())).map(MetaColumnEntity::getDefaultTitle).collect(Collectors.joining(","));
    }

    /**
     * The device type is compared ignoring case. Any value other than screen or mobile marks the
     * report as tab, and a null device type throws on the first comparison.
     */
    private void setDeviceVisibility(MetaReportBaseEntity metaReportBaseEntity) {
        if (requestScope.getDeviceType().equalsIgnoreCase("screen")) {
            metaReportBaseEntity.setIsScreen(true);
        } else if (requestScope.getDeviceType().equalsIgnoreCase("mobile")) {
            metaReportBaseEntity.setIsMobile(true);
        } else {
            metaReportBaseEntity.setIsTab(true);
        }
    }

    /**
     * True when at least one column is both marked total and visible; an empty list gives false.
     */
    private boolean isTotalColPresent(List<MetaColumnEntity> metaColumns) {
        return metaColumns.stream().filter(metaColumnEntity -> metaColumnEntity.getIsTotal() && metaColumnEntity.getVisible()).collect(Collectors.toList())
            .size() > 0;
    }

    /**
     * Email is enabled only when the ENABLE_EMAIL property exists and equals ACTIVE in any letter
     * case; a missing property gives false.
     */
    private boolean checkMailProperty() {
        Optional<String> enableEmail = projectPropRepo.findByPropName("ENABLE_EMAIL");
        return enableEmail.filter(prop -> "ACTIVE".equalsIgnoreCase(prop)).isPresent();
    }

    private Long checkExportProperty() {
        Optional<ProjectPropsEntity> maxExportRows = projectPropRepo.findByPropNameEquals("MAX_EXPORT_ROWS");
        // A missing MAX_EXPORT_ROWS property yields -1, and a non-numeric value throws
        // NumberFormatException.
        return maxExportRows.map(projectPropsEntity -> Long.parseLong(projectPropsEntity.getPropValue())).orElseGet(() -> Long.parseLong("-1"));
    }

    /**
     * Only category reports are affected. Deletion runs before insertion; the delete is keyed by
     * the entity's ids, and the insert by the request scope's ids and user name.
     */
    private void insertDeleteCatColsForCategoryReport(MetaReportBaseEntity metaReportBaseEntity) throws Exception {
        if (metaReportBaseEntity.getIsCategoryReport()) {
            deleteCatCols.deleteCategoryEntriesFromReportField(metaReportBaseEntity.getReportId(), metaReportBaseEntity.getOutletId());
            insertingCatCols.insertCategoryEntriesInReportField(requestScope.getReportId(), requestScope.getOutletId(), requestScope.getUserName());
        }
    }

    /**
     * In web reporter mode, reads the customer id from the first row of a native query; any other
     * mode returns an empty string.
     */
    private String getCustomerId() {
        if (appDefaults.isWebReporter()) {
            String custIdQuery = "select msm_customerid from med_shop_mast";
            Query query = entityManager.createNativeQuery(custIdQuery);
            org.hibernate.Query hibernateQuery = query.unwrap(org.hibernate.Query.class);
            // The transformer set on the unwrapped Hibernate query makes each row a map, which
            // lets the column be read by name below.
            hibernateQuery.setResultTransformer(CustomAliasToEntityMapResultTransformer.INSTANCE);
            List<Map<String, String>> custId = query.getResultList();
            // An empty result throws IndexOutOfBoundsException here.
            return custId.get(0).get("msm_customerid");
        }
        return "";
    }

}
