/*
 * Spring Data repository over report field rows keyed by ReportFieldEmbedded, where each query is
 * limited to one report id and one retail outlet id. One query fetches the fields bound to a named
 * procedure argument. Another finds the highest column position and group-by values, and the last
 * counts selected aggregate columns.
 */
package com.rennero.core.procedurereports.repo;

import com.rennero.core.settings.domain.ReportFieldEmbedded;
import com.rennero.core.settings.domain.ReportFieldEntity;

import java.util.List;
import java.util.Map;

import org.springframework.data.jpa.repository.Query;
import org.springframework.data.repository.CrudRepository;
import org.springframework.data.repository.query.Param;

@SuppressWarnings("ALL")
public interface ReportFieldRepo extends CrudRepository<ReportFieldEntity, ReportFieldEmbedded> {

    /**
     * Each row comes back as a map keyed by the aliases, and sqlColumn holds filterCondition when
     * it is not null, falling back to sqlColumn otherwise.
     */
    @Query("select coalesce(RF.filterCondition,RF.sqlColumn) as sqlColumn," +
            "RF.columnTitle as columnTitle, RF.id.defaultTitle as defaultTitle," +
            "RF.colType as colType,RF.filter as isFilter,RF.procedureArg as procedureArg" +
            " FROM ReportFieldEntity RF WHERE RF.id.reportId=:reportId and RF.id.retailOutletId=:outletId" +
            " and RF.procedureArg=:procedureArg")

    List<Map<String, String>> getProcedureArgDetailsByReportIdAndOutletId(
            @Param("reportId") int reportId,
            @Param("outletId") int outletId,
            @Param("procedureArg") String procedureArg);

    /**
     * The aggregates yield one row even when no field matches, and in that case both values are
     * null.
     */
    @Query("SELECT MAX(SRF.colPosition) as maxColPosition," +
            "MAX(SRF.groupBy) as maxGroupby " +
            "FROM ReportFieldEntity SRF " +
            "WHERE SRF.id.reportId = :reportId " +
            "AND SRF.id.retailOutletId = :outletId")
    Map<String, Integer> getFieldPositionAndGroupByValue(
            @Param("reportId") int reportId,
            @Param("outletId") int outletId);

    /**
     * Matching is case-insensitive through upper, so a column of count(id) is counted; rows with
     * both isFormula and filter equal to 1 are left out, and zero means no such column.
     */
    @Query("SELECT COUNT(SRF) FROM ReportFieldEntity SRF " +
            "WHERE (upper(SRF.sqlColumn) LIKE 'SUM(%' OR upper(SRF.sqlColumn) LIKE 'COUNT(%' OR upper(SRF.sqlColumn) LIKE 'COUNT (%') " +
            "AND SRF.colSelected <> 0 AND (SRF.isFormula <> 1 OR SRF.filter<>1)  AND SRF.id.reportId = :reportId " +
            "AND SRF.id.retailOutletId = :outletId ")
    Long checkSumColumnExist(
            @Param("reportId") int reportId,
            @Param("outletId") int outletId);

}
