/*
 * Reads report setup rows from ReportDataBaseEntity, always selecting by the pair of report id and
 * outlet id. The derived finder returns the whole row. The JPQL queries either project one column
 * as a String or return several aliased columns of a single row as a Map.
 */
package com.rennero.core.reportdata.repo;

import com.rennero.core.reportdata.domains.ReportDataBaseEntity;

import java.util.Map;

import org.springframework.data.jpa.repository.Query;
import org.springframework.data.repository.CrudRepository;
import org.springframework.data.repository.query.Param;
import org.springframework.stereotype.Repository;

@Repository
public interface ReportDataBaseRepo extends CrudRepository<ReportDataBaseEntity, Integer> {

	ReportDataBaseEntity findByReportIdAndOutletId(int reportId, int retailOutletId);

	@Query("select srb.dateFilter from ReportDataBaseEntity srb where "
			+ "srb.reportId=:reportId and srb.outletId=:outletId")
	String getDateFilterByReportIdAndOutletId(@Param("reportId") int reportId, @Param("outletId") int outletId);

	/**
	 * The map holds the filtersList column under the alias filterList, so callers must read that
	 * key and not the field name.
	 */
	@Query("select srb.dateFilter as dateFilter,srb.filtersList as filterList from ReportDataBaseEntity srb "
			+ "where srb.reportId=:reportId and srb.outletId=:outletId")
	Map<String, String> getDateFilterAndFilterListByReportIdAndOutletId(@Param("reportId") int reportId,
			@Param("outletId") int outletId);

	@Query("select srb.invoiceType as invoiceType from ReportDataBaseEntity srb where "
			+ "srb.reportId=:reportId and srb.outletId=:outletId")
	String getInvoiceTypeByReportIdAndOutletId(@Param("reportId") int reportId, @Param("outletId") int outletId);

	/**
	 * Returns the five procedure settings of one row in a single call; parameterList comes back
	 * under the key paramList.
	 */
	@Query("select srb.procedureReport as procedureReport, srb.procedureFixedColumn as procedureFixedColumn,"
			+ " srb.procedureViewName as procedureViewName, srb.parameterList as paramList,"
			+ " srb.paramCheckList as paramCheckList from ReportDataBaseEntity srb where "
			+ "srb.reportId=:reportId and srb.outletId=:outletId")
	Map<String, String> getProcedureDetailsByReportIdAndOutletId(@Param("reportId") int reportId,
			@Param("outletId") int outletId);

}
