/*
 * Runs the stored-procedure statements configured for a report and outlet, then records the
 * columns of the views they fill as report fields. processProcedure splits the configured text on
 * GO and handles each call in one of two ways: it runs the call as written, or, when its arguments
 * mention paraN placeholders, it resolves each placeholder from the request filter map or the
 * scheduled properties, swaps it for a named bind and runs it through the Hibernate session. After
 * every call has run, updateDynamicProcedureValues calls updateExistingToDeleteRecords, then reads
 * each view's columns through ProcedureViewColumnDtl and updates or inserts them.
 */
package com.rennero.core.procedurereports.dao;

import com.rennero.core.procedurereports.repo.ReportFieldRepo;
import com.rennero.core.reportdata.repo.ReportDataBaseRepo;
import com.rennero.core.reportdata.util.DateFunctions;
import com.rennero.core.reportdata.util.StringFunctions;
import com.rennero.core.schedular.repo.SrSchedulePropertiesRepo;
import com.rennero.utils.CustomRequestScope;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.logging.Logger;
import java.util.stream.Collectors;

import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;

import org.hibernate.Session;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;
import org.springframework.transaction.annotation.Transactional;
import org.springframework.web.context.request.RequestContextHolder;

@Component
@Transactional
public class ProcedureReportDao {

    private static final Logger LOGGER = Logger.getLogger("ProcedureReportDao.class");

    @PersistenceContext
    private EntityManager entityManager;

    @Autowired
    CustomRequestScope requestScope;
    @Autowired
    ReportDataBaseRepo reportDataBaseRepo;
    @Autowired
    SrSchedulePropertiesRepo schedulePropertiesRepo;
    @Autowired
    ReportFieldRepo reportFieldRepo;
    @Autowired
    StringFunctions stringFunctions;
    @Autowired
    DateFunctions dateFunctions;

    @Autowired
    ProcedureBasedQueryList procedureBasedQueryList;

    @Autowired
    ProcedureViewColumnDtl procedureViewColumnDtl;

    /**
     * Reads the statement text and the view and fixed-column lists from reportDataBaseRepo. When
     * the text is null or empty, nothing runs and the view update is skipped too. An exception
     * from any call or from the view update reaches the caller after earlier pieces have already
     * run.
     */
    @Transactional
    public void processProcedure(int reportId, int outletId) throws Exception {

        Map<String, String> procedureDtl = reportDataBaseRepo.getProcedureDetailsByReportIdAndOutletId(reportId, outletId);
        String procedureStmt = procedureDtl.get("procedureReport");

        LOGGER.info("Procedure Stmt:: " + procedureStmt);

        if (!(stringFunctions.isValueNullorEmpty(procedureStmt))) {
            // The split is case-sensitive and cuts at every "GO" standing as a word of its own, so
            // each piece is expected to be one call.
            List<String> procedureList = new ArrayList(Arrays.asList(procedureStmt.split("\\bGO\\b")));
            LOGGER.info("No of Procedure Stmt:: " + procedureList.size());

            for (String procedure : procedureList) {
                // A blank piece, such as the rest after a final GO, holds no call.
                if (procedure.trim().isEmpty()) {
                    continue;
                }
                LOGGER.info("Procedure Stmt b4 replace:: " + procedure);
                // The arguments start at the first single quote; a piece without one has none.
                // Example: "EXEC dbo.p 'para1'" gives "EXEC DBO.P ". Splitting on EXECUTE leaves
                // one element, so it is split on EXEC into ["", " DBO.P "], and the last element
                // is the name ("CALL P(" stays whole).
                int argsIndex = procedure.indexOf('\'') > -1 ? procedure.indexOf('\'') : procedure.length();
                String[] procedureName = procedure.substring(0, argsIndex).toUpperCase().split("EXECUTE");
                if (procedureName.length == 1) {
                    procedureName = procedureName[0].split("EXEC");
                }
                LOGGER.info("Procedure Name:: " + procedureName[procedureName.length - 1]);

                String procedureParams = procedure.substring(argsIndex);

                LOGGER.info("Procedure params :::: " + procedureParams);
                // This is a plain substring test, so argument text containing PARA in any case
                // takes the bind path even if no token is a real paraN. A piece with no quote has
                // empty params and runs unchanged.
                if (procedureParams.toUpperCase().contains("PARA")) {

                    List<String> paramsArray = new ArrayList(Arrays.asList(procedureParams.replaceAll("'", "").split(",")));
                    LOGGER.info("Procedure paramsArray :::: " + paramsArray.toString());

                    // Only tokens starting with "paraN" count, N being all the digits after para;
                    // other arguments are left as written. Example: "para1, 'x',para2A,para12"
                    // gives [1, 2, 12], and distinct keeps first-seen order.
                    List<Integer> paramNum = paramsArray.stream().map(String::trim).filter(param -> param.matches("(?i)para\\d+.*"))
                            .map(param -> Integer.parseInt(param.replaceAll("(?i)^para(\\d+).*$", "$1"))).distinct().collect(Collectors.toList());
                    // Date-type placeholders yield two entries each, so this list can be longer
                    // than paramNum.
                    List<Map<String, String>> procedureParamList = getParameterValuesAsList(paramNum, reportId, outletId);
                    LOGGER.info("Procedure param list :: " + procedureParamList.toString());

                    executeProcedure(procedure, procedureParamList);
                } else {
                    executeWithPlainJDBC(procedure);
                }
            }

            // Reached only when every piece has executed without throwing.
            updateDynamicProcedureValues(procedureDtl, reportId, outletId);
            LOGGER.info("Procedure execute completed !!!");

        } else {
            LOGGER.info("Procedure Statement is empty or null for the report id ::: " + reportId);
        }
    }

    /**
     * The function getParameterValuesAsList return parameters value in the list
     * format
     *
     * @params paramNum - Procedure Parameter number List
     * @params reportId - Report Id
     * @params outletId - RetailOutlet Id
     * @return list of procedure parameters
     */
    private List<Map<String, String>> getParameterValuesAsList(List<Integer> paramNum, int reportId, int outletId) throws Exception {
        // The date range is read once and shared by every date placeholder.
        Map<String, String> dateParameter = getDateParameterValue();
        List<Map<String, String>> procedureParam = new ArrayList<>();
        for (Integer param : paramNum) {
            LOGGER.info("Each ::: para" + param);
            // Only the first row of the argument details is used; an empty result makes get(0)
            // throw IndexOutOfBoundsException.
            List<Map<String, String>> procedureArgDtl = reportFieldRepo.getProcedureArgDetailsByReportIdAndOutletId(reportId, outletId, Integer.toString(param));
            String colType = procedureArgDtl.get(0).get("colType");
            String colDefaultTitle = procedureArgDtl.get(0).get("defaultTitle");
            List numericType = Arrays.asList("N", "I", "C", "R", "Q");
            // Date (D) and M types bind two values: paraN takes the converted from-date and paraNA
            // the converted to-date, e.g. para3 and para3A. The word-boundary replace in
            // executeProcedure keeps PARA3 from touching PARA3A, so the order the maps are added
            // does not matter.
            if ("D".equalsIgnoreCase(colType) || "M".equalsIgnoreCase(colType)) {
                String fromDate = dateFunctions.convertFROMDate(dateParameter.get("fromdate"));
                String toDate = dateFunctions.convertTODate(dateParameter.get("todate"));
                Map<String, String> paraInfoFromDate = new HashMap<>();
                Map<String, String> paraInfoToDate = new HashMap<>();
                paraInfoToDate.put("para" + param + "A", toDate);
                paraInfoFromDate.put("para" + param, fromDate);
                procedureParam.add(paraInfoToDate);
                procedureParam.add(paraInfoFromDate);
            } else if ("T".equalsIgnoreCase(colType) || numericType.contains(colType)) {
                Map<String, String> paraInfo = new HashMap<>();
                String paramValue = getParameterValue(colDefaultTitle, reportId, outletId);
                LOGGER.info("paramValue ::::: &&&& " + paramValue);
                // An empty or missing value falls back to an empty string for text (T) and to 0
                // for the numeric types N, I, C, R and Q.
                paramValue = (!stringFunctions.isValueNullorEmpty(paramValue)) ? paramValue : (("T".equalsIgnoreCase(colType)) ? "" : "0");
                LOGGER.info("paramValue ::::: &&&& " + paramValue);
                paraInfo.put("para" + param, paramValue);
                procedureParam.add(paraInfo);
            } else {
                // Any other type, including null, stops this piece and all later ones before they
                // run.
                throw new Exception("Invalid Column Type in Procedure argument");
            }
        }
        return procedureParam;
    }

    /**
     * Uses the request's fromdate and todate when a request is bound to the thread; scheduled or
     * background runs have no request attributes and take the fixed range below.
     */
    private Map<String, String> getDateParameterValue() {

        Map<String, String> filterParameter = new HashMap<>();
        if (RequestContextHolder.getRequestAttributes() != null) {
            LOGGER.info("" + requestScope);
            filterParameter.put("fromdate", requestScope.getFilterMap().get("fromdate"));
            filterParameter.put("todate", requestScope.getFilterMap().get("todate"));
        } else {
            LOGGER.info("Request context nulll ");
            // Fixed date range when there is no request context
            filterParameter.put("fromdate", "2016-10-13");
            filterParameter.put("todate", "2017-10-13");
        }

        return filterParameter;
    }

    private String getParameterValue(String colDefaultTitle, int reportId, int outletId) {

        // A request filter value wins; a missing filter, or no request at all, falls back to the
        // scheduled property stored under the same title for this report and outlet, which may
        // itself be null.
        String paramValue = (RequestContextHolder.getRequestAttributes() != null) ? requestScope.getFilterMap().get(colDefaultTitle) : null;
        if (paramValue == null) {
            paramValue = schedulePropertiesRepo.getPropValueById(reportId, outletId, colDefaultTitle);
        }
        return paramValue;
    }

    /**
     * The function executeProcedure binds the parameter values to the
     * procedure statement and executes it
     *
     * @params procedure - Procedure statement
     * @params procedureParams - Procedure Parameter order List
     */
    public void executeProcedure(String procedure, List<Map<String, String>> procedureParams) {

        entityManager.createStoredProcedureQuery(procedure);
        // Uppercasing lets the upper-cased placeholder keys match however they were written, but
        // it also uppercases the rest of the statement, literal arguments included.
        procedure = procedure.toUpperCase();
        Map<String, String> bindValues = new HashMap<>();
        int bindIndex = 0;
        for (Map<String, String> param : procedureParams) {
            for (Map.Entry<String, String> entry : param.entrySet()) {
                String paramKey = entry.getKey();
                // A double quote becomes two single quotes here and is turned back into one single
                // quote when stored as the bind value, so a"b is bound as a'b; any '' already in
                // the value also becomes '.
                String paramValue = entry.getValue().trim().replaceAll("\"", "''");
                LOGGER.info("paramsArray in loop :: paramKey :: " + paramKey + " param Value ::: " + paramValue);
                LOGGER.info("BFr replace ::: " + procedure);
                // Each map entry gets its own bind name, procParam0, procParam1 and so on, in
                // iteration order; with the date pair for para1 first, PARA1A becomes :procParam0
                // and PARA1 becomes :procParam1.
                String bindName = "procParam" + bindIndex++;
                String upperKey = paramKey.toUpperCase();
                // The quoted form is replaced first so the bind replaces the whole literal, quotes
                // included. Any bare occurrence left over, as a word of its own, is replaced next,
                // so PARA1 leaves PARA10 and PARA1A alone.
                procedure = procedure.replace("'" + upperKey + "'", ":" + bindName).replaceAll("\\b" + upperKey + "\\b", ":" + bindName);
                bindValues.put(bindName, paramValue.replace("''", "'"));
                LOGGER.info("aftr replace ::: " + procedure);
            }
        }
        LOGGER.info("Procedure executed ::: " + procedure);
        executeWithBoundParameters(procedure, bindValues);

        LOGGER.info("Procedure executed ::: " + procedure);
    }

    /**
     * Values are set only for bind names that still appear in the statement, so values for
     * placeholders absent from the text are skipped.
     */
    private void executeWithBoundParameters(String procedure, Map<String, String> bindValues) {
        LOGGER.info("executeWithBoundParameters ::" + procedure);
        Session session = entityManager.unwrap(Session.class);
        org.hibernate.SQLQuery query = session.createSQLQuery(procedure);
        for (Map.Entry<String, String> bind : bindValues.entrySet()) {
            if (procedure.contains(":" + bind.getKey())) {
                query.setParameter(bind.getKey(), bind.getValue());
            }
        }
        // The returned count is only logged.
        int exRows = query.executeUpdate();
        LOGGER.info("Executed Rows from Stored Procedure****************" + exRows);
    }

    @Transactional
    private void executeWithPlainJDBC(String procedure) {
        LOGGER.info("executeWithPlainJDBC ::" + procedure);
        Session session = entityManager.unwrap(Session.class);
        int exRows = session.createSQLQuery(procedure).executeUpdate();
        LOGGER.info("Executed Rows from Stored Procedure****************" + exRows);
    }

    @Transactional
    private void updateDynamicProcedureValues(Map<String, String> procedureDtl, int reportId, int outletId) throws Exception {
        LOGGER.info("update Dynamice Column from procedure ::::: ");
        List<String> procedureViewList = new ArrayList(Arrays.asList(procedureDtl.get("procedureViewName").trim().split(",")));
        List<String> procedureFixedColList = new ArrayList(Arrays.asList(procedureDtl.get("procedureFixedColumn").trim().split(",")));
        if (procedureViewList.size() == procedureFixedColList.size()) {
            // Called once, before any view is processed and only when the counts agree; the
            // per-column lookups below then choose between update and insert.
            procedureBasedQueryList.updateExistingToDeleteRecords(reportId, outletId);
            int i = 0;
            LOGGER.info("Pv ::: " + procedureViewList.toString() + " :::: PFC :::: " + procedureFixedColList.toString());
            LOGGER.info("Proc size ::: " + procedureViewList.size());
            for (String procedureView : procedureViewList) {
                if (stringFunctions.isValueNullorEmpty(procedureView)) {
                    // keep the fixed column index aligned with the view list
                    i++;
                    continue;
                }
                LOGGER.info("update for the procedure view ::: " + procedureView);
                // A non-numeric index throws NumberFormatException. Columns before this zero-based
                // index are skipped, so index 2 on a five-column view handles columns 2 to 4.
                int firstColIndex = Integer.parseInt(procedureFixedColList.get(i));
                LOGGER.info("Column index taken from  ::: " + firstColIndex);
                List<Map<String, String>> columns = procedureViewColumnDtl.getProcViewResultSetMetaData(procedureView, reportId, outletId);
                LOGGER.info("Total Column in view  ::: " + columns.size());
                // saveIdx counts only inserted columns and restarts at 1 for each view, so updated
                // columns do not consume numbers.
                int saveIdx = 1;
                for (int colIndex = firstColIndex; colIndex < columns.size(); colIndex++) {
                    Map<String, String> column = columns.get(colIndex);
                    Boolean isAvailableAlready = procedureBasedQueryList.checkExistingToDeleteRecordAvail(reportId, outletId, column.get("titleName"));
                    LOGGER.info("Column Name to insert " + column.get("titleName") + " --- isAlreadyAvailable ::::: " + isAvailableAlready);
                    // A title already recorded gets the new SQL column and position; a new title
                    // is inserted with the next saveIdx.
                    if (isAvailableAlready) {
                        procedureBasedQueryList.updateViewColumns(column.get("sqlColumn"), column.get("colPosition"), reportId, outletId, column.get("titleName"));
                    } else {
                        procedureBasedQueryList.insertViewColumns(reportId, outletId, column, saveIdx);
                        saveIdx++;
                    }

                }
                i++;
            }
        } else {
            throw new Exception("Problem in Procedure Support [Procedure View count and Procedure Fixed column count is mismatch]");
        }
    }
}
