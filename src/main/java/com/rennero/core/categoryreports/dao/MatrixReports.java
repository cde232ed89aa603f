/*
 * Rewrites report SQL for matrix reports and reads the report's category field name.
 * getQueryForMatrixItems spots a matrix report by a MIH_PRODTYPE<>4 condition. It cuts the ORDER
 * BY tail, unions the query with a copy whose category columns are renamed, wraps both and appends
 * the tail again. getMatrixFieldName reads CATEGORY_FIELD_NAME for the report and outlet held in
 * the request scope, so that scope must be filled before any call.
 */
package com.rennero.core.categoryreports.dao;

import com.rennero.utils.CustomRequestScope;
import com.rennero.utils.SmartReportException;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;
import java.util.logging.Logger;

import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;
import javax.persistence.Query;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class MatrixReports {


    @PersistenceContext
    EntityManager entityManager;

    @Autowired
    CustomRequestScope requestScope;

    private static final Logger logger = Logger.getLogger("MatrixReports.class");


    /**
     * Non-matrix queries are returned unchanged. A matrix query becomes the original query, UNION
     * ALL a rewritten copy, both without their ORDER BY tail, wrapped and followed by that tail.
     */
    public String getQueryForMatrixItems(String reportQuery, int reportId, int productId) throws SmartReportException, SQLException {

        StringBuilder finalMatrixQuery = new StringBuilder();


        // The test runs on upper-cased text and accepts the four spacings of <> between
        // MIH_PRODTYPE and 4.
        if (isMatrixReport(reportQuery.toUpperCase())) {

            logger.info(" Constructing query for matrix report");

            try {

                finalMatrixQuery.append("SELECT * FROM ( ");

                finalMatrixQuery.append(getStandardItemQuery(reportQuery));

                finalMatrixQuery.append(" UnIoN AlL ");


                // The second branch is the cut query passed through formQueryForMatrixData, which
                // upper-cases it and renames the category columns.
                finalMatrixQuery.append(formQueryForMatrixData(getStandardItemQuery(reportQuery), false));


                // The tail comes from the original query and sorts the whole union under the alias
                // matrix_qry.
                finalMatrixQuery.append(" ) matrix_qry ").append(getOrderBy(reportQuery));

                logger.info(" Formed Matrix Query :::: " + finalMatrixQuery);
            } catch (Exception e) {
                throw new SmartReportException(e.getMessage());
            }

            return finalMatrixQuery.toString();

        } else {

            return reportQuery;

        }


    }



    private boolean isMatrixReport(String query) {
        return query.contains("MIH_PRODTYPE<>4") || query.contains("MIH_PRODTYPE<> 4") || query.contains("MIH_PRODTYPE <>4") || query.contains("MIH_PRODTYPE <> 4");
    }

    public String formQueryForMatrixData(String query, boolean fromGroupBy) throws Exception {


        String catFldName = getMatrixFieldName();

        query = query.toUpperCase();

        if (catFldName != null && catFldName.trim().length() > 0 && !fromGroupBy) {

            // replaceAll takes regular expressions, so each dot matches any character. With field
            // name X, MIH.MIH_CATEGORY_1 becomes X1, then a bare MIH_CATEGORY_2 becomes X2. The
            // third replace turns the subselect's "= X" back into "= MIH_CATEGORY_" so that lookup
            // keeps its original column.
            query = query.replaceAll("MIH.MIH_CATEGORY_", catFldName);

            query = query.replaceAll("MIH_CATEGORY_", catFldName);

            query = query.replaceAll("SELECT MCD_CAT_NAME FROM MED_CATEGORY_DTL WHERE MCD_CAT_CODE = " + catFldName, "SELECT MCD_CAT_NAME FROM MED_CATEGORY_DTL WHERE MCD_CAT_CODE = MIH_CATEGORY_");


        } else if (catFldName != null && catFldName.trim().length() > 0 && fromGroupBy) {

            for (int i = 1; i <= 10; i++) {
                logger.info(" inside the fromGroup by  ::::::: " + i + " ------- " + query);


                // For positions 1 to 10, each MCDi.MCD_CAT_NAME grows to three columns. With X and
                // i=2 this gives "X2,MCD2.MCD_CAT_NAME, MIH_CATEGORY_2". Positions above 10 are
                // left unchanged.
                query = query.replaceAll("MCD" + i + ".MCD_CAT_NAME", catFldName + i + ",MCD" + i + ".MCD_CAT_NAME, MIH_CATEGORY_" + i);

            }

        }

        logger.info(" matrixQuery   :: " + query);

        return query;

    }

    private String getOrderBy(String reportQuery) {
        int orderByIndex = reportQuery.toUpperCase().lastIndexOf("ORDER BY");

        String orderby = "";

        // An ORDER BY at index 0 is ignored. The tail keeps its original casing, and only an
        // upper-case ORDER BY inside it becomes OrDeR By.
        if (orderByIndex > 0) {
            orderby = reportQuery.substring(orderByIndex, reportQuery.length());

            orderby = orderby.replaceAll("ORDER BY", "OrDeR By");
        }

        logger.info("Order By statement after split up ::: " + orderby);

        return orderby;
    }

    private String getStandardItemQuery(String reportQuery) {

        // The cut happens only at the last literal "OrDeR By"; a query without that exact spelling
        // is returned whole.
        int orderbyLastIndex = reportQuery.lastIndexOf("OrDeR By");

        if (orderbyLastIndex > -1)
            reportQuery = reportQuery.substring(0, orderbyLastIndex);

        logger.info(" StandardItemQuery after removing order by :: " + reportQuery);

        return reportQuery;

    }

    private String getCategoryFldNameQuery() {



        StringBuilder catFldQuery = new StringBuilder(100);
        // The report and outlet ids come from the request scope, not from any method argument.
        catFldQuery.append("SELECT CATEGORY_FIELD_NAME FROM SR_REPORT_BASE WHERE REPORT_ID = ").append(requestScope.getReportId());
        catFldQuery.append("  AND RETAIL_OUTLET_ID = ").append(requestScope.getOutletId());

        return catFldQuery.toString();

    }

    @SuppressWarnings("unchecked")
    public String getMatrixFieldName() {


        String catFldName = "";
        Query hibQuery =  entityManager.createNativeQuery(getCategoryFldNameQuery());

        List<String> resultList = new ArrayList<String>();
        resultList.addAll(hibQuery.getResultList());

        logger.info("Category fld ResultSet List ::: " + resultList);
        // No row, or a null value, both give an empty string, which callers treat as having no
        // matrix field name.
        if(resultList.size() >0)
        catFldName = resultList.get(0) != null ? resultList.get(0) : "";

        return catFldName;

    }
}
