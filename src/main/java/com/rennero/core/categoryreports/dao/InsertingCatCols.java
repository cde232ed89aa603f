/*
 * Adds the report field rows for every enabled category of the active type to one report and
 * outlet, then updates the dependent lookup filters. The main method reads the ordered category
 * list and checks once whether the report already has grouped or aggregate columns. For each
 * category it persists a hidden code column, a visible name column and a hidden filter lookup
 * column. It then flushes and hands the comma-joined category names to the dependency updater. The
 * three builders share the key, the position and the group-by flag, but differ in visibility, type
 * and lookup settings.
 */
package com.rennero.core.categoryreports.dao;

import com.rennero.core.categoryreports.domains.CatReportFieldEmbedded;
import com.rennero.core.categoryreports.domains.CatReportFieldEntity;
import com.rennero.core.categoryreports.repo.CatReportFieldEntityRepo;
import com.rennero.core.categoryreports.repo.MedTypeMasterRepo;
import com.rennero.utils.CustomRequestScope;

import java.util.List;
import java.util.Map;
import java.util.logging.Logger;

import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;
import javax.transaction.Transactional;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class InsertingCatCols {

    @Autowired
    CatReportFieldEntityRepo reportFieldEntityRepo;

    @Autowired
    MedTypeMasterRepo medTypeMasterRepo;

    @PersistenceContext
    EntityManager entityManager;
    
    @Autowired
    DependencyFilterColumnsUpdate dependencyFilterColumnsUpdate;
    
    @Autowired
    CategoryColumnsList categoryColumnsList;

    @Autowired
    CustomRequestScope requestScope;

    private static final Logger logger = Logger.getLogger("InsertingCatCols");

    @Transactional
    public void insertCategoryEntriesInReportField(int reportId, int productId, String loginId) throws Exception {

        Long startTime = System.currentTimeMillis();

        int typeCode = medTypeMasterRepo.findByTypeActive("Y");

        /*** Obtain category listing***/
        List<Map<String, String>> catList = categoryColumnsList.getCategoryList(typeCode);

        StringBuilder categoryOnRelkeyfield = new StringBuilder();

        // The position starts at -10 and rises once per category, so three categories get -10, -9
        // and -8, each shared by that category's three rows. The iteration starts at 1 to match
        // the MCDn aliases that CategoryJoinQuery numbers over the same ordered list.
        int position = -10;
        int iteration = 1;

        logger.info("category List Map :::: " + catList);

        // Computed once: 1 when the report already has a selected aggregate or grouped column,
        // else 0. It becomes the group-by flag of every row inserted below.
        int groupColumnExists = categoryColumnsList.checkGroupColumnAvailability(reportId, productId,loginId);

        for (Map<String, String> categoryMap : catList) {
            logger.info(" Inserting the Category ::: " + categoryMap.get("catDisplayName"));

            //To insert category code columns
            entityManager.persist(setCategoryCodeFieldValues(position, reportId, productId, categoryMap, groupColumnExists));

            //To insert category columns
            entityManager.persist(setCategoryFieldValues(iteration, position, reportId, productId, categoryMap, groupColumnExists));

            //To insert category lov columns
            entityManager.persist(setCategoryLOVFieldValues(typeCode, position, reportId, productId, categoryMap, groupColumnExists));

            position++;
            iteration++;

            if (categoryOnRelkeyfield.length() > 0) {
                categoryOnRelkeyfield.append(",");
            }

            // The catName values are joined with commas, so A and B give "A,B". The dependency
            // updater splits this back into one key@value pair per name.
            categoryOnRelkeyfield.append(categoryMap.get("catName"));

        }

        // The flush sends the inserts to the database before the bulk update that follows. The
        // clear then detaches every managed entity, so none of them hold values from before that
        // update.
        entityManager.flush();
        entityManager.clear();

        // The update only touches MIH_ITEM_CODE lookup columns. The lookup rows inserted here use
        // MCD_CAT_CODE, so their related key stays null.
        dependencyFilterColumnsUpdate.updateDependentColumnFilters(reportId, productId, categoryOnRelkeyfield.toString());

        Long totalTime = System.currentTimeMillis() - startTime;

        logger.info(" Total time taken for inserting the category columns : " + totalTime + " ms");
    }

    /**
     * Builds the hidden identifier column: it reads the raw category column, has type I, is hidden
     * on screen and in export, and has no lookup.
     */
    private CatReportFieldEntity setCategoryCodeFieldValues(int position, int reportId, int productId, Map<String, String> categoryDtls, int groupColumnExists) throws Exception {
         CatReportFieldEntity catReportFieldEntity = new CatReportFieldEntity();
         CatReportFieldEmbedded catReportFieldEmbedded = new CatReportFieldEmbedded();
         catReportFieldEmbedded.setReportId(reportId);
         // The " Code" suffix keeps this row's default title apart from the plain and " LOV" rows
         // of the same category under the same report and outlet.
         catReportFieldEmbedded.setDefaultTitle(categoryDtls.get("catDisplayName") + " Code");
         catReportFieldEmbedded.setRetailOutletId(productId);
         catReportFieldEntity.setId(catReportFieldEmbedded);
         catReportFieldEntity.setSqlColumn(categoryDtls.get("catName"));
         catReportFieldEntity.setTitle(categoryDtls.get("catDisplayName") + " Code");
         catReportFieldEntity.setIsGrouped(0);
         catReportFieldEntity.setColPosition(position);
         catReportFieldEntity.setIsHide(1);
         catReportFieldEntity.setColType("I");
         catReportFieldEntity.setColGroupby(groupColumnExists);
         catReportFieldEntity.setIsExportHide(1);
         catReportFieldEntity.setWidth(20);
         catReportFieldEntity.setColOrderBy(0);
         catReportFieldEntity.setIsTotal(0);
         catReportFieldEntity.setColSelected(1);
         catReportFieldEntity.setIsFormula(0);
         catReportFieldEntity.setLovFldName("");
         catReportFieldEntity.setLovTabName("");
         catReportFieldEntity.setLovKeyField("");
         catReportFieldEntity.setLovwhereField("");
         catReportFieldEntity.setIsColNeed(1);
         catReportFieldEntity.setIsFilter(0);

         return catReportFieldEntity;

    }

    /**
     * Builds the visible text column. Its SQL reads MCD<n>.MCD_CAT_NAME, the alias of the n-th
     * category join, so the iteration must follow the join numbering. It has type T and is shown
     * on screen and in export.
     */
    private CatReportFieldEntity setCategoryFieldValues(int iteration, int position, int reportId, int productId, Map<String, String> categoryDtls, int groupColExists) throws Exception {
        CatReportFieldEntity catReportFieldEntity = new CatReportFieldEntity();
        CatReportFieldEmbedded catReportFieldEmbedded = new CatReportFieldEmbedded();
        catReportFieldEmbedded.setReportId(reportId);
        catReportFieldEmbedded.setDefaultTitle(categoryDtls.get("catDisplayName"));
        catReportFieldEmbedded.setRetailOutletId(productId);
        catReportFieldEntity.setId(catReportFieldEmbedded);
        catReportFieldEntity.setSqlColumn("MCD" + iteration + ".MCD_CAT_NAME");
        catReportFieldEntity.setTitle(categoryDtls.get("catDisplayName"));
        catReportFieldEntity.setIsGrouped(0);
        catReportFieldEntity.setColPosition(position);
        catReportFieldEntity.setIsHide(0);
        catReportFieldEntity.setColType("T");
        catReportFieldEntity.setColGroupby(groupColExists);
        catReportFieldEntity.setIsExportHide(0);
        catReportFieldEntity.setWidth(20);
        catReportFieldEntity.setColOrderBy(0);
        catReportFieldEntity.setIsTotal(0);
        catReportFieldEntity.setColSelected(1);
        catReportFieldEntity.setIsFormula(0);
        catReportFieldEntity.setLovFldName("");
        catReportFieldEntity.setLovTabName("");
        catReportFieldEntity.setLovKeyField("");
        catReportFieldEntity.setLovwhereField("");
        catReportFieldEntity.setIsColNeed(1);
        catReportFieldEntity.setIsFilter(0);
        return catReportFieldEntity;
    }

    /**
     * Builds the hidden filter column. It is a lookup listing the distinct category names from
     * MED_CATEGORY_DTL, keyed by MCD_CAT_CODE, and is marked with both the filter flag and the
     * lookup flag.
     */
    private CatReportFieldEntity setCategoryLOVFieldValues(int typeCode, int position, int reportId, int productId, Map<String, String> categoryDtls, int groupColExists) throws Exception {
        CatReportFieldEntity catReportFieldEntity = new CatReportFieldEntity();
        CatReportFieldEmbedded catReportFieldEmbedded = new CatReportFieldEmbedded();
        catReportFieldEmbedded.setReportId(reportId);
        catReportFieldEmbedded.setDefaultTitle(categoryDtls.get("catDisplayName") + " LOV");
        catReportFieldEmbedded.setRetailOutletId(productId);
        catReportFieldEntity.setId(catReportFieldEmbedded);
        catReportFieldEntity.setColOrderBy(0);
        catReportFieldEntity.setIsGrouped(0);
        catReportFieldEntity.setIsTotal(0);
        catReportFieldEntity.setIsHide(1);
        catReportFieldEntity.setColType("I");
        catReportFieldEntity.setColSelected(1);
        catReportFieldEntity.setIsFormula(0);
        catReportFieldEntity.setIsFilter(1);
        catReportFieldEntity.setLovFldName("DISTINCT MCD_CAT_NAME");
        catReportFieldEntity.setLovTabName("MED_CATEGORY_DTL MCD");
        catReportFieldEntity.setLovKeyField("MCD_CAT_CODE");
        catReportFieldEntity.setIsColNeed(1);
        catReportFieldEntity.setMobileHide(1);
        catReportFieldEntity.setIsExportHide(1);
        catReportFieldEntity.setWidth(20);
        catReportFieldEntity.setIsLov(1);
        catReportFieldEntity.setIsRemoved(0);
        catReportFieldEntity.setLovRelKeyField(null);
        catReportFieldEntity.setSqlColumn(categoryDtls.get("catName"));
        catReportFieldEntity.setTitle(categoryDtls.get("catDisplayName"));
        catReportFieldEntity.setColPosition(position);
        catReportFieldEntity.setColGroupby(groupColExists);
        // For example, typeCode 3 and catName COLOR give "where MCD_TYPE_CODE = 3 and
        // (MCD_CAT_ANAME = 'COLOR') ".
        catReportFieldEntity.setLovwhereField("where MCD_TYPE_CODE = " + typeCode + " and (MCD_CAT_ANAME = '" + categoryDtls.get("catName") + "') ");
        catReportFieldEntity.setLovCaption(categoryDtls.get("catDisplayName"));
        return catReportFieldEntity;
    }
}
