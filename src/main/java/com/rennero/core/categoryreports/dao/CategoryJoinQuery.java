/*
 * Builds the SQL join text that attaches one MED_CATEGORY_DTL alias per enabled category of the
 * active type. It reads the active type code, then the ordered category list, then the report's
 * matrix category field name. It returns a run of LEFT OUTER JOIN clauses, or an empty string when
 * no category is enabled.
 */
package com.rennero.core.categoryreports.dao;

import com.rennero.core.categoryreports.repo.MedTypeMasterRepo;

import java.util.List;
import java.util.Map;
import java.util.logging.Logger;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class CategoryJoinQuery {


    private static final Logger logger = Logger.getLogger("CategoryJoinQuery.class");

    @Autowired
    MedTypeMasterRepo medTypeMasterRepo;

    @Autowired
    CategoryColumnsList categoryColumnsList;

    @Autowired
    MatrixReports matrixReports;

    public String getCategoryQueryString() throws Exception {

        int typeCode = medTypeMasterRepo.findByTypeActive("Y");

        /*** Prepare dynamic query to obtain category listing***/
        String catjoin = "";

        List<Map<String, String>> catList = categoryColumnsList.getCategoryList(typeCode);

        int iteration = 1;

        String categoryFldName = matrixReports.getMatrixFieldName();
        String tempCategoryFldName = "";

        for (Map<String, String> categoryMap : catList) {
            // With no field name, alias n joins on the category's own column; otherwise it joins
            // on the field name plus the 1-based position, so a name F gives F1 and F2 for the
            // first two categories.
            tempCategoryFldName = categoryFldName.trim().length() == 0 ? categoryMap.get("catName") : categoryFldName + iteration;

            logger.info(" Inserting the Category ::: " + categoryMap.get("catDisplayName"));

            catjoin += " LEFT OUTER JOIN MED_CATEGORY_DTL MCD" + iteration + " ON MCD" + iteration + ".MCD_CAT_CODE=" + tempCategoryFldName;

            iteration++;

        }

        return catjoin;

    }


}
