/*
 * Reads category metadata used to build category reports. getCategoryList runs an HQL query over
 * the enabled category header rows of one type code, ordered by sequence. It returns each row as a
 * map keyed by the select aliases. checkGroupColumnAvailability runs a native SQL probe over a
 * report's field rows, left-joined to the display config of one login, and returns 1 when any
 * selected, shown column aggregates or is grouped. It reads the database flavour from the
 * application defaults to pick the null function.
 */
package com.rennero.core.categoryreports.dao;

import com.rennero.config.AppDefaults;
import com.rennero.utils.SmartReportException;

import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;
import javax.persistence.Query;

import org.hibernate.transform.AliasToEntityMapResultTransformer;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class CategoryColumnsList {


    private static final Logger logger = Logger.getLogger("CategoryColumnsList.class");

    @PersistenceContext
    EntityManager entityManager;

    @Autowired
    AppDefaults appDefaults;

    @SuppressWarnings("unchecked")
    public List<Map<String, String>> getCategoryList(int typeCode) throws Exception {

        //Get Category Entries
        String catListQuery = "select distinct embeddedId.catName as catName ,catDisplayName as catDisplayName,catSequence as catSequence from MedCategoryHdrEntity where embeddedId.typeCode =" + typeCode + " and catEnabled='Y' order by catSequence";

        Query query = entityManager.createQuery(catListQuery);

        // The query is unwrapped to Hibernate's own type so that a result transformer can be
        // attached before getResultList runs; without it each row of this multi-column select
        // comes back as an Object array instead of a map keyed by catName, catDisplayName and
        // catSequence.
        org.hibernate.Query hibernateQuery = query.unwrap(org.hibernate.Query.class);

        hibernateQuery.setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE);

        List<Map<String, String>> catList = query.getResultList();

        return catList;

    }

    /**
     * @param reportId
     * @param productId
     * @return 1 if the group column available, 0  if not available
     */
    public int checkGroupColumnAvailability(int reportId, int productId, String loginId) throws SmartReportException {

        int groupColumnExist = 0;

        StringBuilder query = new StringBuilder(100);

        try {
            query.append(" select 'X' X from SR_REPORT_FIELD SRF LEFT JOIN SR_REPORT_DISP_CONFIG SRD ON SRF.REPORT_ID = SRD.REPORT_ID AND SRF.RETAIL_OUTLET_ID = SRD.RETAIL_OUTLET_ID AND SRF.COL_DEFAULT_TITLE = SRD.COL_NAME AND LOGIN_ID=:loginId where 1=1 and SRF.RETAIL_OUTLET_ID = " + productId);
            query.append(" AND SRF.REPORT_ID = " + reportId + " AND (SRF.SQL_COLUMN LIKE 'SUM(%' OR SRF.SQL_COLUMN LIKE 'COUNT(%' OR SRF.SQL_COLUMN LIKE 'COUNT (%' OR SRF.COL_GROUPBY <> 0 ) ");
            // ISNULL becomes IFNULL on MySQL so the fragment runs on both databases. A column
            // counts as shown when COL_ADD is non-zero, or, with COL_ADD null, when IS_REMOVED is
            // null or 0: both null gives CASE 1, then ISNULL(COL_ADD,1) = 1, which passes.
            query.append(" AND (SRF.COL_SELECTED <> 0 AND ISNULL(COL_ADD,CASE WHEN ISNULL(IS_REMOVED,0)=0 THEN 1 ELSE 0 END)  <> 0) ".replace("ISNULL(", appDefaults.isMysql() ? "IFNULL(" : "ISNULL("));

            // Only the presence of a match matters, so two matching columns still give 1 and none
            // gives 0.
            groupColumnExist = entityManager.createNativeQuery(query.toString()).setParameter("loginId", loginId).getResultList().size() > 0 ? 1 : 0;

        } catch (Exception ex) {
            logger.log(Level.INFO, " Exception :: ", ex);
            // Any failure is logged and rethrown as SmartReportException carrying only the
            // original message.
            throw new SmartReportException(ex.getMessage());

        }

        return groupColumnExist;

    }
}
