/*
 * Builds the native SQL for one report and outlet. It loads the report definition, runs its
 * procedure step and fills the macro context from the parameter list. It then expands the stored
 * FROM, WHERE, HAVING and column fragments through that context and assembles them with
 * ReportQuery.Builder. A parameter condition goes into WHERE or HAVING depending on whether it
 * holds an aggregate. The query then passes through matrix and grouping steps, and inside a web
 * request it is also stored in request-level beans. The per-thread parameter list links
 * settingWebMacroAndContext to getParsedParamCondition, so the former must run first.
 */
package com.rennero.core.reportdata.dao;

import com.rennero.config.AppDefaults;
import com.rennero.core.categoryreports.dao.MatrixReports;
import com.rennero.core.paramreports.ConstructParamFilterCondition;
import com.rennero.core.paramreports.ConstructWebMacroContext;
import com.rennero.core.paramreports.FindCurrentParamList;
import com.rennero.core.procedurereports.dao.ProcedureReportDao;
import com.rennero.core.reportdata.domains.ReportDataBaseEntity;
import com.rennero.core.reportdata.domains.ReportDataFieldEntity;
import com.rennero.core.reportdata.model.GeneratedReportQueryModel;
import com.rennero.core.reportdata.querybuilder.QueryClauseConstruction;
import com.rennero.core.reportdata.querybuilder.ReportQuery;
import com.rennero.core.reportdata.repo.ReportDataBaseRepo;
import com.rennero.core.reportdata.util.StringFunctions;
import com.rennero.utils.CustomRequestScope;

import java.util.List;
import java.util.Optional;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;
import org.springframework.web.context.request.RequestContextHolder;

@Component
public class ReportQueryGenerator {

    @Autowired
    ReportDataBaseRepo reportDataBaseRepo;

    @Autowired
    QueryClauseConstruction queryClauseConstruction;

    @PersistenceContext
    EntityManager entityManager;

    @Autowired
    FilterReportData filterReportData;

    @Autowired
    GeneratedReportQueryModel generatedReportQueryModel;

    @Autowired
    ConstructWebMacroContext webMacroContext;

    @Autowired
    FindCurrentParamList findCurrentParamList;

    @Autowired
    CustomRequestScope requestScope;

    @Autowired
    ConstructReportFieldDtlMap constructReportFieldDtlMap;

    @Autowired
    StringFunctions stringFunctions;

    @Autowired
    MatrixReports matrixReports;

    @Autowired
    ReportFldDetailsQuery reportFldDetailsQuery;

    @Autowired
    ProcedureReportDao procedureReportDao;

    @Autowired
    GroupedReportDao groupedReportDao;

    @Autowired
    AddDataFormatToQuery addDataFormatToQuery;

    @Autowired
    AppDefaults appDefaults;

    // Per thread, as this component serves all requests at once
    private final ThreadLocal<String> currentParamList = new ThreadLocal<>();

    private static Logger logger = Logger.getLogger(ReportQueryGenerator.class.getName());

    /**
     * Steps run in a fixed order: the macro context must be set before any evaluateAsString call,
     * and the parsed FROM, WHERE and HAVING must be stored on the entity before the builder reads
     * them. It throws if no report exists for the report and outlet pair, and it returns the
     * grouped query rather than the plain one.
     */
    public String getReportDataNativeQuery(int reportId, int outletId, String userId) throws Exception {

        Long startTime = System.currentTimeMillis();
        String deviceType;
        String parsedParamCondition = "";

        // requestScope is read only when a request is bound to the thread; otherwise the device
        // type falls back to "screen".
        deviceType = RequestContextHolder.getRequestAttributes() != null ? requestScope.getDeviceType() : "screen";

        // Fetching the report details
        ReportDataBaseEntity reportDataBaseEntity = reportDataBaseRepo.findByReportIdAndOutletId(reportId, outletId);

        if (reportDataBaseEntity == null) {
            throw new Exception(" Report Id " + reportId + " not found");
        }

        procedureReportDao.processProcedure(reportId, outletId);

        settingWebMacroAndContext(reportDataBaseEntity);

        parsingSqlElementsWithMacroContext(reportDataBaseEntity);

        parsedParamCondition = getParsedParamCondition(reportDataBaseEntity);

        // The flag decides where the condition goes. When it is true, WHERE receives an empty
        // parameter condition and HAVING receives the full one; when it is false, the reverse
        // happens. The same condition is never placed in both clauses.
        boolean paramConditionContainsAggregate = ConstructParamFilterCondition.filterTypeIdentification(parsedParamCondition);

        List<ReportDataFieldEntity> reportDataFieldEntities = reportFldDetailsQuery.getReportDataFieldDtls(entityManager, userId, reportId, outletId);

        for (ReportDataFieldEntity reportDataFieldEntity : reportDataFieldEntities) {
            reportDataFieldEntity.setVisible(deviceType);
            reportDataFieldEntity.setTransientMembers();

            // Parsed sql column with macro context changes
            logger.info("Parsing the value of ::: " + reportDataFieldEntity.getSqlColumn());
            reportDataFieldEntity.setParsedSqlColumn(webMacroContext.evaluateAsString(reportDataFieldEntity.getSqlColumn()));

            // Formatting is applied to the already expanded column, so it wraps the text the macro
            // produced and never the raw macro source.
            if (reportDataFieldEntity.getIsGrouped() > 0) {
                reportDataFieldEntity.setParsedSqlColumn(addDataFormatToQuery.addDataFormatToCols(reportDataFieldEntity.getParsedSqlColumn(), reportDataFieldEntity.getColType()));
            }

        }

        System.out.println(reportDataFieldEntities.toString());

        // For category reports the FROM fragment is passed through queryClauseConstruction.from
        // first, and the select and groupBy steps also receive the category flag.
        String reportQuery = new ReportQuery.Builder()
                .select(reportDataFieldEntities, reportDataBaseEntity.isCategoryReport())
                .from(reportDataBaseEntity.isCategoryReport() ? queryClauseConstruction.from(reportDataBaseEntity.getParsedSqlFrom())
                        : reportDataBaseEntity.getParsedSqlFrom())
                .where(getFilterQueryConditions(reportDataBaseEntity, paramConditionContainsAggregate ? "" : parsedParamCondition))
                .groupBy(queryClauseConstruction.groupBy(reportDataFieldEntities, reportDataBaseEntity.isCategoryReport()))
                .having(getHavingCondition(reportDataBaseEntity, paramConditionContainsAggregate ? parsedParamCondition : ""))
                .orderBy(reportDataFieldEntities)
                .build().toString();
        if (appDefaults.isMysql()) {
            // MySQL reads a double-quoted word as a string constant, so the order by aliases take backticks
            int orderByIndex = reportQuery.lastIndexOf("OrDeR By");
            // Only the part after the final ORDER BY is changed. For example, `... WHERE x = "a"
            // OrDeR By "Amount"` becomes `... WHERE x = "a" OrDeR By `Amount``.
            reportQuery = reportQuery.substring(0, orderByIndex) + reportQuery.substring(orderByIndex).replace('"', '`');
        }
        reportQuery = matrixReports.getQueryForMatrixItems(reportQuery, reportId, outletId);

        Long endTime = System.currentTimeMillis();
        Long totalTime = endTime - startTime;
        logger.info(" ***** Time taken for query generation ::: " + totalTime + " ms");
        logger.info(" Generated Query  ::::: " + reportQuery);

        // The grouped query is built from the query after matrix expansion, and it is what the
        // caller receives.
        String groupedReportQuery = groupedReportDao.constructGroupedReportQuery(reportQuery, reportDataFieldEntities);

        // Outside a request these beans are left untouched. Inside one, each stored query carries
        // a report-id prefix, for example "42::SELECT ...".
        if (RequestContextHolder.getRequestAttributes() != null) {
            constructReportFieldDtlMap.reportFieldMapConstruction(reportDataFieldEntities);
            generatedReportQueryModel.setReportQuery(reportId + "::" + reportQuery);
            generatedReportQueryModel.setGroupedReportQuery(reportId + "::" + groupedReportQuery);
            generatedReportQueryModel.setQueryParams(requestScope.getQueryParams());
            generatedReportQueryModel.setReportHavingLinkColumns(isReportHavingLinkCols(reportDataFieldEntities));
        }
        return groupedReportQuery;
    }

    /**
     * Prepares the macro engine and picks the parameter list. When a sub-report's list contains
     * "#", only the segment chosen by findCurrentParamList is used. The selected list is kept in
     * the ThreadLocal so that getParsedParamCondition can read it later in the same call.
     */
    private void settingWebMacroAndContext(ReportDataBaseEntity reportDataBaseEntity) throws Exception {

        webMacroContext.setWebMacro();
        String paramList;

        if (RequestContextHolder.getRequestAttributes() != null && requestScope.getIsSubReport() && reportDataBaseEntity.getParameterList().contains("#")) {
            currentParamList.set(findCurrentParamList.getCurrentReportParamList(reportDataBaseEntity.getParameterList()));
            // The macro context gets the segment without its first two characters, while the
            // ThreadLocal keeps the whole segment for the parameter condition.
            paramList = currentParamList.get().substring(2);
        } else {
            currentParamList.set(reportDataBaseEntity.getParameterList());
            paramList = currentParamList.get();
        }

        // Adding from date and to date to parameter list which are set to macro
        // context
        if (reportDataBaseEntity.getDateReplace()) {
            String paramCheckList = reportDataBaseEntity.getParamCheckList();
            // When date replacement is on, the check list always ends up naming both dates. For
            // example, null or "" becomes "fromdate,todate", and "outlet" becomes
            // "outlet,fromdate,todate". If only one date is present, both are appended, so
            // "fromdate" becomes "fromdate,fromdate,todate".
            paramCheckList = paramCheckList == null ? "" : paramCheckList.trim();
            if ("".equals(paramCheckList)) {
                paramCheckList = "fromdate,todate";
            } else if (!(paramCheckList.toLowerCase().contains("fromdate")) || !(paramCheckList.toLowerCase().contains("todate"))) {
                paramCheckList += ",fromdate,todate";
            }
            reportDataBaseEntity.setParamCheckList(paramCheckList);
        }

        // The entity's check list is read again here, so it reflects any date entries added just
        // above.
        webMacroContext.setWebMacroContext(paramList, reportDataBaseEntity.getParamCheckList(),
                reportDataBaseEntity.getReportId(), reportDataBaseEntity.getOutletId());

    }

    /**
     * The condition is built only for a sub-report inside a request; in every other case the
     * result is "". For that reason top-level reports never receive a parameter condition in WHERE
     * or HAVING.
     */
    private String getParsedParamCondition(ReportDataBaseEntity reportDataBaseEntity) throws Exception {
        String paramCondition = "";
        String parsedParamCondition = "";

        if (RequestContextHolder.getRequestAttributes() != null && requestScope.getIsSubReport()) {

            paramCondition = ConstructParamFilterCondition.getParamFilterCondition(reportDataBaseEntity.getParamCondition(),
                    currentParamList.get());
            // Parsed sqlparam condition with macro context changes
            parsedParamCondition = webMacroContext.evaluateAsString(paramCondition);
        }
        logger.log(Level.INFO, " Param condition ::: {0} Parsed param condition ::: {1}", new Object[]{paramCondition, parsedParamCondition});
        return parsedParamCondition;
    }

    private void parsingSqlElementsWithMacroContext(ReportDataBaseEntity reportDataBaseEntity) throws Exception {

        // This runs on the entity before the fragments are evaluated, so any change it makes to
        // the stored SQL is seen by the macro expansion below.
        DateFilterReplace.replaceDateFilterInSqlColumn(reportDataBaseEntity);

        // Parsed sql from with macro context changes
        reportDataBaseEntity.setParsedSqlFrom(webMacroContext.evaluateAsString(reportDataBaseEntity.getSqlFrom()));

        // Parsed sql where with macro context changes
        reportDataBaseEntity.setParsedSqlWhere(webMacroContext.evaluateAsString(reportDataBaseEntity.getSqlWhere()));

        // Parsed sql having with macro context changes
        reportDataBaseEntity.setParsedSqlHaving(webMacroContext.evaluateAsString(reportDataBaseEntity.getSqlHaving()));

        logger.info("Parsed SQL FROM : " + reportDataBaseEntity.getParsedSqlFrom());
        logger.info("Parsed SQL WHERE: " + reportDataBaseEntity.getParsedSqlWhere());
        logger.info("Parsed SQL HAVING : " + reportDataBaseEntity.getParsedSqlHaving());

    }

    /**
     * Joins the stored WHERE, the request filter and the parameter condition, placing " AND " only
     * between non-empty parts. For example, stored "a=1", invoice condition "" and filter "b=2"
     * with parameter "c=3" give "a=1 AND b=2 AND c=3". Outside a request the filter part is always
     * "".
     */
    private String getFilterQueryConditions(ReportDataBaseEntity reportDataBaseEntity, String paramCondition) throws Exception {

        String defaultCondition = reportDataBaseEntity.getParsedSqlWhere();
        StringBuilder filterQuery = new StringBuilder();
        String whereCondition;
        String invCondition;
        filterQuery.append(defaultCondition);
        String paramFilter = "";

        if (RequestContextHolder.getRequestAttributes() != null) {
            invCondition = getInvTypeCondition();
            whereCondition = filterReportData.getWhereCondition(reportDataBaseEntity);
            // The invoice condition comes first when both exist, for example "inv=2 AND b=2". When
            // neither exists, the empty invoice condition is used.
            if (!stringFunctions.isValueNullorEmpty(whereCondition) && !stringFunctions.isValueNullorEmpty(invCondition)) {
                paramFilter = invCondition + " AND " + whereCondition;
            } else if (!stringFunctions.isValueNullorEmpty(whereCondition)) {
                paramFilter = whereCondition;
            } else {
                paramFilter = invCondition;
            }
        }

        if (stringFunctions.isValueNullorEmpty(defaultCondition) || paramFilter.trim().isEmpty()) {
            filterQuery.append(paramFilter);
        } else {
            filterQuery.append(" AND ");
            filterQuery.append(paramFilter);
        }
        // If nothing has been collected yet, the parameter condition is appended as is. Otherwise
        // it is appended with a leading " AND ", and only when it is not blank.
        filterQuery.append(filterQuery.toString().trim().length() > 0 ? paramCondition.trim().isEmpty() ? "" : " AND " + paramCondition : paramCondition);
        logger.info("getFilterQueryConditions ::::::::::::: " + filterQuery.toString());
        return filterQuery.toString();
    }

    /**
     * Reads the report and outlet from requestScope, so a request must be bound to the thread. It
     * returns "" when no invoice-type column is configured; otherwise it builds column=value, for
     * example "inv_type=2", with the value appended as given.
     */
    public String getInvTypeCondition() {

        String invTypSqlColumn = reportDataBaseRepo.getInvoiceTypeByReportIdAndOutletId(requestScope.getReportId(), requestScope.getOutletId());
        StringBuilder invTypeCondition = new StringBuilder("");

        if (!stringFunctions.isValueNullorEmpty(invTypSqlColumn)) {

            invTypeCondition.append(invTypSqlColumn);
            invTypeCondition.append("=");
            invTypeCondition.append(requestScope.getInvoiceType());
        }
        logger.info("Invoice Type condition has been added to query :: " + invTypeCondition);
        return invTypeCondition.toString();
    }

    /**
     * Outside a request the stored HAVING is ignored and only the parameter condition is returned,
     * which there is always "" because getParsedParamCondition yields nothing without a request.
     */
    public String getHavingCondition(ReportDataBaseEntity reportDataBaseEntity, String paramCondition) {

        String havingCondition = "";

        if (RequestContextHolder.getRequestAttributes() != null) {
            havingCondition = filterReportData.getHavingCondition(reportDataBaseEntity, reportDataBaseEntity.getParsedSqlHaving(), paramCondition);
        } else {
            havingCondition = paramCondition;
        }
        return havingCondition;
    }

    /**
     * Returns true as soon as any field is a link column; an empty list gives false.
     */
    public static boolean isReportHavingLinkCols(List<ReportDataFieldEntity> fieldEntities) {
        Optional<ReportDataFieldEntity> linkColumn = fieldEntities.stream().filter(ReportDataFieldEntity::getIsLink)
                .findFirst();

        return linkColumn.isPresent();
    }

    private boolean isReportNeedTotal(List<ReportDataFieldEntity> fieldEntities) {
        Optional<ReportDataFieldEntity> totalColumn = fieldEntities.stream().filter(reportDataFieldEntity ->  reportDataFieldEntity.getVisible() && reportDataFieldEntity.getIsTotal())
                .findFirst();

        return totalColumn.isPresent();
    }
}
