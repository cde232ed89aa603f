/*
 * Builds the SQL SELECT text for one chart from its base row and a list of field descriptor maps.
 * constructGraphQuery loads the chart base through chartBaseRepo and may run the report's stored
 * procedure first. It then builds the select list, FROM, WHERE, GROUP BY and ORDER BY parts from
 * the same chartFields list and joins them into one string. Date columns take their expressions
 * from ChartFilterQueryConstruction whenever the request scope holds non-blank chart filter
 * options, so that request state must be set before the call. Each field map is read by the keys
 * colType, customizeTitle, isHide, limit, sqlColumn, groupBy, orderBy and orderByType.
 */
package com.rennero.core.graphs.dao;

import com.rennero.config.AppDefaults;
import com.rennero.core.graphs.repo.ChartBaseRepo;
import com.rennero.core.graphs.repo.ChartFieldRepo;
import com.rennero.core.procedurereports.dao.ProcedureReportDao;
import com.rennero.utils.CustomRequestScope;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.logging.Logger;
import java.util.stream.Collectors;

import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class ReportGraphQueryGeneration {

    @PersistenceContext
    EntityManager entityManager;

    @Autowired
    ChartFieldRepo chartFieldRepo;

    @Autowired
    ChartBaseRepo chartBaseRepo;

    @Autowired
    ChartFilterQueryConstruction filterQuery;

    @Autowired
    CustomRequestScope requestScope;

    @Autowired
    ProcedureReportDao procedureReportDao;

    @Autowired
    ChartMetaData chartMetaData;

    @Autowired
    AppDefaults appDefaults;

    private static Logger logger=Logger.getLogger("ReportGraphQueryGeneration.class");

    public String constructGraphQuery(int reportId,int outletId,int chartId, List<Map<String,String>> chartFields) throws Exception{

        Map<String, Object> chartBase = new HashMap<>();
        // The repository result is copied into a fresh HashMap, and later steps read sqlFrom,
        // sqlWhere, dateFilter and isProcedureChart from this copy.
        chartBase.putAll(chartBaseRepo.getChartBaseQuery(reportId,outletId,chartId));
        logger.info("chart base ::: "+chartBase);

        // The flag is compared as text, so a stored 1 of any numeric type triggers the procedure,
        // and it runs before any SQL text is built.
        if(null!=chartBase.get("isProcedureChart") && "1".equalsIgnoreCase(chartBase.get("isProcedureChart").toString())){
            executeProcedure(reportId,outletId);
        }

        String groupBy = constructGroupBy(chartFields);
        String orderBy = constructOrderBy(chartFields);
        String whereCondition = constructWhereClause(chartBase,chartFields);

        StringBuilder finalQuery = new StringBuilder();
        finalQuery.append("SELECT ");
        finalQuery.append(constructFieldDtls(chartFields));
        finalQuery.append(" "  ).append(chartBase.get("sqlFrom")).append( " ");
        // constructWhereClause falls back to 1=1 when there is no condition, so the WHERE keyword
        // is always emitted.
        finalQuery.append((whereCondition.trim().length() > 0 ? " WHERE " + whereCondition :" "));
        // When no field has a positive groupBy or orderBy flag, only a single space is appended in
        // place of that clause.
        finalQuery.append((groupBy.length() > 0 ? " GROUP BY " + groupBy : " "));
        finalQuery.append((orderBy.length() > 0 ? " ORDER BY " + orderBy : " "));

        logger.info(finalQuery.toString());
        return finalQuery.toString();
    }

    /**
     * Does nothing unless the request scope reports a changed filter and the sr_Report_base row
     * for this report and outlet has a non-blank procedureReport.
     */
    private void executeProcedure(int reportId, int outletId) throws Exception {
        String navQuery=" select report_id as reportId, report_name as reportName,procedure_report as procedureReport from sr_Report_base where report_id="+reportId+" and retail_outlet_id = "+outletId;

        Map<String,Object> reportDtl=chartMetaData.getSingleResultList(navQuery);

        System.out.println(reportDtl);
        System.out.println(requestScope.getIsFilterChanged());
        if("true".equalsIgnoreCase(requestScope.getIsFilterChanged())) {
            if(null!=reportDtl.get("procedureReport") && reportDtl.get("procedureReport").toString().trim().length()>0) {

                long start = System.currentTimeMillis();

                // Locking on the shared procedureReportDao bean lets only one chart request in
                // this JVM run a procedure at a time.
                synchronized (procedureReportDao) {
                    procedureReportDao.processProcedure(reportId,outletId);
                }

                long total = System.currentTimeMillis() - start;

                logger.info(" Total time taken for processing procedure in graph " + total);
            }


        }
    }

    /**
     * Each field becomes "expression AS alias", and the results are joined with commas. Fields are
     * sorted by descending limit, so limits "5", "" and "10" give the order 10, 5, then the blank
     * one.
     */
    private String constructFieldDtls(List<Map<String,String>> chartFields){
        logger.info("chartFileds llllllll::::::"+chartFields.toString());
        // Fields with the highest limit come first so a TOP clause leads the select list
        String field= chartFields.stream().sorted((field1,field2)->Integer.compare(limitOf(field2),limitOf(field1))).map(chartField->{
            if(chartField.get("colType").equalsIgnoreCase("D") && (requestScope.getChartFilterOptions()!=null&&requestScope.getChartFilterOptions().trim().length()>0)){
                // A date field with isHide "1" is aliased dateFilter instead of its title, so its
                // column has a fixed name in the result.
                String aliasName ="1".equalsIgnoreCase(chartField.get("isHide"))?" AS dateFilter":" AS " + chartField.get("customizeTitle");
                return filterQuery.applyFilterOptions(chartField)+aliasName;
            }else{
                return getLimitCondition(chartField)+" AS " + chartField.get("customizeTitle");
            }
        }).collect(Collectors.joining((",")));
        return field;
    }

    // A null or blank records limit means no limit.
    static int limitOf(Map<String,String> chartField){
        String limit = chartField.get("limit");
        return limit == null || limit.trim().length() == 0 ? 0 : Integer.parseInt(limit.trim());
    }

    /**
     * On a non-MySQL database, a limit "5" with sqlColumn "name" gives " TOP 5 name". A null,
     * blank or "0" limit returns the bare column.
     */
    private String getLimitCondition(Map<String,String> chartField){
        // MySQL has no TOP; ReportGraphData caps the rows there instead.
        String limitCondition = !appDefaults.isMysql() && chartField.get("limit") !=null && chartField.get("limit").trim().length()>0 && !"0".equals(chartField.get("limit")) ?
                " TOP " + chartField.get("limit") + " " + chartField.get("sqlColumn") : chartField.get("sqlColumn");
        return limitCondition;
    }

    private String constructGroupBy(List<Map<String,String>> chartFields){
        // Only fields whose groupBy parses above zero are grouped. A null or non-numeric groupBy
        // throws. Date expressions have their orderByDate and orderByYear aliases stripped,
        // because GROUP BY takes plain expressions.
        String groupBy = chartFields.stream().filter(chartField -> Integer.parseInt(chartField.get("groupBy"))>0)
                .map(chartField->{
                    if(chartField.get("colType").equalsIgnoreCase("D")  && (requestScope.getChartFilterOptions()!=null &&requestScope.getChartFilterOptions().trim().length()>0)){
                        return filterQuery.applyFilterOptions(chartField).replaceAll(" as orderByDate","").replaceAll("as orderByYear","");
                    }else{
                        return chartField.get("sqlColumn");
                    }
                }).collect(Collectors.joining(","));
        return groupBy;
    }

    private String constructOrderBy(List<Map<String,String>> chartFields){
        // Non-date fields sort by their select alias, so the title Sales with orderByType DESC
        // gives "Sales DESC".
        String orderBy =chartFields.stream().filter(chartField -> Integer.parseInt(chartField.get("orderBy"))>0)
                .map(field->{
                    if(field.get("colType").equalsIgnoreCase("D") && (requestScope.getChartFilterOptions()!=null &&requestScope.getChartFilterOptions().trim().length()>0)){
                        return filterQuery.orderByFilterOptions(field);
                    }else{
                        return field.get("customizeTitle") + " " + field.get("orderByType");
                    }
                }).collect(Collectors.joining(","));

        return orderBy;
    }


    private String constructWhereClause(Map<String,Object> chartBase, List<Map<String,String>> chartFields){
        String filterCondition = "";
        if(chartBase.get("dateFilter")!=null &&  chartBase.get("dateFilter").toString().trim().length()>0){
            filterCondition = filterQuery.getDateFilterCondition(chartBase,chartFields);
        }
        // String concatenation turns a null sqlWhere into the text "null", which the next check
        // treats as no base condition.
        String whereCondition = "" + chartBase.get("sqlWhere");
        if(whereCondition.equalsIgnoreCase("null")){
            return (filterCondition.trim().length()==0)?"1=1":filterCondition;
        }else{
            if(whereCondition.trim().length()>0 && filterCondition.trim().length()>0){
                // The base condition is wrapped in parentheses so that an OR inside it cannot
                // escape the added filter. For example, "a=1 or b=2" with "d>x" gives "(a=1 or
                // b=2) and d>x".
                return "(" + whereCondition + ") and " + filterCondition;
            }else if(whereCondition.trim().length()>0){
                return whereCondition;
            }else if(filterCondition.trim().length()>0){
                return filterCondition;
            }else {
                return " 1=1 ";
            }
        }
    }
}
